package com.alvotro.quickmode.app.anim;

import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;

/**
 * Animations of a scene (screen) switch.
 */
public final class SceneAnimation {

    private SceneAnimation() {
    }

    /**
     * Direction of the switch; each one uses the enter/exit animation pair of the matching
     * {@link SwitchLayoutAnimation.SlideDirection}.
     */
    public enum Direction {
        LEFT_TO_RIGHT(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT),
        RIGHT_TO_LEFT(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT),
        BOTTOM_TO_TOP(SwitchLayoutAnimation.SlideDirection.BOTTOM_TO_TOP),
        TOP_TO_BOTTOM(SwitchLayoutAnimation.SlideDirection.TOP_TO_BOTTOM),
        FADE_IN(SwitchLayoutAnimation.SlideDirection.FADE_IN),
        FADE_OUT(SwitchLayoutAnimation.SlideDirection.FADE_OUT);

        private final SwitchLayoutAnimation.SlideDirection mSlideDirection;

        Direction(SwitchLayoutAnimation.SlideDirection slideDirection) {
            this.mSlideDirection = slideDirection;
        }

        public SwitchLayoutAnimation.SlideDirection toSlideDirection() {
            return mSlideDirection;
        }
    }
}
