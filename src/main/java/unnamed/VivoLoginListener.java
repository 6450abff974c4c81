/*
 * Outcome of a vivo account login: success, or failure when the user cancels.
 */
package unnamed;

public interface VivoLoginListener {

    void onSuccess();

    void onFailure();
}
