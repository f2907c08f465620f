package com.alvotro.quickmode.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alvotro.quickmode.R;
import com.alvotro.quickmode.app.QModel;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.anim.SceneAnimation;
import com.alvotro.quickmode.app.anim.Transition;
import com.alvotro.quickmode.app.anim.TransitionAnimation;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.app.fragment.utils.FragmentGenerator;
import com.alvotro.quickmode.app.fragment.utils.FragmentHandler;
import com.alvotro.quickmode.app.transition.FragmentTransition;
import com.alvotro.quickmode.utils.image.ImageProcessor;
import com.alvotro.quickmode.widget.view.navigation.NavigationLayout;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;

/**
 * Base activity: wraps every content view in a {@link NavigationLayout} (action bar, tab bar,
 * bottom bar), keeps itself on the {@link QModel} stack, switches fragments and shows the
 * behind (side menu) layout as a drawer.
 */
public abstract class BasicActivity extends FragmentActivity {

    private static final String TAG = "BasicActivity";

    /**
     * Share of the screen width taken by the behind view when it is open.
     */
    private static final float BEHIND_WIDTH_RATIO = 0.8F;

    private QModel mQModel;
    private ImageProcessor mImageUtils;
    private FragmentGenerator mFragmentGenerator;
    private FragmentHandler mFragmentHandler;
    private NavigationLayout mNavigationLayout;
    private DrawerLayout mDrawerLayout;
    private View mBehindView;
    private Handler mMainHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQModel = QModel.getInstance();
        // Pushed here and popped in onDestroy.
        mQModel.attemptPushActivityToStack(this);
        mImageUtils = ImageProcessor.getInstance();
        mImageUtils.init(this, "data");
        mImageUtils.configuration();
        mFragmentHandler = new FragmentHandler();
    }

    /**
     * Layout shown behind the content as the side menu, or 0 for none.
     */
    protected abstract int getBehindContentView();

    @Override
    protected void onResume() {
        mImageUtils.resume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mImageUtils.pause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mImageUtils.stop();
    }

    @Override
    protected void onDestroy() {
        mQModel.attemptPopActivityToStack(this);
        super.onDestroy();
    }

    /**
     * The layout is put in a new NavigationLayout, which becomes the window content (inside a
     * drawer when the activity has a behind view).
     */
    public void setContentView(int layoutResID, ViewGroup.LayoutParams layoutParams) {
        mNavigationLayout = new NavigationLayout(this);
        mNavigationLayout.setNavigationLayoutContentView(layoutResID, layoutParams);
        setNavigationContent();
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(layoutResID, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mNavigationLayout = new NavigationLayout(this);
        mNavigationLayout.setNavigationLayoutContentView(view, params);
        setNavigationContent();
    }

    private void setNavigationContent() {
        int behindLayout = getBehindContentView();
        if (behindLayout == 0) {
            mDrawerLayout = null;
            mBehindView = null;
            super.setContentView(mNavigationLayout);
            return;
        }
        mDrawerLayout = new DrawerLayout(this);
        mDrawerLayout.addView(mNavigationLayout, new DrawerLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mBehindView = getLayoutInflater().inflate(behindLayout, mDrawerLayout, false);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * BEHIND_WIDTH_RATIO);
        mDrawerLayout.addView(mBehindView, new DrawerLayout.LayoutParams(width,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        super.setContentView(mDrawerLayout);
    }

    /**
     * A handler on the main looper, for work posted from other threads.
     */
    public Handler getMainHandler() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }

    public NavigationLayout getNavigationLayout() {
        return mNavigationLayout;
    }

    /**
     * The inflated behind layout, or null when the activity has none.
     */
    public View getBehindView() {
        return mBehindView;
    }

    /**
     * The shared fragment generator, bound to this activity's FragmentManager.
     */
    public FragmentGenerator getFragmentGenerator() {
        mFragmentGenerator = FragmentGenerator.getInstance();
        mFragmentGenerator.setFragmentManager(getSupportFragmentManager());
        mFragmentGenerator.setActivitySwitcher(this);
        return mFragmentGenerator;
    }

    public FragmentHandler getFragmentHandler() {
        mFragmentHandler.setFragmentGenerator(getFragmentGenerator());
        return mFragmentHandler;
    }

    /**
     * Shows the fragment class in R.id.fragment_content, which the content layout must hold.
     */
    public void switchFragment(Class<? extends Fragment> cls, Bundle bundle, SwitchLayoutAnimation.SlideDirection direction) {
        getFragmentHandler().switchFragment(this, R.id.fragment_content, cls, bundle, direction);
    }

    public void switchFragment(Class<? extends Fragment> cls, Bundle bundle, SceneAnimation.Direction direction) {
        switchFragment(cls, bundle, direction.toSlideDirection());
    }

    public void switchFragment(Class<? extends Fragment> cls, Bundle bundle, Transition.Type type) {
        switchFragment(cls, bundle, type.toSlideDirection());
    }

    public void switchFragment(Class<? extends Fragment> cls, Bundle bundle, TransitionAnimation.Direction direction) {
        switchFragment(cls, bundle, direction.toSlideDirection());
    }

    public void switchFragment(Class<? extends Fragment> cls, Bundle bundle, FragmentTransition.Direction direction) {
        switchFragment(cls, bundle, direction.toSlideDirection());
    }

    /**
     * Executes the task with the parameters; a task can be executed only once.
     */
    @SuppressWarnings("unchecked")
    public <Params> void runOnAsyncTask(AsyncTask asyncTask, Params... params) {
        asyncTask.execute(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests started by the activity itself (fragments' own requests carry an index in the
        // upper bits and are dispatched by the super call) also reach the current fragment.
        if ((requestCode & 0xffff0000) == 0 && mFragmentHandler != null) {
            Fragment fragment = mFragmentHandler.getCurrentFragment();
            if (fragment != null && fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Goes back to the action bar's home-as-back parent when one is set, otherwise finishes with
     * a right-to-left slide.
     */
    protected void backToBefore() {
        Class<?> homeAsBackParent = null;
        ActionBar actionBar = null;
        if (mNavigationLayout != null) {
            actionBar = mNavigationLayout.getActionBar();
            homeAsBackParent = actionBar.getHomeAsBackParent();
        }
        if (homeAsBackParent != null) {
            Log.d(TAG, "backToBefore:" + homeAsBackParent.getName());
            ActivityScenes activityScenes = QModelHelper.getActivityScenes(this, homeAsBackParent);
            activityScenes.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activityScenes.sceneTo(actionBar.getHomeAsBackParentSlidDirection(), true);
        } else {
            QModelHelper.getActivityScenes(this).sceneToFinish(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT);
        }
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
            return;
        }
        backToBefore();
    }

    /**
     * Toasts that may be requested from any thread: they are shown through the main looper.
     */
    public static class ToastAsist {

        private static final Handler sHandler = new Handler(Looper.getMainLooper());

        private ToastAsist() {
        }

        public static void showHandleToast(final Context context, final String message, final int duration) {
            final Context toastContext = context != null ? context : QModel.getApplicationContext();
            if (toastContext == null || message == null) {
                return;
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(toastContext, message, duration).show();
                return;
            }
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(toastContext, message, duration).show();
                }
            });
        }

        public static void showHandleToast(Context context, int resId, int duration) {
            Context toastContext = context != null ? context : QModel.getApplicationContext();
            if (toastContext != null) {
                showHandleToast(toastContext, toastContext.getString(resId), duration);
            }
        }

        public static void showShortHandleToast(Context context, String message) {
            showHandleToast(context, message, Toast.LENGTH_SHORT);
        }

        public static void showShortHandleToast(Context context, int resId) {
            showHandleToast(context, resId, Toast.LENGTH_SHORT);
        }

        public static void showLongHandleToast(Context context, String message) {
            showHandleToast(context, message, Toast.LENGTH_LONG);
        }

        public static void showShortToast(Context context, int resId) {
            showShortHandleToast(context, resId);
        }
    }
}
