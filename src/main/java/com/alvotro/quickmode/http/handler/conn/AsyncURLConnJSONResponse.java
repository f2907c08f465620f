package com.alvotro.quickmode.http.handler.conn;

import com.alvotro.quickmode.http.HttpError;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.utils.Charset;
import com.alvotro.quickmode.utils.common.LogUtils;
import com.alvotro.quickmode.utils.common.Streams;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the response as a JSON object and hands it to onHandle on the main thread; an empty body
 * gives an empty object. T only names, for the reader, the model the handler parses it into.
 */
public abstract class AsyncURLConnJSONResponse<T> extends AsyncURLConnBasicResponse {

    /**
     * Handles the parsed response object.
     */
    public abstract void onHandle(JSONObject data) throws JSONException, IllegalAccessException;

    @Override
    public void onFailure(HttpError error, Object extra) {
        LogUtils.w("request failed: " + error + " " + extra);
    }

    @Override
    public Object onRead(AbClientExecutor executor, HttpURLConnection urlConnection) throws IOException {
        InputStream inputStream = urlConnection.getInputStream();
        if ("gzip".equalsIgnoreCase(urlConnection.getContentEncoding())) {
            inputStream = new GZIPInputStream(inputStream);
        }
        byte[] bytes = Streams.read(inputStream, AsyncURLConnByteResponse.DEFAULT_BUFF_SIZE, -1);
        return new String(bytes, Charset.UTF_8.obtain());
    }

    @Override
    public void onSuccess(Object result) throws JSONException, IllegalAccessException {
        String text = result == null ? "" : result.toString().trim();
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        LogUtils.d("response: " + text);
        onHandle(text.isEmpty() ? new JSONObject() : new JSONObject(text));
    }
}
