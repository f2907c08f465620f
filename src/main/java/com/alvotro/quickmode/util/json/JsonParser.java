package com.alvotro.quickmode.util.json;

import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.utils.reflect.Reflector;

import org.json.JSONException;

/**
 * Writes any model as JSON text, fields named as declared.
 */
public class JsonParser {

    /**
     * The JSON form to write.
     */
    public enum JsonType {
        OBJECT, ARRAY
    }

    private JsonParser() {
    }

    public static String toJSONString(Object model, JsonType type) throws IllegalAccessException, JSONException {
        if (type == JsonType.ARRAY) {
            return JSONReflector.toJSONArray(model, Reflector.ReflectType.DEFAULT).toString();
        }
        return JSONReflector.toJSONObject(model, Reflector.ReflectType.DEFAULT).toString();
    }
}
