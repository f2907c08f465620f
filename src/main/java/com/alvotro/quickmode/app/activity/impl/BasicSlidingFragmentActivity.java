/*
 * Base sliding-menu activity that wraps its layout in a NavigationLayout with an action bar and
 * swaps fragments into its content area. It also ties an image processor and the QModel activity
 * stack to its lifecycle. onCreate sets the layout through the overridden setContentView, pushes
 * the activity onto QModel and configures the image processor, and onDestroy pops it again.
 * Fragment switches go through getFragmentHandler, which rebinds the FragmentGenerator to this
 * activity's fragment manager on every call. A back press first navigates to the action bar's
 * parent or runs a finish scene, then the default back handling runs.
 */
package com.alvotro.quickmode.app.activity.impl;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.alvotro.quickmode.R;
import com.alvotro.quickmode.app.QModel;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.IActivitySwitcher;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.app.fragment.utils.FragmentGenerator;
import com.alvotro.quickmode.app.fragment.utils.FragmentHandler;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.common.LogUtils;
import com.alvotro.quickmode.utils.image.ImageProcessor;
import com.alvotro.quickmode.widget.utils.ViewLayoutParams;
import com.alvotro.quickmode.widget.view.navigation.NavigationLayout;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * Sliding Fragment Activity
 */
