package com.galvitra.yuehan.app.pojo.entity;

import java.io.Serializable;

/**
 * 相册中被选中(或刚拍摄)的一张图片, 以本地文件路径表示.
 */
public class ImageItem implements Serializable {

    public String imagePath;

    public ImageItem() {
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public String toString() {
        return "ImageItem{" +
                "imagePath='" + imagePath + '\'' +
                '}';
    }
}
