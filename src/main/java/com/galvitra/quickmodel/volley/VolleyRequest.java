/*
 * Volley request that delivers the reply body as text. The GET constructors may fold a list of
 * name/value pairs into the url's query. The general constructor instead keeps a map that Volley
 * reads through getParams to build a form body.
 */
package com.galvitra.quickmodel.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.apache.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * A request whose reply body is delivered as a string: a GET with optional query parameters,
 * or a request carrying form parameters.
 */
public class VolleyRequest extends Request<String> {

    private static final String CHARSET = "UTF-8";

    private final Response.Listener<String> mListener;

    private final Map<String, String> mParams;

    /**
     * A GET of the url as it is.
     */
    public VolleyRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, null, listener, errorListener);
    }

    /**
     * A GET of the url with the params appended as a URL-encoded query.
     */
    public VolleyRequest(String url, List<NameValuePair> params, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        this(Method.GET, appendQuery(url, params), null, listener, errorListener);
    }

    /**
     * A request of the given method; the params are sent as a form body
     * (application/x-www-form-urlencoded).
     */
    public VolleyRequest(int method, String url, Map<String, String> params, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        mParams = params;
        if (method != Method.GET) {
            // Caching stays on only for GET.
            setShouldCache(false);
        }
    }

    private static String appendQuery(String url, List<NameValuePair> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        // A url that already has a query gets '&' rather than '?'.
        builder.append(url.indexOf('?') < 0 ? '?' : '&');
        try {
            for (int i = 0; i < params.size(); i++) {
                NameValuePair pair = params.get(i);
                if (i > 0) {
                    builder.append('&');
                }
                // Names and values are URL-encoded in UTF-8, and a null value leaves just name=:
                // list?a=1 with (q, "x y") and (n, null) becomes list?a=1&q=x+y&n=.
                builder.append(URLEncoder.encode(pair.getName(), CHARSET)).append('=');
                if (pair.getValue() != null) {
                    builder.append(URLEncoder.encode(pair.getValue(), CHARSET));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by Java, so this branch only satisfies the checked
            // exception.
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    @Override
    protected Map<String, String> getParams() {
        // May be null, in which case Volley sends no form body.
        return mParams;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The charset comes from the Content-Type header, UTF-8 when absent; an unknown
            // charset falls back to the platform default instead of failing, so parsing always
            // succeeds.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, CHARSET));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        // Cache headers are parsed so a GET reply can be kept by Volley's cache.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // A null listener drops the response.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
