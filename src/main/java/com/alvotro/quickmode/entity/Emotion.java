package com.alvotro.quickmode.entity;

import java.io.Serializable;

/**
 * One emoticon: its image file name (a mipmap resource plus ".png") and the text tag, like
 * "[微笑]", that stands for it in messages.
 */
public class Emotion implements Serializable {

    private static final long serialVersionUID = 1L;

    public String file;
    public String tag;

    public String getFile() {
        return file;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public String toString() {
        return "Emotion{file='" + file + "', tag='" + tag + "'}";
    }
}
