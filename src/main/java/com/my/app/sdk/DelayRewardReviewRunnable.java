/*
 * Shows the review video dialog on the Cocos activity and reports its outcome to the game script:
 * closing early sends vedioAdCallBack(0,0), and watching to the end sends the five-argument form.
 */
package com.my.app.sdk;

import com.my.app.ui.dialog.ShowVideoAdReviewDialog;

import unnamed.SdkConfig;

/**
 * Shows the review dialog for type parsed as an integer and reports the five-argument
 * vedioAdCallBack. A non-numeric type throws NumberFormatException.
 */
public class DelayRewardReviewRunnable implements Runnable {
    public final String type;

    public DelayRewardReviewRunnable(String type) {
        this.type = type;
    }

    @Override
    public void run() {
        ShowVideoAdReviewDialog.show(SdkConfig.getInstance().getCocosActivity(), new ShowVideoAdReviewDialog.Listener() {
            @Override
            public void onFailure() {
                CC2Adapter.execScript("vedioAdCallBack(0,0)");
            }

            @Override
            public void onSuccess(long time) {
                // c is always 0.0, so a full 15-second watch sends
                // vedioAdCallBack(1,0.0,15,true,true).
                double c = 0 / 100.0d;
                CC2Adapter.execScript("vedioAdCallBack(1," + c + "," + time + "," + true + "," + true + ")");
            }
        }, Integer.valueOf(this.type));
    }
}
