/*
 * Posts a short toast with SdkConfig's context through MainThreadExecutor, so any thread may call
 * show, and the toast appears after the caller has returned.
 */
package unnamed;

import android.widget.Toast;

public class ToastUtil {

    /** Shown on the UI thread, whatever thread calls it. */
    public static void show(final String text) {
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SdkConfig.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
