package unnamed;

public class SessionManager {
    // SKELETON
    public static SessionManager getInstance() { return new SessionManager(); }
    public void init3Sdk() {}
    public void initAliyunDeviceToken() {}
    public void getUmengOaid() {}
    public void close() {}
}
