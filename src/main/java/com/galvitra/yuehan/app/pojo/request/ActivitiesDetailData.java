/*
 * Request body that carries a single activity Id. The no-argument constructor leaves Id at 0 until
 * setId is called.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.Data;

/**
 * 活动详情请求: 活动ID.
 */
public class ActivitiesDetailData extends Data {

    public int Id;

    public ActivitiesDetailData() {
    }

    public ActivitiesDetailData(int id) {
        Id = id;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    @Override
    public String toString() {
        return "ActivitiesDetailData{" +
                "Id=" + Id +
                '}';
    }
}
