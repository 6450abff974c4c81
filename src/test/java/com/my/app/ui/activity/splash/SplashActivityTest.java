/*
 * Drives SplashActivity under Robolectric and reads each outcome from four places: the shared
 * SdkConfig singleton, the latest dialog, the progress bar and the next started activity. The
 * in-memory fields of SdkConfig and the static switches on CloudPushService and VivoUnionSDK
 * survive from test to test, so setUp resets them before every launch. Tests that need the network
 * call startServer first, passing it option strings that shape its answers, and tearDown stops it.
 * Every wait polls with waitUntil against a wall-clock deadline, so timing assertions measure real
 * milliseconds.
 */
package com.my.app.ui.activity.splash;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static com.my.app.TestSupport.click;
import static com.my.app.TestSupport.latestDialog;
import static com.my.app.TestSupport.startServer;
import static com.my.app.TestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.alibaba.sdk.android.push.CloudPushService;
import com.my.app.GameApplication;
import com.my.app.TestSupport;
import com.my.sdk.R;
import com.my.server.ServerStandIn;
import com.sun.net.httpserver.HttpServer;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.net.InetSocketAddress;
import java.net.URI;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.PrivacyManager;
import unnamed.SdkConfig;

/** The launch flow, S1-S6, through SplashActivity against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Stays null in tests that never start a server, which is why tearDown checks it.
     */
    private ServerStandIn server;

    @Before
    public void setUp() {
        // Both statics start on the success path; a test that needs a failure flips one before it
        // launches.
        CloudPushService.deviceIdAvailable = true;
        VivoUnionSDK.loginFails = false;
        // Grants every permission in SdkConfig.requiredPermissions, so the permission stage passes
        // unless a test denies some of them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SdkConfig.requiredPermissions);
        // With ads off, the splash ad stays out of these flows.
        cfg().setAdEnabled(false);
        // Clears the cached in-memory ids, which would otherwise carry over from an earlier test
        // in the same JVM and hide whether this launch stores them.
        cfg().oaid = cfg().deviceId = cfg().registerTime = null;
        // Paired with releaseExit in tearDown; disagreeEndsTheApp depends on a process exit
        // surfacing as TestSupport.ExitCalled.
        TestSupport.trapExit();
    }

    @After
    public void tearDown() {
        TestSupport.releaseExit();
        if (server != null) {
            server.stop();
        }
    }

    /** S1: agreeing stores it and starts the SDKs; a later launch skips the dialog. */
    @Test
    public void agreementStoredOnceThenSkipped() throws Exception {
        server = startServer();
        launch();
        // The agreement is not yet accepted on this first launch, so the latest dialog is the
        // agreement.
        AlertDialog agreement = latestDialog();
        // No push device token exists before agreeing, which shows the SDKs have not started yet.
        assertNull(cfg().getAliyunDeviceToken());
        click(agreement, BUTTON_POSITIVE);
        assertTrue(cfg().isProtoUserAgreement() && PrivacyManager.getInstance().isAgreed());
        // Registration runs in the background after agreeing; the test waits up to 10 s for a user
        // id to be stored.
        waitUntil("registered", () -> cfg().getUserId() != null, 10000);
        launch();
        // The second launch opens no new dialog, so the latest dialog is still the agreement from
        // the first launch.
        assertSame(agreement, latestDialog());
    }

    /** S1: declining ends the process before anything starts. */
    @Test
    public void disagreeEndsTheApp() {
        SplashActivity activity = launch();
        // The negative button ends the process, and the trapped exit throws out of the click.
        assertThrows(TestSupport.ExitCalled.class, () -> click(latestDialog(), BUTTON_NEGATIVE));
        assertTrue(activity.isFinishing());
        assertFalse(cfg().isProtoUserAgreement());
        assertNull(cfg().getAliyunDeviceToken());
    }

    /** S2: SDKs started, permissions asked for and recorded; a denial still goes on. */
    @Test
    public void sdksStartAndDeniedPermissionsGoOn() {
        // Denies the first two required permissions and leaves the third granted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(SdkConfig.requiredPermissions[0],
                SdkConfig.requiredPermissions[1]);
        SplashActivity activity = launchAgreed();
        assertFalse(cfg().isFirstInitAppLog());
        assertNotNull(cfg().getAliyunDeviceToken());
        assertNotNull(cfg().getOaid());
        // Permission states are read in array order before any answer, so only the third
        // permission, still granted, reads 1.
        assertEquals("001", cfg().getPermissionsState());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The bar stays at 0 while the request is pending, because the flow waits for the answer.
        assertEquals(0, progress(activity));
        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED, so the first and third permissions
        // are recorded as granted, giving "101".
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, -1, 0});
        assertEquals("101", cfg().getPermissionsState());
        // The flow goes on despite one denial and shows a toast.
        waitUntil("go", () -> progress(activity) > 0, 5000);
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    /** S2: with a vivo app id the login runs first; its failure offers a retry that goes on. */
    @Test
    public void vivoLoginFailureRetries() {
        // Setting an app id puts the login step in front of the rest of the launch.
        cfg().setVivoAppId("105000001");
        VivoUnionSDK.loginFails = true;
        SplashActivity activity = launchAgreed();
        AlertDialog dialog = waitDialog("登录失败", 1000);
        // Reset before the retry click so that the retried login succeeds.
        VivoUnionSDK.loginFails = false;
        click(dialog, BUTTON_POSITIVE);
        waitUntil("go", () -> progress(activity) > 0, 5000);
    }

    /** S3 and the end of a launch: the bar fills, AppActivity starts, never before TIME. */
    @Test
    public void progressFillsThenGameAfterTime() throws Exception {
        server = startServer();
        cfg().setUserId("u1");
        long start = System.currentTimeMillis();
        SplashActivity activity = launchAgreed();
        // setUp granted every permission, so no request is made and all three states read 1.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals("111", cfg().getPermissionsState());
        waitUntil("game", () -> shadowOf(activity).peekNextStartedActivity() != null, 15000);
        // The game never starts before 10000 ms from launch, even though the user id is already
        // set.
        assertTrue(System.currentTimeMillis() - start >= 10000);
        assertEquals(AppActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The bar reaches 100 only after the game activity has started.
        waitUntil("full bar", () -> progress(activity) == 100, 3000);
    }

    /** S4 gateway: ids, register time and RealName stored; the health tips follow. */
    @Test
    public void gatewayRegistrationStoresUser() throws Exception {
        server = startServer("realname=*");
        launchAgreed();
        waitDialog("实名", 10000);
        assertNotNull(cfg().getUserId());
        // Gateway registration stores the same value as both user id and device id; the legacy
        // path in the next test keeps them apart.
        assertEquals(cfg().getUserId(), cfg().getDeviceId());
        assertNotNull(cfg().getRegisterTime());
        assertTrue(cfg().isRegisterRealName());
    }

    /** S4 legacy and S6: control on without real name asks for the form before the config. */
    @Test
    public void legacyRegistrationWithControl() throws Exception {
        // With the gateway off, registration takes the legacy path.
        cfg().setGatewayEnabled(false);
        server = startServer("control=*", "review=true");
        launchAgreed();
        AlertDialog form = waitDialog("实名", 10000);
        assertNotNull(cfg().getUserId());
        assertNotEquals(cfg().getUserId(), cfg().getDeviceId());
        assertTrue(cfg().isControlEnabled());
        // Review is still false while the form is open, because the config, which carries
        // review=true, is fetched only after the form is sent.
        assertFalse(cfg().isReview());
        fill(form);
        click(form, BUTTON_POSITIVE);
        waitUntil("config", () -> cfg().isReview(), 5000);
    }

    /** S4: a malformed answer, then a server error, each offer a retry; the last one registers. */
    @Test
    public void serverErrorRetryWorks() throws Exception {
        // Binds a raw server to the port of server_url, so the app's requests reach it instead of
        // the usual server.
        HttpServer malformed = HttpServer.create(new InetSocketAddress("127.0.0.1",
                URI.create(GameApplication.setting("server_url")).getPort()), 0);
        malformed.createContext("/", exchange -> {
            // Answers 200 with the two-byte body "ok", which is not the reply registration
            // expects, so it fails with a retry dialog.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        malformed.start();
        launchAgreed();
        AlertDialog failed = waitDialog("注册失败", 10000);
        // Stopped before the retry, so the retried request finds nothing listening and raises a
        // second error dialog.
        malformed.stop(0);
        click(failed, BUTTON_POSITIVE);
        // Waits for a different dialog than the first one, so a still-showing first dialog is not
        // mistaken for the new error.
        waitUntil("error", () -> latestDialog() != failed && latestDialog().isShowing(), 10000);
        // The server comes up on the same port before the second retry, which then registers.
        server = startServer();
        click(latestDialog(), BUTTON_POSITIVE);
        waitUntil("registered", () -> cfg().getUserId() != null, 10000);
    }

    /** S4: a refusal shows the server's Msg; the user can only leave. */
    @Test
    public void refusalShowsServerMessage() throws Exception {
        server = startServer("refuse=*", "refuse.msg=设备不符合要求");
        SplashActivity activity = launchAgreed();
        click(waitDialog("设备不符合要求", 10000), BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        // A refusal stores no user.
        assertNull(cfg().getUserId());
    }

    /** S4: no push device token after 20 tries gives the TOKEN NULL dialog. */
    @Test
    public void noPushTokenGivesTokenNull() {
        // With no device id ever available, the token attempts run out within 30 s.
        CloudPushService.deviceIdAvailable = false;
        SplashActivity activity = launchAgreed();
        click(waitDialog("TOKEN NULL", 30000), BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    /** S5: a banned user gets the ban dialog, and again on a later launch without the server. */
    @Test
    public void bannedUserStaysBanned() throws Exception {
        cfg().setGatewayEnabled(false);
        server = startServer("ban=*");
        SplashActivity first = launchAgreed();
        AlertDialog ban = waitDialog("运行环境异常", 10000);
        click(ban, BUTTON_POSITIVE);
        assertTrue(first.isFinishing());
        // User state 1 is stored for the banned user, and the next launch reads it.
        assertEquals(1, cfg().getUserState());
        server.stop();
        server = null;
        // The server is down, so the ban can only come from the stored user state.
        launchAgreed();
        // Must be a new dialog from this launch, not the one left from the first launch.
        assertNotSame(ban, waitDialog("运行环境异常", 1000));
    }

    /** S6: the config is stored; control on without real name: the form, which needs both fields. */
    @Test
    public void configStoredThenHealthTips() throws Exception {
        server = startServer("review=true", "skip_ad_warning=3", "skip_ad_txt=别跳过");
        cfg().setUserId("u1");
        // Control on with no real name stored makes the flow show the form.
        cfg().setControlEnabled(true);
        launchAgreed();
        AlertDialog form = waitDialog("实名", 10000);
        assertTrue(cfg().isReview());
        assertEquals(3, cfg().getSkipAdWarning());
        assertEquals("别跳过", cfg().getSkipAdText());
        // Clicking with both fields empty leaves the form open.
        click(form, BUTTON_POSITIVE);
        assertTrue(form.isShowing());
        fill(form);
        click(form, BUTTON_POSITIVE);
        assertFalse(form.isShowing());
        assertTrue(cfg().hasRealName());
    }

    private static SdkConfig cfg() {
        return SdkConfig.getInstance();
    }

    private static SplashActivity launch() {
        // setup() runs the activity through create, start and resume, so the flow begins as it
        // would on screen.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static SplashActivity launchAgreed() {
        // Pre-accepting the agreement skips its dialog, so the flow starts at the SDK stage.
        cfg().setUserAgreementAccepted(true);
        return launch();
    }

    private static int progress(Activity activity) {
        return ((ProgressBar) activity.findViewById(R.id._ProgressBar)).getProgress();
    }

    /** Waits for a showing dialog whose message holds the text. */
    private static AlertDialog waitDialog(String text, long ms) {
        // String.valueOf turns a null message into "null", so the contains check never throws.
        waitUntil(text, () -> latestDialog() != null && latestDialog().isShowing()
                && String.valueOf(shadowOf(latestDialog()).getMessage()).contains(text), ms);
        return latestDialog();
    }

    private static void fill(AlertDialog form) {
        ((EditText) form.findViewById(R.id._EditName)).setText("张三");
        ((EditText) form.findViewById(R.id._EditIdNumber)).setText("110101199001011234");
    }
}
