package unnamed;

public class SdkProvider {
    // SKELETON
    public static VivoSdk getVivoSdk() { return null; }
}
