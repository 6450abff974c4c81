package com.my.app.ui.activity.txc;

import android.app.Activity;

public class TXCActivity extends Activity {
    // SKELETON
}
