/*
 * Sends POST requests with a JSON string body through a Volley queue and passes each outcome to
 * one UIDataListener. sendPostRequest checks connectivity first, then queues a JsonParamsRequest
 * built by postRequest, with this object as both success and error listener. Later, onResponse or
 * onErrorResponse forwards the result as data, as code 3 for a request error, or as code 4 for an
 * empty reply.
 */
package com.galvitra.quickmodel.volley;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.galvitra.quickmodel.utils.NetworkUtils;
import com.alvotro.quickmode.utils.common.CommonUtils;

import org.json.JSONObject;

/**
 * Volley框架的封装
 * <p/>
 * 从服务端获取JSON
 */
public class JsonVolleyHelper implements Response.Listener<JSONObject>, Response.ErrorListener {

    private Context context;
    private RequestQueue requestQueue;
    private UIDataListener uiDataListener;
    private String info;

    public JsonVolleyHelper(Context context) {
        this.context = context;
        if (context != null)
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    protected Context getContext() {
        return context;
    }

    protected JsonParamsRequest postRequest(String url, String json) {
        return new JsonParamsRequest(url, json, this, this);
    }

    //发送Post请求
    public void sendPostRequest(String url, String params) {
        // Keeps the last path segment as a log label, so a URL ending in /user/login logs as
        // "login"; each send overwrites it.
        info = Uri.parse(url).getLastPathSegment();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // When offline, nothing is queued and the listener gets code 3 at once, on the calling
            // thread.
            onErrorResponse(new VolleyError("网络不可用"));
        } else
            requestQueue.add(postRequest(url, params));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (error != null) {
            Log.i("info", "Error-" + info + "- " + error.getMessage());
            uiDataListener.onErrorHappened(3, error.getMessage());
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.i("info", "JSONObject-" + info + "- " + response.toString());
        if (CommonUtils.isEmpty(response)) {
            uiDataListener.onErrorHappened(4, "返回数据为空");
        } else {
            uiDataListener.onDataChanged(response);
        }
    }

    public void setUIDataListener(UIDataListener uiDataListener) {
        this.uiDataListener = uiDataListener;
    }
}
