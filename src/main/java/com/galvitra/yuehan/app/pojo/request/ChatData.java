/*
 * Request body for a private message, made of a receiver id and the text. The receiver has no
 * getter or setter, so it is read and written only through the public field ToUserID or the
 * constructor.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.BaseData;

/**
 * 私信数据封装类: 接收人ID与内容.
 */
public class ChatData extends BaseData {

    public int ToUserID;
    public String Content;

    public ChatData() {
    }

    public ChatData(int toUserID, String content) {
        ToUserID = toUserID;
        Content = content;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}
