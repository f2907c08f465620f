package com.galvitra.yuehan.app.pojo.wrapper;

import com.alvotro.quickmode.entity.JSONReverseEntity;
import com.galvitra.yuehan.app.pojo.response.ResponseBasis;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应封装: "basis" 解析为 ResponseBasis, "data" 为对象时解析为一个 dataType 实例, 为数组时解析为列表.
 */
public class ResponseWrapper extends JSONReverseEntity {

    private ResponseBasis basis;
    private Object data;

    public ResponseWrapper(JSONObject jsonObject, Type dataType) {
        try {
            basis = reverseJSONObject(jsonObject.getJSONObject("basis"), ResponseBasis.class);
            if (null != dataType && !jsonObject.isNull("data")) {
                Object dataJson = jsonObject.get("data");
                if (dataJson instanceof JSONObject) {
                    data = reverseJSONObject((JSONObject) dataJson, dataType);
                } else if (dataJson instanceof JSONArray) {
                    data = reverseJSONArray((JSONArray) dataJson, dataType);
                }
            }
        } catch (JSONException | IllegalAccessException e) {
            // Whatever was parsed before the failure is kept; a missing basis reads as status 0.
            e.printStackTrace();
        }
        if (null == basis) {
            basis = new ResponseBasis();
        }
    }

    public ResponseBasis getBasis() {
        return basis;
    }

    /**
     * The single model or the list, matching the shape "data" had; null when it was absent.
     */
    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ResponseWrapper{" +
                "basis=" + basis +
                ", data=" + data +
                '}';
    }
}
