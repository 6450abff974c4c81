/*
 * Runs the app's launch screen. It waits for the user agreement, starts third-party SDKs,
 * optionally logs in through VivoSdk and requests permissions. It then registers the user or
 * fetches remote config, may show a splash ad, and finally hands off to AppActivity. Control moves
 * from onCreate to login, then through the permission answer to go, on to registered or
 * checkConfig, then loadAd, and ends in startMain or nowStartMain. Network work runs on new
 * background threads, and dialogs and navigation are posted back with runOnUiThread. State is
 * shared through the SdkConfig singleton and through the resume and adCall fields, which the ad
 * watchdog thread reads.
 */
package com.my.app.ui.activity.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.app.ui.dialog.BannedDialog;
import com.my.app.ui.dialog.ExceptionDialog;
import com.my.app.ui.dialog.HealthTipsDialog;
import com.my.app.ui.dialog.UserAgreementDialog;
import com.my.sdk.R;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

import unnamed.AdConfig;
import unnamed.AdManager;
import unnamed.AdType;
import unnamed.ApiResult;
import unnamed.ApiService;
import unnamed.CryptoUtils;
import unnamed.Logger;
import unnamed.MainThreadExecutor;
import unnamed.PermissionHelper;
import unnamed.PermissionListener;
import unnamed.PrivacyManager;
import unnamed.ScreenUtils;
import unnamed.SdkConfig;
import unnamed.SdkProvider;
import unnamed.SessionManager;
import unnamed.SplashAd;
import unnamed.SplashAdListener;
import unnamed.StringUtils;
import unnamed.ThirdSdkInitializer;
import unnamed.ToastUtil;
import unnamed.UserStorage;
import unnamed.VivoLoginListener;
import unnamed.VivoSdk;
import unnamed.WxAuthError;

/**
 * Only the task root runs the flow. Every route to AppActivity ends with this activity finishing
 * itself, whether it goes through startMain, nowStartMain or the ad's onSkip callback.
 */
public class SplashActivity extends Activity {

    private static final String TAG = "SplashActivity";
    private ProgressBar _ProgressBar;
    /**
     * Set in onCreate and read by startMain, so the minimum splash time counts from activity
     * creation.
     */
    private long startTime; //启动时间
    /**
     * Used as milliseconds in three places: the minimum splash duration in startMain, the load
     * timeout passed to loadSplashAd, and, plus 1000, the watchdog delay in loadAd.
     */
    private static final int TIME = 10000;
    private static final int MAX_SIZE = 100;
    /**
     * Set true by onResume and never cleared in this class; the ad watchdog only forces startMain
     * once it is true.
     */
    private boolean resume = false;
    /**
     * Set by startMain and just before splashAd.show. It is read by the watchdog thread in loadAd,
     * where true means the flow has already moved past the ad.
     */
    private boolean adCall = false;
    /**
     * Set true by both VivoSdk login callbacks, on success and on failure alike.
     */
    public boolean vivoCall = false;
    private FrameLayout _FrameLayoutAd;
    /**
     * Assigned inside the runnable that loadAd posts; showAd treats a null or not-ready ad the
     * same as a failed load.
     */
    private SplashAd splashAd;

    /**
     * Locks portrait on every API level except Build.VERSION_CODES.O and drops a duplicate launch.
     * It then records startTime and either shows the agreement dialog or goes straight to login().
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // 设置为竖屏显示
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        /*
            如果当前页面不是任务栈的根，
            则直接finish最新的SplashActivity。并且跳出代码。
         */
        if (!isTaskRoot()) {
            // The return matters: without it the rest of onCreate would inflate the layout and
            // start a second login flow on an activity that is already finishing.
            finish();
            return;
        }
        // Taken before the layout is inflated, so a 10,000 ms minimum in startMain is measured
        // from this point.
        startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_splash);
        // Must follow setContentView, because it looks up the ad container and the progress bar in
        // that layout.
        findWidget();

