/*
 * Carries one string, ImgPhoto, with accessors and a toString.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class UpdateHeader extends Data{

    public String ImgPhoto; //Base64数据

    public UpdateHeader(){}

    public UpdateHeader(String imgPhoto) {
        ImgPhoto = imgPhoto;
    }

    public String getImgPhoto() {
        return ImgPhoto;
    }

    public void setImgPhoto(String imgPhoto) {
        ImgPhoto = imgPhoto;
    }

    @Override
    public String toString() {
        // Embeds the whole ImgPhoto value, so the output is as long as that string. A null value
        // prints as 'null' in quotes.
        return "UpdateHeader{" +
                "ImgPhoto='" + ImgPhoto + '\'' +
                '}';
    }
}
