package unnamed;

import android.view.ViewGroup;

public class SplashAd {
    // SKELETON
    public boolean isReady() { return false; }
    public void show(ViewGroup container) {}
}
