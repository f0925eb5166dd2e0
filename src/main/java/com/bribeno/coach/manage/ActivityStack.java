package com.bribeno.coach.manage;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps every open screen, oldest first. BaseActivity adds itself when created and removes itself
 * when destroyed, so activityStack.size() is the number of open screens.
 */
public class ActivityStack {

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return ActivityStack.SingleHolder.INSTANCE;
    }

    private static class SingleHolder {
        private static final ActivityStack INSTANCE = new ActivityStack();
    }

    public final Stack<Activity> activityStack = new Stack<>();

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes every kept screen and empties the stack. Works on a copy, because a finishing
     * screen may remove itself while this runs.
     */
    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }
}
