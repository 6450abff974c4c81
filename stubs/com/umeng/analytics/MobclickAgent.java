/*
 * Stand-in for Umeng analytics' MobclickAgent: records and prints each custom event the app sends.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobclickAgent {

    /** Every event sent, as "event=value", in order. */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    public static void onEvent(Context context, String event, String value) {
        events.add(event + "=" + value);
        System.out.println("[umeng] event " + event + "=" + value);
    }
}
