package com.alvotro.quickmode.entity;

import com.alvotro.quickmode.utils.reflect.JSONReflector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description :Object model convert to JSONObject / JSONArray
 */
public interface JSONConvert {

    /**
     * Reflect object to JSONObject.
     *
     * @return  JSONObject
     * @throws IllegalAccessException
     * @throws JSONException
     */
    JSONObject convertToJSONObject() throws IllegalAccessException, JSONException;

    /**
     * Reflect object to JSONArray.
     *
     * @return  JSONArray
     * @throws IllegalAccessException
     * @throws JSONException
     */
    JSONArray convertToJSONArray() throws IllegalAccessException, JSONException;

    /**
     * Returns JSONString for object fields.
     *
     * @param type : @see {@link com.alvotro.quickmode.utils.reflect.JSONReflector.JSONType}
     * @return JSONString
     * @throws IllegalAccessException
     * @throws JSONException
     */
    String convertToJSONString(JSONReflector.JSONType type) throws IllegalAccessException, JSONException;

}
