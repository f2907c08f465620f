/*
 * Pairs an enter and an exit animation resource into one value, and offers a fixed set of slide,
 * scaled-slide and fade pairs through an enum. Each enum constant builds its pair once, when the
 * enum initializes. Both obtain and obtainSwitchAnimation hand back that same instance every time.
 */
package com.galvitra.quickmodel.app.effect;

import com.galvitra.quickmodel.R;

public class SwitchLayoutAnimation {

    /**
     * These fields are public and mutable. Writing them on an instance returned by obtain changes
     * the pair for every later caller of that direction.
     */
    public int enterAnim;
    public int exitAnim;

    public SwitchLayoutAnimation() {
    }

    public SwitchLayoutAnimation(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
    }

    public static enum SlideDirection {

        LEFT_TO_RIGHT(R.anim.slide_in_from_left, R.anim.slide_out_to_right),

        RIGHT_TO_LEFT(R.anim.slide_in_from_right, R.anim.slide_out_to_left),

        BOTTOM_TO_TOP(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top),

        TOP_TO_BOTTOM(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom),

        SCALE_RIGHT_TO_LEFT(R.anim.slide_in_scale_from_right, R.anim.slide_out_scale_to_left),

        SCALE_LEFT_TO_RIGHT(R.anim.slide_in_scale_from_left, R.anim.slide_out_scale_to_right),

        SCALE_BOTTOM_TO_TOP(R.anim.slide_in_scale_from_bottom, R.anim.slide_out_scale_to_top),

        SCALE_TOP_TO_BOTTOM(R.anim.slide_in_scale_from_top, R.anim.slide_out_scale_to_bottom),

        FADE_IN(R.anim.fade_in_above, R.anim.fade_in_behind),

        FADE_OUT(R.anim.fade_out_above, R.anim.fade_out_behind);

        private SwitchLayoutAnimation mSwitchLayoutAnimation;

        private SlideDirection(int enterAnim, int exitAnim) {
            mSwitchLayoutAnimation = new SwitchLayoutAnimation(enterAnim, exitAnim);
        }

        public SwitchLayoutAnimation obtain() {
            return mSwitchLayoutAnimation;
        }

    }

    /**
     * Passing null throws a NullPointerException.
     */
    public static SwitchLayoutAnimation obtainSwitchAnimation(SlideDirection direction) {
        return direction.obtain();
    }

}
