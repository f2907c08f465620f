package com.galvitra.quickmodel.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * A button for "send the code" actions: a tap starts a 60 second count-down, during which the
 * button is disabled and shows the seconds left, then tells its listener.
 */
public class CountDownButtonView extends Button {

    private static final int COUNT_DOWN_SECONDS = 60;

    /**
     * Told of a tap once the count-down has started; call stopCountDown to cancel it (for
     * example when the request failed).
     */
    public interface OnCountDownButtonClickListener {
        void onClick(View v);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private OnCountDownButtonClickListener mListener;

    private CharSequence mOriginalText;

    private int mSecondsLeft;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSecondsLeft--;
            if (mSecondsLeft <= 0) {
                stopCountDown();
            } else {
                setText(mSecondsLeft + "秒后重新获取");
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public CountDownButtonView(Context context) {
        super(context);
        init();
    }

    public CountDownButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountDownButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSecondsLeft > 0) {
                    return;
                }
                startCountDown();
                if (mListener != null) {
                    mListener.onClick(v);
                }
            }
        });
    }

    public void setOnCountDownButtonClickListener(OnCountDownButtonClickListener listener) {
        mListener = listener;
    }

    private void startCountDown() {
        mOriginalText = getText();
        mSecondsLeft = COUNT_DOWN_SECONDS;
        setEnabled(false);
        setText(mSecondsLeft + "秒后重新获取");
        mHandler.postDelayed(mTick, 1000);
    }

    /**
     * Ends the count-down at once and restores the button's text and state.
     */
    public void stopCountDown() {
        mHandler.removeCallbacks(mTick);
        if (mOriginalText != null) {
            setText(mOriginalText);
        }
        mSecondsLeft = 0;
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopCountDown();
        super.onDetachedFromWindow();
    }
}