public class BasicSlidingFragmentActivity extends SlidingFragmentActivity implements
        IActivitySwitcher {

    private QModel mQModel;

    private ViewGroup basicContentView;
    /**
     * 图片处理工具类
     */
    private ImageProcessor mImageUtils;
    private FragmentGenerator mFragmentGenerator;
    private FragmentHandler mFragmentHandler;
    private NavigationLayout mNavigationLayout;

    /**
     * Static, so one callback is shared by every instance and outlives any single activity. Here
     * it is only stored and returned.
     */
    private static HandleCallback handleCallback;

    public static interface HandleCallback {
        public void handleMessage(Message message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through the one-argument override, so the NavigationLayout exists once this
        // returns.
        setContentView(R.layout.model_fragment_content_layout);
        LogUtils.d("onCreate");
        mQModel = QModel.getInstance();
        mQModel.attemptPushActivityToStack(this);
        mImageUtils = ImageProcessor.getInstance();
        mImageUtils.init(this, "data");
        mImageUtils.configuration();
        // Created only here, so getFragmentHandler and switchFragment must not run before
        // onCreate.
        mFragmentHandler = new FragmentHandler();
    }

    @Override
    public void switchFragment(Class<? extends Fragment> cls, Bundle bundle, SwitchLayoutAnimation.SlideDirection direction) {
        FragmentHandler fragmentHandler = getFragmentHandler();
        fragmentHandler.switchFragment(this, R.id.fragment_content, cls, bundle, direction);
    }

    @Override
    protected void onStop() {
        LogUtils.d("onStop");
        super.onStop();
        // The image processor is stopped after the framework's onStop, while resume and pause run
        // before their super calls.
        mImageUtils.stop();
    }

    @Override
    protected void onResume() {
        LogUtils.d("onResume");
        mImageUtils.resume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        LogUtils.d("onPause");
        mImageUtils.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LogUtils.d("onDestroy");
        QModel.getInstance().attemptPopActivityToStack(this);
        super.onDestroy();
    }

    public static HandleCallback getHandleCallback() {
        return handleCallback;
    }

    public static void setHandleCallback(HandleCallback handleCallback) {
        BasicSlidingFragmentActivity.handleCallback = handleCallback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for requests started by a fragment are routed by the support library. Other
        // results go to the current fragment. With no current fragment they are dropped.
        super.onActivityResult(requestCode, resultCode, data);
        // For example, a request code of 0x00010005 has upper bits set and returns here, while 5
        // is passed on to the current fragment.
        if ((requestCode & 0xffff0000) != 0) return;
        Fragment fragment = getFragmentHandler().getCurrentFragment();
        if (fragment != null) fragment.onActivityResult(requestCode, resultCode, data);
     }


    public void setContentView(int layoutResID, ViewGroup.LayoutParams layoutParams) {
        // A new NavigationLayout is built on every call, replacing any earlier one together with
        // its action bar.
        mNavigationLayout = new NavigationLayout(this);
        mNavigationLayout.setNavigationLayoutContentView(layoutResID, layoutParams);
        View contentView = mNavigationLayout.getNavigationLayoutContentView();
        // If the navigation layout reports no content view, the layout is inflated again without
        // being attached and is kept only as the value of getContentView.
        ViewGroup basicContentView = (ViewGroup) (CommonUtils.isEmpty(contentView) ?
                getLayoutInflater().inflate(layoutResID, mNavigationLayout, false) : contentView);
        this.basicContentView = basicContentView;
        super.setContentView(mNavigationLayout);
    }

    @Override
    public void setContentView(int layoutResID) {
        // This overload always passes the FULL_MATCH params, so its callers cannot choose the
        // content's size.
        setContentView(layoutResID, ViewLayoutParams.FULL_MATCH.obtain(ViewGroup.LayoutParams.class));
    }

    public NavigationLayout getNavigationLayout() {
        return mNavigationLayout;
    }

    public void setDisplayActionBar(boolean display) {
        // These action bar setters need setContentView to have run, because mNavigationLayout is
        // null before that.
        mNavigationLayout.setDisplayActionBarEnabled(display);
    }

    public void setDisplayActionBarHomeAsUpEnabled(boolean home) {
        mNavigationLayout.getActionBar().setDisplayHomeAsUpEnabled(home);
    }

    public void setDisplayActionBarHomeAsTitleEnabled(boolean home) {
        mNavigationLayout.getActionBar().setDisplayHomeAsTitleEnabled(home);
    }

    public ViewGroup getContentView() {
        return basicContentView;
    }

    public void windowNoTitle() {
        // Android accepts window features only before content is set, and onCreate sets content,
        // so this must be called before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void windowFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 获取Model
     *
     * @return QModel
     */
    public QModel getQModel() {
        return mQModel;
    }

    /**
     * 获取Fragment生成器
     */
    public FragmentGenerator getFragmentGenerator() {
        // The generator is fetched and rebound on each call, so it always uses this activity's
        // fragment manager when this activity asks for it.
        mFragmentGenerator = FragmentGenerator.getInstance();
        mFragmentGenerator.setFragmentManager(getSupportFragmentManager());
        return mFragmentGenerator;
    }

    public FragmentHandler getFragmentHandler() {
        // The generator is re-attached each time, so switchFragment always goes through a freshly
        // bound fragment manager.
        mFragmentHandler.setFragmentGenerator(getFragmentGenerator());
        return mFragmentHandler;
    }

    /**
     * 在线程种运行
     */
    public void runOnThread(Runnable runnable) {
        // Starts a new thread on each call. The runnable runs off the main thread, so it must not
        // touch views directly.
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * 在AsyncTask执行
     */
    public <Params> void runOnAsyncTask(AsyncTask asyncTask, Params... params) {
        // An AsyncTask instance can be executed only once, so each call needs a new task.
        asyncTask.execute(params);
    }

    protected void backToBefore() {

        NavigationLayout mNavigationLayout = getNavigationLayout();
        ActionBar mActionBar = mNavigationLayout.getActionBar();
        Class<?> homeAsBackParent = mActionBar.getHomeAsBackParent();

        // If a parent class is set, that activity is opened in the bar's configured direction and
        // flagged as launched from history. Otherwise this activity's finish scene slides right to
        // left.
        if(homeAsBackParent != null){
            LogUtils.d("onBackPressed:" + homeAsBackParent.getName());
            ActivityScenes activityScenes = QModelHelper.getActivityScenes(this, homeAsBackParent);
            activityScenes.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            activityScenes.sceneTo(mActionBar.getHomeAsBackParentSlidDirection(), true);
        }else{
            ActivityScenes activityScenes = QModelHelper.getActivityScenes(this);
            activityScenes.sceneToFinish(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT);
        }
    }

    @Override
    public void onBackPressed() {
        backToBefore();
        // The default back handling still runs after backToBefore has started its scene.
        super.onBackPressed();
    }
}
