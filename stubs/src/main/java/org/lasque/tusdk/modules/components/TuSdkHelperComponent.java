/*
 * Stand-in for TuSDK (a camera and photo-editing SDK with no Maven artifact): shows a component's screen over an activity. The stand-in has no activity of
 * its own: the fragment is laid over the activity's content and removes itself when dismissed.
 */
package org.lasque.tusdk.modules.components;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public class TuSdkHelperComponent {

    private final Activity mActivity;

    public TuSdkHelperComponent(Activity activity) {
        mActivity = activity;
    }

    public Activity activity() {
        return mActivity;
    }

    public void presentModalNavigationActivity(Fragment fragment, boolean animated) {
        if (!(mActivity instanceof FragmentActivity)) {
            throw new IllegalStateException("a TuSDK screen needs a FragmentActivity");
        }
        FragmentTransaction transaction = ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction();
        if (animated) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        transaction.add(android.R.id.content, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
    }
}
