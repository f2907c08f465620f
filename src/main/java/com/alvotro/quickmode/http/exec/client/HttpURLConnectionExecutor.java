/*
 * Sends a request over HttpURLConnection. performRequest opens and configures the connection, then
 * keeps it in mConnection while the listener's onPrepareRequest may write a body through doWrite.
 * When a POST got no body, it writes the url-encoded form instead. It then reads the status and
 * lets onReceive read the open connection before disconnecting it.
 */
package com.alvotro.quickmode.http.exec.client;

import com.alvotro.quickmode.http.RequestMethod;
import com.alvotro.quickmode.http.exec.data.HttpRequestForm;
import com.alvotro.quickmode.http.exec.data.packet.AbRequestPacket;
import com.alvotro.quickmode.utils.Charset;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Executor on {@link HttpURLConnection}; its listener sees the connection in onPrepareRequest and
 * onReceive.
 */
public class HttpURLConnectionExecutor extends AbClientExecutor {

    private HttpURLConnection mConnection;
    /**
     * Reset for each request; tells performRequest whether the listener has already written a
     * body.
     */
    private boolean mBodyWritten;

    @Override
    public void doWrite(String body) {
        if (mConnection == null) {
            throw new IllegalStateException("doWrite outside of a request");
        }
        try {
            byte[] bytes = (body == null ? "" : body).getBytes(Charset.UTF_8.obtain());
            // A Content-Type set earlier, such as the form type from performRequest, is kept;
            // otherwise the body is labelled JSON.
            if (mConnection.getRequestProperty("Content-Type") == null) {
                mConnection.setRequestProperty("Content-Type", "application/json; charset=" + Charset.UTF_8.obtain());
            }
            mConnection.setDoOutput(true);
            // The fixed length is the UTF-8 byte count, not the character count: "é" is one
            // character but two bytes.
            mConnection.setFixedLengthStreamingMode(bytes.length);
            OutputStream outputStream = mConnection.getOutputStream();
            try {
                outputStream.write(bytes);
                outputStream.flush();
            } finally {
                outputStream.close();
            }
            mBodyWritten = true;
        } catch (IOException e) {
            // doWrite declares no checked exceptions. execute unwraps the cause, so a timeout here
            // still reports as ERROR_TIMEOUT once it reaches execute.
            throw new UncheckedIOException(e);
        }
    }

    @Override
    protected Object performRequest() throws Exception {
        AbRequestPacket packet = getRequestPacket();
        HttpRequestForm form = packet.getHttpRequestForm();
        HttpURLConnection connection = (HttpURLConnection) new URL(packet.obtainUrl()).openConnection();
        mConnection = connection;
        mBodyWritten = false;
        try {
            connection.setConnectTimeout(packet.getConnectTimeout());
            connection.setReadTimeout(packet.getReadTimeout());
            connection.setRequestMethod(form.getRequestMethod().obtain());
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Accept", "application/json, */*");
            connection.setRequestProperty("Accept-Charset", Charset.UTF_8.obtain());
            if (form.getRequestMethod() == RequestMethod.POST) {
                connection.setDoOutput(true);
            }
            if (getOnResponseListener() != null) {
                getOnResponseListener().onPrepareRequest(this, connection);
            }
            // The form is the fallback only when the listener wrote nothing. Its Content-Type is
            // set first so that doWrite keeps it.
            if (form.getRequestMethod() == RequestMethod.POST && !mBodyWritten && !form.isEmpty()) {
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=" + Charset.UTF_8.obtain());
                doWrite(form.encode());
            }
            // Sends the request and reads the status; a status outside 200..299 is thrown for
            // execute to report as ERROR_RESPONSE_CODE.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new ResponseCodeException(code);
            }
            return getOnResponseListener() == null ? null : getOnResponseListener().onReceive(this, connection);
        } finally {
            // onReceive has already returned by this point, so it must read the stream itself;
            // clearing mConnection makes later doWrite calls fail.
            connection.disconnect();
            mConnection = null;
        }
    }
}
