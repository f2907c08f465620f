package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

/**
 * 官方活动详情. StartTime 与 EndTime 为毫秒值字符串; IsApply 为报名状态.
 */
public class OfficialActivity extends Data {

    public int Id;
    public String Title;
    public String Banner;
    public String Url;
    public String IsApply;
    public boolean IsCollect;
    public String StartTime;
    public String EndTime;
    public String Addr;
    public int Userlimit;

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

    public String getBanner() {
        return Banner;
    }

    public void setBanner(String banner) {
        Banner = banner;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getIsApply() {
        return IsApply;
    }

    public void setIsApply(String isApply) {
        IsApply = isApply;
    }

    public boolean isCollect() {
        return IsCollect;
    }

    public void setIsCollect(boolean isCollect) {
        IsCollect = isCollect;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getAddr() {
        return Addr;
    }

    public void setAddr(String addr) {
        Addr = addr;
    }

    public int getUserlimit() {
        return Userlimit;
    }

    public void setUserlimit(int userlimit) {
        Userlimit = userlimit;
    }

    @Override
    public String toString() {
        return "OfficialActivity{" +
                "Id=" + Id +
                ", Title='" + Title + '\'' +
                ", Banner='" + Banner + '\'' +
                ", Url='" + Url + '\'' +
                ", IsApply='" + IsApply + '\'' +
                ", IsCollect=" + IsCollect +
                ", StartTime='" + StartTime + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", Addr='" + Addr + '\'' +
                ", Userlimit=" + Userlimit +
                '}';
    }
}
