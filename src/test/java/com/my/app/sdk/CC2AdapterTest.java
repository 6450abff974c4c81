/*
 * Robolectric tests of CC2Adapter's game bridge. Each test calls a bridge method as the game would
 * and checks what comes out: the recorded scripts, SdkConfig, Umeng events recorded in
 * MobclickAgent.events, toasts, dialogs and started activities. setUp resets the shared statics
 * and sets user id 100001, which later expectations such as phoneId rely on, and tearDown removes
 * any exit trap and stops any server. Tests that need a backend start ServerStandIn with options
 * that script its answers; without one, calls see a network failure.
 */
package com.my.app.sdk;

import static com.my.app.TestSupport.click;
import static com.my.app.TestSupport.latestDialog;
import static com.my.app.TestSupport.startServer;
import static com.my.app.TestSupport.waitUntil;
import static org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.scripts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Vibrator;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.my.app.TestSupport;
import com.my.app.ui.activity.feedback.FeedbackActivity;
import com.my.app.ui.activity.h5.H5Activity;
import com.my.app.ui.activity.invite.InviteActivity;
import com.my.app.ui.activity.txc.TXCActivity;
import com.my.sdk.R;
import com.my.sdk.favorable.comment.FavorableCommentState;
import com.my.sdk.wxapi.WXEntryActivity;
import com.my.server.ServerStandIn;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import unnamed.SdkConfig;

