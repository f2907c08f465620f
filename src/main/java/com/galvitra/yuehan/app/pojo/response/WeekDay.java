/*
 * Holds one selectable date as two public strings with getters and a toString. There are no
 * setters, so both fields are filled by writing them directly.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

/**
 * 活动筛选用的日期: Date 为 yyyy-MM-dd, Week 为星期显示文字.
 */
public class WeekDay extends Data {

    public String Date;
    public String Week;

    public String getDate() {
        return Date;
    }

    public String getWeek() {
        return Week;
    }

    @Override
    public String toString() {
        return "WeekDay{" +
                "Date='" + Date + '\'' +
                ", Week='" + Week + '\'' +
                '}';
    }
}
