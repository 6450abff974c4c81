/*
 * Connects a Cocos2d-x JavaScript game to native Android features through static methods:
 * withdrawal requests, full-screen and rewarded video ads, Wx login, analytics events, dialogs and
 * in-app pages. Server requests made here run on new threads. They read identity from the
 * SdkConfig singleton and report back by building a JavaScript call string. execScript or
 * runOnGLThread then evaluates that string on the Cocos GL thread, and escapeJs quotes any server
 * or caller text placed inside a single-quoted literal. Ad flows first check SdkConfig switches
 * and may show ShowVideoAdReviewDialog in place of an ad; otherwise they create an ad through
 * AdManager and keep it in a static field, which the listener reads back when the ad closes. UI
 * work is posted to the main thread through MainThreadExecutor or runOnUiThread.
 */
package com.my.app.sdk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.bytedance.mtesttools.api.TTMediationTestTool;
import com.google.gson.JsonObject;
import com.my.app.ui.activity.feedback.FeedbackActivity;
import com.my.app.ui.activity.h5.H5Activity;
import com.my.app.ui.activity.invite.InviteActivity;
import com.my.app.ui.activity.txc.TXCActivity;
import com.my.app.ui.dialog.BannedDialog;
import com.my.app.ui.dialog.LogOutDialog;
import com.my.app.ui.dialog.ShowVideoAdReviewDialog;
import com.my.app.ui.dialog.SignOutDialog;
import com.my.sdk.favorable.comment.FavorableCommentState;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdConfig;
import unnamed.AdManager;
import unnamed.AdType;
import unnamed.ApiResult;
import unnamed.ApiService;
import unnamed.AppInfo;
import unnamed.AudioVolume;
import unnamed.CryptoUtils;
import unnamed.DeviceInfo;
import unnamed.FullScreenAdApi;
import unnamed.GsonHelper;
import unnamed.InterstitialListener;
import unnamed.Logger;
import unnamed.MainThreadExecutor;
import unnamed.RewardVideoAd;
import unnamed.RewardVideoListener;
import unnamed.ScreenUtils;
import unnamed.SdkConfig;
import unnamed.SessionManager;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.WxAuthError;
import unnamed.WxLoginListener;
import unnamed.WxLoginManager;
import unnamed.AnalyticsManager;

/**
 * All members are static. Public methods take numbers as strings and parse them themselves, and
 * they return flags as "true"/"false" text and records as JSON text.
 */
public class CC2Adapter {
    private static final String TAG = "CC2Adapter";
    private static Handler handler = new Handler(Looper.getMainLooper());

    // 奖励视频广告
    private static RewardVideoAd rewardVideoAd;
    // 全屏视频广告
    private static FullScreenAdApi interstitialFullAd;

    /**
     * Cached on first use by playMergeAudio so the system service lookup happens once; it stays
     * null until then.
     */
    private static Vibrator vibrator;

