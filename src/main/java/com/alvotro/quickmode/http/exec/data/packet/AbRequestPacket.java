package com.alvotro.quickmode.http.exec.data.packet;

import com.alvotro.quickmode.http.RequestMethod;
import com.alvotro.quickmode.http.exec.data.HttpRequestForm;

/**
 * Everything an executor needs to send one request: address, form and timeouts.
 */
public abstract class AbRequestPacket {

    public static final int DEFAULT_CONNECT_TIMEOUT = 15 * 1000;
    public static final int DEFAULT_READ_TIMEOUT = 30 * 1000;

    private String mUri;
    private HttpRequestForm mHttpRequestForm;

    /**
     * Returns the address the request goes to, the form's query included for a GET.
     */
    public abstract String obtainUrl();

    public String getUri() {
        return mUri;
    }

    public AbRequestPacket setUri(String uri) {
        this.mUri = uri;
        return this;
    }

    /**
     * Returns the form; a packet without one is a GET without parameters.
     */
    public HttpRequestForm getHttpRequestForm() {
        if (mHttpRequestForm == null) {
            mHttpRequestForm = HttpRequestForm.create(RequestMethod.GET);
        }
        return mHttpRequestForm;
    }

    public AbRequestPacket setHttpRequestForm(HttpRequestForm httpRequestForm) {
        this.mHttpRequestForm = httpRequestForm;
        return this;
    }

    public int getConnectTimeout() {
        return DEFAULT_CONNECT_TIMEOUT;
    }

    public int getReadTimeout() {
        return DEFAULT_READ_TIMEOUT;
    }
}
