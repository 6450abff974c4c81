package unnamed;

public class AnalyticsManager {
    // SKELETON
    public static AnalyticsManager getInstance() { return new AnalyticsManager(); }
    public void track(String event, String value) {}
}
