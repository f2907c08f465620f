package com.alvotro.quickmode.http.exec.data;

import com.alvotro.quickmode.http.RequestMethod;
import com.alvotro.quickmode.utils.Charset;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The method of a request and its form parameters (the query of a GET, the url-encoded body of a
 * POST that writes no body of its own).
 */
public class HttpRequestForm {

    private final RequestMethod mRequestMethod;
    private final Map<String, String> mParams = new LinkedHashMap<String, String>();

    private HttpRequestForm(RequestMethod requestMethod) {
        this.mRequestMethod = requestMethod == null ? RequestMethod.GET : requestMethod;
    }

    public static HttpRequestForm create(RequestMethod requestMethod) {
        return new HttpRequestForm(requestMethod);
    }

    public HttpRequestForm put(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    public RequestMethod getRequestMethod() {
        return mRequestMethod;
    }

    public boolean isEmpty() {
        return mParams.isEmpty();
    }

    /**
     * Returns the parameters as application/x-www-form-urlencoded text, for example "a=1&b=x+y".
     */
    public String encode() {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(entry.getKey(), Charset.UTF_8.obtain()));
                builder.append('=');
                String value = entry.getValue();
                builder.append(value == null ? "" : URLEncoder.encode(value, Charset.UTF_8.obtain()));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }
}
