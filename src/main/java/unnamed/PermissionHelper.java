/*
 * Runs a permission request in two steps, with static state carried between them. request checks
 * and records each permission, answers at once if all are granted, and otherwise saves the
 * activity and listener and asks the system. onRequestPermissionsResult must then be called with
 * the activity's results; it records them and tells the listener which permissions were denied.
 * Only one request can wait at a time.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions and records each one's state in SdkConfig's store under its name
 * (1 granted, 0 not), as SdkConfig.getPermissionsState reads it.
 */
public class PermissionHelper {

    private static final String TAG = "PermissionHelper";
    /**
     * Separates this helper's results from the activity's other permission requests.
     */
    private static final int REQUEST_CODE = 1001;
    private static Activity requester;
    /**
     * Set by request only when the system has to be asked, and cleared when the answer arrives; a
     * second request before then replaces the first request's listener.
     */
    private static PermissionListener pending;

    /** All already granted answers at once; otherwise the answer comes from onRequestPermissionsResult. */
    public static void request(Activity activity, String[] permissions, PermissionListener listener) {
        boolean all = true;
        for (String permission : permissions) {
            // Context.checkPermission exists on every level; below 23 manifest permissions are granted.
            boolean granted = activity.checkPermission(permission, Process.myPid(), Process.myUid())
                    == PackageManager.PERMISSION_GRANTED;
            record(permission, granted);
            all &= granted;
        }
        if (all) {
            // The second argument is always true, here and in onRequestPermissionsResult. An empty
            // array also ends here, because all starts out true.
            listener.onGranted(Arrays.asList(permissions), true);
            return;
        }
        requester = activity;
        pending = listener;
        // The whole array is requested, the permissions already granted included.
        activity.requestPermissions(permissions, REQUEST_CODE);
    }

    /** Records the answers and calls the waiting listener once. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        PermissionListener listener = pending;
        Activity activity = requester;
        // Both fields are cleared before the listener runs, so a listener that starts a new
        // request keeps it, and the same answer is never delivered twice.
        pending = null;
        requester = null;
        List<String> denied = new ArrayList<>();
        boolean neverAskAgain = false;
        for (int i = 0; i < permissions.length; i++) {
            // For example, permissions {CAMERA, RECORD_AUDIO} with results {GRANTED, DENIED} store
            // CAMERA as 1 and RECORD_AUDIO as 0, and then onDenied receives [RECORD_AUDIO].
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            record(permissions[i], granted);
            if (!granted) {
                denied.add(permissions[i]);
                // Denied with no rationale to show: the user chose not to be asked again.
                neverAskAgain |= !activity.shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted(Arrays.asList(permissions), true);
        } else {
            listener.onDenied(denied, neverAskAgain);
        }
    }

    /** The default denial handling: logged, and a hint to the settings when never asked again. */
    public static void callDefaultOnDenied(PermissionListener listener, List<String> deniedList, boolean neverAskAgain) {
        Logger.d(TAG, "权限被拒绝:" + deniedList);
        if (neverAskAgain) {
            ToastUtil.show("权限已被拒绝，可在系统设置中开启");
        }
    }

    private static void record(String permission, boolean granted) {
        // Each state is stored under the bare permission name, so these values share the store
        // with every other key.
        SdkConfig.getInstance().store.putInt(permission, granted ? 1 : 0);
    }
}
