package com.alvotro.quickmode.utils.image.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.alvotro.quickmode.utils.common.LogUtils;

/**
 * Starts the system camera.
 */
public class CameraHelper {

    private static final CameraHelper INSTANCE = new CameraHelper();

    private CameraHelper() {
    }

    public static CameraHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the camera app to take one picture saved at output; the result comes back to
     * activity.onActivityResult with requestCode. False when no camera app is installed.
     */
    public boolean takePicture(Activity activity, int requestCode, Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            LogUtils.w("no camera app to take a picture");
            return false;
        }
        activity.startActivityForResult(intent, requestCode);
        return true;
    }
}
