/*
 * Shows a non-cancelable countdown dialog on the UI thread, driven by a main-looper Handler that
 * posts one tick a second. The ticks and the 关闭 button race each other: closing removes every
 * pending tick so success can't follow, and the last tick dismisses the dialog before reporting
 * success.
 */
package com.my.app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import unnamed.Logger;

/**
 * Shown instead of a video ad under review: counts down SECONDS seconds. Watched to the end gives
 * onSuccess(SECONDS); closed early onFailure().
 */
public class ShowVideoAdReviewDialog {

    private static final String TAG = "ShowVideoAdReviewDialog";
    /** 审核视频时长（秒） */
    public static final int SECONDS = 15;

    public interface Listener {
        void onSuccess(long seconds);
        void onFailure();
    }

    /** scene: the game's scene of this video, logged. */
    public static void show(final Activity activity, final Listener listener, final int scene) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "scene:" + scene);
                // One handler per dialog, so removeCallbacksAndMessages(null) clears only this
                // countdown.
                final Handler handler = new Handler(Looper.getMainLooper());
                final AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle("视频")
                        .setMessage(text(SECONDS))
                        .setCancelable(false)
                        .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.removeCallbacksAndMessages(null);
                                listener.onFailure();
                            }
                        })
                        .show();
                // left starts at 15. The ticks at 1 to 14 s show 14 down to 1 seconds left, and
                // the tick at 15 s dismisses the dialog and calls onSuccess(15), reporting SECONDS
                // rather than a measured time.
                handler.postDelayed(new Runnable() {
                    int left = SECONDS;

                    @Override
                    public void run() {
                        left--;
                        if (left > 0) {
                            dialog.setMessage(text(left));
                            handler.postDelayed(this, 1000);
                        } else {
                            dialog.dismiss();
                            listener.onSuccess(SECONDS);
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * The countdown message with the given seconds left.
     */
    private static String text(int seconds) {
        return "视频播放中，" + seconds + " 秒后获得奖励";
    }
}
