/*
 * Pairs an enter and an exit animation resource for switching layouts, with SlideDirection
 * offering ready-made pairs. Each SlideDirection constant builds its SwitchLayoutAnimation once
 * when the enum is initialised, and obtain returns that same instance on every call; since the
 * fields are public, a change made through one caller is seen by every later caller of that
 * direction.
 */
package com.alvotro.quickmode.app.effect;

import com.alvotro.quickmode.R;

/**
 * 实现了易于切换Layout的Animation实体
 */
public class SwitchLayoutAnimation {

    /**
     * 进入动画
     */
    public int enterAnim;

    /**
     * 退出动画
     */
    public int exitAnim;

    /**
     * Leaves both resource ids at 0 until the caller assigns them.
     */
    public SwitchLayoutAnimation() {
    }

    public SwitchLayoutAnimation(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
    }

    /**
     * SlideDirection提供对应的封装过的SwitchLayoutAnimation
     *
     * @param slideDirection slideDirection
     * @return SwitchLayoutAnimation
     */
    public static SwitchLayoutAnimation obtainSwitchAnimation(SlideDirection slideDirection) {
        // Returns the shared instance held by the constant; a null direction throws
        // NullPointerException.
        return slideDirection.obtain();
    }

    /**
     * SlideDirection:滑动方向
     */
    public enum SlideDirection {

        /**
         * 右到左
         */
        RIGHT_TO_LEFT(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left),
        /**
         * 左到右
         */
        LEFT_TO_RIGHT(R.anim.slide_in_from_left,
                R.anim.slide_out_to_right),
        /**
         * 下到上
         */
        BOTTOM_TO_TOP(R.anim.slide_in_from_bottom,
                R.anim.slide_out_to_top),
        /**
         * 上到下
         */
        TOP_TO_BOTTOM(R.anim.slide_in_from_top,
                R.anim.slide_out_to_bottom),
        /**
         * 伸缩：右到左
         */
        SCALE_RIGHT_TO_LEFT(R.anim.slide_in_scale_from_right,
                R.anim.slide_out_scale_to_left),
        /**
         * 伸缩：左到右
         */
        SCALE_LEFT_TO_RIGHT(R.anim.slide_in_scale_from_left,
                R.anim.slide_out_scale_to_right),
        /**
         * 伸缩：下到上
         */
        SCALE_BOTTOM_TO_TOP(R.anim.slide_in_scale_from_bottom,
                R.anim.slide_out_scale_to_top),
        /**
         * 伸缩：上到下
         */
        SCALE_TOP_TO_BOTTOM(R.anim.slide_in_scale_from_top,
                R.anim.slide_out_scale_to_bottom),

        FADE_IN(R.anim.fade_in_above,
                R.anim.fade_in_behind),
        FADE_OUT(R.anim.fade_out_above,
                R.anim.fade_out_behind);

        /**
         * Runs once per constant during enum initialisation; the field below has no initialiser,
         * so the value assigned here is kept.
         */
        SlideDirection(int enterAnim, int exitAnim) {
            mSwitchLayoutAnimation = new SwitchLayoutAnimation(enterAnim, exitAnim);
        }

        /**
         * SwitchLayoutAnimation
         */
        private SwitchLayoutAnimation mSwitchLayoutAnimation;

        /**
         * 提供SwitchLayoutAnimation
         *
         * @return SwitchLayoutAnimation
         */
        public SwitchLayoutAnimation obtain() {
            return mSwitchLayoutAnimation;
        }
    }
}
