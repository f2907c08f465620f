/*
 * The Bitmap is transient, so serializing an ImageItem keeps only imagePath, and after
 * deserialization getBitmap returns null until a preview is set again.
 */
package com.galvitra.yuehan.app.pojo.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 相册中被选中(或刚拍摄)的一张图片, 以本地文件路径表示, 可带其预览图.
 */
public class ImageItem implements Serializable {

    public String imagePath;
    private transient Bitmap bitmap;

    public ImageItem() {
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        return "ImageItem{" +
                "imagePath='" + imagePath + '\'' +
                '}';
    }
}