/** The game's bridge, called as the game calls it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CC2AdapterTest {

    private AppActivity activity;
    private ServerStandIn server;
    /**
     * The app's singleton; tests change it directly to switch the bridge's behaviour, and setUp
     * resets only the user id.
     */
    private final SdkConfig config = SdkConfig.getInstance();

    @Before
    public void setUp() {
        scripts.clear();
        MobclickAgent.events.clear();
        // Authorisation succeeds unless a test sets another error code.
        WXAPIFactory.authErrCode = BaseResp.ErrCode.ERR_OK;
        FavorableCommentState.wxLoggedIn = false;
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        config.setUserId("100001");
    }

    @After
    public void tearDown() {
        // Runs after every test, also when no trap was set, and then it just leaves no
        // SecurityManager.
        TestSupport.releaseExit();
        // Only tests that started a server assign the field.
        if (server != null) {
            server.stop();
        }
    }

    private void waitScript(String script) {
        waitUntil(script, () -> scripts.contains(script), 5000);
    }

    /** The host's part: WeChat's answer starts WXEntryActivity. */
    private void answerWx() {
        // Builds WXEntryActivity from the intent the activity started last, which feeds WeChat's
        // answer back into the app.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
    }

    @Test
    public void withdrawalsAnswerTxCallBack() throws Exception {
        server = startServer();
        // The three withdrawal calls run at the same time: v1 echoes the token with status 1, v2
        // sends the server's JSON, and v3 sends its argument followed by the JSON.
        CC2Adapter.txAction("tok", "31", "1", "");
        CC2Adapter.txActionV2();
        CC2Adapter.txActionV3(0);
        waitScript("txCallBack('tok' , '1' , '')");
        // The quotes inside the JS string are escaped with backslashes, which the Java source has
        // to double; the expected text is txCallBack('{\"Code\":0.
        waitUntil("v2 and v3", () -> scripts.stream().anyMatch(s -> s.startsWith("txCallBack('{\\\"Code\\\":0"))
                && scripts.stream().anyMatch(s -> s.startsWith("txCallBack('0','{\\\"Code\\\":0")), 5000);
    }

    @Test
    public void withdrawalRefusedShowsServerMessage() throws Exception {
        // tx.msg makes the server refuse with that message, which arrives in the third argument
        // and leaves the second empty.
        server = startServer("tx.msg=余额不足");
        CC2Adapter.txAction("tok", "31", "1", "");
        waitScript("txCallBack('tok' , '' , '余额不足')");
    }

    @Test
    public void withdrawalsWithoutServerReportNetworkFailure() {
        CC2Adapter.txAction("tok", "31", "1", "");
        CC2Adapter.txActionV2();
        CC2Adapter.txActionV3(5);
        // With no server, the bridge builds a failure JSON itself with Code 404; unlike the
        // server's answers, it arrives without backslash escaping.
        String failure = "'{\"Code\":404,\"Msg\":\"网络请求失败\",\"TimeStamp\":0,\"Unwelcome\":0}')";
        waitScript("txCallBack('tok' , '' , '网络请求失败')");
        waitScript("txCallBack(" + failure);
        // v3 puts its argument, 5, in front of the same failure JSON.
        waitScript("txCallBack('5'," + failure);
    }

    @Test
    public void flagsFollowControlAndReviewVideo() {
        // The flags come back as strings for the JS side; control drives isReview and
        // getIsOpenRealName, and the review-video switch drives enabledReViewVideo.
        assertEquals("false", CC2Adapter.isReview());
        assertEquals("false", CC2Adapter.enabledReViewVideo());
        config.setControlEnabled(true);
        config.setReviewVideoEnabled(true);
        assertEquals("true", CC2Adapter.isReview());
        assertEquals("true", CC2Adapter.getIsOpenRealName());
        assertEquals("true", CC2Adapter.enabledReViewVideo());
    }

    @Test
    public void levelsAreSentStoredAndTracked() throws Exception {
        server = startServer();
        CC2Adapter.updateLevel("5");
        // For level 5 the server answers NextLevel 6.
        waitScript("callBackUpdateLevel('{\\\"Level\\\":5,\\\"NextLevel\\\":6}')");
        CC2Adapter.currentPassCount("7", "120");
        // currentPassCount stores the level and the amount and records one Umeng event, "120=".
        assertEquals(7, config.getLevel());
        assertEquals(120.0, config.getAmount(), 0);
        assertEquals(List.of("120="), MobclickAgent.events);
        config.setUmengTrackEnabled(false);
        // With Umeng tracking off, the second pass adds no event.
        CC2Adapter.currentPassCount("8", "130");
        assertEquals(1, MobclickAgent.events.size());
    }

    @Test
    public void gatewayLoginStoresProfileUntilLogOut() throws Exception {
        server = startServer();
        CC2Adapter.wxLoginAction();
        answerWx();
        // wxloginCallBack() carries no data; the profile is read back afterwards through
        // getwxloginData.
        waitScript("wxloginCallBack()");
        JsonObject data = JsonParser.parseString(CC2Adapter.getwxloginData()).getAsJsonObject();
        assertEquals("openid_100001", data.get("wxCode").getAsString());
        assertEquals("微信用户0001", data.get("wxName").getAsString());
        assertTrue(data.get("wxLogo").getAsString().endsWith("openid_100001.png"));
        CC2Adapter.logOutWx();
        waitUntil("sign-out dialog", () -> latestDialog() != null, 5000);
        // Confirming the sign-out dialog answers the game and sets the stored open id to an empty
        // string.
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        waitScript("logOutWxCallback()");
        assertEquals("", config.getOpenId());
    }

    @Test
    public void hostedLoginStoresProfile() throws Exception {
        server = startServer();
        // With the gateway off, login takes the hosted path, which stores the open id in SdkConfig
        // and marks the rating state as logged in.
        config.setGatewayEnabled(false);
        CC2Adapter.wxLoginAction();
        answerWx();
        waitScript("wxloginCallBack()");
        assertEquals("openid_100001", config.getOpenId());
        assertTrue(FavorableCommentState.wxLoggedIn);
    }

    @Test
    public void bannedAccountGetsBanDialogOnBothPaths() throws Exception {
        // wx.ban=* bans every account on the server.
        server = startServer("wx.ban=*");
        for (boolean gateway : new boolean[]{true, false}) {
            config.setGatewayEnabled(gateway);
            CC2Adapter.wxLoginAction();
            // Kept so the new ban dialog can be told apart from the one left by the previous pass
            // of the loop.
            AlertDialog before = latestDialog();
            answerWx();
            waitUntil("ban dialog", () -> latestDialog() != before && latestDialog().isShowing(), 5000);
            assertEquals("账号已封禁", shadowOf(latestDialog()).getMessage());
        }
        // A banned login never answers the game, on either path.
        assertTrue(scripts.isEmpty());
    }

    @Test
    public void refusedOrDeniedLoginStillAnswersGame() throws Exception {
        // A refused login still answers the game and then toasts the server's message; a denied
        // WeChat authorisation also answers and shows a fixed toast.
        server = startServer("wx.refuse=*", "wx.refuse.msg=请稍后再试");
        CC2Adapter.wxLoginAction();
        answerWx();
        waitScript("wxloginCallBack()");
        waitUntil("toast", () -> "请稍后再试".equals(ShadowToast.getTextOfLatestToast()), 5000);
        scripts.clear();
        WXAPIFactory.authErrCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        CC2Adapter.wxLoginAction();
        answerWx();
        waitScript("wxloginCallBack()");
        waitUntil("toast", () -> "微信授权失败".equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void commonParamsAreJson() {
        JsonObject params = JsonParser.parseString(CC2Adapter.getCommonParm()).getAsJsonObject();
        assertEquals("100001", params.get("phoneId").getAsString());
        assertEquals("main", params.get("channel").getAsString());
        assertEquals("com.my.sdk", params.get("pkgName").getAsString());
        assertEquals("Android", params.get("platform").getAsString());
        // Only checked to be non-empty, because the value depends on the device.
        assertFalse(params.get("android_id").getAsString().isEmpty());
    }

    @Test
    public void screensOpen() {
        CC2Adapter.openCS();
        assertEquals("客服反馈", open(FeedbackActivity.class).getTitle());
        CC2Adapter.openInvite();
        assertEquals("邀请好友", open(InviteActivity.class).getTitle());
        CC2Adapter.openTXC();
        assertEquals("提现成功", open(TXCActivity.class).getTitle());
        CC2Adapter.showPrivacyPolicy();
        H5Activity h5 = open(H5Activity.class);
        assertEquals("隐私政策", h5.getTitle());
        // The privacy screen loads SdkConfig's privacy URL into its WebView.
        assertEquals(config.getPrivacyPolicy(), shadowOf((WebView) h5.findViewById(R.id.h5_web)).getLastLoadedUrl());
        CC2Adapter.showUserAgreement();
        assertEquals("用户协议", open(H5Activity.class).getTitle());
        CC2Adapter.openAdTestTool();
        // The ad test tool opens a dialog, not an activity.
        assertEquals("广告测试工具", shadowOf(latestDialog()).getTitle());
    }

    private <T extends Activity> T open(Class<T> type) {
        // Takes the next started intent off the queue, so screens have to be checked in the order
        // they were opened.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void closeAccountClearsStoreAndEnds() {
        TestSupport.trapExit();
        CC2Adapter.closeAccount();
        waitUntil("log-out dialog", () -> latestDialog() != null, 5000);
        // Confirming reaches System.exit, which the trap turns into ExitCalled thrown through
        // click.
        assertThrows(TestSupport.ExitCalled.class, () -> click(latestDialog(), AlertDialog.BUTTON_POSITIVE));
        // The user id has already been cleared from the store by the time exit is called.
        assertNull(config.getUserId());
        CC2Adapter.exitGame();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void highRiskOffUiThreadBansAndUserIdCopies() throws Exception {
        // highRisk is called off the UI thread and still has to get its dialog shown on the main
        // thread; join makes sure the call has returned before the wait starts.
        Thread game = new Thread(CC2Adapter::highRisk);
        game.start();
        game.join();
        waitUntil("ban dialog", () -> latestDialog() != null, 5000);
        assertEquals(1, config.getUserState());
        assertEquals("运行环境异常", shadowOf(latestDialog()).getMessage());
        // copyUserId puts the user id on the clipboard while the ban dialog is still up.
        CC2Adapter.copyUserId();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("100001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Confirming the ban dialog finishes the activity.
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mergeSoundVibratesAndTransferBroadcasts() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every source reports valid media info so players can prepare, and the create listener
        // collects each player's shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        CC2Adapter.playMergeAudio("3");
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(1f, players.get(0).getLeftVolume(), 0);
        long[] pattern = shadowOf(activity.getApplication().getSystemService(Vibrator.class)).getPattern();
        // In a vibration pattern the element at index 1 is the first vibrate duration, here 70 ms.
        assertEquals(70L, pattern[1]);
        CC2Adapter.transferNotification("50");
        // The transfer notification is a broadcast with action com.my.app.wx and the amount as a
        // string extra.
        Intent sent = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.my.app.wx", sent.getAction());
        assertEquals("50", sent.getStringExtra("amount"));
    }

    @Test
    public void buryingPointSendsEvent() {
        CC2Adapter.buryingPoint("level_up", "5");
        // buryingPoint records the event as name=value.
        assertEquals(List.of("level_up=5"), MobclickAgent.events);
    }

    @Test
    public void settingsReachTheGame() {
        // getUmengConfig returns the app key and the channel as compact JSON, and both page URLs
        // point at the loopback host.
        config.setAliyunDeviceToken("token1");
        assertEquals("main", CC2Adapter.getChannelId());
        assertEquals("token1", CC2Adapter.getDeveiceToken());
        assertEquals("{\"appKey\":\"umeng0000000001\",\"channel\":\"main\"}", CC2Adapter.getUmengConfig());
        assertEquals("http://127.0.0.1:18080/privacy.html", CC2Adapter.getPrivacyPolicy());
        assertEquals("http://127.0.0.1:18080/agreement.html", CC2Adapter.getUserAgreement());
    }
}
