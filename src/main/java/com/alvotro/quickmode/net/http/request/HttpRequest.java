package com.alvotro.quickmode.net.http.request;

/**
 * One request to send: the address it goes to and its body.
 */
public class HttpRequest extends RequestEntity {

    private final String url;

    public HttpRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
