package com.galvitra.yuehan.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alvotro.quickmode.graphics.TypefaceBuilder;
import com.baidu.mapapi.SDKInitializer;
import com.galvitra.yuehan.utils.photo.AppInitializer;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: starts the SDKs and the image loader, keeps the open screens so the app can
 * close them all, and handles crashes.
 */
public class YHanApplication extends Application {

    private static final String TAG = "YHanApplication";

    private static YHanApplication mInstance;

    /**
     * Installed as the default handler by every screen: logs the crash, closes the open screens,
     * then lets the system's handler end the process.
     */
    public static final Thread.UncaughtExceptionHandler sUncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
        private final Thread.UncaughtExceptionHandler mSystemHandler = Thread.getDefaultUncaughtExceptionHandler();

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
            if (mInstance != null) {
                mInstance.finishActivities();
            }
            if (mSystemHandler != null && mSystemHandler != this) {
                mSystemHandler.uncaughtException(thread, ex);
            }
        }
    };

    private final List<Activity> mActivities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // The image loader is ready before the first screen shows a picture. The login store
        // (utils.SharedPreferences) finds the application context itself on first use.
        AppInitializer.init(this);
        TypefaceBuilder.init(this);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        RongIM.init(this);
        SDKInitializer.initialize(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (mActivities) {
                    mActivities.remove(activity);
                }
            }
        });
    }

    /**
     * Keeps the screen until it is destroyed, so onTerminate can close it.
     */
    public void addActivity(Activity activity) {
        synchronized (mActivities) {
            if (activity != null && !mActivities.contains(activity)) {
                mActivities.add(activity);
            }
        }
    }

    /**
     * Closes every kept screen (the settings screen calls this on logout to leave the app).
     */
    @Override
    public void onTerminate() {
        finishActivities();
        super.onTerminate();
    }

    private void finishActivities() {
        List<Activity> activities;
        synchronized (mActivities) {
            activities = new ArrayList<>(mActivities);
            mActivities.clear();
        }
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
