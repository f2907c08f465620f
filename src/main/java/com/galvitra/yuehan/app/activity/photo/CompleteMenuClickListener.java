/*
 * Joins the image paths of the shared selection with commas, in selection order, and hands them to
 * the screen's publish step.
 */
package com.galvitra.yuehan.app.activity.photo;

import android.view.View;

import com.galvitra.yuehan.app.pojo.entity.AlbumBitmaps;
import com.galvitra.yuehan.app.pojo.entity.ImageItem;

/**
 * The "完成" item: publishes with the paths of the pictures chosen so far.
 */
class CompleteMenuClickListener implements View.OnClickListener {

    private final PhotoMainActivity activity;

    CompleteMenuClickListener(PhotoMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StringBuilder paths = new StringBuilder();
        for (ImageItem image : AlbumBitmaps.tempSelectBitmap) {
            // A comma goes only between paths, so two pictures a and b give "a,b". An empty
            // selection gives "", which PublishPhotoCallback skips.
            paths.append(paths.length() > 0 ? "," : "").append(image.getImagePath());
        }
        activity.publish(paths.toString());
    }
}
