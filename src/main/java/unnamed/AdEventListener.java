/*
 * Base for ad callbacks; every method is a no-op, so subclasses override only the events they
 * handle.
 */
package unnamed;

/**
 * 广告事件回调，每个回调默认为空
 */
public abstract class AdEventListener {

    public void onLoadSucc() {}

    public void onLoadFail() {}

    public void onCached() {}

    public void onShow() {}

    public void onShowFail() {}

    public void onClick() {}

    public void onSkip() {}

    public void onClose() {}
}
