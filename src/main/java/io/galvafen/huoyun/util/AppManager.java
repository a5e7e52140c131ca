package io.galvafen.huoyun.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Stack of the live activities.
 */
public class AppManager {

    private static AppManager instance;

    private Stack<Activity> activityStack = new Stack<Activity>();

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Removes the activity from the stack and finishes it unless it is already finishing.
     */
    public void finishActivity(Activity activity) {
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * The newest registered activity of exactly that class, or null.
     */
    public Activity getActivity(Class<?> cls) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).getClass().equals(cls)) {
                return activityStack.get(i);
            }
        }
        return null;
    }
}
