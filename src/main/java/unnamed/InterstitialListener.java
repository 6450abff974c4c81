package unnamed;

/**
 * 全屏视频和插屏广告的回调
 */
public abstract class InterstitialListener extends AdEventListener {
}
