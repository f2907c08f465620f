package com.alvotro.quickmode.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * What a web screen shows: data is either an http(s) address to load or the page content itself
 * (loaded with baseUrl, mimeType, encoding and historyUrl).
 */
public class WebData implements Serializable {

    private static final long serialVersionUID = 1L;

    public String title;
    public String data;
    public String baseUrl;
    public String mimeType = "text/html";
    public String encoding = "utf-8";
    public String historyUrl;
    public String imageUrl;
    public Map<String, String> additionalHttpHeaders;
    public boolean isBuiltInZoom;
    private boolean useProgress;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setBuiltInZoom(boolean builtInZoom) {
        this.isBuiltInZoom = builtInZoom;
    }

    /**
     * Whether the screen shows a progress bar while the page loads.
     */
    public boolean isUseProgress() {
        return useProgress;
    }

    public void setUseProgress(boolean useProgress) {
        this.useProgress = useProgress;
    }
}
