/*
 * An EditText that installs TypefaceBuilder.ST_HEITI_LIGHT as its typeface in each of its four
 * constructors.
 */
package com.alvotro.quickmode.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.alvotro.quickmode.graphics.TypefaceBuilder;

public class SLEditText extends EditText {
    public SLEditText(Context context) {
        super(context);
        initView();
    }

    public SLEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SLEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SLEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Applied after the superclass has read its attributes, so this typeface overrides any font
     * those attributes set.
     */
    private void initView() {
        setTypeface(TypefaceBuilder.ST_HEITI_LIGHT);
    }
}
