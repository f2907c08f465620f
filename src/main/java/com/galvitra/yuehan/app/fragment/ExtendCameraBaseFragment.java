package com.galvitra.yuehan.app.fragment;

import android.os.Bundle;
import android.view.View;

import com.galvitra.yuehan.R;

import org.lasque.tusdk.impl.components.camera.TuCameraFragment;

/**
 * The app's camera screen: the TuSDK camera inside the app's own layout, with a close button.
 */
public class ExtendCameraBaseFragment extends TuCameraFragment {

    public ExtendCameraBaseFragment() {
    }

    /**
     * The root layout the camera option inflates for this screen.
     */
    public static int getLayoutId() {
        return R.layout.yh_extend_camera_base_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View close = view.findViewById(R.id.btn_extend_camera_close);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissActivityWithAnim();
                }
            });
        }
    }
}
