/*
 * Sets its title and loads its web view from the two intent extras; an absent extra gives null, as
 * getStringExtra returns it.
 */
package com.my.app.ui.activity.h5;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.my.sdk.R;

/**
 * 网页: shows the page of extra _URL under the title of extra _TITLE.
 */
public class H5Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        setTitle(getIntent().getStringExtra("_TITLE"));
        ((WebView) findViewById(R.id.h5_web)).loadUrl(getIntent().getStringExtra("_URL"));
    }
}
