/*
 * Sends GET or POST requests with form-style parameters through a Volley queue and turns each
 * String reply into a JSONObject for one UIDataListener. The send methods build a VolleyRequest
 * with this object as both listeners. onResponse parses the body and onErrorResponse forwards
 * Volley failures, and both report problems as code 3.
 */
package com.galvitra.quickmodel.volley;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.galvitra.quickmodel.utils.ListUtils;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley框架的封装
 * <p/>
 * 从服务端获取JSON
 */
public class VolleyHelper implements Response.Listener<String>, Response.ErrorListener {

    private Context context;
    private RequestQueue requestQueue;
    private UIDataListener uiDataListener;

    public VolleyHelper(Context context) {
        this.context = context;
        if (context != null)
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    protected Context getContext() {
        return context;
    }

    /**
     * A list that ListUtils.isEmpty treats as empty selects the constructor without parameters;
     * otherwise the pairs are passed on.
     */
    protected VolleyRequest getRequest(String url, List<NameValuePair> params) {
        if (ListUtils.isEmpty(params)) {
            return new VolleyRequest(url, this, this);
        } else
            return new VolleyRequest(url, params, this, this);
    }

    /**
     * POST takes its parameters as a map, while GET takes name-value pairs.
     */
    protected VolleyRequest postRequest(String url, Map<String, String> params) {
        return new VolleyRequest(Request.Method.POST, url, params, this, this);
    }

    //发送Get请求
    public void sendGetRequest(String url, List<NameValuePair> params) {
        requestQueue.add(getRequest(url, params));
    }

    //发送Post请求
    public void sendPostRequest(String url, Map<String, String> params) {
        requestQueue.add(postRequest(url, params));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.i("info", "VolleyError === " + error.getMessage());
        // Network and server errors share code 3 with parse failures, so the code alone does not
        // tell them apart.
        uiDataListener.onErrorHappened(3, error.getMessage());
    }

    @Override
    public void onResponse(String response) {
        Log.i("info", "Volley.JSONObject === " + response.toString());
        // If parsing fails, the trace is printed and the listener gets the error callback. A
        // JSONException thrown inside onDataChanged is reported the same way.
        try {
            // There is no emptiness check here, so a body of "{}" reaches onDataChanged as an
            // empty object, while a body that is not a JSON object goes to the catch.
            uiDataListener.onDataChanged(new JSONObject(response));
        } catch (JSONException e) {
            e.printStackTrace();
            uiDataListener.onErrorHappened(3, e.getMessage());
        }
    }

    public void setUIDataListener(UIDataListener uiDataListener) {
        this.uiDataListener = uiDataListener;
    }
}
