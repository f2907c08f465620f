/*
 * Parses a server response JSON object into a Basis header and a payload whose shape follows the
 * JSON. An object value becomes data and an array becomes dataList, both reversed with the
 * caller-supplied dataType. getData then returns whichever of the two matches, cast to the type
 * the caller expects.
 */
package com.galvitra.yuehan.app.pojo.entity;

import com.galvitra.quickmodel.entity.JSONReverseEntity;
import com.galvitra.yuehan.app.pojo.response.Basis;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultEntity<T> extends JSONReverseEntity {

    public Basis basis;
    public Object data;
    public List dataList;

    private Object dataJson;

    public ResultEntity(JSONObject jsonObject, Type dataType) {

        try {

            // 解析basis属性
            basis = (Basis) reverseJSONObject(jsonObject.getJSONObject("basis"), Basis.class);

            // An absent or JSON-null "data" key skips payload parsing, leaving data, dataList and
            // dataJson null, so getData returns null.
            if (!jsonObject.isNull("data")) {

                dataJson = jsonObject.get("data");

                if (dataJson instanceof JSONObject) {
                    // 解析data数据
                    data = reverseJSONObject((JSONObject) dataJson, dataType);
                } else if (dataJson instanceof JSONArray) {
                    // A JSON array is parsed into dataList, using the same element type; any
                    // other value leaves both data and dataList null.
                    dataList = reverseJSONArray((JSONArray) dataJson, dataType);
                }
            }

        } catch (JSONException | IllegalAccessException e) {
            // Failures are only printed, and the constructor still completes. A missing "basis"
            // key throws before anything is set, leaving every field null.
            e.printStackTrace();
        }
    }

    public Basis getBasis() {
        return basis;
    }

    public void setBasis(Basis basis) {
        this.basis = basis;
    }

    @SuppressWarnings("unchecked")
    public <D> D getData() {

        // The choice follows the raw JSON type, not which field happens to be set: an array
        // payload returns dataList and an object returns data. A wrong caller type surfaces as a
        // ClassCastException where the result is assigned.
        return (D) (dataJson instanceof JSONObject ? data : dataList);
    }

    @Override
    public String toString() {
        return "ResultEntity{" +
                "basis=" + basis +
                ", data=" + data +
                '}';
    }
}
