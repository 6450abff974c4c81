package unnamed;

import android.app.Activity;

import java.util.List;

public class PermissionHelper {
    // SKELETON
    public static void request(Activity activity, String[] permissions, PermissionListener listener) {}
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
    public static void callDefaultOnDenied(PermissionListener listener, List<String> deniedList, boolean neverAskAgain) {}
}
