package com.alvotro.quickmode.utils;

/**
 * Character set names used for request bodies and text files.
 */
public enum Charset {
    UTF_8("UTF-8");

    private final String charsetName;

    Charset(String charsetName) {
        this.charsetName = charsetName;
    }

    /**
     * Returns the charset name as Java and HTTP headers spell it, for example "UTF-8".
     */
    public String obtain() {
        return charsetName;
    }
}
