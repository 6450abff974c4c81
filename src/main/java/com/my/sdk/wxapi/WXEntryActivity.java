package com.my.sdk.wxapi;

import android.app.Activity;

public class WXEntryActivity extends Activity {
    // SKELETON
}
