/*
 * Builds the emoticon keyboard's key set by scanning fixed Unicode code point ranges and keeping
 * each code point the emoticon library accepts. The scan runs once, on the first getBuilder call,
 * and the resulting list is cached in a static field under the class lock. Each builder then
 * receives its own list copied from the cache, so changes to one keyboard's list do not reach the
 * cache.
 */
package com.galvitra.yuehan.emoji;

import android.content.Context;

import com.lantavel.EmotionsKeyBoardBar;
import com.lantavel.bean.EmoticonBean;
import com.lantavel.utils.EmojiCovertToString;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's emoticon set for the emoticon keyboard.
 */
public class EmoticonsUtils {

    /**
     * Code point ranges searched for supported emoji, faces first.
     */
    private static final int[][] EMOJI_RANGES = {
            {0x1F600, 0x1F64F},
            {0x1F440, 0x1F4FF},
            {0x1F300, 0x1F43F},
            {0x1F500, 0x1F5FF},
            {0x1F680, 0x1F6FF},
            {0x2600, 0x27BF},
    };

    private static List<EmoticonBean> sEmoticons;

    /**
     * A keyboard builder holding one key for each emoji the keyboard supports.
     */
    public static EmotionsKeyBoardBar.Builder getBuilder(Context context) {
        return new EmotionsKeyBoardBar.Builder(new ArrayList<EmoticonBean>(obtainEmoticons()));
    }

    /**
     * Synchronized so that two first calls cannot both scan and have one list replace the other,
     * and so that no caller sees a half-filled list.
     */
    private static synchronized List<EmoticonBean> obtainEmoticons() {
        if (sEmoticons == null) {
            sEmoticons = new ArrayList<EmoticonBean>();
            for (int[] range : EMOJI_RANGES) {
                for (int codePoint = range[0]; codePoint <= range[1]; codePoint++) {
                    // The library is queried with lowercase hex text without a prefix; for
                    // example, code point 0x1F600 is passed as "1f600".
                    if (EmojiCovertToString.isEmoticon(Integer.toHexString(codePoint))) {
                        sEmoticons.add(new EmoticonBean(EmoticonBean.FACE_TYPE_NOMAL,
                                new String(Character.toChars(codePoint))));
                    }
                }
            }
        }
        return sEmoticons;
    }
}
