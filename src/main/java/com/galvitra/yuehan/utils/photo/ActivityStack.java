package com.galvitra.yuehan.utils.photo;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The screens of the photo publishing flow that are open, so the flow can close them together.
 */
public class ActivityStack {

    public static List<Activity> activityList = Collections.synchronizedList(new ArrayList<Activity>());
}
