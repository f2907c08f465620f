/*
 * Stand-in for TuSDK (a camera and photo-editing SDK with no Maven artifact): the multi-tool photo editor, here an editor without tools. showComponent
 * hands the picture back unchanged: saved to a temp file under the app's cache when
 * saveToTemp is set (removed when the process ends if autoRemoveTemp is set), else in the file
 * it came from.
 */
package org.lasque.tusdk.impl.components;

import android.app.Activity;
import android.graphics.Bitmap;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.struct.ImageSqlInfo;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * showComponent takes the picture from the temp file path first, then from the path in the image
 * info, and otherwise only from the bitmap. With saveToTemp it copies that file byte for byte into
 * the cache's tusdk folder as edit_<millis>.jpg, or writes the bitmap there as JPEG at quality 90
 * when no such file exists. A failed save leaves the source file as the result. It reports an
 * error, with no result, when nothing was set or no file results.
 */
public class TuEditMultipleComponent extends TuSdkComponent {

    public static class EditMultipleOption {

        private boolean mSaveToAlbum;
        private boolean mSaveToTemp;
        private boolean mAutoRemoveTemp;

        public EditMultipleOption setSaveToAlbum(boolean saveToAlbum) {
            mSaveToAlbum = saveToAlbum;
            return this;
        }

        public EditMultipleOption setSaveToTemp(boolean saveToTemp) {
            mSaveToTemp = saveToTemp;
            return this;
        }

        public EditMultipleOption setAutoRemoveTemp(boolean autoRemoveTemp) {
            mAutoRemoveTemp = autoRemoveTemp;
            return this;
        }
    }

    public static class ComponentOption {

        private final EditMultipleOption mEditMultipleOption = new EditMultipleOption();

        public EditMultipleOption editMultipleOption() {
            return mEditMultipleOption;
        }
    }

    private final Activity mActivity;
    private final ComponentOption mComponentOption = new ComponentOption();
    private Bitmap mImage;
    private ImageSqlInfo mImageSqlInfo;
    private File mTempFilePath;
    private boolean mAutoDismissWhenCompleted;

    public TuEditMultipleComponent(Activity activity, TuSdkComponentDelegate delegate) {
        super(delegate);
        mActivity = activity;
    }

    public ComponentOption componentOption() {
        return mComponentOption;
    }

    public TuEditMultipleComponent setImage(Bitmap image) {
        mImage = image;
        return this;
    }

    public TuEditMultipleComponent setImageSqlInfo(ImageSqlInfo imageSqlInfo) {
        mImageSqlInfo = imageSqlInfo;
        return this;
    }

    public TuEditMultipleComponent setTempFilePath(File tempFilePath) {
        mTempFilePath = tempFilePath;
        return this;
    }

    /**
     * The editor has no screen to close, so this is only kept.
     */
    public TuEditMultipleComponent setAutoDismissWhenCompleted(boolean autoDismiss) {
        mAutoDismissWhenCompleted = autoDismiss;
        return this;
    }

    /**
     * Reports the edited picture, or an error (with no result) when there is no picture to edit.
     */
    @Override
    public TuEditMultipleComponent showComponent() {
        if (mImage == null && mTempFilePath == null && mImageSqlInfo == null) {
            notifyComponentFinished(null, new Error("no picture to edit"), null);
            return this;
        }
        TuSdkResult result = new TuSdkResult();
        result.image = mImage;
        result.imageSqlInfo = mImageSqlInfo;
        File source = mTempFilePath;
        if (source == null && mImageSqlInfo != null && mImageSqlInfo.path != null) {
            source = new File(mImageSqlInfo.path);
        }
        result.imageFile = source;
        EditMultipleOption option = mComponentOption.editMultipleOption();
        if (option.mSaveToTemp) {
            try {
                File temp = saveToTemp(source);
                if (option.mAutoRemoveTemp) {
                    temp.deleteOnExit();
                }
                result.imageFile = temp;
            } catch (IOException e) {
                // The picture stays in the file it came from.
            }
        }
        if (result.imageFile == null) {
            notifyComponentFinished(null, new Error("the picture could not be saved"), null);
            return this;
        }
        notifyComponentFinished(result, null, null);
        return this;
    }

    private File saveToTemp(File source) throws IOException {
        File dir = new File(mActivity.getCacheDir(), "tusdk");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File temp = new File(dir, "edit_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = new FileOutputStream(temp);
        try {
            if (source != null && source.isFile()) {
                InputStream in = new FileInputStream(source);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
            } else if (mImage != null) {
                mImage.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                throw new IOException("no picture to save");
            }
        } finally {
            out.close();
        }
        return temp;
    }
}
