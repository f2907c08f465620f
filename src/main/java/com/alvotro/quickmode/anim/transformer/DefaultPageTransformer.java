package com.alvotro.quickmode.anim.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformer that shrinks and fades the pages leaving the centre: the current page is at
 * full size, a neighbour half off screen is at 92.5% and 75% opacity.
 */
public class DefaultPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85F;
    private static final float MIN_ALPHA = 0.5F;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            // Off screen.
            page.setAlpha(0F);
            return;
        }
        float offset = Math.abs(position);
        float scale = Math.max(MIN_SCALE, 1 - offset * (1 - MIN_SCALE));
        int width = page.getWidth();
        int height = page.getHeight();
        // Keeps the shrunk pages next to each other instead of leaving a gap.
        float horizontalMargin = width * (1 - scale) / 2;
        float verticalMargin = height * (1 - scale) / 2;
        if (position < 0) {
            page.setTranslationX(horizontalMargin - verticalMargin / 2);
        } else {
            page.setTranslationX(-horizontalMargin + verticalMargin / 2);
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
