/*
 * Summarises one hot activity for a listing: id, title, logo, address, participant limit, status
 * code and current sign-up count. It extends Data and has only pass-through accessors. Nothing
 * here compares ApplyNum with Userlimit.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class MainHotActivities extends Data{
    public int Id;       //活动id
    public String Title;    //活动标题
    public String STIcon;   //活动logo
    public String Addr;     //活动地址
    public int Userlimit;   //限定人数
    /**
     * Status is a raw int code; this class holds no mapping from codes to meanings.
     */
    public int Status;      //活动状态
    public int ApplyNum;    //报名人数

    public MainHotActivities() {
    }

    /**
     * The parameters mirror field order. userlimit, status and applyNum are three ints in a row,
     * so callers must keep their order.
     */
    public MainHotActivities(int id, String title, String STIcon, String addr, int userlimit, int status, int applyNum) {
        Id = id;
        Title = title;
        this.STIcon = STIcon;
        Addr = addr;
        Userlimit = userlimit;
        Status = status;
        ApplyNum = applyNum;
    }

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

    public String getSTIcon() {
        return STIcon;
    }

    public void setSTIcon(String STIcon) {
        this.STIcon = STIcon;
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

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getApplyNum() {
        return ApplyNum;
    }

    public void setApplyNum(int applyNum) {
        ApplyNum = applyNum;
    }
}
