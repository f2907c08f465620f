package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

/**
 * 通知列表的数据类型标记; 具体条目由 userData 与 teamData 两个数组解析.
 */
public class NotificationData extends Data {
}
