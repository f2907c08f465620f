/*
 * Volley request that builds a multipart/form-data body in memory from MultipartRequestParams and
 * parses the reply as a JSON object. getBodyContentType and getBody share the per-request
 * boundary. Text parts are written before file parts, each group in insertion order, and the
 * listener gets the parsed object on success.
 */
package com.galvitra.quickmodel.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.Map;
import java.util.UUID;

/**
 * A multipart/form-data upload of text and file parts whose reply is a JSON object.
 */
public class MultipartRequest extends Request<JSONObject> {

    private static final String CHARSET = "UTF-8";

    private static final String LINE_END = "\r\n";

    private static final int TIMEOUT_MILLIS = 30000;

    private final MultipartRequestParams mParams;

    private final Response.Listener<JSONObject> mListener;

    /**
     * Random per request, so the separator is unlikely to occur inside file bytes: the prefix plus
     * the 32 hex digits of a UUID with its dashes removed.
     */
    private final String mBoundary = "----QuickModelBoundary" + UUID.randomUUID().toString().replace("-", "");

    public MultipartRequest(int method, MultipartRequestParams params, String url,
                            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        // Null params become an empty set, whose body is only the closing boundary line.
        mParams = params == null ? new MultipartRequestParams() : params;
        mListener = listener;
        setShouldCache(false);
        // 30 seconds and zero retries, so Volley does not resend an upload.
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> entry : mParams.getStringParams().entrySet()) {
                // Each part is a boundary line, its headers, a blank line, then the content
                // followed by CRLF.
                writeString(out, "--" + mBoundary + LINE_END);
                writeString(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                writeString(out, "Content-Type: text/plain; charset=" + CHARSET + LINE_END);
                writeString(out, LINE_END);
                writeString(out, entry.getValue() + LINE_END);
            }
            for (Map.Entry<String, File> entry : mParams.getFileParams().entrySet()) {
                File file = entry.getValue();
                writeString(out, "--" + mBoundary + LINE_END);
                writeString(out, "Content-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + file.getName() + "\"" + LINE_END);
                writeString(out, "Content-Type: " + contentTypeOf(file) + LINE_END);
                writeString(out, "Content-Transfer-Encoding: binary" + LINE_END);
                writeString(out, LINE_END);
                writeFile(out, file);
                writeString(out, LINE_END);
            }
            // The closing delimiter is the boundary with a trailing double dash.
            writeString(out, "--" + mBoundary + "--" + LINE_END);
        } catch (IOException e) {
            // A file that cannot be read surfaces as AuthFailureError, the only checked exception
            // getBody may throw.
            throw new AuthFailureError("cannot build multipart body: " + e.getMessage());
        }
        return out.toByteArray();
    }

    private static String contentTypeOf(File file) {
        // Guessed from the file name's extension, such as image/png for a.png; unknown names fall
        // back to application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type == null ? "application/octet-stream" : type;
    }

    private static void writeString(ByteArrayOutputStream out, String text) throws UnsupportedEncodingException {
        byte[] bytes = text.getBytes(CHARSET);
        out.write(bytes, 0, bytes.length);
    }

    private static void writeFile(ByteArrayOutputStream out, File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, UTF-8 when absent; a body that is
            // not a JSON object yields a ParseError instead of a success.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, CHARSET));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // A null listener drops the response.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
