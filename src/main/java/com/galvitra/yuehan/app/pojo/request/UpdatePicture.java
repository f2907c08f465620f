/*
 * Holds text content, a city ID, an image URL string and an integer tag as public fields with
 * getters and setters. No toString is defined here.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class UpdatePicture extends Data{

    public String Content;
    public int CityId;
    /**
     * Unlike the other fields, this one is lower camel case. Code reading it directly must write
     * imageURL, while the accessors are getImageURL and setImageURL.
     */
    public String imageURL;
    public int Tags;

    public UpdatePicture(){}

    public UpdatePicture(String content, int cityId, String imageURL, int tags) {
        Content = content;
        CityId = cityId;
        this.imageURL = imageURL;
        Tags = tags;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getCityId() {
        return CityId;
    }

    public void setCityId(int cityId) {
        CityId = cityId;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public int getTags() {
        return Tags;
    }

    public void setTags(int tags) {
        Tags = tags;
    }
}
