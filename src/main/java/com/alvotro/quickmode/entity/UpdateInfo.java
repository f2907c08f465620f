/*
 * Serializable record of an offered update whose four values are set only by the constructor and
 * read through getters.
 */
package com.alvotro.quickmode.entity;

import java.io.Serializable;

/**
 * A newer version offered by the server: its version code, download address, package file name
 * and release notes.
 */
public class UpdateInfo implements Serializable {

    /**
     * A fixed serialVersionUID stops the JVM from computing one from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private int newVersion;
    private String uri;
    private String apkName;
    private String updateMessage;

    public UpdateInfo(int newVersion, String uri, String apkName, String updateMessage) {
        this.newVersion = newVersion;
        this.uri = uri;
        this.apkName = apkName;
        this.updateMessage = updateMessage;
    }

    public int getNewVersion() {
        return newVersion;
    }

    public String getUri() {
        return uri;
    }

    public String getApkName() {
        return apkName;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    @Override
    public String toString() {
        // updateMessage is left out of the string, which shows only the version, address and
        // package name.
        return "UpdateInfo{newVersion=" + newVersion + ", uri='" + uri + "', apkName='" + apkName + "'}";
    }
}
