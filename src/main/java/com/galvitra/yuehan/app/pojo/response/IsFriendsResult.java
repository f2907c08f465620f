package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

/**
 * 是否好友查询的结果模型; 结果只在 basis.status 中 (1 为好友).
 */
public class IsFriendsResult extends Data {
}
