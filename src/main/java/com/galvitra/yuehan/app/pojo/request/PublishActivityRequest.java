package com.galvitra.yuehan.app.pojo.request;

/**
 * 发布活动请求数据: the fields of PublishingActivitiesData. Type 0 球队活动, 1 个人活动.
 */
public class PublishActivityRequest extends PublishingActivitiesData {
}
