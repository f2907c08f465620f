package com.alvotro.quickmode.graphics.displayer;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.alvotro.quickmode.graphics.drawable.QMBitmapDrawable;
import com.alvotro.quickmode.utils.common.LogUtils;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Displays loaded bitmaps as {@link RecyclingBitmapDrawable}s, so a bitmap that is neither shown
 * nor cached any more is recycled.
 */
public class RecyclingBitmapDisplayer implements BitmapDisplayer {

    protected Resources resources;

    public RecyclingBitmapDisplayer(Resources res) {
        this.resources = res;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        RecyclingBitmapDrawable drawable = new RecyclingBitmapDrawable(resources, bitmap);
        drawable.setIsCached(loadedFrom != LoadedFrom.NETWORK);
        imageAware.setImageDrawable(drawable);
    }

    /**
     * Counts how many views show the bitmap and how many caches hold it; when both drop to zero
     * after it has been shown, the bitmap is recycled.
     */
    public static class RecyclingBitmapDrawable extends QMBitmapDrawable {

        private int mDisplayRefCount = 0;
        private int mCacheRefCount = 0;
        private boolean mHasBeenDisplayed;

        public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
            super(res, bitmap);
        }

        /**
         * Called by the view with true when it starts showing this drawable and false when it
         * stops.
         */
        public void setIsDisplayed(boolean isDisplayed) {
            synchronized (this) {
                if (isDisplayed) {
                    mDisplayRefCount++;
                    mHasBeenDisplayed = true;
                } else if (mDisplayRefCount > 0) {
                    mDisplayRefCount--;
                }
            }
            checkState();
        }

        /**
         * Called with true when a cache takes the drawable and false when it lets it go.
         */
        public void setIsCached(boolean isCached) {
            synchronized (this) {
                if (isCached) {
                    mCacheRefCount++;
                } else if (mCacheRefCount > 0) {
                    mCacheRefCount--;
                }
            }
            checkState();
        }

        private synchronized void checkState() {
            if (mCacheRefCount <= 0 && mDisplayRefCount <= 0 && mHasBeenDisplayed && hasValidBitmap()) {
                LogUtils.d("recycle bitmap " + getBitmap());
                getBitmap().recycle();
            }
        }
    }
}
