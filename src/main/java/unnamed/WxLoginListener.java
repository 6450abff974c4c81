/*
 * Result of a WeChat login: the authorisation code on success, or a WxAuthError.
 */
package unnamed;

public interface WxLoginListener {

    void onSuccess(String code);

    void onError(WxAuthError error);
}
