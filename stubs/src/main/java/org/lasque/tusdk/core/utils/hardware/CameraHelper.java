/*
 * Stand-in for TuSDK (a camera and photo-editing SDK with no Maven artifact): the device's camera and photo library. The device holds one picture: the
 * file named by the system property yuehan.tusdk.image (a run chooses it). Without that file
 * there is no camera (an alert says so) and the album gives nothing.
 */
package org.lasque.tusdk.core.utils.hardware;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import java.io.File;

public final class CameraHelper {

    public static final String IMAGE_PROPERTY = "yuehan.tusdk.image";

    private CameraHelper() {
    }

    /**
     * Shows an alert and returns true when the device has no camera.
     */
    public static boolean showAlertIfNotSupportCamera(Context context) {
        if (pictureFile() != null) {
            return false;
        }
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            new AlertDialog.Builder(context).setMessage("设备不支持相机").setPositiveButton(android.R.string.ok, null).show();
        }
        return true;
    }

    /**
     * The device's picture, or null when the property names no readable file.
     */
    public static File pictureFile() {
        String path = System.getProperty(IMAGE_PROPERTY);
        if (path == null || path.trim().length() == 0) {
            return null;
        }
        File file = new File(path.trim());
        return file.isFile() && file.canRead() ? file : null;
    }
}
