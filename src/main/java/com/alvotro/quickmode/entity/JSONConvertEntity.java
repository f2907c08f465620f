/*
 * Gives any subclass JSON conversion of its own fields by handing itself to JSONReflector with the
 * DEFAULT reflect type. The object and array forms are built separately, and the string form
 * reuses whichever of them the requested JSONType selects.
 */
package com.alvotro.quickmode.entity;

import com.alvotro.quickmode.utils.common.LogUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.utils.reflect.Reflector;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description : Convert model entity to JSON string/array/object.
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
        String result = null;
        // A null type makes this switch throw NullPointerException; a JSONType constant other than
        // OBJECT or ARRAY leaves result null.
        switch (type) {
            case OBJECT:
                result = convertToJSONObject().toString();
                break;
            case ARRAY:
                result = convertToJSONArray().toString();
                break;
        }
        // Returns the converted object's or array's toString(), or null when no case matched.
        return result;
    }

}
