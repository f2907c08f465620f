package com.alvotro.quickmode.utils.image;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.alvotro.quickmode.graphics.displayer.RecyclingBitmapDisplayer;
import com.alvotro.quickmode.utils.common.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image loading, compressing, scaling and picking/cropping pictures.
 */
public class ImageProcessor {

    private static final int MIN_QUALITY = 10;
    private static final int QUALITY_STEP = 10;
    private static final float SHRINK_STEP = 0.8f;

    private static final int MEMORY_CACHE_PERCENT = 8;

    private static final ImageProcessor INSTANCE = new ImageProcessor();

    private Context mContext;
    private String mCacheDirName = "images";

    private ImageProcessor() {
    }

    /**
     * Remembers the context and the name of the disk cache folder (inside the app's cache
     * directory) for configuration.
     */
    public void init(Context context, String cacheDirName) {
        mContext = context.getApplicationContext();
        if (cacheDirName != null && cacheDirName.length() > 0) {
            mCacheDirName = cacheDirName;
        }
    }

    /**
     * Sets up the shared ImageLoader once: memory cache, disk cache in the folder given to init and
     * the default display options.
     */
    public void configuration() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (imageLoader.isInited() || mContext == null) {
            return;
        }
        File cacheDir = new File(mContext.getCacheDir(), mCacheDirName);
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            LogUtils.w("cannot create image cache " + cacheDir);
        }
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(mContext)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSizePercentage(MEMORY_CACHE_PERCENT)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(createSimple().build())
                .build();
        imageLoader.init(configuration);
    }

    /**
     * Lets paused image loading go on.
     */
    public void resume() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().resume();
        }
    }

    /**
     * Holds image loading while the screen is not in front.
     */
    public void pause() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().pause();
        }
    }

    /**
     * Cancels running and queued loads; later loads start the loader again.
     */
    public void stop() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().stop();
        }
    }

    public static ImageProcessor getInstance() {
        return INSTANCE;
    }

    /**
     * The shared Universal Image Loader.
     */
    public ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    /**
     * Default display options: memory and disk cache, EXIF orientation honoured.
     */
    public static DisplayImageOptions.Builder createSimple() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    /**
     * Compresses the bitmap; when maxBytes &gt; 0 the quality (JPEG/WEBP) and then the size are
     * lowered until the result fits.
     */
    public byte[] compressBitmapToBytes(Bitmap bitmap, Bitmap.CompressFormat format, int quality, int maxBytes) {
        if (bitmap == null) {
            return new byte[0];
        }
        Bitmap current = bitmap;
        int currentQuality = quality;
        byte[] bytes = compress(current, format, currentQuality);
        while (maxBytes > 0 && bytes.length > maxBytes) {
            if (format != Bitmap.CompressFormat.PNG && currentQuality > MIN_QUALITY) {
                currentQuality = Math.max(MIN_QUALITY, currentQuality - QUALITY_STEP);
            } else {
                int width = (int) (current.getWidth() * SHRINK_STEP);
                int height = (int) (current.getHeight() * SHRINK_STEP);
                if (width < 1 || height < 1) {
                    break;
                }
                Bitmap smaller = Bitmap.createScaledBitmap(current, width, height, true);
                if (current != bitmap) {
                    current.recycle();
                }
                current = smaller;
            }
            bytes = compress(current, format, currentQuality);
        }
        if (current != bitmap) {
            current.recycle();
        }
        return bytes;
    }

    private static byte[] compress(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(format, quality, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * Scaling of bitmaps to a target size.
     */
    public static class ScalingUtils {

        /**
         * CROP fills the target and cuts off what overflows; FIT shows the whole bitmap inside
         * it.
         */
        public enum ScalingLogic {
            CROP, FIT
        }

        private ScalingUtils() {
        }

        /**
         * A new bitmap of the target size (for FIT, the fitted size) drawn from the source.
         */
        public static Bitmap createScaledBitmap(Bitmap source, int dstWidth, int dstHeight, ScalingLogic logic) {
            int srcWidth = source.getWidth();
            int srcHeight = source.getHeight();
            Rect srcRect = new Rect(0, 0, srcWidth, srcHeight);
            Rect dstRect = new Rect(0, 0, dstWidth, dstHeight);
            float srcAspect = (float) srcWidth / srcHeight;
            float dstAspect = (float) dstWidth / dstHeight;
            if (logic == ScalingLogic.CROP) {
                if (srcAspect > dstAspect) {
                    int width = (int) (srcHeight * dstAspect);
                    int left = (srcWidth - width) / 2;
                    srcRect.set(left, 0, left + width, srcHeight);
                } else {
                    int height = (int) (srcWidth / dstAspect);
                    int top = (srcHeight - height) / 2;
                    srcRect.set(0, top, srcWidth, top + height);
                }
            } else if (srcAspect > dstAspect) {
                dstRect.set(0, 0, dstWidth, Math.max(1, (int) (dstWidth / srcAspect)));
            } else {
                dstRect.set(0, 0, Math.max(1, (int) (dstHeight * srcAspect)), dstHeight);
            }
            Bitmap scaled = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(scaled);
            canvas.drawBitmap(source, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));
            return scaled;
        }

        /**
         * Decodes a drawable resource into a recycling drawable.
         */
        public static RecyclingBitmapDisplayer.RecyclingBitmapDrawable createRecyclingBitmapDrawable(Resources res,
                                                                                                     int resId) {
            Bitmap bitmap = BitmapFactory.decodeResource(res, resId);
            return new RecyclingBitmapDisplayer.RecyclingBitmapDrawable(res, bitmap);
        }
    }

    /**
     * Picking a picture from the gallery or camera and cropping it, with a chooser dialog.
     */
    public static class CutOut {

        private static final CutOut INSTANCE = new CutOut();

        private AlertDialog mChooserDialog;

        private CutOut() {
        }

        public static CutOut getInstance() {
            return INSTANCE;
        }

        /**
         * Shows a dialog asking where the picture comes from; the listeners are its cancel and
         * gallery buttons.
         */
        public void showChooses(Activity activity, int titleRes, int messageRes,
                                DialogInterface.OnClickListener cancelListener,
                                DialogInterface.OnClickListener pictureListener) {
            cancel();
            mChooserDialog = new AlertDialog.Builder(activity)
                    .setTitle(titleRes)
                    .setMessage(messageRes)
                    .setNegativeButton(android.R.string.cancel, cancelListener)
                    .setPositiveButton("从相册选择", pictureListener)
                    .create();
            mChooserDialog.show();
        }

        /**
         * Closes the chooser dialog if it is showing.
         */
        public void cancel() {
            if (mChooserDialog != null) {
                if (mChooserDialog.isShowing()) {
                    mChooserDialog.dismiss();
                }
                mChooserDialog = null;
            }
        }

        /**
         * Opens the gallery; the picked picture's Uri comes back as the result's data.
         */
        public void openPicture(Activity activity, int requestCode) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startForResult(activity, intent, requestCode);
        }

        /**
         * Opens the camera; the result carries a small picture in its "data" extra.
         */
        public void openCamera(Activity activity, int requestCode) {
            startForResult(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
        }

        /**
         * Asks the system crop screen for an aspectX:aspectY = aspect:aspect cut of the picture at
         * uri, outputX x outputY pixels, returned in the result's "data" extra.
         */
        public void startCutOutOfPicture(Activity activity, Uri uri, int aspect, int outputX, int outputY,
                                         int requestCode) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", aspect);
            intent.putExtra("aspectY", aspect);
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", true);
            startForResult(activity, intent, requestCode);
        }

        /**
         * Loads the picture at uri into the view and returns it (null when it cannot be read).
         */
        public Bitmap updateImage(Activity activity, ImageView imageView, Uri uri) {
            if (uri == null) {
                return null;
            }
            Bitmap bitmap = null;
            InputStream inputStream = null;
            try {
                inputStream = activity.getContentResolver().openInputStream(uri);
                if (inputStream != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(inputStream, null, options);
                    inputStream.close();
                    options.inSampleSize = sampleSize(activity, options.outWidth, options.outHeight);
                    options.inJustDecodeBounds = false;
                    inputStream = activity.getContentResolver().openInputStream(uri);
                    bitmap = inputStream == null ? null : BitmapFactory.decodeStream(inputStream, null, options);
                }
            } catch (IOException | SecurityException e) {
                LogUtils.e("cannot read picture " + uri, e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        LogUtils.w("cannot close " + uri);
                    }
                }
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
            return bitmap;
        }

        /**
         * Loads the picture of a camera or crop result (its "data" extra, or else its Uri) into
         * the view and returns it.
         */
        public Bitmap updateImage(Activity activity, ImageView imageView, Intent data) {
            if (data == null) {
                return null;
            }
            Parcelable extra = data.getParcelableExtra("data");
            if (extra instanceof Bitmap) {
                imageView.setImageBitmap((Bitmap) extra);
                return (Bitmap) extra;
            }
            return updateImage(activity, imageView, data.getData());
        }

        private static int sampleSize(Activity activity, int width, int height) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            int maxSide = Math.max(metrics.widthPixels, metrics.heightPixels);
            int sampleSize = 1;
            while (width / sampleSize > maxSide || height / sampleSize > maxSide) {
                sampleSize *= 2;
            }
            return sampleSize;
        }

        private static void startForResult(Activity activity, Intent intent, int requestCode) {
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                LogUtils.e("no app for " + intent.getAction(), e);
            }
        }
    }
}
