/*
 * Callback through which the helpers deliver a JSON reply, or an error code and message.
 */
package com.galvitra.quickmodel.volley;

import org.json.JSONObject;

/**
 * JSON回调
 */
public interface UIDataListener {

    public void onDataChanged(final JSONObject response);

    public void onErrorHappened(final int code, final String response);
}
