package com.alvotro.quickmode.graphics.displayer;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.alvotro.quickmode.graphics.drawable.QMBitmapDrawable;
import com.alvotro.quickmode.utils.common.LogUtils;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.util.Map;
import java.util.WeakHashMap;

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
     * after it has been shown, the bitmap is recycled, if it is one the image loader loaded, no
     * view shows it through another drawable and the loader's memory cache has let it go.
     * Bitmaps the loader never cached (placeholders, resources) belong to others and stay.
     */
    public static class RecyclingBitmapDrawable extends QMBitmapDrawable {

        /** For each bitmap shown, how many views show it; null for one the image loader never cached. */
        private static final Map<Bitmap, Integer> SHOWN = new WeakHashMap<>();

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
                    countShown(getBitmap(), 1);
                } else if (mDisplayRefCount > 0) {
                    mDisplayRefCount--;
                    countShown(getBitmap(), -1);
                }
            }
            checkState();
        }

        private static synchronized void countShown(Bitmap bitmap, int change) {
            if (!SHOWN.containsKey(bitmap)) {
                // Decided once per bitmap: the loader caches what it loads before showing it, so
                // placeholders shown on every load don't search the cache each time.
                SHOWN.put(bitmap, isLoaderCached(bitmap) ? 0 : null);
            }
            Integer shown = SHOWN.get(bitmap);
            if (shown != null) {
                SHOWN.put(bitmap, shown + change);
            }
        }

        /** Whether the image loader loaded the bitmap, no view shows it and its cache let it go. */
        private static synchronized boolean isUnused(Bitmap bitmap) {
            Integer shown = SHOWN.get(bitmap);
            return shown != null && shown <= 0 && !isLoaderCached(bitmap);
        }

        private static boolean isLoaderCached(Bitmap bitmap) {
            if (ImageLoader.getInstance().isInited()) {
                MemoryCache cache = ImageLoader.getInstance().getMemoryCache();
                for (String key : cache.keys()) {
                    if (cache.get(key) == bitmap) {
                        return true;
                    }
                }
            }
            return false;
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
            if (mCacheRefCount <= 0 && mDisplayRefCount <= 0 && mHasBeenDisplayed && hasValidBitmap()
                    && isUnused(getBitmap())) {
                LogUtils.d("recycle bitmap " + getBitmap());
                getBitmap().recycle();
            }
        }
    }
}
