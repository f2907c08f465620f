package com.alvotro.quickmode.utils.json;

import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.utils.reflect.Reflector;

import org.json.JSONException;

/**
 * Writes any model as JSON text, fields named as declared.
 */
public class JsonConverter {

    /**
     * The JSON form to write.
     */
    public enum Type {
        OBJECT, ARRAY
    }

    private JsonConverter() {
    }

    public static String toJSONString(Object model, Type type) throws IllegalAccessException, JSONException {
        if (type == Type.ARRAY) {
            return JSONReflector.toJSONArray(model, Reflector.ReflectType.DEFAULT).toString();
        }
        return JSONReflector.toJSONObject(model, Reflector.ReflectType.DEFAULT).toString();
    }
}
