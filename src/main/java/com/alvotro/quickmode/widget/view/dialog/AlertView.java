/*
 * Centred overlay view that inflates one layout holding a progress bar and a text label and adds
 * it to itself. Its text, colour and size setters are forwarded to that label, and the last values
 * are remembered in fields.
 */
package com.alvotro.quickmode.widget.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvotro.quickmode.R;

/**
 * AlertView 供对话框使用的弹框视图
 *
 *
 */
public class AlertView extends FrameLayout {

    // 弹框文案
    private CharSequence mText;
    // 弹框文案颜色
    private int mTextColor;
    // 弹框文案字号
    private int mTextSize;

    // 构造方法所需
    private LayoutInflater mInflater;
    /**
     * Root of the inflated layout; the bar and label below are looked up inside it, not in this
     * view.
     */
    private View mWindowManagerView;         // 悬浮条
    private ProgressBar mWMProgressBar;      // 进度条
    private TextView    mWMTextView;         // 进度条上的文案

    public AlertView(Context context) {
        super(context);
        initView(context);
    }

    public AlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AlertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public AlertView(Context context, AttributeSet attrs, int defStyleAttr,
                     int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * All four constructors end here, so the child views exist before any setter can run.
     */
    private void initView(Context context) {
        mInflater = LayoutInflater.from(context);

        // Inflated with this as parent but not attached, so the root's layout attributes resolve
        // against FrameLayout; addView below then attaches it with its own params.
        mWindowManagerView  = mInflater
                .inflate(R.layout.model_window_manager_view, this, false);
        mWMProgressBar      = (ProgressBar) mWindowManagerView
                .findViewById(R.id.wm_progress);
        mWMTextView         = (TextView) mWindowManagerView
                .findViewById(R.id.wm_txt);

        // Wrap-content size with centre gravity keeps the bar and label in the middle of this
        // view, whatever size the view itself gets.
        LayoutParams param = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        param.gravity = Gravity.CENTER;
        addView(mWindowManagerView, param);
    }


    public void setText(CharSequence text) {
        this.mText = text;
        // Stores the text and pushes it to the label; a null text clears the label.
        mWMTextView.setText(text);
    }

    public void setTextColor(int color) {
        this.mTextColor = color;
        mWMTextView.setTextColor(color);
    }

    /**
     * TextView.setTextSize(float) treats the value as scaled pixels, so passing 14 gives 14sp.
     */
    public void setTextSize(int size) {
        this.mTextSize = size;
        mWMTextView.setTextSize(size);
    }

    public ProgressBar getProgressBar() {
        return mWMProgressBar;
    }

    /**
     * Only swaps the reference; the given bar is not added to the view tree, and the inflated bar
     * stays on screen.
     */
    public void setProgressBar(ProgressBar mWMProgressBar) {
        this.mWMProgressBar = mWMProgressBar;
    }

    public TextView getTextView() {
        return mWMTextView;
    }

    /**
     * Same for the label: later setText, setTextColor and setTextSize calls go to the given
     * TextView, not to the inflated one.
     */
    public void setTextView(TextView mWMTextView) {
        this.mWMTextView = mWMTextView;
    }
}
