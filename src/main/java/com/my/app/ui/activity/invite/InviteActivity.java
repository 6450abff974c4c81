/*
 * Plain screen that sets its layout, the title 邀请好友 and a fixed invitation text; it reads nothing
 * from its intent.
 */
package com.my.app.ui.activity.invite;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.my.sdk.R;

/**
 * 邀请好友 (openInvite).
 */
public class InviteActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        setTitle("邀请好友");
        ((TextView) findViewById(R.id.invite_text)).setText("邀请好友一起来玩");
    }
}
