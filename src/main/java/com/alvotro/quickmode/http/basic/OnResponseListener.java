package com.alvotro.quickmode.http.basic;

import com.alvotro.quickmode.http.HttpError;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;

import java.io.IOException;

import org.json.JSONException;

/**
 * The executor's view of a response handler. The first two calls run on the worker thread, the
 * last two on the main thread.
 */
public interface OnResponseListener {

    /**
     * The request is ready to send: write its body through executor.doWrite. connection is the
     * executor's own request object (an HttpURLConnection or an HttpClient request).
     */
    void onPrepareRequest(AbClientExecutor executor, Object connection) throws IOException, JSONException,
            IllegalAccessException;

    /**
     * The server answered with a 2xx status: read the response (an HttpURLConnection or an
     * HttpResponse) into a result.
     */
    Object onReceive(AbClientExecutor executor, Object response) throws IOException;

    /**
     * Delivers the result returned by onReceive.
     */
    void onSuccess(Object result) throws JSONException, IllegalAccessException;

    /**
     * The request failed; extra is the exception, the status code or the unreadable body.
     */
    void onFailure(HttpError error, Object extra);
}
