package com.galvalia.c2v.common.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the app's activities so that the app can be closed from any screen.
 */
public class ApplicationEx {
    private static ApplicationEx instance;
    /**
     * Only getInstance is synchronized; the list itself is a plain ArrayList.
     */
    private final List<Activity> activityList = new ArrayList<Activity>();

    public static synchronized ApplicationEx getInstance() {
        if (instance == null) {
            instance = new ApplicationEx();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Finishes every activity that is still open.
     */
    public void exit() {
        for (Activity activity : activityList) {
            // Activities already finishing are skipped, so finish is not called on them twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
