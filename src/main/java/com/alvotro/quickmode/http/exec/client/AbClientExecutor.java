package com.alvotro.quickmode.http.exec.client;

import android.os.Handler;
import android.os.Looper;

import com.alvotro.quickmode.http.HttpError;
import com.alvotro.quickmode.http.basic.OnResponseListener;
import com.alvotro.quickmode.http.exec.data.packet.AbRequestPacket;
import com.alvotro.quickmode.utils.common.LogUtils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.SocketTimeoutException;

import org.json.JSONException;

/**
 * Sends one request described by an {@link AbRequestPacket} and reports to an
 * {@link OnResponseListener}: the request is built and read on the calling (worker) thread, the
 * result and failures are delivered on the main thread.
 */
public abstract class AbClientExecutor {

    private AbRequestPacket mRequestPacket;
    private OnResponseListener mOnResponseListener;

    public AbRequestPacket getRequestPacket() {
        return mRequestPacket;
    }

    public void setRequestPacket(AbRequestPacket requestPacket) {
        this.mRequestPacket = requestPacket;
    }

    public OnResponseListener getOnResponseListener() {
        return mOnResponseListener;
    }

    public void setOnResponseListener(OnResponseListener onResponseListener) {
        this.mOnResponseListener = onResponseListener;
    }

    /**
     * Writes text as the request body, UTF-8 encoded. Called from the listener while the request
     * is being prepared; a failed write is thrown as {@link UncheckedIOException}.
     */
    public abstract void doWrite(String body);

    /**
     * Connects, lets the listener write the body, and returns what the listener read from a 2xx
     * response. A status outside 2xx is thrown as {@link ResponseCodeException}.
     */
    protected abstract Object performRequest() throws Exception;

    /**
     * Runs the whole request; blocks, so it is called on a worker thread.
     */
    public void execute() {
        if (mRequestPacket == null || mRequestPacket.getUri() == null) {
            deliverFailure(HttpError.ERROR_EXCEPTION, new IllegalStateException("no request uri"));
            return;
        }
        final Object result;
        try {
            result = performRequest();
        } catch (Exception e) {
            Throwable cause = e instanceof UncheckedIOException ? e.getCause() : e;
            if (cause instanceof ResponseCodeException) {
                int code = ((ResponseCodeException) cause).getCode();
                LogUtils.w("http " + code + " from " + mRequestPacket.obtainUrl());
                deliverFailure(HttpError.ERROR_RESPONSE_CODE, code);
            } else if (cause instanceof SocketTimeoutException) {
                LogUtils.w("timeout: " + mRequestPacket.obtainUrl());
                deliverFailure(HttpError.ERROR_TIMEOUT, cause);
            } else {
                LogUtils.e("request failed: " + mRequestPacket.obtainUrl(), cause);
                deliverFailure(HttpError.ERROR_EXCEPTION, cause);
            }
            return;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (mOnResponseListener == null) {
                    return;
                }
                try {
                    mOnResponseListener.onSuccess(result);
                } catch (JSONException e) {
                    LogUtils.e("unreadable response", e);
                    mOnResponseListener.onFailure(HttpError.ERROR_PARSE, result);
                } catch (IllegalAccessException e) {
                    LogUtils.e("unreadable response", e);
                    mOnResponseListener.onFailure(HttpError.ERROR_PARSE, result);
                }
            }
        });
    }

    /**
     * Reports a failure to the listener on the main thread.
     */
    public void deliverFailure(final HttpError error, final Object extra) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (mOnResponseListener != null) {
                    mOnResponseListener.onFailure(error, extra);
                }
            }
        });
    }

    private static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Thrown by performRequest when the server answers outside 2xx.
     */
    protected static class ResponseCodeException extends IOException {

        private final int mCode;

        public ResponseCodeException(int code) {
            super("HTTP " + code);
            this.mCode = code;
        }

        public int getCode() {
            return mCode;
        }
    }
}
