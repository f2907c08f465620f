package com.galvitra.yuehan.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.lantavel.utils.EmoticonsRexgexUtils;

/**
 * Shows text that carries emoji as "{0x<hex>}" tokens (as the emoticon keyboard writes them).
 */
public class EmojiHandler {

    /**
     * Each "{0x1f604}" token becomes the code point it names, then the emoticon images are laid
     * over the text. A token whose hex is not a valid code point is kept as it is.
     */
    public static void setEmojiContent(Context context, TextView textView, String content) {
        String text = decodeEmoji(content);
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        EmoticonsRexgexUtils.setTextFace(context, textView, text, style, -2, -2);
        textView.setText(style);
    }

    private static String decodeEmoji(String content) {
        if (content == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(content.length());
        int i = 0;
        while (i < content.length()) {
            int start = content.indexOf("{0x", i);
            int end = start != -1 ? content.indexOf('}', start) : -1;
            if (start == -1 || end == -1) {
                break;
            }
            sb.append(content, i, start);
            int codePoint = parseCodePoint(content.substring(start + 3, end));
            if (codePoint != -1) {
                sb.appendCodePoint(codePoint);
            } else {
                sb.append(content, start, end + 1);
            }
            i = end + 1;
        }
        sb.append(content, i, content.length());
        return sb.toString();
    }

    private static int parseCodePoint(String hex) {
        try {
            int codePoint = Integer.parseInt(hex, 16);
            return Character.isValidCodePoint(codePoint) ? codePoint : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
