package unnamed;

import android.app.Activity;

public class WxLoginManager {
    // SKELETON
    public static void login(Activity activity, WxLoginListener listener) {}
}
