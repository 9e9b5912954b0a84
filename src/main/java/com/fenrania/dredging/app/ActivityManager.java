package com.fenrania.dredging.app;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the app's open activities on a stack, so a screen can be closed from anywhere.
 */
public class ActivityManager {
    private static final ActivityManager instance = new ActivityManager();
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return instance;
    }

    /**
     * Puts the activity on the stack.
     */
    public void pushStack(Activity activity) {
        activityStack.push(activity);
    }

    /**
     * Finishes the activity and drops it from the stack.
     */
    public void endActivity(Activity activity) {
        activityStack.remove(activity);
        activity.finish();
    }
}
