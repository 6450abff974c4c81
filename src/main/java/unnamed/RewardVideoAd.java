package unnamed;

import android.app.Activity;

import java.util.Map;

public class RewardVideoAd {
    // SKELETON
    public boolean isReady() { return false; }
    public void setListener(RewardVideoListener listener) {}
    public void show(Activity activity) {}
    public String getPrice() { return null; }
    public long getDuration() { return 0; }
    public void setScene(int scene) {}
    public Map<String, Object> getMediaExtraInfo() { return null; }
}
