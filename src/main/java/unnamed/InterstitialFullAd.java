package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.my.app.sdk.CC2Adapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 插屏广告管理类
 * 用于加载和展示广告
 */

public class InterstitialFullAd implements FullScreenAdApi {

    public static final String CACHE_NAME = "InterstitialFullCache";
    public static Map<String, InterstitialFullAd> instances = new HashMap<>();
    public TTFullScreenVideoAd ad;
    public AdEventListener callback;
    public String codeId;
    public Context context;
    // 是否正在获取数据
    public boolean loading = false;
    public String ecpm;
    public String sdkName;
    public String customSdkName;
    public String slotId;
    public int biddingType;

    public static InterstitialFullAd getInstance(String codeId) {
        InterstitialFullAd ad = instances.get(codeId);
        if (ad == null) {
            ad = new InterstitialFullAd();
            ad.codeId = codeId;
            instances.put(codeId, ad);
        }
        return ad;
    }

    @Override
    public boolean isReady() {
        try {
            return ad.getMediationManager().isReady();
        } catch (Exception e) {
            return false;
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void loadIfNeeded() {
        if (!loading) {
            load();
        }
    }

    @Override
    public void show(final Context context) {

        if (ad == null) {
            return;
        }
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                SdkConfig.getInstance().setLatestShowAdTime(AdType.INTERSTITIALFULL, System.currentTimeMillis());      // 更新广告展示时间
                SdkConfig.getInstance().incrementLocalAdCount(AdType.INTERSTITIALFULL);  // 增加本地广告展示次数
                if (callback != null) {
                    callback.onShow();
                }
                try {
                    MediationAdEcpmInfo adEcpmInfo = ad.getMediationManager().getShowEcpm();
                    ecpm = adEcpmInfo.getEcpm();
                    sdkName = adEcpmInfo.getSdkName();
                    customSdkName = adEcpmInfo.getCustomSdkName();
                    slotId = adEcpmInfo.getSlotId();
                    biddingType = adEcpmInfo.getReqBiddingType();
                } catch (Exception e) {
                }
                ApiService.getInstance().report("ad_show", "", "insert", ecpm, sdkName, slotId, biddingType);
            }

            @Override
            public void onAdVideoBarClick() {
                if (callback != null) {
                    callback.onClick();
                }
            }

            /**
             * 广告关闭，回调关闭并清空回调，然后重新加载广告
             */
            @Override
            public void onAdClose() {
                if (callback != null) {
                    callback.onClose();
                    callback = null;
                }
                load();
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onSkippedVideo() {
                if (callback != null) {
                    callback.onSkip();
                }
            }
        });

        ad.showFullScreenVideoAd((Activity) context);
    }

    @Override
    public String getPrice() {
        return ecpm;
    }

    @Override
    public void setListener(AdEventListener callback) {
        this.callback = callback;
    }

    @Override
    public void setMediaExtras(Map<String, Object> mediaExtras) {

    }

    public final void load() {
        Logger.d(CACHE_NAME, "load:" + codeId);
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot.Builder().setMuted(true).setVolume(0.5f).setBidNotify(true).build())
                .build();
        loading = true;
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        adNative.loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.d(CACHE_NAME, "code : " + code + " message:" + message);
                if (callback != null) {
                    callback.onLoadFail();
                }
                // 10 秒后重新加载
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(10000);
                            load();
                        } catch (InterruptedException e) {
                        }
                    }
                }).start();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd loadedAd) {
                ad = loadedAd;
                if (callback != null) {
                    callback.onLoadSucc();
                }
                Map<String, Object> map = ad.getMediaExtraInfo();
                if (map != null) {
                    Object object = map.get("gm_policy");
                    if (object != null) {
                        Logger.d(CACHE_NAME, "o:" + object.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(object.toString());
                            int adLoad = jsonObject.getInt("adLoad");
                            if (adLoad == 1) {
                                SdkConfig.getInstance().setAdLoad(true);
                                CC2Adapter.execScript("LowSensitivityCallback(true)");
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        SdkConfig.getInstance().setAdLoad(false);
                        CC2Adapter.execScript("LowSensitivityCallback(false)");
                        Logger.d(CACHE_NAME, "o null");
                    }
                }
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                if (callback != null) {
                    callback.onCached();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }
}
