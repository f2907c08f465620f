package com.alvotro.quickmode.net.http.request;

/**
 * The body of a request, JSON text set by whoever builds the request.
 */
public class RequestEntity {

    private String body;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
