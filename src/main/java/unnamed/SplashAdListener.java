/*
 * Callbacks for a splash ad's load, timeout, skip and close events; there are no defaults, so an
 * implementation supplies every one.
 */
package unnamed;

public interface SplashAdListener {

    void onLoadSucc();

    void onLoadFail();

    void onShowFail();

    void onSkip();

    void onTimeout();

    void onClose();
}
