package com.my.app.ui.activity.invite;

import android.app.Activity;

public class InviteActivity extends Activity {
    // SKELETON
}
