package com.galvitra.quickmodel.widget.dialog;

/**
 * Colours and window style of a {@link MaterialDialog}.
 */
public enum Theme {

    LIGHT(android.R.style.Theme_Material_Light_Dialog_NoActionBar, 0xFFFFFFFF, 0xDE000000, 0x8A000000);

    private final int styleRes;
    private final int backgroundColor;
    private final int titleColor;
    private final int contentColor;

    Theme(int styleRes, int backgroundColor, int titleColor, int contentColor) {
        this.styleRes = styleRes;
        this.backgroundColor = backgroundColor;
        this.titleColor = titleColor;
        this.contentColor = contentColor;
    }

    int getStyleRes() {
        return styleRes;
    }

    int getBackgroundColor() {
        return backgroundColor;
    }

    int getTitleColor() {
        return titleColor;
    }

    int getContentColor() {
        return contentColor;
    }
}
