/*
 * Writes the user id and the register time into SdkConfig's shared store; the keys are fixed
 * strings starting with user_storage_, and nothing here reads them back.
 */
package unnamed;

/**
 * The registered user's record, kept in SdkConfig's store under its own keys.
 */
public class UserStorage {

    public static void setUserId(String userId) {
        SdkConfig.getInstance().store.putString("user_storage_id", userId);
    }

    public static void setRegisterTime(long time) {
        SdkConfig.getInstance().store.putLong("user_storage_register_time", time);
    }
}
