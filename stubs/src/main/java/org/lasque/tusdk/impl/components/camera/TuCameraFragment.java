/*
 * Stand-in for TuSDK (a camera and photo-editing SDK with no Maven artifact): the camera screen, a support Fragment the app may extend. Shown, it
 * "takes" the device's picture (see CameraHelper) once resumed and hands it to the delegate: the
 * delegate's async hook is asked first and, when it returns false, onTuCameraFragmentCaptured
 * gets the result. Without a picture it reports onComponentError and closes itself.
 */
package org.lasque.tusdk.impl.components.camera;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.impl.activity.TuFragment;

import java.io.File;

public class TuCameraFragment extends TuFragment {

    public interface TuCameraFragmentDelegate {
        void onComponentError(TuFragment fragment, TuSdkResult result, Error error);

        void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result);

        /** Returning true means the picture was handled here. */
        boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result);

        void onTuAlbumDemand(TuCameraFragment fragment);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TuCameraFragmentDelegate mDelegate;
    private int mRootViewLayoutId;
    private boolean mCaptured;

    private final Runnable mCapture = new Runnable() {
        @Override
        public void run() {
            capture();
        }
    };

    public void setDelegate(TuCameraFragmentDelegate delegate) {
        mDelegate = delegate;
    }

    void setRootViewLayoutId(int layoutId) {
        mRootViewLayoutId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (mRootViewLayoutId != 0) {
            view = inflater.inflate(mRootViewLayoutId, container, false);
        } else {
            view = new FrameLayout(inflater.getContext());
            view.setBackgroundColor(Color.BLACK);
        }
        // The camera covers the screen below it.
        view.setClickable(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mCaptured) {
            mCaptured = true;
            mHandler.post(mCapture);
        }
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mCapture);
        super.onDestroy();
    }

    /**
     * The stand-in shows no progress hub, so there is nothing to hide.
     */
    public void hubDismissRightNow() {
    }

    /**
     * Closes the camera screen.
     */
    public void dismissActivityWithAnim() {
        FragmentManager manager = getFragmentManager();
        if (manager != null && isAdded()) {
            manager.beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                    .remove(this).commitAllowingStateLoss();
        }
    }

    private void capture() {
        if (mDelegate == null) {
            return;
        }
        File picture = CameraHelper.pictureFile();
        if (picture == null) {
            mDelegate.onComponentError(this, null, new Error("the camera gave no picture"));
            dismissActivityWithAnim();
            return;
        }
        TuSdkResult result = TuSdkResult.fromFile(picture);
        if (!mDelegate.onTuCameraFragmentCapturedAsync(this, result)) {
            mDelegate.onTuCameraFragmentCaptured(this, result);
        }
    }
}
