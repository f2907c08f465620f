/*
 * Carries four string values for one notification and extends BaseData, with a no-argument
 * constructor, an all-argument constructor and a toString that lists all four values.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.BaseData;

public class NotificationInfo extends BaseData {
    /**
     * These fields are public as well as having getters and setters, so they can be read or
     * changed directly without going through the accessors.
     */
    public String PushType;
    public String PushCategory;
    public String RelevancyId;
    public String Msg;

    public NotificationInfo() {
    }

    public NotificationInfo(String pushType, String pushCategory, String relevancyId, String msg) {
        PushType = pushType;
        PushCategory = pushCategory;
        RelevancyId = relevancyId;
        Msg = msg;
    }

    public String getPushType() {
        return PushType;
    }

    public void setPushType(String pushType) {
        PushType = pushType;
    }

    public String getPushCategory() {
        return PushCategory;
    }

    public void setPushCategory(String pushCategory) {
        PushCategory = pushCategory;
    }

    public String getRelevancyId() {
        return RelevancyId;
    }

    public void setRelevancyId(String relevancyId) {
        RelevancyId = relevancyId;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    @Override
    public String toString() {
        // Each value is joined in single quotes by string concatenation, so a null field prints as
        // the text null rather than throwing, e.g. PushType='null'.
        return "NotificationInfo{" +
                "PushType='" + PushType + '\'' +
                ", PushCategory='" + PushCategory + '\'' +
                ", RelevancyId='" + RelevancyId + '\'' +
                ", Msg='" + Msg + '\'' +
                '}';
    }
}
