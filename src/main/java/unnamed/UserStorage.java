package unnamed;

public class UserStorage {
    // SKELETON
    public static void setUserId(String userId) {}
    public static void setRegisterTime(long time) {}
}
