package com.alvotro.quickmode.common;

import android.os.Environment;

import com.alvotro.quickmode.utils.common.LogUtils;

import java.io.File;
import java.io.IOException;

/**
 * Well-known directories and file creation.
 */
public class FileHelper {

    /**
     * Base directories; getPath ends with a separator.
     */
    public enum Directory {
        SDCARD_DIRECTORY {
            @Override
            public String getPath() {
                return Environment.getExternalStorageDirectory().getPath() + File.separator;
            }
        };

        public abstract String getPath();
    }

    private FileHelper() {
    }

    /**
     * Creates dir (with its parents) and an empty file name in it. True when the file exists
     * afterwards.
     */
    public static boolean createFile(String dir, String name) {
        File directory = new File(dir);
        if (!directory.isDirectory() && !directory.mkdirs()) {
            LogUtils.w("cannot create directory " + dir);
            return false;
        }
        File file = new File(directory, name);
        try {
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            LogUtils.e("cannot create file " + file, e);
            return false;
        }
    }
}
