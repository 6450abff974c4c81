package unnamed;

import android.app.Activity;

public class VivoSdk {
    // SKELETON
    public void init(Activity activity, boolean debug) {}
    public void login(Activity activity, VivoLoginListener listener) {}
}
