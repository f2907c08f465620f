/*
 * Base class that turns a subclass's own fields into JSON by reflection, passing itself to
 * JSONReflector with the default reflect type. convertToJSONString chooses object or array form
 * from the JSONType and stringifies it.
 */
package com.galvitra.quickmodel.entity;

import com.alvotro.quickmode.utils.common.LogUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.utils.reflect.Reflector;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * to convert the entity into json
 */
public abstract class JSONConvertEntity implements JSONConvert, Serializable {

    @Override
    public JSONObject convertToJSONObject() throws IllegalAccessException, JSONException {
        return JSONReflector.toJSONObject(this, Reflector.ReflectType.DEFAULT);
    }

    @Override
    public JSONArray convertToJSONArray() throws IllegalAccessException, JSONException {
        return JSONReflector.toJSONArray(this, Reflector.ReflectType.DEFAULT);
    }

    @Override
    public String convertToJSONString(JSONReflector.JSONType type) throws IllegalAccessException, JSONException {
        LogUtils.d("type:" + type);
        String json = null;
        // Any type other than OBJECT or ARRAY falls through and returns null, while a null type
        // throws a NullPointerException at the switch.
        switch (type) {
            case OBJECT:
                json = convertToJSONObject().toString();
                break;
            case ARRAY:
                json = convertToJSONArray().toString();
                break;
            default:
                break;
        }
        return json;
    }
}
