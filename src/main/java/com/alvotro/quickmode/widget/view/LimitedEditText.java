/*
 * Composes a vertical LinearLayout from an inner EditText that fills the height and a small grey,
 * right-aligned counter under it. init reads text attributes from the layout, applies them to the
 * inner box and caps its input with a LengthFilter. It also registers this view as the box's
 * TextWatcher, so afterTextChanged refreshes the counter after every edit, including setText. The
 * limit is fixed at construction.
 */
package com.alvotro.quickmode.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

/**
 * A text box with a length limit and a "count/limit" counter under it. Reads android:hint,
 * android:minLines, android:maxLength (default 200), android:gravity, android:textSize,
 * android:textColor and android:textColorHint from its layout; padding and background stay on
 * the whole view.
 */
public class LimitedEditText extends LinearLayout implements TextWatcher {

    public static final int DEFAULT_MAX_LENGTH = 200;

    /**
     * obtainStyledAttributes needs the attribute ids in ascending order, and index() finds each
     * one by binary search, so the array is sorted once here. The order written below therefore
     * does not matter.
     */
    private static final int[] ATTRS = sorted(android.R.attr.textSize, android.R.attr.textColor,
            android.R.attr.textColorHint, android.R.attr.gravity, android.R.attr.hint,
            android.R.attr.maxLength, android.R.attr.minLines);

    private EditText mEditText;
    private TextView mCounterText;
    private int mMaxLength = DEFAULT_MAX_LENGTH;

    public LimitedEditText(Context context) {
        super(context);
        init(context, null);
    }

    public LimitedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LimitedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private static int[] sorted(int... attrs) {
        int[] copy = attrs.clone();
        Arrays.sort(copy);
        return copy;
    }

    /**
     * Gives the attribute's slot in the TypedArray. It is only called with ids that are in ATTRS,
     * so the result is never negative.
     */
    private static int index(int attr) {
        return Arrays.binarySearch(ATTRS, attr);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        mEditText = new EditText(context);
        mEditText.setBackgroundColor(Color.TRANSPARENT);
        mEditText.setPadding(0, 0, 0, 0);
        mCounterText = new TextView(context);
        mCounterText.setGravity(Gravity.END);
        mCounterText.setTextColor(Color.GRAY);
        mCounterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, ATTRS);
            try {
                // A missing android:maxLength keeps 200. The same value feeds both the
                // LengthFilter and the counter's denominator.
                mMaxLength = array.getInt(index(android.R.attr.maxLength), DEFAULT_MAX_LENGTH);
                CharSequence hint = array.getText(index(android.R.attr.hint));
                if (hint != null) {
                    mEditText.setHint(hint);
                }
                int minLines = array.getInt(index(android.R.attr.minLines), 0);
                if (minLines > 0) {
                    mEditText.setMinLines(minLines);
                }
                // -1 marks gravity as absent, so the box keeps EditText's default gravity.
                int gravity = array.getInt(index(android.R.attr.gravity), -1);
                if (gravity != -1) {
                    mEditText.setGravity(gravity);
                }
                // getDimensionPixelSize already converts sp or dp to pixels, so the size is
                // applied in PX to avoid scaling it twice.
                int textSize = array.getDimensionPixelSize(index(android.R.attr.textSize), 0);
                if (textSize > 0) {
                    mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                ColorStateList textColor = array.getColorStateList(index(android.R.attr.textColor));
                if (textColor != null) {
                    mEditText.setTextColor(textColor);
                }
                ColorStateList hintColor = array.getColorStateList(index(android.R.attr.textColorHint));
                if (hintColor != null) {
                    mEditText.setHintTextColor(hintColor);
                }
            } finally {
                array.recycle();
            }
        }
        // the box itself must not be laid out with the container's own gravity
        setGravity(Gravity.NO_GRAVITY);
        // The filter truncates typed and set text alike. For example, setText with 250 characters
        // under the default limit keeps 200 and shows 200/200.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        mEditText.addTextChangedListener(this);
        // Height 0 with weight 1 gives the box all the height left after the counter.
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mCounterText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Shows 0/limit before any edit, since afterTextChanged has not fired yet.
        updateCounter();
    }

    /**
     * The text typed so far.
     */
    public String getText() {
        return mEditText.getText().toString();
    }

    /**
     * Replaces the text; anything past the limit is cut off.
     */
    public void setText(CharSequence text) {
        mEditText.setText(text == null ? "" : text);
        // Puts the cursor after the text, which may have been truncated. Using the box's own
        // length keeps the index in bounds.
        mEditText.setSelection(mEditText.length());
    }

    private void updateCounter() {
        mCounterText.setText(mEditText.length() + "/" + mMaxLength);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateCounter();
    }
}
