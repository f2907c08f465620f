package com.alvotro.quickmode.device;

import android.content.Context;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.alvotro.quickmode.utils.Charset;
import com.alvotro.quickmode.utils.common.Streams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Access to the application's assets and to the shared storage.
 */
public class Storage {

    private static final String DEFAULT_MIME = "*/*";

    private static final Storage INSTANCE = new Storage();

    private Storage() {
    }

    public static Storage getInstance() {
        return INSTANCE;
    }

    /**
     * True when the shared (external) storage is mounted and writable.
     */
    public boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Opens an asset; mode is one of AssetManager's ACCESS_ constants (0 = unknown).
     */
    public InputStream readToAsset(Context context, String path, int mode) throws IOException {
        return context.getAssets().open(path, mode);
    }

    /**
     * Reads a whole asset as text in the given charset.
     */
    public String readToAssetFile(Context context, String path, int mode, Charset charset) throws IOException {
        byte[] bytes = Streams.read(readToAsset(context, path, mode), Integer.MAX_VALUE, -1);
        return new String(bytes, charset.obtain());
    }

    /**
     * Reads the stream to its end as UTF-8 text and closes it.
     */
    public String readToFile(InputStream inputStream) throws IOException {
        return new String(Streams.read(inputStream, Integer.MAX_VALUE, -1), Charset.UTF_8.obtain());
    }

    /**
     * MIME type of a file from its name's suffix ("a.apk" gives the package archive type), the
     * catch-all type when the suffix is unknown.
     */
    public String findMimeBySuffix(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return DEFAULT_MIME;
        }
        String suffix = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        if ("apk".equals(suffix)) {
            return "application/vnd.android.package-archive";
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
        return mime == null ? DEFAULT_MIME : mime;
    }
}
