/*
 * Reads the display size from an activity's resources and hides the status bar while reporting its
 * height.
 */
package unnamed;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * Pixel sizes from the current display metrics, which change with orientation.
     */
    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /** Hides the status bar and returns its height in pixels. */
    public static int hideStatusBar(final Activity activity) {
        // The flag is set later on the UI thread, so this method can return before the bar is
        // actually hidden.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        });
        // Looks the framework dimension up by name; getIdentifier returns 0 when there is no such
        // resource, and then 0 is returned as the height.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
