/*
 * A three-stop horizontal slider: a round button drawn over an inflated track that holds left,
 * center and right marker buttons. The slide button's touch listener drives everything. A move
 * event recomputes the three stop positions from the current layout and the screen width, moves
 * the button under the finger, and reports onSwitchChanged. A release snaps the button to the
 * nearer stop and reports onSwitchStopped. mPosition and mLastX carry state between events, and
 * the stop bounds are valid only after at least one move event.
 */
package com.galvitra.yuehan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.galvitra.yuehan.R;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.utils.common.CommonUtils;

public class SeekSwitcher extends RelativeLayout implements View.OnTouchListener {

    /**
     * Starts at LEFT and is kept across gestures; both listener callbacks report it.
     */
    private SwitchPosition mPosition = SwitchPosition.LEFT;

    private Button mSlideButton;
    // 圆形的开关按钮（左)
    private Button mSlidingBgLeft;
    // 圆形的开关按钮（中)
    private Button mSlidingBgCenter;
    // 圆形的开关按钮（右)
    private Button mSlidingBgRight;

    private OnSeekSwitcherListener mOnSeekSwitcherListener;

    private View mSwitcherView;

    /**
     * Raw screen coordinates from the last down or move event.
     */
    private int mLastX, mLastY;

    /**
     * Stop x positions in pixels, zero until the first ACTION_MOVE computes them.
     */
    private int sLeft = 0, sRight = 0, sCenter = 0;

    public SeekSwitcher(Context context) {
        super(context);
        init(context, null);
    }

    public SeekSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SeekSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public SeekSwitcher(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutParams switcherParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        switcherParams.addRule(CENTER_IN_PARENT);

        // Inflated without attaching so that it can be added below with its own centered params.
        mSwitcherView = LayoutInflater.from(context).inflate(R.layout.yh_switcher_layout, this, false);

        mSlideButton = new Button(context);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(CENTER_VERTICAL);
        int margin = (int) getResources().getDimension(R.dimen.dimens_5dp);
        buttonParams.setMargins(margin ,margin, margin, margin);

        mSlideButton.setClickable(true);
        mSlideButton.setBackgroundResource(R.mipmap.yh_sliding_menu_partner);
        mSlideButton.setGravity(Gravity.CENTER);
        // Only the slide button gets this listener, so touches on the track markers are not
        // handled here.
        mSlideButton.setOnTouchListener(this);

        mSlidingBgLeft = (Button) mSwitcherView.findViewById(R.id.switcher_left);

        mSlidingBgCenter = (Button) mSwitcherView.findViewById(R.id.switcher_center);

        mSlidingBgRight = (Button) mSwitcherView.findViewById(R.id.switcher_right);

        addView(mSwitcherView, switcherParams);
        // Added after the track, so the slide button draws on top of it in the RelativeLayout.
        addView(mSlideButton, buttonParams);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN :
                mLastX = (int) motionEvent.getRawX();
                mLastY = (int) motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_UP :
                // Example: with sLeft 100 and sCenter 500, a release at 250 gives distances 150
                // and 250 and snaps left, while 350 snaps to center; a tie goes to center.
                if (mLastX > sLeft && mLastX < sCenter) {
                    int lDistance = mLastX - sLeft;
                    int cDistance = sCenter - mLastX;
                    if (lDistance >= cDistance) {
                        view.setX(sCenter);
                        mPosition = SwitchPosition.CENTER;
                    } else {
                        view.setX(sLeft);
                        mPosition = SwitchPosition.LEFT;
                    }
                } else if (mLastX > sCenter && mLastX < sRight) {
                    int rDistance = sRight - mLastX;
                    int cDistance = mLastX - sCenter;
                    if (rDistance >= cDistance) {
                        view.setX(sCenter);
                        mPosition = SwitchPosition.CENTER;
                    } else {
                        view.setX(sRight);
                        mPosition = SwitchPosition.RIGHT;
                    }
                }

                // The listener is told on every release, even when no snap happened.
                if (!CommonUtils.isEmpty(mOnSeekSwitcherListener)) {
                    mOnSeekSwitcherListener.onSwitchStopped(view, mPosition);
                }

                break;
            case MotionEvent.ACTION_MOVE :
                int margin = (int) getResources().getDimension(R.dimen.dimens_5dp);
                int slideHalfWidth = mSlideButton.getWidth() / 2 + margin;
                // The left stop is the left marker's edge minus half the button, and the right
                // stop is the right marker's right edge minus half the button and the margin.
                sLeft = mSlidingBgLeft.getLeft() - mSlideButton.getWidth() / 2;
                sRight = mSlidingBgRight.getRight() - (mSlideButton.getWidth() / 2 + margin);
                int screenWidth = Dimens.getInstance().getScreenWidth();
                // Example: screen width 1080, button width 100 and margin 10 give slideHalfWidth
                // 60 and sCenter 480.
                sCenter = screenWidth / 2 - slideHalfWidth;

                mLastX = (int) motionEvent.getRawX();
                // Beyond either end, only mPosition changes; the button is not moved and no change
                // is reported.
                if (mLastX <= sLeft) {
                    mPosition = SwitchPosition.LEFT;
                } else if (mLastX >= sRight) {
                    mPosition = SwitchPosition.RIGHT;
                } else {
                    // CENTER is set only on an exact pixel match, so while dragging mPosition
                    // usually keeps its previous value.
                    if (mLastX == sCenter) {
                        mPosition = SwitchPosition.CENTER;
                    }
                    // Centers the button horizontally under the finger.
                    view.setX(mLastX - view.getWidth() / 2);
                    if (!CommonUtils.isEmpty(mOnSeekSwitcherListener)) {
                        mOnSeekSwitcherListener.onSwitchChanged(view, mPosition);
                    }
                }
                break;
        }

        // Returning false leaves the event to the button's own touch handling as well.
        return false;
    }

    /**
     * Moves only horizontally, and fillAfter keeps the view drawn at the end position once the
     * animation finishes.
     */
    private Animation createTranslateAnim(int fromX, int toX, int duration) {
        Animation translateAnim = new TranslateAnimation(fromX,
                toX, 0, 0);
        translateAnim.setDuration(duration);
        translateAnim.setFillAfter(true);

        return translateAnim;
    }

    public OnSeekSwitcherListener getOnSeekSwitcherListener() {
        return mOnSeekSwitcherListener;
    }

    public void setOnSeekSwitcherListener(OnSeekSwitcherListener mOnSeekSwitcherListener) {
        this.mOnSeekSwitcherListener = mOnSeekSwitcherListener;
    }

    public Button getSlideButton() {
        return mSlideButton;
    }

    public void setSlideButton(Button mSlideButton) {
        this.mSlideButton = mSlideButton;
    }

    public enum SwitchPosition {
        LEFT, CENTER, RIGHT
    }

    /**
     * Callbacks receive the slide button as the view, with the current stop.
     */
    public interface OnSeekSwitcherListener {
        void onCreateSwitcher();
        void onSwitchChanged(View view, SwitchPosition position);
        void onSwitchStopped(View view, SwitchPosition position);
    }
}
