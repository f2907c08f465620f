/*
 * Thin wrappers around the JSONConvert and JSONReflector helpers for building request JSON and
 * reading replies, plus removal of the "/Date(" wrapper from server timestamps.
 */
package com.galvitra.yuehan.utils;

import com.galvitra.quickmodel.entity.JSONConvert;
import com.alvotro.quickmode.utils.common.LogUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.utils.reflect.Reflector;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class PojoUtils {

    public static JSONObject toJSONObject(JSONConvert convert) throws IllegalAccessException, JSONException {
        return convert.convertToJSONObject();
    }

    /**
     * Returns an empty string when reflection or JSON building fails, so callers get empty text
     * and no exception.
     */
    public static String toJSONString(JSONConvert convert, JSONReflector.JSONType type) {
        String params = "";
        try {
            params = convert.convertToJSONString(type);
            LogUtils.d("toJSONString " + params);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Only the "basis" object of the reply is mapped; getJSONObject throws JSONException if it is
     * absent.
     */
    public static <T> T toModel(JSONObject data,Type type, Reflector.ReflectType f_type) throws JSONException, IllegalAccessException {
        JSONObject jsonObject = data.getJSONObject("basis");
        return JSONReflector.toModel(jsonObject, type, f_type);
    }

    /**
     * Leaves just the millisecond digits, e.g. "/Date(5000)/" becomes "5000".
     */
    public static String replaceTime(String time) {
        return time.replace("/Date(", "").replace(")/", "");
    }
}
