/*
 * Plain screen that sets its layout, the title 客服反馈 and a fixed contact message; it reads nothing
 * from its intent.
 */
package com.my.app.ui.activity.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.my.sdk.R;

/**
 * 客服反馈 (openCS).
 */
public class FeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitle("客服反馈");
        ((TextView) findViewById(R.id.feedback_text)).setText("如有问题，请联系客服");
    }
}
