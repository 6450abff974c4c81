/*
 * Plain screen that sets its layout and shows 提现成功 as both its title and its text.
 */
package com.my.app.ui.activity.txc;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.my.sdk.R;

/**
 * 提现成功 (openTXC).
 */
public class TXCActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txc);
        setTitle("提现成功");
        ((TextView) findViewById(R.id.txc_text)).setText("提现成功");
    }
}
