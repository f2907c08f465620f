/*
 * Stand-in for TuSDK (a camera and photo-editing SDK with no Maven artifact): where a picture is stored on the device.
 */
package org.lasque.tusdk.core.struct;

public class ImageSqlInfo {

    public String path;

    @Override
    public String toString() {
        return "ImageSqlInfo{path=" + path + "}";
    }
}
