package com.my.app.ui.activity.h5;

import android.app.Activity;

public class H5Activity extends Activity {
    // SKELETON
}
