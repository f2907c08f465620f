package com.galvitra.quickmodel.entity;

import com.alvotro.quickmode.utils.reflect.JSONReflector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method can throw IllegalAccessException from reflective field access and JSONException
 * from org.json building, so callers must handle both.
 */
public interface JSONConvert {

    /**
     * use list to store the JSONObject
     *
     * @return JSON Array
     */
    JSONArray convertToJSONArray() throws IllegalAccessException, JSONException;

    /**
     * to construct the JSONObject form java entity, you must to extends JSONConvertEntity or
     * implemental the JSONConvert, then you will invoke this method
     *
     * @return JSON object
     */
    JSONObject convertToJSONObject() throws IllegalAccessException, JSONException;

    /**
     * convert to the json, note: if you choose or has not the type will return null
     *
     * @param type choose the type of JSON,array,object
     * @return json chars
     */
    String convertToJSONString(JSONReflector.JSONType type) throws IllegalAccessException, JSONException;
}
