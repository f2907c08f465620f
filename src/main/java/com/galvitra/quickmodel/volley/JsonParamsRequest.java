package com.galvitra.quickmodel.volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * A POST whose body is the given JSON text (UTF-8) and whose reply is a JSON object.
 */
public class JsonParamsRequest extends JsonRequest<JSONObject> {

    private static final int TIMEOUT_MILLIS = 15000;

    public JsonParamsRequest(String url, String json, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) {
        super(Method.POST, url, json, listener, errorListener);
        // The same code url answers many different bodies, so nothing is cached, and a POST is
        // not sent twice.
        setShouldCache(false);
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
