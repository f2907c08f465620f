/*
 * Describes one sport news item: an id, STID, icon, title, the Scan and Praise counts, creation
 * time, url and introduction. It extends Data. getCreateTime is the only accessor that does more
 * than return its field; it passes CreateTime through PojoUtils.replaceTime. Because of that, the
 * getter and the public field can differ, and toString shows the raw field.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;
import com.galvitra.yuehan.utils.PojoUtils;

public class SportNews extends Data {
    
    public int Id;
    public int STID;
    public String Icon;
    public String Title;
    public int Scan;
    public int Praise;
    public String CreateTime;
    public String Url;
    public String Introduction;

    /**
     * Counts start at 0 and strings start at null.
     */
    public SportNews() {
        super();
    }

    /**
     * this.STID is needed because that parameter shares the field's name. CreateTime is stored
     * unconverted.
     */
    public SportNews(int id, int STID, String icon, String title, int scan, int praise, String createTime, String url, String introduction) {
        Id = id;
        this.STID = STID;
        Icon = icon;
        Title = title;
        Scan = scan;
        Praise = praise;
        CreateTime = createTime;
        Url = url;
        Introduction = introduction;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getSTID() {
        return STID;
    }

    public void setSTID(int STID) {
        this.STID = STID;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getScan() {
        return Scan;
    }

    public void setScan(int scan) {
        Scan = scan;
    }

    public int getPraise() {
        return Praise;
    }

    public void setPraise(int praise) {
        Praise = praise;
    }

    public String getCreateTime() {
        // The conversion runs on every read and is not cached, and the field keeps the value as
        // set. Passing this getter's result to setCreateTime would therefore store the converted
        // form.
        return PojoUtils.replaceTime(CreateTime);
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public void setIntroduction(String introduction) {
        Introduction = introduction;
    }

    @Override
    public String toString() {
        // Uses the raw CreateTime field rather than getCreateTime, so log output shows the value
        // as stored.
        return "SportNews{" +
                "Id=" + Id +
                ", STID=" + STID +
                ", Icon='" + Icon + '\'' +
                ", Title='" + Title + '\'' +
                ", Scan=" + Scan +
                ", Praise=" + Praise +
                ", CreateTime='" + CreateTime + '\'' +
                ", Url='" + Url + '\'' +
                ", Introduction='" + Introduction + '\'' +
                '}';
    }
}
