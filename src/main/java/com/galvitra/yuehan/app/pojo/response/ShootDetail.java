package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

import java.util.List;

/**
 * 晒图详情: 发布人, 内容, 时间(毫秒值字符串), 点赞状态与文字, 图片地址列表.
 */
public class ShootDetail extends Data {

    public int Id;
    public String Name;
    public String PortraitUrl;
    public String Content;
    public String CreateTime;
    public int IsPraise;
    public String PraiseString;
    public List<String> UrlCollection;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPortraitUrl() {
        return PortraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        PortraitUrl = portraitUrl;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public int getIsPraise() {
        return IsPraise;
    }

    public void setIsPraise(int isPraise) {
        IsPraise = isPraise;
    }

    public String getPraiseString() {
        return PraiseString;
    }

    public void setPraiseString(String praiseString) {
        PraiseString = praiseString;
    }

    public List<String> getUrlCollection() {
        return UrlCollection;
    }

    @Override
    public String toString() {
        return "ShootDetail{" +
                "Id=" + Id +
                ", Name='" + Name + '\'' +
                ", PortraitUrl='" + PortraitUrl + '\'' +
                ", Content='" + Content + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                ", IsPraise=" + IsPraise +
                ", PraiseString='" + PraiseString + '\'' +
                ", UrlCollection=" + UrlCollection +
                '}';
    }
}
