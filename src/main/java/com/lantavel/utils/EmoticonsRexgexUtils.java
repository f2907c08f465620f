package com.lantavel.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Lays emoticon images over the supported emoji of a text.
 */
public class EmoticonsRexgexUtils {

    /**
     * Drawables named "emoji_" + the hex code point (for example emoji_1f604) are the images.
     */
    private static final String DRAWABLE_PREFIX = "emoji_";

    private EmoticonsRexgexUtils() {
    }

    /**
     * Sets an image span over each supported emoji of content (see
     * {@link EmojiCovertToString#isEmoticon(String)}) that has a drawable. spannable must hold
     * the same text as content. Emoji without a drawable keep the font's glyph.
     *
     * @param view   the TextView that will show the text; its font size sizes the images
     * @param width  image width in pixels; -1 or -2 (match or wrap) for the font size
     * @param height image height in pixels; -1 or -2 for the font size
     */
    public static void setTextFace(Context context, View view, String content, Spannable spannable,
                                   int width, int height) {
        if (context == null || content == null || spannable == null) {
            return;
        }
        int fontSize = fontSize(view);
        int imageWidth = width > 0 ? width : fontSize;
        int imageHeight = height > 0 ? height : fontSize;
        int length = Math.min(content.length(), spannable.length());
        int i = 0;
        while (i < length) {
            int codePoint = content.codePointAt(i);
            int charCount = Character.charCount(codePoint);
            String hex = Integer.toHexString(codePoint);
            if (EmojiCovertToString.isEmoticon(hex) && i + charCount <= length) {
                Drawable drawable = getEmoticonDrawable(context, hex);
                if (drawable != null) {
                    drawable.setBounds(0, 0, imageWidth, imageHeight);
                    spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), i, i + charCount,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            i += charCount;
        }
    }

    /**
     * @return the drawable of this emoji (hex code point, lower case), or null when the app has
     * none
     */
    public static Drawable getEmoticonDrawable(Context context, String hex) {
        int resId = context.getResources().getIdentifier(DRAWABLE_PREFIX + hex, "drawable", context.getPackageName());
        return resId == 0 ? null : context.getResources().getDrawable(resId);
    }

    private static int fontSize(View view) {
        if (view instanceof TextView) {
            Paint.FontMetricsInt metrics = ((TextView) view).getPaint().getFontMetricsInt();
            return Math.max(1, metrics.descent - metrics.ascent);
        }
        return 48;
    }
}
