/*
 * Callback pair for a permission request: the granted names with whether all were granted, or the
 * denied names with a never-ask-again flag.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

public interface PermissionListener {

    void onGranted(@NonNull List<String> grantedList, boolean all);

    void onDenied(@NonNull List<String> deniedList, boolean neverAskAgain);
}
