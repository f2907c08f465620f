package com.alvotro.quickmode.app;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.widget.Toast;

import com.alvotro.quickmode.app.activity.BasicActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Application model: keeps the stack of running activities and the application context.
 */
public class QModel {

    /**
     * Two back presses within this time (ms) exit the application.
     */
    private static final long EXIT_INTERVAL = 2000L;

    private static final String DEFAULT_EXIT_MESSAGE = "再按一次退出程序";

    private static final String DOWNLOAD_DIR = "download";

    private static QModel sInstance;

    private static Context sApplicationContext;

    /**
     * The last element is the top (most recently created) activity.
     */
    private final LinkedList<Activity> mActivityStack = new LinkedList<Activity>();

    private long mLastBackPressedTime;

    private QModel() {
    }

    public static synchronized QModel getInstance() {
        if (sInstance == null) {
            sInstance = new QModel();
        }
        return sInstance;
    }

    /**
     * Pushes the activity on top of the stack unless it is already there; also remembers the
     * application context.
     */
    public synchronized void attemptPushActivityToStack(Activity activity) {
        if (activity == null) {
            return;
        }
        if (sApplicationContext == null) {
            sApplicationContext = activity.getApplicationContext();
        }
        if (!mActivityStack.contains(activity)) {
            mActivityStack.addLast(activity);
        }
    }

    /**
     * Removes the activity from the stack, wherever it is.
     */
    public synchronized void attemptPopActivityToStack(Activity activity) {
        mActivityStack.remove(activity);
    }

    /**
     * The top-most {@link BasicActivity} of the stack, or null when none is running.
     */
    public synchronized BasicActivity getActivityContext() {
        for (int i = mActivityStack.size() - 1; i >= 0; i--) {
            Activity activity = mActivityStack.get(i);
            if (activity instanceof BasicActivity && !activity.isFinishing()) {
                return (BasicActivity) activity;
            }
        }
        return null;
    }

    /**
     * The activity on top of the stack, or null when no activity was pushed yet.
     */
    public static Activity getTopActivity() {
        QModel model = getInstance();
        synchronized (model) {
            return model.mActivityStack.isEmpty() ? null : model.mActivityStack.getLast();
        }
    }

    /**
     * The application context: the one remembered from the first pushed activity, otherwise the
     * process' current application.
     */
    public static Context getApplicationContext() {
        if (sApplicationContext == null) {
            try {
                Object application = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (application instanceof Context) {
                    sApplicationContext = ((Context) application).getApplicationContext();
                    if (sApplicationContext == null) {
                        sApplicationContext = (Context) application;
                    }
                }
            } catch (Exception e) {
                // no application yet
            }
        }
        return sApplicationContext;
    }

    /**
     * Directory (ending with a separator) where downloaded files are stored: the app's external
     * download folder when the storage is mounted, otherwise its internal files folder.
     */
    public static String getDownloadStoragePath() {
        Context context = getApplicationContext();
        File dir = null;
        if (context != null) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                dir = context.getExternalFilesDir(DOWNLOAD_DIR);
            }
            if (dir == null) {
                dir = new File(context.getFilesDir(), DOWNLOAD_DIR);
            }
        } else {
            dir = new File(Environment.getExternalStorageDirectory(), DOWNLOAD_DIR);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath() + File.separator;
    }

    /**
     * The first back press shows the message (or a default one); a second press within two
     * seconds finishes every activity of the stack.
     */
    public void clickSecondBackOfExit(Activity activity, String message) {
        long now = SystemClock.elapsedRealtime();
        if (mLastBackPressedTime > 0 && now - mLastBackPressedTime <= EXIT_INTERVAL) {
            mLastBackPressedTime = 0;
            finishAllActivities();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        } else {
            mLastBackPressedTime = now;
            if (activity != null) {
                Toast.makeText(activity, message == null ? DEFAULT_EXIT_MESSAGE : message,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void finishAllActivities() {
        List<Activity> activities;
        synchronized (this) {
            activities = new ArrayList<Activity>(mActivityStack);
            mActivityStack.clear();
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
