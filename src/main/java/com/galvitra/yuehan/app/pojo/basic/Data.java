package com.galvitra.yuehan.app.pojo.basic;

import com.alvotro.quickmode.entity.JSONConvertEntity;

/**
 * Base for request payloads. JSON conversion is inherited, so public field spellings should be
 * kept.
 */
public class Data extends JSONConvertEntity {

    /**
     * 对字符串进行格式化
     * @param old 原始的字符串
     * @param toReplace 将要换的字符串
     * @param matcher 将要被替换的字符串
     * @return 结果字符串
     */
    public String replace(String old, String toReplace, String...matcher) {
        // Replacements run in argument order on the previous result. replace("a-b_c", " ", "-",
        // "_") gives "a b c"; with no matcher the input is returned unchanged.
        String temp = old;
        for (String ma : matcher) {
            temp = temp.replace(ma, toReplace);
        }
        return temp;
    }

}
