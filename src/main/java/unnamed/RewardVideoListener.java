/*
 * Base class for rewarded-video callbacks; every method is an empty default, so a subclass
 * overrides only the events it needs.
 */
package unnamed;

/**
 * 激励视频回调，每个回调默认为空
 */
public abstract class RewardVideoListener {

    public void onLoadSucc() {}

    public void onLoadFail() {}

    public void onShow() {}

    public void onVideoComplete() {}

    public void onReward() {}

    public void onClose() {}
}
