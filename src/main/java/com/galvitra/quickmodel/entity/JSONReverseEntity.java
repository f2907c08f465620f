/*
 * Rebuilds Java entities from JSON by passing the object or array and the target Type to
 * JSONReflector.toModel under the default reflect type. The result type T is inferred from the
 * caller's assignment.
 */
package com.galvitra.quickmodel.entity;

import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.utils.reflect.Reflector;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * To construct the java entity form the json
 */
public class JSONReverseEntity implements JSONReverse, Serializable {

    @Override
    public <T> T reverseJSONObject(JSONObject object, Type type) throws JSONException, IllegalAccessException {
        return JSONReflector.toModel(object, type, Reflector.ReflectType.DEFAULT);
    }

    @Override
    public <T> List<T> reverseJSONArray(JSONArray array, Type type) throws JSONException, IllegalAccessException {
        // The same toModel name is used with a JSONArray and yields a list of T.
        return JSONReflector.toModel(array, type, Reflector.ReflectType.DEFAULT);
    }
}
