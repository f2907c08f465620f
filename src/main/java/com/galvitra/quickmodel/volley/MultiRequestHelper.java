/*
 * Uploads multipart form data by POST through a Volley queue and passes the JSON reply to one
 * UIDataListener. sendPostRequest builds a MultipartRequest through postRequest, which also
 * records the URL that both callbacks use as their log tag. Volley errors reach the listener as
 * code 3, and a reply that CommonUtils.isEmpty judges empty arrives as code 4.
 */
package com.galvitra.quickmodel.volley;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.alvotro.quickmode.utils.common.CommonUtils;

import org.json.JSONObject;

/**
 * Multipart上传请求
 */
public class MultiRequestHelper implements Response.ErrorListener, Response.Listener<JSONObject> {

    private Context context;
    private String url;
    private final RequestQueue requestQueue;
    private UIDataListener uiDataListener;

    public MultiRequestHelper(Context context) {
        this.context = context;
        // The context must be non-null here, since this constructor has no null guard like the one
        // in the other helpers.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    private MultipartRequest postRequest(String url, MultipartRequestParams params) {
        this.url = url;
        return new MultipartRequest(Request.Method.POST, params, url, this, this);
    }

    //上传请求
    public void sendPostRequest(String url, MultipartRequestParams params) {
        requestQueue.add(postRequest(url, params));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.i(url, "VolleyError === " + error.getMessage());
        // A listener must be set before sending, because both callbacks call it without a null
        // check.
        uiDataListener.onErrorHappened(3, error.getMessage());
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.i(url, "Volley.JSONObject === " + response.toString());
        if (CommonUtils.isEmpty(response)) {
            uiDataListener.onErrorHappened(4, "返回数据为空");
        } else {
            uiDataListener.onDataChanged(response);
        }
    }

    public Context getContext() {
        return context;
    }

    public void setUIDataListener(UIDataListener uiDataListener) {
        this.uiDataListener = uiDataListener;
    }

}
