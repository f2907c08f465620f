package com.galvitra.yuehan.utils.photo;

import android.graphics.Bitmap;

/**
 * One picked image: its preview bitmap and the file it came from.
 */
public class SelectedImage {

    private Bitmap bitmap;
    private String imagePath;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
