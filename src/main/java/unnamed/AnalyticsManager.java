/*
 * Forwards events to Umeng's MobclickAgent.onEvent with SdkConfig's context; when SdkConfig
 * reports tracking off, track drops the event silently.
 */
package unnamed;

import com.umeng.analytics.MobclickAgent;

/**
 * 统计: analytics events go to Umeng while its tracking is enabled.
 */
public class AnalyticsManager {

    public static final AnalyticsManager instance = new AnalyticsManager();

    public static AnalyticsManager getInstance() {
        return instance;
    }

    public void track(String event, String value) {
        if (SdkConfig.getInstance().isUmengTrackEnabled()) {
            MobclickAgent.onEvent(SdkConfig.getInstance().getContext(), event, value);
        }
    }
}
