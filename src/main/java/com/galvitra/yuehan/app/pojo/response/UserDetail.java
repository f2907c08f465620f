package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

/**
 * 用户主页中的扩展资料部分.
 */
public class UserDetail extends Data {
}
