package com.my.app.ui.activity.feedback;

import android.app.Activity;

public class FeedbackActivity extends Activity {
    // SKELETON
}
