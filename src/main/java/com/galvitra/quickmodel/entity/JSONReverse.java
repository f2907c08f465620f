package com.galvitra.quickmodel.entity;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * type is a reflective Type so generic targets can be described; both methods throw on malformed
 * JSON or inaccessible fields.
 */
public interface JSONReverse {
    /**
     * use the json array to construct the entity
     *
     * @param array json array
     * @param type  the entity will be contract
     * @return the entity field
     */
    <T> List<T> reverseJSONArray(JSONArray array, Type type) throws JSONException, IllegalAccessException;

    /**
     * use the json object to construct the entity
     *
     * @param object json object
     * @param type   the entity will be contract
     * @return the entity field
     */
    <T> T reverseJSONObject(JSONObject object, Type type) throws JSONException, IllegalAccessException;
}
