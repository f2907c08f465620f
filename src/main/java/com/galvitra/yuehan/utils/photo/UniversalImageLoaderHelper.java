package com.galvitra.yuehan.utils.photo;

import android.content.Context;
import android.graphics.Bitmap;

import com.alvotro.quickmode.app.QModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Display options for the Universal Image Loader; first use also configures the loader.
 */
public class UniversalImageLoaderHelper {

    private static final int FADE_IN_DURATION = 200;

    private static UniversalImageLoaderHelper mInstance;

    private DisplayImageOptions mDisplayOptions;
    private DisplayImageOptions mLocalOptions;

    private UniversalImageLoaderHelper() {
        Context context = QModel.getApplicationContext();
        if (context != null) {
            AppInitializer.init(context);
        }
    }

    public static synchronized UniversalImageLoaderHelper getInstance() {
        if (mInstance == null) {
            mInstance = new UniversalImageLoaderHelper();
        }
        return mInstance;
    }

    /**
     * For pictures from the network: kept in memory and on disk, faded in, and a reused view is
     * cleared before its new picture loads.
     */
    public DisplayImageOptions initDisplayImageLoaderOptions() {
        if (mDisplayOptions == null) {
            mDisplayOptions = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(true)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new FadeInBitmapDisplayer(FADE_IN_DURATION))
                    .build();
        }
        return mDisplayOptions;
    }

    /**
     * For pictures from local files (picked photos): kept in memory only, decoded to the view's
     * size and turned as the camera recorded them.
     */
    public DisplayImageOptions initOptions() {
        if (mLocalOptions == null) {
            mLocalOptions = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(true)
                    .cacheInMemory(true)
                    .cacheOnDisk(false)
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return mLocalOptions;
    }
}
