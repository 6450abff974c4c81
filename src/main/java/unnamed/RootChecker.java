/*
 * Treats the device as rooted when the build tags contain test-keys or when any of four su binary
 * paths exists.
 */
package unnamed;

import java.io.File;

public class RootChecker {

    public static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su"};

    /** su on the device, or a test-keys build */
    public static boolean isRoot() {
        String tags = android.os.Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        // Returns on the first path that exists; the file only has to exist, not be executable.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
