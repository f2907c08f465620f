package com.alvotro.quickmode.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.alvotro.quickmode.app.anim.ActivityAnimation;
import com.alvotro.quickmode.app.anim.SceneAnimation;
import com.alvotro.quickmode.app.anim.Transition;
import com.alvotro.quickmode.app.anim.TransitionAnimation;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;

/**
 * Screen switch helper: an Intent (extras and flags are put on it as usual) that starts its target
 * activity, or finishes its own, with a slide animation.
 */
public class ActivityScenes extends Intent {

    private static final int NO_REQUEST = -1;

    private final Context mContext;

    /**
     * Scenes that lead from the context to the activity class.
     */
    public ActivityScenes(Context context, Class<?> cls) {
        super(context, cls);
        this.mContext = context;
    }

    /**
     * Scenes of the context itself, used as a result intent or to finish it.
     */
    public ActivityScenes(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * Starts the target activity with the direction's animation, finishing the current one when
     * asked.
     */
    public void sceneTo(SwitchLayoutAnimation.SlideDirection direction, boolean finish) {
        startScene(NO_REQUEST, direction, finish);
    }

    /**
     * Starts the target activity for a result with the direction's animation.
     */
    public void sceneToForResult(int requestCode, SwitchLayoutAnimation.SlideDirection direction, boolean finish) {
        startScene(requestCode, direction, finish);
    }

    /**
     * Finishes the current activity with the direction's animation.
     */
    public void sceneToFinish(SwitchLayoutAnimation.SlideDirection direction) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.finish();
        overrideTransition(activity, direction);
    }

    /**
     * Starts the target activity with the animation pair of the quickmodel direction.
     */
    public void sceneTo(com.galvitra.quickmodel.app.effect.SwitchLayoutAnimation.SlideDirection direction, boolean finish) {
        com.galvitra.quickmodel.app.effect.SwitchLayoutAnimation animation = direction.obtain();
        startScene(NO_REQUEST, new SwitchLayoutAnimation(animation.enterAnim, animation.exitAnim), finish);
    }

    /**
     * Finishes the current activity with the animation pair of the quickmodel direction.
     */
    public void sceneToFinish(com.galvitra.quickmodel.app.effect.SwitchLayoutAnimation.SlideDirection direction) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        com.galvitra.quickmodel.app.effect.SwitchLayoutAnimation animation = direction.obtain();
        activity.finish();
        activity.overridePendingTransition(animation.enterAnim, animation.exitAnim);
    }

    public void start(SceneAnimation.Direction direction, boolean finish) {
        sceneTo(direction.toSlideDirection(), finish);
    }

    public void startForResult(int requestCode, SceneAnimation.Direction direction, boolean finish) {
        sceneToForResult(requestCode, direction.toSlideDirection(), finish);
    }

    public void startForResult(int requestCode, Transition.Type type, boolean finish) {
        sceneToForResult(requestCode, type.toSlideDirection(), finish);
    }

    /**
     * Starts the target activity for the request code with the direction's animation.
     */
    public void start(int requestCode, ActivityAnimation.Direction direction, boolean finish) {
        sceneToForResult(requestCode, direction.toSlideDirection(), finish);
    }

    public void finishWithAnimation(TransitionAnimation.Direction direction) {
        sceneToFinish(direction.toSlideDirection());
    }

    private void startScene(int requestCode, SwitchLayoutAnimation.SlideDirection direction, boolean finish) {
        startScene(requestCode, direction == null ? null : direction.obtain(), finish);
    }

    private void startScene(int requestCode, SwitchLayoutAnimation animation, boolean finish) {
        Activity activity = getActivity();
        if (activity == null) {
            // Without an activity there is no task to start in, and no result or animation.
            addFlags(FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(this);
            return;
        }
        if (requestCode >= 0) {
            activity.startActivityForResult(this, requestCode);
        } else {
            activity.startActivity(this);
        }
        if (animation != null) {
            activity.overridePendingTransition(animation.enterAnim, animation.exitAnim);
        }
        if (finish) {
            activity.finish();
        }
    }

    private static void overrideTransition(Activity activity, SwitchLayoutAnimation.SlideDirection direction) {
        if (direction != null) {
            SwitchLayoutAnimation animation = direction.obtain();
            activity.overridePendingTransition(animation.enterAnim, animation.exitAnim);
        }
    }

    private Activity getActivity() {
        Context context = mContext;
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
