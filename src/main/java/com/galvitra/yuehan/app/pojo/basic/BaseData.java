package com.galvitra.yuehan.app.pojo.basic;

import com.galvitra.quickmodel.entity.JSONConvertEntity;

/**
 * 用于约束请求POJO类, 同时支持JSON转换.
 */
public class BaseData extends JSONConvertEntity {

    /**
     * 替换字符串.
     *
     * @param old       原字符串
     * @param toReplace 新字符串
     * @param matcher   匹配串
     * @return 新字符串
     */
    public String replace(String old, String toReplace, String... matcher) {

        String temp = old;

        // Each matcher is replaced in turn on the result of the previous one. For example,
        // replace("a-b_c", " ", "-", "_") gives "a b c". With no matchers, old is returned
        // unchanged.
        for (String ma : matcher) {
            temp = temp.replace(ma, toReplace);
        }

        return temp;
    }
}
