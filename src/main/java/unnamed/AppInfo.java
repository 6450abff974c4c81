/*
 * Reads this app's package data through SdkConfig's context. packageInfo queries the
 * PackageManager by the app's own package name, and the version getters turn any failure into an
 * empty name or 0 instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * This app's package information.
 */
public class AppInfo {

    public static final AppInfo instance = new AppInfo();

    public static AppInfo getInstance() {
        return instance;
    }

    public Context context() {
        return SdkConfig.getInstance().getContext();
    }

    public PackageInfo packageInfo() throws Exception {
        return context().getPackageManager().getPackageInfo(getPackageName(), 0);
    }

    public String getPackageName() {
        return context().getPackageName();
    }

    public String getVersionName() {
        try {
            return packageInfo().versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public int getVersionCode() {
        try {
            return packageInfo().versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public String getAppName() {
        // loadLabel resolves the application's label, and String.valueOf turns the returned
        // CharSequence into a String.
        return String.valueOf(context().getApplicationInfo().loadLabel(context().getPackageManager()));
    }
}
