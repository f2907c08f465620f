/*
 * Stand-in for TuSDK (a camera and photo-editing SDK with no Maven artifact): what a camera, album or editor component hands back (the picture, its file
 * and where it is stored).
 */
package org.lasque.tusdk.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.lasque.tusdk.core.struct.ImageSqlInfo;

import java.io.File;

public class TuSdkResult {

    public Bitmap image;
    public File imageFile;
    public ImageSqlInfo imageSqlInfo;

    /**
     * The picture in the file, decoded (image stays null when the file is not a picture).
     */
    public static TuSdkResult fromFile(File file) {
        TuSdkResult result = new TuSdkResult();
        result.image = BitmapFactory.decodeFile(file.getAbsolutePath());
        result.imageFile = file;
        result.imageSqlInfo = new ImageSqlInfo();
        result.imageSqlInfo.path = file.getAbsolutePath();
        return result;
    }

    @Override
    public String toString() {
        return "TuSdkResult{image=" + image + ", imageFile=" + imageFile + ", imageSqlInfo=" + imageSqlInfo + "}";
    }
}
