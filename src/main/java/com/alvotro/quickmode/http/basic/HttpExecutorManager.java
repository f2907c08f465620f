/*
 * Runs request executors off the calling thread through one lazily created shared instance that
 * owns a fixed pool of four daemon worker threads. execute checks connectivity first. When
 * offline, it fails the executor on the main thread through deliverFailure; otherwise it queues
 * the executor's blocking execute on the pool. Further tasks wait in the pool's queue until a
 * worker frees up.
 */
package com.alvotro.quickmode.http.basic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alvotro.quickmode.app.QModel;
import com.alvotro.quickmode.http.HttpError;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs request executors on a small pool of worker threads.
 */
public class HttpExecutorManager {

    private static final int POOL_SIZE = 4;
    /**
     * Volatile, so that the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile HttpExecutorManager sInstance;

    private final ExecutorService mExecutorService;

    private HttpExecutorManager() {
        final AtomicInteger count = new AtomicInteger();
        mExecutorService = Executors.newFixedThreadPool(POOL_SIZE, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "qm-http-" + count.incrementAndGet());
                // Daemon workers don't keep the process from exiting; their names run qm-http-1,
                // qm-http-2 and so on.
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static HttpExecutorManager getInstance() {
        if (sInstance == null) {
            synchronized (HttpExecutorManager.class) {
                if (sInstance == null) {
                    sInstance = new HttpExecutorManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Queues the executor; without a network it fails at once with
     * {@link HttpError#ERROR_NETWORK_UNAVAILABLE}.
     */
    public void execute(final AbClientExecutor clientExecutor) {
        // Checked on the calling thread before queuing, so an offline request never takes a
        // worker.
        if (!isNetworkAvailable()) {
            clientExecutor.deliverFailure(HttpError.ERROR_NETWORK_UNAVAILABLE, null);
            return;
        }
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                clientExecutor.execute();
            }
        });
    }

    /**
     * True when the device has a connected network (or when no context is known yet to ask).
     */
    public boolean isNetworkAvailable() {
        Context context = QModel.getApplicationContext();
        // Without a context or a connectivity service the request is let through, and any real
        // network failure surfaces from the executor instead.
        if (context == null) {
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
