/*
 * Request body for user feedback, with a title and a text. Both are null unless they are set
 * through the constructor or the setters.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.Data;

/**
 * 意见反馈请求数据.
 */
public class FeedBackData extends Data {

    public String Title;
    public String Content;

    public FeedBackData() {
    }

    public FeedBackData(String title, String content) {
        Title = title;
        Content = content;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    @Override
    public String toString() {
        return "FeedBackData{" +
                "Title='" + Title + '\'' +
                ", Content='" + Content + '\'' +
                '}';
    }
}
