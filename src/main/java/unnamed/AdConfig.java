package unnamed;

public class AdConfig {
    // SKELETON
    public static AdConfig getInstance() { return new AdConfig(); }
    public String getAdUnitId(AdType type, String name) { return null; }
    public String getSlotId(AdType type, String fallback) { return null; }
}
