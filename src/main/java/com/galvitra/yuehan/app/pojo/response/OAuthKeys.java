package com.galvitra.yuehan.app.pojo.response;

/**
 * 第三方平台授权配置(OAuthKeysResult 的 data). No screen reads its values yet.
 */
public class OAuthKeys {
}