    /**
     * Posts a withdrawal carrying the caller's token on a background thread and reports to
     * txCallBack(token, type, error). On a request error the type is empty and the error is a
     * fixed network message. On Code 0 the type is echoed back and the error is empty, and on any
     * other Code the server's Msg becomes the error. The request sends id as wid plus the stored
     * openid and nickname.
     */
    public static void txAction(final String data, final String id, final String type, final String reg_time){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("wid", id);
                paramsMap.put("openid", SdkConfig.getInstance().getOpenId());
                paramsMap.put("user_name", SdkConfig.getInstance().getNickname());

                paramsMap.put("token", data);
                ApiResult<String> result = ApiService.getInstance().postTxWithToken(paramsMap);
                // A non-null error means the request itself failed, so there is no reply body to
                // parse.
                if (result.getError() != null) {
                    // data goes inside a single-quoted JS literal, so it is escaped; a raw quote
                    // would end the literal early and break the evaluated script.
                    final String r = "txCallBack('" + escapeJs(data) + "' , '' , '网络请求失败')";
                    SdkConfig.getInstance().getCocosActivity().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // 这里执行在cocos2d线程 游戏逻辑处理
                            Cocos2dxJavascriptJavaBridge.evalString(r);
                        }
                    });
                } else {
                    try {
                        String response = result.getData();
                        //将字符串转化为json
                        JSONObject dataObject = new JSONObject(response);
                        // getInt throws JSONException when Code is missing or not numeric. The
                        // catch below only prints the error, so an unparsable reply produces no
                        // txCallBack at all.
                        int code = dataObject.getInt("Code");
                        if(code == 0){
                            //成功
                            String r = "txCallBack('" + escapeJs(data) + "' , '" + escapeJs(type) + "' , '')";
                            SdkConfig.getInstance().getCocosActivity().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 这里执行在cocos2d线程 游戏逻辑处理
                                    Cocos2dxJavascriptJavaBridge.evalString(r);
                                }
                            });
                        }else{
                            // getString throws when Msg is absent, which also lands in the catch
                            // with no callback.
                            String msg = dataObject.getString("Msg");
                            String r = "txCallBack('" + escapeJs(data) + "' , '' , '" + escapeJs(msg) + "')";
                            SdkConfig.getInstance().getCocosActivity().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 这里执行在cocos2d线程 游戏逻辑处理
                                    Cocos2dxJavascriptJavaBridge.evalString(r);
                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private static String escapeJs(String value) {
        String s = String.valueOf(value);
        // The 16 extra characters give room for a few escapes before the builder has to grow.
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                default:
                    if (ch < 0x20 || ch == 0x2028 || ch == 0x2029) {
                        sb.append(String.format("\\u%04x", (int) ch));
                    } else {
                        sb.append(ch);
                    }
            }
        }
        return sb.toString();
    }

    /**
     * Can be called from any thread: it only queues the script with runOnGLThread and returns
     * before the script runs. The text is evaluated as is, so callers must escape any values they
     * embed.
     */
    public static void execScript(final String script){
        SdkConfig.getInstance().getCocosActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // 这里执行在cocos2d线程 游戏逻辑处理
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    /**
     * 提现接口，wid 不大于 0 时使用 31
     */
    public static void txActionV3(final int wid) {
        // The fallback to 31 applies only to the request; the JS callback still gets the original
        // wid. So txActionV3(0) posts wid 31 but calls txCallBack('0', ...).
        Logger.d(TAG, "txActionV3:" + wid + " ");
        new Thread(new Runnable() {
            @Override
            public void run() {

                Map<String, Object> paramsMap = new HashMap<>();
                //注意  获取不同的提现金额使用我不同wid
                int widRun = wid > 0 ? wid : 31;
                paramsMap.put("wid", widRun);
                paramsMap.put("openid", SdkConfig.getInstance().getOpenId());
                paramsMap.put("user_name", SdkConfig.getInstance().getNickname());
                // 参数设置完毕
                ApiResult<String> result = ApiService.getInstance().postTx(paramsMap);
                if (result.getError() != null) {
                    // On a request error a JSON text with Code 404 and a Msg is built locally, so
                    // the second argument has the same Code/Msg fields even when no reply arrived.
                    String r = "txCallBack('" + wid + "','{\"Code\":404,\"Msg\":\"网络请求失败\",\"TimeStamp\":0,\"Unwelcome\":0}')";
                    execScript(r);
                } else {
                    try {
                        String data = result.getData();
                        // The whole server reply is passed through as JSON text inside a
                        // single-quoted literal, so it is escaped; a null body becomes the text
                        // null.
                        String r = "txCallBack('" + wid + "','" + escapeJs(data) + "')";
                        execScript(r);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 提现接口
     */
    public static void txActionV2() {
        // Same request as txActionV3 with wid fixed at 31, but txCallBack gets the reply text as
        // its only argument.
        Logger.d(TAG, "txActionV2");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("wid", 31);
                paramsMap.put("openid", SdkConfig.getInstance().getOpenId());
                paramsMap.put("user_name", SdkConfig.getInstance().getNickname());
                // 参数设置完毕
                ApiResult<String> result = ApiService.getInstance().postTx(paramsMap);
                if (result.getError() != null) {
                    Logger.d(TAG, "txActionV2 e:" + "txCallBack('{\"Code\":404,\"Msg\":\"网络请求失败\",\"TimeStamp\":0,\"Unwelcome\":0}')");
                    String r = "txCallBack('{\"Code\":404,\"Msg\":\"网络请求失败\",\"TimeStamp\":0,\"Unwelcome\":0}')";
                    execScript(r);
                } else {
                    try {
                        String data = result.getData();

                        String r = "txCallBack('" + escapeJs(data) + "')";
                        Logger.d(TAG, "txActionV2 r:" + r);
                        execScript(r);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        };
        // postTx blocks until the server answers, so the work runs on a new thread rather than the
        // caller's.
        new Thread(runnable).start();

    }

    public static void openCS() {
        try {
            // Any exception thrown while starting FeedbackActivity, including one from a missing
            // AppActivity instance, is printed and ignored.
            AppActivity.getInstance().startActivity(new Intent(AppActivity.getInstance(), FeedbackActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //是否开启审核
    public static String isReview(){
        // Returns the control switch as "true" or "false"; getIsOpenRealName returns the same
        // value.
        boolean review = SdkConfig.getInstance().isControlEnabled();
        Logger.d(TAG, "isReview:" + review);
        return review + "";
    }

    // 是否开启审核视频
    public static String enabledReViewVideo() {
        // The review-video switch is checked by both ad entry points, but only after the control
        // switch.
        return String.valueOf(SdkConfig.getInstance().isReviewVideoEnabled());
    }

    /**
     * Shows a full-screen video (type "1") or a rewarded video (type "2") and reports through
     * vedioAdCallBack(shown, price, flag). The checks run in order. If ads are disabled,
     * (0,0,false) is sent at once. Otherwise the control switch (unless the channel is VIVO in any
     * letter case) and then the review-video switch each show ShowVideoAdReviewDialog instead of
     * an ad. An ad is created only when both are off, and the price reported on close is the ad's
     * price string divided by 100.
     */
    public static void showVedioAd(final String type){
        Logger.d(TAG, "showVedioAd:" + type);

        if (!SdkConfig.getInstance().isAdEnabled()) {
            CC2Adapter.execScript("vedioAdCallBack(0,0,false)");
            return;
        }

        if (SdkConfig.getInstance().isControlEnabled() && !"VIVO".equalsIgnoreCase(SdkConfig.getInstance().getChannelId())) {// 强制审核
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {

                    ShowVideoAdReviewDialog.show(SdkConfig.getInstance().getCocosActivity(), new ShowVideoAdReviewDialog.Listener() {
                        @Override
                        public void onFailure() {
                            CC2Adapter.execScript("vedioAdCallBack(0,0,false)");
                        }

                        @Override
                        public void onSuccess(long time) {
                            // 0 / 100.0d is 0.0, so the success script reads
                            // vedioAdCallBack(1,0.0,true).
                            double c = 0 / 100.0d;
                            CC2Adapter.execScript("vedioAdCallBack(1," + c + ",true)");
                        }
                    }, 0);
                }
            });

            // Returning here makes the review dialog replace the ad; without it the ad flow below
            // would run as well.
            return;
        }

        // Reached only when the control switch is off or the channel is VIVO. The failure callback
        // here posts straight to the GL thread instead of going through execScript, but it sends
        // the same script.
        if (SdkConfig.getInstance().isReviewVideoEnabled()) {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {

                    ShowVideoAdReviewDialog.show(SdkConfig.getInstance().getCocosActivity(), new ShowVideoAdReviewDialog.Listener() {
                        @Override
                        public void onFailure() {
                            SdkConfig.getInstance().getCocosActivity().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("vedioAdCallBack(0,0,false)");
                                }
                            });
                        }

                        @Override
                        public void onSuccess(long time) {
                            double c = 0 / 100.0d;
                            CC2Adapter.execScript("vedioAdCallBack(1," + c + ",true)");
                        }
                    }, 0);
                }
            });
            return;
        }

        // The ad manager is initialized lazily by the first ad request that gets this far.
        if (!AdManager.getInstance().isInitialized()) {
            AdManager.getInstance().init(AppActivity.getInstance());
        }

        // Integer.valueOf throws NumberFormatException for a non-numeric type. Any number other
        // than 1 or 2 matches no case, so no callback is sent.
        switch (Integer.valueOf(type)) {
            case 1:
                Logger.d(TAG, "显示全屏视频");
                // Listener for the full-screen video. It reads the static interstitialFullAd when
                // each event fires, so it acts on whichever ad the field holds at that moment.
                InterstitialListener interstitialListener = new InterstitialListener() {
                    @Override
                    public void onLoadSucc() {
                        Logger.d(TAG, "加载成功");
                        // Covers an ad that was not ready at creation and finished loading later.
                        interstitialFullAd.show(SdkConfig.getInstance().getCocosActivity());
                    }

                    @Override
                    public void onLoadFail() {
                        Logger.d(TAG, "加载失败");
                        SdkConfig.getInstance().getCocosActivity().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("vedioAdCallBack(0,0,false)");
                            }
                        });
                    }

                    @Override
                    public void onShowFail() {
                        CC2Adapter.execScript("vedioAdCallBack(0,0,false)");
                    }

                    @Override
                    public void onShow() {
                        super.onShow();
                        // The app-mark ad count rises each time an ad is actually shown, and
                        // checkAppMark runs when the ad closes.
                        SdkConfig.getInstance().incrementAppMarkAd();
                    }

                    @Override
                    public void onClose() {
                        Logger.d(TAG, "关闭");
                        // Price example: "250" gives 250 / 100.0 = 2.5 and the script
                        // vedioAdCallBack(1,2.5,false). A null price is read as "0" and gives 0.0,
                        // while a non-numeric price makes Double.valueOf throw.
                        String ex = interstitialFullAd.getPrice();

                        if (ex == null) {
                            ex = "0";
                        }
                        double t = Double.valueOf(ex);
                        double c = t / 100.0d;
                        final String script = "vedioAdCallBack(1," + c + ",false)";

                        // The callback waits 300 ms on its own thread before going to the GL
                        // thread, so checkAppMark below starts before JS learns that the ad
                        // closed.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(300);
                                    SdkConfig.getInstance().getCocosActivity().runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Cocos2dxJavascriptJavaBridge.evalString(script);
                                        }
                                    });
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();

                        AppActivity.getInstance().checkAppMark();
                    }
                };
                String slot = AdConfig.getInstance().getSlotId(AdType.FULL_SCREEN_VIDEO, "");
                interstitialFullAd = AdManager.getInstance().createFullScreenVideoAd(SdkConfig.getInstance().getCocosActivity(), slot, interstitialListener);
                // A null ad means creation failed, and JS gets (0,0,false). A non-null ad that is
                // not ready is left to load and is shown from onLoadSucc.
                if (interstitialFullAd != null) {
                    if (interstitialFullAd.isReady()) {
                        // The ready ad is given this call's listener before show so its events
                        // reach the callbacks above.
                        interstitialFullAd.setListener(interstitialListener);
                        Logger.d(TAG, "已经OK,显示");
                        // The ad-showing flag is set only on the direct-show path, as for the
                        // rewarded video.
                        SdkConfig.getInstance().setAdShowing(true);
                        interstitialFullAd.show(SdkConfig.getInstance().getCocosActivity());
                    }
                } else {
                    Logger.d(TAG, "interstitialFullAd,NULL");
                    CC2Adapter.execScript("vedioAdCallBack(0,0,false)");
                }
                break;
            case 2:
                Logger.d(TAG, "显示激励视频");
                RewardVideoListener rewardVideoListener = new RewardVideoListener() {
                    // Set by onVideoComplete and read in onClose. It stays false if the video
                    // closes before completing, and each call builds a new listener, so every
                    // request starts at false.
                    public boolean sucess;

                    @Override
                    public void onLoadFail() {
                        // When the rewarded video fails to load, a full-screen video is tried
                        // instead with the same steps as type 1, except that its close script
                        // passes true as the last argument.
                        InterstitialListener interstitialListener = new InterstitialListener() {
                            @Override
                            public void onLoadSucc() {
                                Logger.d(TAG, "加载成功");
                                interstitialFullAd.show(SdkConfig.getInstance().getCocosActivity());
                            }

                            @Override
                            public void onLoadFail() {
                                Logger.d(TAG, "加载失败");
                                SdkConfig.getInstance().getCocosActivity().runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Cocos2dxJavascriptJavaBridge.evalString("vedioAdCallBack(0,0,false)");
                                    }
                                });
                            }

                            @Override
                            public void onShowFail() {
                                CC2Adapter.execScript("vedioAdCallBack(0,0,false)");
                            }

                            @Override
                            public void onShow() {
                                super.onShow();
                                SdkConfig.getInstance().incrementAppMarkAd();
                            }

                            @Override
                            public void onClose() {
                                Logger.d(TAG, "关闭");
                                String ex = interstitialFullAd.getPrice();

                                if (ex == null) {
                                    ex = "0";
                                }
                                double t = Double.valueOf(ex);
                                double c = t / 100.0d;
                                final String script = "vedioAdCallBack(1," + c + ",true)";

                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(300);
                                            SdkConfig.getInstance().getCocosActivity().runOnGLThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Cocos2dxJavascriptJavaBridge.evalString(script);
                                                }
                                            });
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();

                                AppActivity.getInstance().checkAppMark();
                            }
                        };
                        String slot = AdConfig.getInstance().getSlotId(AdType.FULL_SCREEN_VIDEO, "");
                        // This overwrites the static interstitialFullAd, replacing whatever ad an
                        // earlier full-screen request stored there.
                        interstitialFullAd = AdManager.getInstance().createFullScreenVideoAd(SdkConfig.getInstance().getCocosActivity(), slot, interstitialListener);
                        if (interstitialFullAd != null) {
                            if (interstitialFullAd.isReady()) {
                                interstitialFullAd.setListener(interstitialListener);
                                Logger.d(TAG, "已经OK,显示");
                                interstitialFullAd.show(SdkConfig.getInstance().getCocosActivity());
                            }
                        } else {
                            //去回调
                            CC2Adapter.execScript("vedioAdCallBack(0,0,false)");
                            Logger.d(TAG, "interstitialFullAd,NULL");
                        }
                    }

                    @Override
                    public void onLoadSucc() {
                        // Shows the rewarded ad when it finishes loading after being created not
                        // ready.
                        rewardVideoAd.show(SdkConfig.getInstance().getCocosActivity());
                    }

                    @Override
                    public void onShow() {
                        SdkConfig.getInstance().incrementAppMarkAd();
                    }

                    @Override
                    public void onVideoComplete() {
                        sucess = true;
                    }

                    @Override
                    public void onClose() {
                        String ex = rewardVideoAd.getPrice();

                        if (ex == null) {
                            ex = "0";
                        }
                        double t = Double.valueOf(ex);
                        double c = t / 100.0d;
                        // The script has a literal + before the flag, so JS receives +true or
                        // +false, which evaluate to 1 or 0. For example, price "120" after a
                        // completed video gives vedioAdCallBack(1,1.2,+true).
                        final String script = "vedioAdCallBack(1," + c + ",+" + sucess + ")";

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(300);
                                    SdkConfig.getInstance().getCocosActivity().runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Cocos2dxJavascriptJavaBridge.evalString(script);
                                        }
                                    });
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();

                        AppActivity.getInstance().checkAppMark();
                    }
                };
                // Rewarded slots are looked up with a null default, full-screen slots with an
                // empty one.
                String slot1 = AdConfig.getInstance().getSlotId(AdType.REWARDED_VIDEO, null);
                rewardVideoAd = AdManager.getInstance().createRewardVideoAd(SdkConfig.getInstance().getCocosActivity(), slot1, rewardVideoListener);
                // A null rewarded ad gets (0,0,false) at once. A not-ready one either shows from
                // onLoadSucc or falls back to a full-screen video in onLoadFail.
                if (rewardVideoAd != null) {// 预加载ok
                    if (rewardVideoAd.isReady()) {
                        rewardVideoAd.setListener(rewardVideoListener);
                        SdkConfig.getInstance().setAdShowing(true);
                        Logger.d(TAG, "已经预加载OK,直接显示");
                        rewardVideoAd.show(SdkConfig.getInstance().getCocosActivity());
                    }
                } else {// 没有预加载ok
                    Logger.d(TAG, "未经预加载OK");
                    CC2Adapter.execScript("vedioAdCallBack(0,0,false)");
                }
                break;
        }
    }

    /**
     * Sends the level to the server on a background thread, then decrypts the reply's data field
     * with CryptoUtils.decrypt and passes the result to callBackUpdateLevel as a quoted string. On
     * a request error, or any parse or decrypt failure, only a log line is written and JS gets no
     * callback.
     */
    public static void updateLevel(final String levelNum) {
        Logger.d(TAG, "updateLevel:" + levelNum);
        new Thread(new Runnable() {
            @Override
            public void run() {

                // levelNum must be an integer string. Integer.valueOf throws otherwise, and
                // because that happens inside the thread nothing reaches JS.
                ApiResult<String> result = ApiService.getInstance().updateLevel(Integer.valueOf(levelNum));
                Throwable error = result.getError();
                if (error != null) {
                    Logger.d(TAG, "updateLevel1" + error.getLocalizedMessage().toString());
                } else {
                    String data = result.getData();
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String decodeData = jsonObject.getString("data");
                        String r = "callBackUpdateLevel(" + "'" + escapeJs(CryptoUtils.decrypt(decodeData)) + "'" + ")";
                        CC2Adapter.execScript(r);
                        Logger.d(TAG, "updateLevel2");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.d(TAG, "updateLevel3");
                    }
                }
            }
        }).start();
    }

    // 统计关卡
    public static void currentPassCount(String levelNum, String coin) {
        // Stores the level and coin amount in SdkConfig and passes coin as the first argument of
        // AnalyticsManager.track, with an empty second one. coin + "" turns a null coin into
        // "null".
        Logger.d(TAG, "currentPassCount:" + levelNum + " " + coin);
        SdkConfig.getInstance().setLevel(levelNum);
        //金币用于统计
        SdkConfig.getInstance().setAmount(coin);
        AnalyticsManager.getInstance().track(coin +"", "");
    }

    public static void currentPassCount(String levelNum) {
        // Overload that records only the level, leaving the amount and analytics untouched.
        SdkConfig.getInstance().setLevel(levelNum);
    }


    public static void playMergeAudio(String count) {
        // Volume grows by 0.1 per merge count: "0" gives 1.0, "3" gives 1.3 and "10" gives 2.0.
        // The parse happens outside the try, so a non-integer count throws to the caller and no
        // vibration happens.
        float f = (float) (1 + (0.1 * Integer.valueOf(count).intValue()));
        AudioVolume.getInstance().setVolume(f);
        try {
            if (vibrator == null) {
                vibrator = (Vibrator) SdkConfig.getInstance().getContext().getSystemService(Context.VIBRATOR_SERVICE);
            }
            // Pattern {0, 70} starts at once and vibrates for 70 ms; repeat index -1 plays it only
            // once.
            long[] pattern = {0L, 70L};
            vibrator.vibrate(pattern, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void transferNotification(String diamondNum) {
        // The intent names no receiver, so any receiver registered for this action gets this app's
        // package name and the diamond amount as text extras.
        Intent intent = new Intent();
        intent.setAction("com.my.app.wx");
        intent.putExtra("package_name", AppActivity.getInstance().getPackageName());
        intent.putExtra("amount", diamondNum);
        AppActivity.getInstance().sendBroadcast(intent);
    }

    /**
     * Runs the Wx authorization, then exchanges the returned code for a profile by one of two
     * server paths, chosen by the gateway switch. On success both paths store the avatar URL,
     * nickname and openid in SdkConfig, which getwxloginData returns, and then run
     * wxloginCallBack() on the GL thread.
     */
    public static void wxLoginAction() {
        Logger.d(TAG, "wxLoginAction");
        WxLoginManager.login(SdkConfig.getInstance().getCurrentActivity(), new WxLoginListener() {
            @Override
            public void onSuccess(final String code) {
                // Gateway path: the raw code goes to wxLogin and the reply's data field is
                // decrypted with the default key. wxloginCallBack() is sent on a request error, on
                // an empty access token and on success. A non-zero code, a ban, a failed profile
                // request or a parse error ends with only a toast, a dialog or a log line.
                if (SdkConfig.getInstance().isGatewayEnabled()) {// 网关接口

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ApiResult<String> result = ApiService.getInstance().wxLogin(code);
                            if (result.getError() != null) {
                                ToastUtil.show("微信登录失败");
                                execScript("wxloginCallBack()");
                            } else {
                                String data = result.getData();
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    int r = jsonObject.getInt("code");
                                    if (r == 0) {// 登录成功 获取到access_token用于获取微信用户信息
                                        String decodeData = jsonObject.getString("data");
                                        Logger.d(TAG, "解密的数据:" + decodeData);

                                        String decrypt = CryptoUtils.decrypt(decodeData);

                                        JSONObject jsonObjectDecrypt = new JSONObject(decrypt);
                                        int Unwelcome = jsonObjectDecrypt.getInt("Unwelcome");
                                        String Msg = jsonObjectDecrypt.getString("Msg");
                                        // Unwelcome 1 blocks the user: confirming the dialog
                                        // closes the session, and the login stops here without a
                                        // JS callback.
                                        if (Unwelcome == 1) {// 直接关闭游戏 也就是封禁
                                            BannedDialog.show(SdkConfig.getInstance().getCocosActivity(), Msg, new BannedDialog.Listener() {
                                                @Override
                                                public void onConfirm() {
                                                    SessionManager.getInstance().close();
                                                }
                                            });
                                            return;
                                        }

                                        String access_token = jsonObjectDecrypt.getString("Access_token");
                                        String Openid = jsonObjectDecrypt.getString("Openid");

                                        // An empty token with Unwelcome 0 ends the login. The
                                        // server's Msg is shown, and JS is told the flow has
                                        // finished.
                                        if (StringUtils.isEmpty(access_token)) {
                                            ToastUtil.show(Msg);
                                            execScript("wxloginCallBack()");
                                            return;
                                        }

                                        // The profile request uses the token and openid from the
                                        // decrypted reply; if it fails, only a toast is shown.
                                        ApiResult<String> result1 = ApiService.getInstance().getWxUserInfo(access_token, Openid);
                                        if (result1.getError() != null) {
                                            ToastUtil.show("获取用户信息失败");
                                        } else {
                                            String data1 = result1.getData();
                                            Logger.d(TAG, "获取微信用户信息成功 : " + data1);

                                            JSONObject json1 = new JSONObject(data1);
                                            String headimgurl = json1.getString("headimgurl");// 头像
                                            String nickname = json1.getString("nickname");// 昵称
                                            String openid = json1.getString("openid");// openid
                                            SdkConfig.getInstance().setHeadImgUrl(headimgurl);
                                            SdkConfig.getInstance().setNickname(nickname);
                                            SdkConfig.getInstance().setOpenId(openid);

                                            AppActivity.getInstance().runOnGLThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Cocos2dxJavascriptJavaBridge.evalString("wxloginCallBack()");
                                                }
                                            });

                                        }
                                    } else {
                                        ToastUtil.show("微信登录失败");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                }
                else {// 托管接口
                    // Hosted path: device and app details are sent along with the code, encrypted
                    // with key and wrapped as {"param": cipher text}. The reply's data is
                    // decrypted with the same key.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            Map<String, Object> paramsMap = new HashMap<>();
                            paramsMap.put("code", code);// 微信code
                            paramsMap.put("userId", SdkConfig.getInstance().getUserId());
                            paramsMap.put("oaid", SdkConfig.getInstance().getOaid());
                            paramsMap.put("mobilebrand", Build.BRAND);
                            paramsMap.put("mobilemodel", Build.MODEL);
                            paramsMap.put("os", "Android");
                            paramsMap.put("osvn", Build.VERSION.SDK_INT);
                            paramsMap.put("pkg", AppInfo.getInstance().getPackageName());
                            paramsMap.put("channel", SdkConfig.getInstance().getChannelId());
                            paramsMap.put("vn", AppInfo.getInstance().getVersionName());

                            Logger.d(TAG, "params:" + GsonHelper.getInstance().getGson().toJson(paramsMap));
                            // The compact form is only logged; the indented form is the one that
                            // gets encrypted and sent.
                            String str = GsonHelper.getInstance().getPrettyGson().toJson(paramsMap);
                            String key = "REPLACE_WITH_KEY";// 加密key
                            String param = CryptoUtils.encrypt(str, key);
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("param", param);
                            String params = jsonObject.toString();

                            ApiResult<String> result = ApiService.getInstance().wxBind(params);
                            if (result.getError() != null) {
                                ToastUtil.show("微信绑定失败");
                                execScript("wxloginCallBack()");
                            } else {
                                try {
                                    String data = result.getData();

                                    Logger.d(TAG, "" + data);
                                    JSONObject jsonObject1 = new JSONObject(data);
                                    // code 0 is success. -1 is a ban shown on the UI thread, whose
                                    // confirm finishes the activity. Any other code ends without a
                                    // toast or a JS callback.
                                    int code = jsonObject1.getInt("code");

                                    if (code == 0) {// 成功

                                        JSONObject jsonObject2 = new JSONObject(data);
                                        String decodeData = jsonObject2.getString("data");
                                        String decrypt = CryptoUtils.decrypt(decodeData, key);

                                        JSONObject jsonObject3 = new JSONObject(decrypt);

                                        // optString defaults to "", so a missing token takes the
                                        // failure branch instead of throwing.
                                        String access_token = jsonObject3.optString("access_token", "");
                                        if (TextUtils.isEmpty(access_token)) {// 登录失败
                                            ToastUtil.show("微信登录失败");
                                        } else {
                                            String expires_in = jsonObject3.optString("expires_in");
                                            String refresh_token = jsonObject3.optString("refresh_token");
                                            String openid = jsonObject3.optString("openid");
                                            String scope = jsonObject3.optString("scope");
                                            String unionid = jsonObject3.optString("unionid");

                                            ApiResult<String> result1 = ApiService.getInstance().getWxUserInfo(access_token, openid);

                                            if (result1.getError() != null) {
                                                ToastUtil.show("获取用户信息失败");
                                            } else {
                                                String data1 = result1.getData();
                                                Logger.d(TAG, "获取微信用户信息成功 : " + data1);

                                                JSONObject json = new JSONObject(data1);
                                                String headimgurl = json.getString("headimgurl");// 头像
                                                String nickname = json.getString("nickname");// 昵称
                                                String openid1 = json.getString("openid");// openid
                                                SdkConfig.getInstance().setHeadImgUrl(headimgurl);
                                                SdkConfig.getInstance().setNickname(nickname);
                                                SdkConfig.getInstance().setOpenId(openid1);
                                                // The favorable-comment state is marked as logged in
                                                // before JS is notified.
                                                FavorableCommentState.wxLoggedIn = true;
                                                SdkConfig.getInstance().getCocosActivity().runOnGLThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Cocos2dxJavascriptJavaBridge.evalString("wxloginCallBack()");
                                                    }
                                                });

                                            }

                                        }
                                    } else if (code == -1) {// 封禁
                                        String msg = jsonObject1.getString("msg");
                                        // This code runs on the request thread, so the dialog is
                                        // posted to the UI thread with runOnUiThread.
                                        SdkConfig.getInstance().getCocosActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                BannedDialog.show(SdkConfig.getInstance().getCocosActivity(), msg, new BannedDialog.Listener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        SdkConfig.getInstance().getCocosActivity().finish();
                                                    }
                                                });
                                            }
                                        });
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                }
            }

            @Override
            public void onError(WxAuthError error) {
                // Authorization failure still runs wxloginCallBack(), so the JS side is told the
                // flow has ended.
                ToastUtil.show("微信授权失败");
                execScript("wxloginCallBack()");
            }
        });
    }

    // 获取微信账户信息
    public static String getwxloginData() {
        // Returns the stored openid, avatar URL and nickname as indented JSON under the keys
        // wxCode, wxLogo and wxName.
        Logger.d(TAG, "getwxloginData");
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("wxCode", SdkConfig.getInstance().getOpenId());
        paramsMap.put("wxLogo", SdkConfig.getInstance().getHeadImgUrl());
        paramsMap.put("wxName", SdkConfig.getInstance().getNickname());
        String r = GsonHelper.getInstance().getPrettyGson().toJson(paramsMap);
        Logger.d(TAG, "getwxloginData r:" + r);
        return r;
    }

    // 退出微信账号
    public static void logOutWx() {
        // SignOutDialog is shown on the main thread. Only on confirm are the login info cleared, a
        // toast shown and logOutWxCallback() run on the GL thread, in that order.
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                SignOutDialog.show(SdkConfig.getInstance().getCocosActivity(), new SignOutDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        SdkConfig.getInstance().clearLoginInfo();
                        Toast.makeText(SdkConfig.getInstance().getCocosActivity(), "退出成功", Toast.LENGTH_SHORT).show();
                        SdkConfig.getInstance().getCocosActivity().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("logOutWxCallback()");
                            }
                        });
                    }
                });
            }
        });
    }

    public static void showInFeedAd(String pos) {
        // pos may carry a fraction: Double.valueOf then intValue truncates toward zero, so "120.7"
        // gives 120, and a non-numeric string throws NumberFormatException.
        int px = Double.valueOf(pos).intValue();
        int statusBarHeight = ScreenUtils.hideStatusBar(AppActivity.getInstance());
        int screenHeight = ScreenUtils.getScreenHeight(AppActivity.getInstance());
        int height = Double.valueOf(ScreenUtils.getScreenHeight(AppActivity.getInstance()) * 0.3f).intValue();
        AppActivity.getInstance().showNative();
    }


    public static void showInterstitialAd() {
        // Shows an interstitial only when ads are on, interstitials are enabled and the control
        // switch is off. No path here calls back into JS, and the ad lands in the same static
        // interstitialFullAd field the full-screen video flow uses.
        if (!SdkConfig.getInstance().isAdEnabled()) {
            return;
        }

        if (!SdkConfig.getInstance().isAdEnabledFor(AdType.INTERSTITIAL)) {
            return;
        }

        if (SdkConfig.getInstance().isControlEnabled()) {// 强制审核
            return;
        }

        InterstitialListener interstitialListener = new InterstitialListener() {
            @Override
            public void onLoadSucc() {
                Logger.d(TAG, "加载成功");
                interstitialFullAd.show(SdkConfig.getInstance().getCocosActivity());
            }

            @Override
            public void onLoadFail() {
                Logger.d(TAG, "加载失败");
            }

            @Override
            public void onClose() {
                Logger.d(TAG, "关闭");
            }
        };
        String slot = AdConfig.getInstance().getSlotId(AdType.INTERSTITIALFULL, "");
        interstitialFullAd = AdManager.getInstance().createInterstitialAd(SdkConfig.getInstance().getCocosActivity(), slot, interstitialListener);
        // A not-ready ad is shown later from onLoadSucc; a null ad is only logged.
        if (interstitialFullAd != null) {
            if (interstitialFullAd.isReady()) {
                interstitialFullAd.setListener(interstitialListener);
                Logger.d(TAG, "已经OK,显示");
                interstitialFullAd.show(SdkConfig.getInstance().getCocosActivity());
            }
        } else {
            Logger.d(TAG, "interstitialFullAd,NULL");
        }

    }

    public static void hiddenInFeedAd() {
        AppActivity.getInstance().closeNative();
    }

    /**
     * Shows a rewarded video whose scene number is taken from type, and reports through a longer
     * vedioAdCallBack. It sends (0,0,0) when ads are off or the ad cannot load, and (0,0) when a
     * review dialog fails. A successful review dialog gives (1,0.0,time,true,true), and a real ad
     * gives (1,price,duration,completed,false) when it closes. Unlike showVedioAd, the control
     * switch applies to every channel, and a failed load has no full-screen fallback.
     */
    public static void showIsDelayRewardVedioAd(final String type) {
        Logger.d(TAG, "显示激励视频" + type);
        if (!SdkConfig.getInstance().isAdEnabled()) {
            Logger.d(TAG, "广告未开启");
            execScript("vedioAdCallBack(0,0,0)");
            return;
        }

        if (SdkConfig.getInstance().isControlEnabled()) {// 强制审核
            Logger.d(TAG, "开启审核直接出审核视频");
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {

                    // The parsed type goes to the dialog as its third argument, where showVedioAd
                    // passes 0; the dialog reports a time value that ends up in the callback.
                    ShowVideoAdReviewDialog.show(SdkConfig.getInstance().getCocosActivity(), new ShowVideoAdReviewDialog.Listener() {
                        @Override
                        public void onFailure() {
                            execScript("vedioAdCallBack(0,0)");
                        }

                        @Override
                        public void onSuccess(long time) {
                            double c = 0 / 100.0d;
                            execScript("vedioAdCallBack(1," + c + "," + time + ",true,true)");
                        }
                    }, Integer.valueOf(type));
                }
            });
            return;
        }

        if (SdkConfig.getInstance().isReviewVideoEnabled()) {
            Logger.d(TAG, "开启审核视频");
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {

                    ShowVideoAdReviewDialog.show(SdkConfig.getInstance().getCocosActivity(), new ShowVideoAdReviewDialog.Listener() {
                        @Override
                        public void onFailure() {
                            execScript("vedioAdCallBack(0,0)");
                        }

                        @Override
                        public void onSuccess(long time) {
                            double c = 0 / 100.0d;
                            execScript("vedioAdCallBack(1," + c + "," + time + ",true,true)");
                        }
                    }, Integer.valueOf(type));
                }
            });
            return;
        } else {
            Logger.d(TAG, "开启ad视频");

            if (!AdManager.getInstance().isInitialized()) {
                AdManager.getInstance().init(AppActivity.getInstance());
            }

            RewardVideoListener rewardVideoListener = new RewardVideoListener() {
                public boolean sucess;

                @Override
                public void onLoadSucc() {

                    // The scene is set before show on both paths: here after a late load, and
                    // below when the ad is already ready.
                    rewardVideoAd.setScene(Integer.valueOf(type));
                    rewardVideoAd.show(SdkConfig.getInstance().getCocosActivity());

                    // After show, the keys of the ad's media extra info are only written to the
                    // log.
                    Set<String> keySet = rewardVideoAd.getMediaExtraInfo().keySet();
                    Iterator<String> it = keySet.iterator();
                    while (it.hasNext()) {
                        String key = it.next();
                        Logger.d(TAG, "key:" + key);
                    }
                }

                @Override
                public void onLoadFail() {
                    execScript("vedioAdCallBack(0,0 , 0)");
                }

                @Override
                public void onShow() {
                    super.onShow();
                    SdkConfig.getInstance().incrementAppMarkAd();
                }

                @Override
                public void onReward() {
                    super.onReward();
                }

                @Override
                public void onVideoComplete() {
                    super.onVideoComplete();
                    // Read in onClose as the completed flag; it stays false if the video is closed
                    // early.
                    sucess = true;
                }

                @Override
                public void onClose() {
                    String ex = rewardVideoAd.getPrice();

                    if (ex == null) {
                        ex = "0";
                    }
                    double t = Double.valueOf(ex);
                    double c = t / 100.0d;

                    // Example: price "80", duration 15 and a completed video give
                    // vedioAdCallBack(1,0.8,15,true,false).
                    long time = rewardVideoAd.getDuration();
                    final String script = "vedioAdCallBack(1," + c + "," + time + "," + sucess + "," + false + ")";

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Same 300 ms delay as the other close handlers; execScript then
                                // queues the script for the GL thread.
                                Thread.sleep(300);
                                execScript(script);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                    // checkAppMark starts before the delayed JS callback arrives, as in
                    // showVedioAd.
                    AppActivity.getInstance().checkAppMark();

                }
            };
            String slot = AdConfig.getInstance().getSlotId(AdType.REWARDED_VIDEO, null);


            rewardVideoAd = AdManager.getInstance().createRewardVideoAd(SdkConfig.getInstance().getCocosActivity(), slot, rewardVideoListener);
            // A null ad gets (0,0 , 0) right away; a not-ready ad is shown from onLoadSucc.
            if (rewardVideoAd != null) {// 预加载ok
                if (rewardVideoAd.isReady()) {
                    rewardVideoAd.setListener(rewardVideoListener);
                    rewardVideoAd.setScene(Integer.valueOf(type));
                    SdkConfig.getInstance().setAdShowing(true);
                    Logger.d(TAG, "已经预加载OK,直接显示");
                    rewardVideoAd.show(SdkConfig.getInstance().getCocosActivity());
                }
            } else {// 没有预加载ok
                Logger.d(TAG, "未经预加载OK");
                execScript("vedioAdCallBack(0,0 , 0)");
            }
        }
    }

    // 获取通用参数
    public static String getCommonParm() {
        // Builds the shared request parameters and returns them as indented JSON: user, device,
        // app, channel and version fields. amount is always empty, adSdk is fixed at "1000" and lv
        // at "V0". registerTime and userActivationTime both hold the register time, and pkg and
        // pkgName both hold the package name.
        Logger.d(TAG, "getCommonParm");
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("phoneId", SdkConfig.getInstance().getUserId());
        paramsMap.put("mobileInfo", SdkConfig.getInstance().buildDeviceJson());
        paramsMap.put("flag", SdkConfig.getInstance().getRandomId());
        paramsMap.put("amount", "");// 传一个空
        paramsMap.put("ab", SdkConfig.getInstance().buildReportSummary());
        paramsMap.put("platform", "Android");
        paramsMap.put("pkg", AppInfo.getInstance().getPackageName());
        paramsMap.put("channel", SdkConfig.getInstance().getChannelId());
        paramsMap.put("vn", AppInfo.getInstance().getVersionName());
        paramsMap.put("vc", AppInfo.getInstance().getVersionCode());
        paramsMap.put("osversion", Build.VERSION.SDK_INT);
        paramsMap.put("mobilebrand", Build.BRAND);
        paramsMap.put("registerTime", SdkConfig.getInstance().getRegisterTime());
        paramsMap.put("pkgName", AppInfo.getInstance().getPackageName());
        paramsMap.put("app_name", AppInfo.getInstance().getAppName());
        paramsMap.put("userActivationTime", SdkConfig.getInstance().getRegisterTime());
        paramsMap.put("mch_appid", SdkConfig.getInstance().getMchAppId());
        paramsMap.put("uuid", SdkConfig.getInstance().getUdid());
        paramsMap.put("appCode", SdkConfig.getInstance().getAppCode());
        paramsMap.put("adSdk", "1000");
        paramsMap.put("imei", DeviceInfo.getInstance().getImei());
        paramsMap.put("lv", "V0");

        String androidId = SdkConfig.getInstance().getAndroidId();
        String oaid = SdkConfig.getInstance().getOaid();

        // An empty Android ID or OAID is replaced with a fixed all-zero ID string, so both keys
        // always carry an ID-shaped value.
        if (StringUtils.isEmpty(androidId)) {
            androidId = "00000000-0000-0000-0000-000000000000";
        }

        if (StringUtils.isEmpty(oaid)) {
            oaid = "00000000-0000-0000-0000-000000000000";
        }

        paramsMap.put("android_id", androidId);
        paramsMap.put("oaid", oaid);

        // Only the compact form is logged; callers receive the indented form.
        Logger.d(TAG, GsonHelper.getInstance().getGson().toJson(paramsMap));
        return GsonHelper.getInstance().getPrettyGson().toJson(paramsMap);
    }

    // 返回审核开关状态
    public static String getIsOpenRealName() {
        // Same value as isReview, returned as "true" or "false".
        return SdkConfig.getInstance().isControlEnabled() + "";
    }

    public static void setCurrentTotalReward(String levelParam) {
    }

    // 跳转邀请界面
    public static void openInvite() {
        try {
            // Exceptions while opening InviteActivity are dropped without logging.
            AppActivity.getInstance().startActivity(new Intent(AppActivity.getInstance(), InviteActivity.class));
        } catch (Exception e) {
        }
    }

    public static void closeAccount() {

        // On confirm the stored data is cleared before System.exit(0). That call ends the process
        // and never returns, so the two steps cannot be swapped.
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                LogOutDialog.show(SdkConfig.getInstance().getCocosActivity(), new LogOutDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        SdkConfig.getInstance().clearStore();
                        System.exit(0);
                    }
                });
            }
        });
    }

    public static void copyUserId() {
        // The clipboard is accessed on the UI thread. The clip's label is the package name and its
        // text is the user ID; a null ClipboardManager leaves the clipboard unchanged.
        SdkConfig.getInstance().getCocosActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboardManager = (ClipboardManager) SdkConfig.getInstance().getCocosActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager != null) {
                    ClipData clipData = ClipData.newPlainText(SdkConfig.getInstance().getCocosActivity().getPackageName(), SdkConfig.getInstance().getUserId());
                    clipboardManager.setPrimaryClip(clipData);
                }
            }
        });
    }

    public static void buryingPoint(String key, String value) {
        try {
            // Reports key as the event ID with value as its label. Exceptions from the analytics
            // call are dropped, so a failed report never reaches the game.
            MobclickAgent.onEvent(AppActivity.getInstance(), key, value);
        } catch (Exception e) {

        }
    }

    public static void showPrivacyPolicy() {// 显示隐私协议
        // H5Activity gets its title and page address through the _TITLE and _URL extras;
        // showUserAgreement uses the same keys.
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SdkConfig.getInstance().getCocosActivity(), H5Activity.class);
                intent.putExtra("_TITLE", "隐私政策");
                intent.putExtra("_URL", SdkConfig.getInstance().getPrivacyPolicy());
                SdkConfig.getInstance().getCocosActivity().startActivity(intent);
            }
        });
    }

    public static void showUserAgreement() {// 显示用户协议

        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SdkConfig.getInstance().getCocosActivity(), H5Activity.class);
                intent.putExtra("_TITLE", "用户协议");
                intent.putExtra("_URL", SdkConfig.getInstance().getUserAgreement());
                SdkConfig.getInstance().getCocosActivity().startActivity(intent);
            }
        });
    }

    public static String getChannelId() {
        // The same channel ID that showVedioAd compares with VIVO and that request parameters send
        // as channel.
        return SdkConfig.getInstance().getChannelId();
    }

    public static String getDeveiceToken(){
        // Returns the device token held by SdkConfig without any request.
        return SdkConfig.getInstance().getAliyunDeviceToken();
    }

    public static void track(String event, String key) {
    }

    public static void exitGame() {
        try {
            // Any exception from AppActivity.exit, including a missing instance, is printed and
            // ignored.
            AppActivity.getInstance().exit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void highRisk() {
        // The user state is set to 1 before the dialog appears, so it is already set even if the
        // dialog is never confirmed; confirming finishes the Cocos activity.
        SdkConfig.getInstance().setUserState(1);
        BannedDialog.show(SdkConfig.getInstance().getCocosActivity(), "运行环境异常", new BannedDialog.Listener() {
            @Override
            public void onConfirm() {
                SdkConfig.getInstance().getCocosActivity().finish();
            }
        });
    }

    public static void openTXC() {
        try {
            AppActivity.getInstance().startActivity(new Intent(AppActivity.getInstance(), TXCActivity.class));
        } catch (Exception e) {
        }
    }

    // 打开广告测试工具
    public static void openAdTestTool() {
        try {
            // Class.forName checks first that the test tool class exists. If it is absent,
            // ClassNotFoundException is thrown and caught here before the tool is referenced; that
            // reference would otherwise raise NoClassDefFoundError, which catch (Exception) does
            // not handle.
            Class.forName("com.bytedance.mtesttools.api.TTMediationTestTool");
            // The image callback does nothing, so the tool gets no images loaded into its
            // ImageViews.
            TTMediationTestTool.launchTestTools(AppActivity.getInstance(), new TTMediationTestTool.ImageCallBack() {
                @Override
                public void loadImage(ImageView imageView, String s) {

                }
            });
        } catch (Exception e){

        }
    }

    public static String getUmengConfig() {
        // Returns the stored analytics configuration text from SdkConfig unchanged.
        return SdkConfig.getInstance().getUmengConfig();
    }

    public static String getPrivacyPolicy() {
        // The same address showPrivacyPolicy opens in H5Activity.
        return SdkConfig.getInstance().getPrivacyPolicy();
    }

    public static String getUserAgreement() {
        // The same address showUserAgreement opens in H5Activity.
        return SdkConfig.getInstance().getUserAgreement();
    }


}
