/*
 * Turns JSON back into typed models by delegating both directions to JSONReflector.toModel with
 * the DEFAULT reflect type; this class holds no state of its own.
 */
package com.alvotro.quickmode.entity;

import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.utils.reflect.Reflector;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description :Reverse JSON to model object or object list.
 */
public class JSONReverseEntity implements JSONReverse , Serializable {

    @Override
    public <T> T reverseJSONObject(JSONObject jsonObject, Type type) throws JSONException, IllegalAccessException {
        // T is inferred from the caller's assignment, so its declared type must match the given
        // Type.
        return JSONReflector.toModel(jsonObject, type, Reflector.ReflectType.DEFAULT);
    }

    @Override
    public <T> List<T> reverseJSONArray(JSONArray jsonArray, Type type) throws JSONException, IllegalAccessException {
        // Array elements come back as a List of the given Type.
        return JSONReflector.toModel(jsonArray, type, Reflector.ReflectType.DEFAULT);
    }

}
