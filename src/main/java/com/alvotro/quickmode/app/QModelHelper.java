package com.alvotro.quickmode.app;

import android.content.Context;

import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.LoadingDialogAsist;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Entry points to the scene (activity switch) and loading-dialog helpers.
 */
public final class QModelHelper {

    /**
     * One dialog helper per activity, so a dialog shown by one caller can be dismissed by another.
     */
    private static final Map<Context, LoadingDialogAsist> sLoadingDialogAsists =
            new WeakHashMap<Context, LoadingDialogAsist>();

    private QModelHelper() {
    }

    /**
     * Scenes that start the given activity class from the context.
     */
    public static ActivityScenes getActivityScenes(Context context, Class<?> cls) {
        return new ActivityScenes(context, cls);
    }

    /**
     * Scenes of the context itself: to carry a result back or to finish it with an animation.
     */
    public static ActivityScenes getActivityScenes(Context context) {
        return new ActivityScenes(context);
    }

    /**
     * The loading dialog helper of the given activity.
     */
    public static synchronized LoadingDialogAsist getLoadingDialogAsist(Context context) {
        LoadingDialogAsist asist = sLoadingDialogAsists.get(context);
        if (asist == null) {
            asist = new LoadingDialogAsist(context);
            sLoadingDialogAsists.put(context, asist);
        }
        return asist;
    }
}