//如果没有点击同意
        if (!SdkConfig.getInstance().isProtoUserAgreement()) {
            // Consent is recorded in both SdkConfig and PrivacyManager before login() initialises
            // any third-party SDK.
            UserAgreementDialog.show(this, new UserAgreementDialog.Listener() {
                @Override
                public void onAgree() {
                    SdkConfig.getInstance().setUserAgreementAccepted(true);
                    PrivacyManager.getInstance().setAgreed(true);
                    login();
                }

                @Override
                public void onDisagree() {
                    // Declining finishes the activity and then ends the whole process with
                    // System.exit(0).
                    finish();
                    System.exit(0);
                }
            });
        } else {
            // The agreement was accepted on an earlier launch, so no dialog is shown.
            login();
        }


    }

    /**
     * Initialises the third-party SDKs, using the two-argument ThirdSdkInitializer.init when
     * isDelayInitAppLogSdk is set, then moves on to the VivoSdk login or directly to the
     * permission request.
     */
    private void login() {
        Logger.d(TAG, "初始化三方SDK");
        SessionManager.getInstance().init3Sdk();
        if(SdkConfig.getInstance().isDelayInitAppLogSdk()){
            ThirdSdkInitializer.init(this,this);
        }else{
            ThirdSdkInitializer.init(this);
        }
        Logger.d(TAG, "初始化三方SDK结束");
        VivoSdk vivoSdk = SdkProvider.getVivoSdk();
        // Without a VivoSdk the permissions are asked for at once. With one, only after a successful
        // login. go() runs from the permission answer.
        if (vivoSdk != null) {
            Logger.d(TAG,"ivovo!=null");
            vivoSdk.init(this, true);
            vivoSdk.login(this, new VivoLoginListener() {
                @Override
                public void onFailure() {
                    vivoCall = true;
                    ToastUtil.show("登录失败");
                    // Retry calls login() again from the top, so SDK initialisation and
                    // vivoSdk.init are repeated before the next login attempt.
                    ExceptionDialog.show(SplashActivity.this, "登录失败", new ExceptionDialog.Listener() {
                        @Override
                        public void onExit() {
                            finish();
                        }

                        @Override
                        public void onRetry() {
                            login();
                        }
                    });
                }

                @Override
                public void onSuccess() {
                    vivoCall = true;
                    PermissionHelper.request(SplashActivity.this, SdkConfig.requiredPermissions, new PermissionAnswerListener());
                }
            });
        } else {
            Logger.d(TAG,"ivovo=null");
            PermissionHelper.request(SplashActivity.this, SdkConfig.requiredPermissions, new PermissionAnswerListener());
        }
    }

    /**
     * Called from the permission callback, whether permissions were granted or not.
     */
    final void go() {
        // Animates the progress bar from 0 to 100 in 101 steps. Each step posts setProgress to the
        // main thread and then sleeps 100 ms, so the bar fills in about 10,100 ms, roughly
        // matching the TIME minimum in startMain.
        MainThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i <= 100; i++) {
                    final int progress = i;
                    MainThreadExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            _ProgressBar.setProgress(progress);
                        }
                    });
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // An empty user id means registration is needed. It runs on a new thread because
        // registered() polls with sleeps and makes a blocking network call. The register counter
        // goes up after registered returns, whether it succeeded or only showed an error dialog.
        if (StringUtils.isEmpty(SdkConfig.getInstance().getUserId())) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    registered();
                    SdkConfig.getInstance().incrementRegisterTimes();
                }
            }).start();
        } else {
            // A stored userState of 1 blocks start-up with BannedDialog, and confirming it
            // finishes the activity; any other stored state goes on to fetch config on a new
            // thread.
            if (SdkConfig.getInstance().getUserState() == 1) {
                BannedDialog.show(SplashActivity.this, "运行环境异常", new BannedDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
            } else {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        checkConfig();
                    }
                }).start();
            }
        }
    }


    /**
     * The answer to the permission request: granted or not, the splash goes on to go().
     */
    private class PermissionAnswerListener implements PermissionListener {

        @Override
        public void onDenied(@NonNull List<String> deniedList, boolean neverAskAgain) {
            PermissionHelper.callDefaultOnDenied(this, deniedList, neverAskAgain);
            //无论获取权限与否，均需加载广告
            go();
        }

        @Override
        public void onGranted(@NonNull List<String> grantedList, boolean all) {
            //无论获取权限与否，均需加载广告
            go();
        }
    }

    /**
     * Both views are used later from posted runnables: the progress bar by go(), and the ad
     * container by loadAd and showAd.
     */
    private void findWidget() {

        //广告区域
        _FrameLayoutAd = findViewById(R.id._FrameLayoutAd);

        //进度条
        _ProgressBar = findViewById(R.id._ProgressBar);

    }

    /**
     * PermissionHelper.request was given the PermissionAnswerListener; this forwards the system's
     * answer, with its request code, to that same helper.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Nothing in this class resets the flag on pause, so after the first resume the watchdog in
     * loadAd may force startMain at any later point.
     */
    @Override
    public void onResume() {
        super.onResume();
        resume = true;
    }

    /**
     * Decides whether a splash ad is shown. Ads disabled, the splash slot disabled, or control
     * mode all go straight to startMain, which still keeps the ten-second minimum. Otherwise the
     * load is posted to the ad container, so it runs on the UI thread once the view is attached.
     */
    private void loadAd() {
        if (!SdkConfig.getInstance().isAdEnabled()) {
            startMain();
            return;
        }
        if (!SdkConfig.getInstance().isAdEnabledFor(AdType.SPLASH)) {
            startMain();
            return;
        }
        if ("com.aspg.wdxfnc".equalsIgnoreCase(getPackageName())) {
            if (SdkConfig.getInstance().isControlEnabled()) {
                startMain();
                return;
            }
        }
        //控制中
        if (SdkConfig.getInstance().isControlEnabled()) {
            startMain();
            return;
        }
        // Used only to log how long each ad callback took after the load began.
        final long start = System.currentTimeMillis();
        Logger.d(TAG, "加载广告-开始");
        _FrameLayoutAd.post(new Runnable() {
            @Override
            public void run() {
                // The ad is requested at full screen width and height, with TIME (10,000 ms) as
                // its load timeout.
                int layoutWidth = ScreenUtils.getScreenWidth(SplashActivity.this);
                int layoutHeight = ScreenUtils.getScreenHeight(SplashActivity.this);
                splashAd = AdManager.getInstance().loadSplashAd(SplashActivity.this, AdConfig.getInstance().getAdUnitId(AdType.SPLASH, "开屏"), layoutWidth, layoutHeight, TIME, new SplashAdListener() {
                    @Override
                    public void onClose() {
                        Logger.d(TAG, "onClose");
                        nowStartMain();
                    }

                    @Override
                    public void onLoadFail() {
                        Logger.d(TAG, "onLoadFail");
                        startMain();
                        Logger.d(TAG, "广告加载失败" + (System.currentTimeMillis() - start));
                    }

                    @Override
                    public void onLoadSucc() {
                        Logger.d(TAG, "onLoadSucc");
                        showAd();
                        Logger.d(TAG, "广告加载成功" + (System.currentTimeMillis() - start));
                    }

                    @Override
                    public void onShowFail() {
                        Logger.d(TAG, "onShowFail");
                        Logger.d(TAG, "onShowFail" + (System.currentTimeMillis() - start));
                        startMain();
                    }

                    // Skipping navigates at once on the UI thread, the same way nowStartMain does,
                    // without the minimum wait.
                    @Override
                    public void onSkip() {
                        Logger.d(TAG, "onSkip");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(SplashActivity.this, AppActivity.class));
                                finish();
                            }
                        });
                    }

                    // A timeout continues through startMain, which sets adCall and so also stands
                    // down the watchdog.
                    @Override
                    public void onTimeout() {
                        Logger.d(TAG, "onTimeout");
                        startMain();
                    }
                });

                // A null return from loadSplashAd means no callback will come, so the flow
                // continues at once; otherwise a watchdog thread covers the case where no callback
                // ever fires.
                if (splashAd == null) {
                    startMain();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Waits 11,000 ms, one second past the loader timeout. It only
                                // forces startMain if the activity has resumed and no callback
                                // moved the flow on: showAd never reached show() and startMain
                                // was not called.
                                Thread.sleep(TIME + 1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (resume && !adCall) {
                                startMain();
                            }
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Called from onLoadSucc. adCall is set on the UI thread right before show(), so once display
     * starts the watchdog no longer forces navigation. A null or not-ready ad falls back to
     * startMain.
     */
    private void showAd() {
        Logger.d(TAG, "showAd");
        if (splashAd != null && splashAd.isReady()) {
            Logger.d(TAG, "showAd true");
            SplashActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adCall = true;
                    splashAd.show(_FrameLayoutAd);
                }
            });
        } else {
            Logger.d(TAG, "showAd false");
            startMain();
        }
    }

    /**
     * Immediate navigation to AppActivity with no minimum wait; its only caller is the ad's
     * onClose callback.
     */
    private void nowStartMain() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, AppActivity.class));
                finish();
            }
        });
    }

    /**
     * Navigates to AppActivity no earlier than TIME ms after onCreate. Example: if the call comes
     * 2,000 ms after startTime, elapsed is 2000, so the executor sleeps 8,000 ms and then posts
     * the navigation. If it comes 12,000 ms after startTime, the navigation is posted at once.
     */
    private void startMain() {
        // Tells the splash ad's watchdog that the flow has moved on.
        adCall = true;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > TIME) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(SplashActivity.this, AppActivity.class));
                    finish();
                }
            });
        } else {
            // The wait happens on MainThreadExecutor, and the activity switch itself is posted
            // back with runOnUiThread.
            MainThreadExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(TIME - elapsed);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(SplashActivity.this, AppActivity.class));
                            finish();
                        }
                    });
                }
            });
        }
    }

    /**
     * Runs on a background thread. It waits for a device token and an OAID, then calls the
     * register endpoint, either the gateway or the plain one. It stores the JSON reply in
     * SdkConfig and UserStorage and ends with a ban dialog, a real-name dialog, or checkConfig on
     * a new thread.
     */
    private void registered() {
        Logger.d(TAG, "开始注册");
        // This local shadows the startTime field and only times the steps for the log lines below.
        long startTime = System.currentTimeMillis();
        String aliyunDeviceToken = SdkConfig.getInstance().getAliyunDeviceToken();
        String oaid = SdkConfig.getInstance().getOaid();
        int idx = 0;
        // Polls at most 20 rounds, one second apart, asking SessionManager to refresh both ids
        // each round, so the wait is capped at about 20 s. It stops as soon as both are non-empty.
        // An interrupted sleep skips that round's refresh but still counts as a round.
        while ((StringUtils.isEmpty(aliyunDeviceToken) || StringUtils.isEmpty(oaid)) && idx < 20) {
            try {

                Thread.sleep(1000);
                SessionManager.getInstance().initAliyunDeviceToken();
                SessionManager.getInstance().getUmengOaid();
                aliyunDeviceToken = SdkConfig.getInstance().getAliyunDeviceToken();
                oaid = SdkConfig.getInstance().getOaid();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            idx++;
        }
        // Only a missing device token stops registration; an OAID that is still empty after
        // polling lets the request go ahead.
        if (StringUtils.isEmpty(aliyunDeviceToken)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ExceptionDialog.show(SplashActivity.this, "TOKEN NULL", new ExceptionDialog.Listener() {
                        @Override
                        public void onExit() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onRetry() {
                            // Retry re-enters registered() on a fresh thread, so the 20-round wait
                            // starts over from zero.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    registered();
                                }
                            }).start();
                        }

                    });
                }
            });
            return;
        }
        Logger.d(TAG, "参数OK耗时" + (System.currentTimeMillis() - startTime));
        ApiResult<String> api;
        // The flag picks both the endpoint and the reply format parsed below. Gateway replies use
        // capitalised keys such as UserId; the plain endpoint uses lower-case keys such as
        // deviceId.
        if (SdkConfig.getInstance().isGatewayEnabled()) {
            api = ApiService.getInstance().registerGateway();
        } else {
            api = ApiService.getInstance().register();
        }
        Logger.d(TAG, "请求结束耗时" + (System.currentTimeMillis() - startTime));
        // error is effectively final, which lets the UI runnable below read its message.
        WxAuthError error = api.getError();
        if (error != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ExceptionDialog.show(SplashActivity.this, error.getMessage(), new ExceptionDialog.Listener() {

                        @Override
                        public void onExit() {
                            finish();
                        }

                        @Override
                        public void onRetry() {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    registered();
                                }
                            }).start();
                        }

                    });
                }
            });
            return;
        }

        Logger.d(TAG, "注册结束耗时" + (System.currentTimeMillis() - startTime));
        try {
            String result = api.getData();
            // Any missing key or malformed body throws and lands in the catch at the end, which
            // offers a retry or exit.
            final JSONObject jData = new JSONObject(result);
            Logger.d(TAG, "jData:" + jData.toString());
            if (SdkConfig.getInstance().isGatewayEnabled()) {
                // A reply whose UserId is absent or JSON null counts as a refusal. The Msg field
                // is shown if present, otherwise a fixed text, and confirming finishes the
                // activity.
                if (jData.isNull("UserId")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String errorMsg;
                            if (!jData.isNull("Msg")) {
                                try {
                                    errorMsg = jData.getString("Msg");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    errorMsg = "注册失败用户ID为空";
                                }
                            } else {
                                errorMsg = "注册失败用户ID为空";
                            }
                            BannedDialog.show(SplashActivity.this, errorMsg, new BannedDialog.Listener() {
                                @Override
                                public void onConfirm() {
                                    finish();
                                }
                            });
                        }
                    });
                } else {
                    // The id is stored before UserState is checked, so SdkConfig holds an id even
                    // for a user who is then shown the ban dialog.
                    final String userId = jData.getString("UserId");
                    SdkConfig.getInstance().setUserId(userId);
                    final int userState = jData.getInt("UserState");
                    if (userState == 1) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SdkConfig.getInstance().setUserState(userState);
                                BannedDialog.show(SplashActivity.this, "运行环境异常", new BannedDialog.Listener() {
                                    @Override
                                    public void onConfirm() {
                                        finish();
                                    }
                                });
                            }
                        });
                    } else {
                        // For an active user, UserId fills both the user id and the device id. The
                        // register time is stored as a long in UserStorage and as a string in
                        // SdkConfig.
                        final long registerTime = jData.getLong("RegisterTime");
                        UserStorage.setUserId(userId);
                        UserStorage.setRegisterTime(registerTime);
                        SdkConfig.getInstance().setRegisterTime("" + registerTime);
                        SdkConfig.getInstance().setUserId(userId);
                        SdkConfig.getInstance().setDeviceId(userId);
                        // RealName and Control are optional keys; when absent, the stored flags
                        // keep whatever values they had before.
                        if (!jData.isNull("RealName")) {
                            boolean realName = jData.getBoolean("RealName");
                            SdkConfig.getInstance().setRegisterRealName(realName);
                        }

                        if (!jData.isNull("Control")) {
                            final boolean isControl = jData.getBoolean("Control");
                            SdkConfig.getInstance().setControlEnabled(isControl);
                            // In control mode without a recorded real-name check, HealthTipsDialog
                            // comes first: submit marks real name done and only then runs
                            // checkConfig, while exit finishes. Every other case goes straight to
                            // checkConfig on a new thread.
                            if (isControl) {

                                if (!SdkConfig.getInstance().hasRealName()) {
                                    Logger.d(TAG, "未认证");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            HealthTipsDialog.show(SplashActivity.this, new HealthTipsDialog.Listener() {
                                                @Override
                                                public void onExit() {
                                                    finish();
                                                }

                                                @Override
                                                public void onSubmit() {
                                                    SdkConfig.getInstance().setHasRealName(true);
                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            checkConfig();
                                                        }
                                                    }).start();
                                                }

                                            });
                                        }
                                    });

                                } else {

                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            checkConfig();
                                        }
                                    }).start();
                                }

                            } else {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkConfig();
                                    }
                                }).start();
                            }
                        } else {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    checkConfig();
                                }
                            }).start();
                        }
                    }

                }
            } else {
                // In this format phoneId becomes the user id and deviceId the device id, unlike
                // the gateway branch, where a single UserId fills both.
                String deviceId = jData.getString("deviceId");
                long registerTime = jData.getLong("registerTime");
                String phoneId = jData.getString("phoneId");
                SdkConfig.getInstance().setUserId(phoneId);
                int code = jData.getInt("code");
                final int userState = jData.getInt("userState");
                // A userState of 1 stores the state and blocks start-up with BannedDialog, as in
                // the gateway branch.
                if (userState == 1) {
                    SdkConfig.getInstance().setUserState(userState);
                    BannedDialog.show(SplashActivity.this, "运行环境异常", new BannedDialog.Listener() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }
                    });
                } else {
                    // An empty deviceId stores nothing beyond the phoneId set above and starts no
                    // checkConfig, so no later step is started from here.
                    if (!TextUtils.isEmpty(deviceId)) {
                        UserStorage.setUserId(deviceId);
                        UserStorage.setRegisterTime(registerTime);
                        SdkConfig.getInstance().setRegisterTime("" + registerTime);
                        SdkConfig.getInstance().setUserId(phoneId);
                        SdkConfig.getInstance().setDeviceId(deviceId);
                        SdkConfig.getInstance().setCode(code);
                        if (!jData.isNull("Control")) {
                            boolean isControl = jData.getBoolean("Control");
                            SdkConfig.getInstance().setControlEnabled(isControl);

                            // Same real-name gate as the gateway branch; the channel id is only
                            // logged.
                            if (isControl) {
                                Logger.d(TAG, "channelId:" + SdkConfig.getInstance().getChannelId());

                                if (!SdkConfig.getInstance().hasRealName()) {
                                    Logger.d(TAG, "未认证");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            HealthTipsDialog.show(SplashActivity.this, new HealthTipsDialog.Listener() {
                                                @Override
                                                public void onExit() {
                                                    finish();
                                                }

                                                @Override
                                                public void onSubmit() {
                                                    SdkConfig.getInstance().setHasRealName(true);
                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            checkConfig();
                                                        }
                                                    }).start();
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            checkConfig();
                                        }
                                    }).start();
                                }
                            } else {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkConfig();
                                    }
                                }).start();
                            }
                        } else {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    checkConfig();
                                }
                            }).start();
                        }
                    }

                }
            }

        } catch (Exception e) {
            // Any parsing failure, including a body that is not JSON or a missing required key,
            // ends in a retry-or-exit dialog. Retry re-runs the whole registration, token wait
            // included, on a new thread.
            e.printStackTrace();
            ExceptionDialog.show(SplashActivity.this, "注册失败", new ExceptionDialog.Listener() {
                @Override
                public void onExit() {
                    finish();
                }

                @Override
                public void onRetry() {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            registered();
                        }
                    }).start();
                }
            });
        }

    }

    /**
     * Runs off the UI thread. Fetches the remote config, decrypts it with CryptoUtils, and stores
     * the review mode, skip-ad warning seconds and skip-ad text. It then applies the real-name
     * gate before loadAd. A failed request or an unreadable reply still reaches loadAd, with the
     * settings left at their earlier values.
     */
    private void checkConfig() {
        //检测游戏是否在审核模式，判断是否需要加载广告；
        long start_time = System.currentTimeMillis();

        Logger.d(TAG, "获取配置-开始");
        ApiResult<String> api = ApiService.getInstance().getConfig();
        Logger.d(TAG, "请求消耗时间:" + (System.currentTimeMillis() - start_time));
        // When the request fails, only the RealName flag from registration decides the gate; the
        // control flag is not checked on this path.
        if (api.getError() != null) {
            if (SdkConfig.getInstance().isRegisterRealName()) {

                if (!SdkConfig.getInstance().hasRealName()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HealthTipsDialog.show(SplashActivity.this, new HealthTipsDialog.Listener() {
                                @Override
                                public void onExit() {
                                    finish();
                                }

                                @Override
                                public void onSubmit() {
                                    SdkConfig.getInstance().setHasRealName(true);
                                    loadAd();
                                }
                            });
                        }
                    });
                } else {
                    loadAd();
                }
            } else {
                loadAd();
            }
            return;
        } else {
            long decStart_time = System.currentTimeMillis();
            try {
                String data = api.getData();
                String result = CryptoUtils.decrypt(data);
                Logger.d(TAG, "解密消耗时间:" + (System.currentTimeMillis() - decStart_time));
                JSONObject jObject = new JSONObject(result);
                Logger.d(TAG, "获取配置-结束" + (System.currentTimeMillis() - decStart_time));
                Logger.d(TAG, "" + jObject.toString(4));
                // InReview equal to 1 turns review mode on, and any other integer turns it off.
                int isReview = jObject.getInt("InReview");
                SdkConfig.getInstance().setReview(isReview == 1);
                // SkipAdWarning and SkipAdTxt are required. If either is missing, getInt or
                // getString throws and the catch goes to loadAd, by which point InReview may
                // already be stored.
                int sec = jObject.getInt("SkipAdWarning");
                SdkConfig.getInstance().setSkipAdWarning(sec);
                String txt = jObject.getString("SkipAdTxt");
                if (txt != null) {
                    SdkConfig.getInstance().setSkipAdText(txt);
                }
                // Control mode takes priority: its real-name gate applies whether or not
                // registration asked for real name. Without control mode, the gate applies only
                // when isRegisterRealName is set.
                if (SdkConfig.getInstance().isControlEnabled()) {
                    if (!SdkConfig.getInstance().hasRealName()) {
                        Logger.d(TAG, "未认证");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                HealthTipsDialog.show(SplashActivity.this, new HealthTipsDialog.Listener() {
                                    @Override
                                    public void onExit() {
                                        finish();
                                    }

                                    @Override
                                    public void onSubmit() {
                                        SdkConfig.getInstance().setHasRealName(true);
                                        // Submit records the real-name check and continues to
                                        // loadAd directly from the dialog callback.
                                        loadAd();
                                    }
                                });
                            }
                        });

                    } else {
                        loadAd();
                    }
                } else {
                    if (SdkConfig.getInstance().isRegisterRealName()) {

                        if (!SdkConfig.getInstance().hasRealName()) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    HealthTipsDialog.show(SplashActivity.this, new HealthTipsDialog.Listener() {
                                        @Override
                                        public void onExit() {
                                            finish();
                                        }

                                        @Override
                                        public void onSubmit() {
                                            SdkConfig.getInstance().setHasRealName(true);
                                            loadAd();
                                        }
                                    });
                                }
                            });

                        } else {
                            loadAd();
                        }
                    } else {
                        loadAd();
                    }
                }
            } catch (Exception e) {
                // A decrypt or parse failure goes straight to loadAd, so on this path the
                // real-name gate is not applied.
                e.printStackTrace();
                loadAd();
            }
        }
    }

}
