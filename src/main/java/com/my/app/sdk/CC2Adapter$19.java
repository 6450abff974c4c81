package com.my.app.sdk;

import com.my.app.ui.dialog.ShowVideoAdReviewDialog;

import unnamed.SdkConfig;

/**
 * Shows the review dialog for slot parsed as an integer and reports the five-argument
 * vedioAdCallBack. A non-numeric slot throws NumberFormatException.
 */
public class CC2Adapter$19 implements Runnable {
    public final String slot;

    public CC2Adapter$19(String str) {
        this.slot = str;
    }

    @Override
    public void run() {
        ShowVideoAdReviewDialog.show(SdkConfig.getInstance().getCocosActivity(), new ShowVideoAdReviewDialog.Listener() {
            @Override
            public void onFailure() {
                CC2Adapter.execScript("vedioAdCallBack(0,0)");
            }

            @Override
            public void onSuccess(long j) {
                double c = 0 / 100.0d;
                CC2Adapter.execScript("vedioAdCallBack(1," + c + "," + j + "," + true + "," + true + ")");
            }
        }, Integer.valueOf(this.slot));
    }
}
