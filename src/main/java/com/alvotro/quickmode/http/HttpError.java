package com.alvotro.quickmode.http;

/**
 * Why a request failed; handed to OnResponseListener.onFailure with the cause as extra.
 */
public enum HttpError {
    /**
     * No network connection is available; nothing was sent.
     */
    ERROR_NETWORK_UNAVAILABLE,
    /**
     * Connecting or reading took longer than the packet's timeouts.
     */
    ERROR_TIMEOUT,
    /**
     * The server answered with a status outside 2xx; the extra is the status code.
     */
    ERROR_RESPONSE_CODE,
    /**
     * The response body could not be read as the listener expects.
     */
    ERROR_PARSE,
    /**
     * Any other exception; the extra is the exception.
     */
    ERROR_EXCEPTION
}
