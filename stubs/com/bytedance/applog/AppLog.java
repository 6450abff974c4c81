/*
 * Stand-in for the AppLog (Volcano Engine) analytics SDK: started with the app id.
 */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

public class AppLog {

    public static void init(Context context, String id) {
        System.out.println("[applog] init " + id);
    }

    /** Delayed start: the activity already showing is recorded as well. */
    public static void init(Context context, String id, Activity activity) {
        init(context, id);
        System.out.println("[applog] current activity " + activity.getClass().getSimpleName());
    }
}
