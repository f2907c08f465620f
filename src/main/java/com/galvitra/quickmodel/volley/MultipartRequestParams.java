package com.galvitra.quickmodel.volley;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The text and file parts of a multipart/form-data request, in the order they were put.
 */
public class MultipartRequestParams {

    private final Map<String, String> mStringParams = new LinkedHashMap<>();

    private final Map<String, File> mFileParams = new LinkedHashMap<>();

    /**
     * Adds a text part; a null value removes the part.
     */
    public void put(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            mStringParams.remove(key);
        } else {
            mStringParams.put(key, value);
        }
    }

    /**
     * Adds a file part sent under the file's own name; a null file removes the part.
     */
    public void put(String key, File file) {
        if (key == null) {
            return;
        }
        if (file == null) {
            mFileParams.remove(key);
        } else {
            mFileParams.put(key, file);
        }
    }

    Map<String, String> getStringParams() {
        return mStringParams;
    }

    Map<String, File> getFileParams() {
        return mFileParams;
    }
}
