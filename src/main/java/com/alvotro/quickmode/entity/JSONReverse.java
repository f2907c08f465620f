package com.alvotro.quickmode.entity;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description :Reverse JSON to model object or object list.
 */
public interface JSONReverse {

    /**
     * Reverse {@link JSONObject } to target object model.
     *
     * @param jsonObject : Json response object.
     * @param type : target object type.
     * @param <T> <<< generic type.
     * @return target model object.
     * @throws JSONException
     * @throws IllegalAccessException
     */
    <T> T reverseJSONObject(JSONObject jsonObject, Type type) throws JSONException, IllegalAccessException;

    /**
     * Reverse {@link JSONArray} to List of target object.
     *
     * @param jsonArray : Json response array.
     * @param type : target object type.
     * @param <T>
     * @return List of target object.
     * @throws JSONException
     * @throws IllegalAccessException
     */
    <T> List<T> reverseJSONArray(JSONArray jsonArray, Type type) throws JSONException, IllegalAccessException;

}
