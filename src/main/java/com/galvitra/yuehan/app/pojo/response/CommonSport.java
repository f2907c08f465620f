/*
 * Holds one activity list entry with the same six fields as ActivityResult.Data, but as its own
 * top-level class, so code written for one type does not accept the other. Praise is a count kept
 * apart from the IsPraise flag, and nothing here keeps the two in step.
 */
package com.galvitra.yuehan.app.pojo.response;

/**
 * 活动列表条目(447/449/126): Images 为逗号分隔的图片地址, IsPraise 1 表示已点赞.
 */
public class CommonSport {

    private int Id;
    private String Title;
    private String Addr;
    private String Images;
    private int Praise;
    private int IsPraise;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getAddr() {
        return Addr;
    }

    public void setAddr(String addr) {
        Addr = addr;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String images) {
        Images = images;
    }

    public int getPraise() {
        return Praise;
    }

    public void setPraise(int praise) {
        Praise = praise;
    }

    public int getIsPraise() {
        return IsPraise;
    }

    public void setIsPraise(int isPraise) {
        IsPraise = isPraise;
    }
}
