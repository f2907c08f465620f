/*
 * A RadioButton that gets the typeface TypefaceBuilder.ST_HEITI_LIGHT no matter which constructor
 * builds it, in code or from XML.
 */
package com.alvotro.quickmode.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.alvotro.quickmode.graphics.TypefaceBuilder;

public class SLRadioButton extends RadioButton {
    public SLRadioButton(Context context) {
        super(context);
        initView();
    }

    public SLRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SLRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SLRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Invoked after super in every constructor, so a font set by style or attributes is replaced
     * by this typeface.
     */
    private void initView() {
        setTypeface(TypefaceBuilder.ST_HEITI_LIGHT);
    }
}
