package com.galvitra.yuehan.utils;

import com.alvotro.quickmode.util.json.JsonParser;
import com.alvotro.quickmode.utils.json.JsonConverter;

import org.json.JSONException;

/**
 * Writes request models as JSON text, each field under its own name, in the form asked for.
 */
public class JsonUtils {

    public static String toJSONString(Object model, JsonParser.JsonType type)
            throws JSONException, IllegalAccessException {
        return JsonParser.toJSONString(model, type);
    }

    public static String toJSONString(Object model, JsonConverter.Type type)
            throws JSONException, IllegalAccessException {
        return JsonConverter.toJSONString(model, type);
    }
}
