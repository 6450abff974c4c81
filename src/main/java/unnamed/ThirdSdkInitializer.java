/*
 * Two entry points start AppLog with the configured app id, one with only a context and one that
 * also passes an activity already on screen. Both then set SdkConfig's firstInitAppLog flag to
 * false.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.applog.AppLog;

/**
 * Starts the AppLog SDK with SdkConfig's app id.
 */
public class ThirdSdkInitializer {

    public static void init(Context context) {
        AppLog.init(context, SdkConfig.getInstance().getAppLogAppId());
        // The flag changes only after init returns; if init throws, the flag keeps its old value.
        SdkConfig.getInstance().setFirstInitAppLog(false);
    }

    /** Delayed start, with the activity already showing. */
    public static void init(Context context, Activity activity) {
        AppLog.init(context, SdkConfig.getInstance().getAppLogAppId(), activity);
        SdkConfig.getInstance().setFirstInitAppLog(false);
    }
}
