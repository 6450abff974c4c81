package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    // SKELETON
    public static void onEvent(Context context, String event, String value) {}
}
