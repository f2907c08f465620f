/*
 * Stand-in for TuSDK (a camera and photo-editing SDK with no Maven artifact): a component (album, editor) that runs and reports to its delegate on the
 * main thread.
 */
package org.lasque.tusdk.modules.components;

import android.os.Handler;
import android.os.Looper;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

public abstract class TuSdkComponent {

    public interface TuSdkComponentDelegate {
        /**
         * @param result null when the user gave nothing (cancelled)
         */
        void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment);
    }

    private final TuSdkComponentDelegate mDelegate;

    protected TuSdkComponent(TuSdkComponentDelegate delegate) {
        mDelegate = delegate;
    }

    public abstract TuSdkComponent showComponent();

    protected void notifyComponentFinished(final TuSdkResult result, final Error error, final TuFragment lastFragment) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mDelegate != null) {
                    mDelegate.onComponentFinished(result, error, lastFragment);
                }
            }
        });
    }
}
