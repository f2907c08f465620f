/*
 * Builds the request address: a GET whose form is not empty gets the form's encoded parameters
 * appended to the URI.
 */
package com.alvotro.quickmode.http.exec.data.packet.impl;

import com.alvotro.quickmode.http.RequestMethod;
import com.alvotro.quickmode.http.exec.data.HttpRequestForm;
import com.alvotro.quickmode.http.exec.data.packet.AbRequestPacket;

/**
 * Plain HTTP(S) request packet: a GET carries its form as the query string.
 */
public class HttpRequestPacket extends AbRequestPacket {

    public static HttpRequestPacket create() {
        return new HttpRequestPacket();
    }

    @Override
    public String obtainUrl() {
        String uri = getUri();
        HttpRequestForm form = getHttpRequestForm();
        if (uri == null || form.getRequestMethod() != RequestMethod.GET || form.isEmpty()) {
            return uri;
        }
        // Uses '?' when the URI has no query yet and '&' otherwise, so "/a?x=1" continues as
        // "/a?x=1&" plus the encoded form.
        return uri + (uri.indexOf('?') < 0 ? "?" : "&") + form.encode();
    }
}
