package com.alvotro.quickmode.http.handler.client;

import com.alvotro.quickmode.http.basic.OnResponseListener;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONException;

/**
 * Response handler for the HttpClient executor: onWrite writes the body, onRead reads the answer
 * on the worker thread.
 */
public abstract class AsyncClientBasicResponse implements OnResponseListener {

    /**
     * Writes the request body through executor.doWrite; a request without a body leaves it as is.
     */
    public void onWrite(AbClientExecutor executor, HttpRequestBase request) throws IOException, JSONException,
            IllegalAccessException {
    }

    /**
     * Reads the 2xx response into the result handed to onSuccess.
     */
    public abstract Object onRead(AbClientExecutor executor, HttpResponse response) throws IOException;

    @Override
    public void onPrepareRequest(AbClientExecutor executor, Object connection) throws IOException, JSONException,
            IllegalAccessException {
        onWrite(executor, (HttpRequestBase) connection);
    }

    @Override
    public Object onReceive(AbClientExecutor executor, Object response) throws IOException {
        return onRead(executor, (HttpResponse) response);
    }
}
