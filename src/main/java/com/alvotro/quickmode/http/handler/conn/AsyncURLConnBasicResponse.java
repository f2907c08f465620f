package com.alvotro.quickmode.http.handler.conn;

import com.alvotro.quickmode.http.basic.OnResponseListener;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;

/**
 * Response handler for the HttpURLConnection executor: onWrite writes the body, onRead reads the
 * answer on the worker thread.
 */
public abstract class AsyncURLConnBasicResponse implements OnResponseListener {

    /**
     * Writes the request body through executor.doWrite; a request without a body leaves it as is.
     */
    public void onWrite(AbClientExecutor executor, HttpURLConnection urlConnection) throws IOException,
            JSONException, IllegalAccessException {
    }

    /**
     * Reads the 2xx response into the result handed to onSuccess.
     */
    public abstract Object onRead(AbClientExecutor executor, HttpURLConnection urlConnection) throws IOException;

    @Override
    public void onPrepareRequest(AbClientExecutor executor, Object connection) throws IOException, JSONException,
            IllegalAccessException {
        onWrite(executor, (HttpURLConnection) connection);
    }

    @Override
    public Object onReceive(AbClientExecutor executor, Object response) throws IOException {
        return onRead(executor, (HttpURLConnection) response);
    }
}
