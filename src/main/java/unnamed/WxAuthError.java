/*
 * Checked exception that carries only a message; WxLoginListener.onError receives it.
 */
package unnamed;

public class WxAuthError extends Exception {

    public WxAuthError(String message) {
        super(message);
    }
}
