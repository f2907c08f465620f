/*
 * Maps a gravity value to a slide animation resource. Only Gravity.BOTTOM yields one, chosen as
 * slide-in or slide-out by the flag, and every other gravity returns -1.
 */
package com.galvitra.quickmodel.widget.pickview.utils;

import android.view.Gravity;

import com.galvitra.quickmodel.R;

public class PickerViewAnimateUtil {

    private static final int INVALID = -1;

    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
        }
        return INVALID;
    }
}
