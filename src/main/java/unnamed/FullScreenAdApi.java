/*
 * What callers need from a full-screen or interstitial ad: check that it is ready, show it, read
 * its price, and set its listener and extras.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public interface FullScreenAdApi {

    boolean isReady();

    void show(Context context);

    /** ecpm of the ad shown */
    String getPrice();

    void setListener(AdEventListener listener);

    void setMediaExtras(Map<String, Object> mediaExtras);
}
