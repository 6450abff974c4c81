/*
 * Robolectric tests of CC2Adapter's ad calls. The TTAdSdk test class exposes static fields to
 * steer and watch loads: ecpm, noFill, loads, gmPolicy and videoSeconds.
 * Cocos2dxJavascriptJavaBridge.scripts records every script sent to the game. setUp resets those
 * statics and InterstitialFullAd's cache and then builds a new AppActivity. Each test drives a
 * call and waits until the expected callback script appears; spacing and signs in those scripts
 * are matched literally.
 */
package com.my.app.sdk;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static com.my.app.TestSupport.click;
import static com.my.app.TestSupport.latestDialog;
import static com.my.app.TestSupport.waitUntil;
import static org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.scripts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.my.app.GameApplication;
import com.my.sdk.favorable.comment.FavorableCommentState;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AdType;
import unnamed.InterstitialFullAd;
import unnamed.SdkConfig;

/** The game's ad calls G3-G6 and G15, and the ad cache under them, on the ad SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CC2AdapterAdsTest {

    private AppActivity game;

    @Before
    public void setUp() {
        // Static state carries over between tests in one JVM, so the SDK fields, the ad cache, the
        // recorded scripts and the login flag are all reset before the activity is built.
        TTAdSdk.reset();
        InterstitialFullAd.instances.clear();
        scripts.clear();
        FavorableCommentState.wxLoggedIn = false;
        // setup() takes the activity through create, start and resume before the test body runs.
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** G3: a watched rewarded video and a full-screen video report the price / 100. */
    @Test
    public void videoAdsReportPrice() {
        // An ecpm of 250 is reported to the game as 250 / 100 = 2.5 in the second argument.
        TTAdSdk.ecpm = "250";
        // "2" and "1" are expected to answer +true and false in the third argument, for the same
        // price.
        CC2Adapter.showVedioAd("2");
        await("vedioAdCallBack(1,2.5,+true)");
        CC2Adapter.showVedioAd("1");
        await("vedioAdCallBack(1,2.5,false)");
    }

    /** G3: a rewarded video that fails to load falls back to a full-screen video. */
    @Test
    public void rewardedFailureFallsBack() {
        // noFill holds ad unit ids that answer with no ad, so this rewarded load fails and the
        // full-screen fallback still reports success.
        TTAdSdk.noFill.add(unit(AdType.REWARDED_VIDEO));
        CC2Adapter.showVedioAd("2");
        await("vedioAdCallBack(1,0.0,true)");
    }

    /** G3, G4, G5 with ads off, and G4 without a rewarded slot: failure at once, nothing loaded. */
    @Test
    public void noAdAnswersAtOnce() {
        // With ads off, the three calls are expected to produce the two failure scripts waited on
        // below; scripts is a list, so one match for each is enough.
        cfg().setAdEnabled(false);
        CC2Adapter.showVedioAd("1");
        CC2Adapter.showIsDelayRewardVedioAd("3");
        CC2Adapter.showInterstitialAd();
        await("vedioAdCallBack(0,0,false)");
        await("vedioAdCallBack(0,0,0)");
        cfg().setAdEnabled(true);
        // An empty unit id counts as no rewarded slot; G4 then answers with the spaced form "0,0 ,
        // 0", matched exactly.
        cfg().setAdUnitId(AdType.REWARDED_VIDEO, "");
        CC2Adapter.showIsDelayRewardVedioAd("3");
        await("vedioAdCallBack(0,0 , 0)");
        // loads records every load request, so an empty list proves that no ad was requested in
        // either phase.
        assertTrue(TTAdSdk.loads.isEmpty());
    }

    /** G3 control: the review dialog watched to the end, but a real ad on VIVO; G4 control: closed early. */
    @Test
    public void controlShowsReviewDialog() {
        cfg().setControlEnabled(true);
        CC2Adapter.showVedioAd("1");
        // The review dialog runs to its end and counts as watched, so the game receives success
        // with price 0.0.
        watchReviewDialog();
        await("vedioAdCallBack(1,0.0,true)");
        CC2Adapter.showIsDelayRewardVedioAd("3");
        // Closing early with the negative button gives the two-argument failure "0,0".
        closeReviewDialog();
        await("vedioAdCallBack(0,0)");
        // On the vivo channel, control no longer replaces the ad, and a real video answers with
        // +true.
        cfg().setChannelId("vivo");
        CC2Adapter.showVedioAd("2");
        await("vedioAdCallBack(1,0.0,+true)");
    }

    /** G3 and G4 review video: closed early, and watched to the end with its seconds. */
    @Test
    public void reviewVideoDialog() {
        cfg().setReviewVideoEnabled(true);
        CC2Adapter.showVedioAd("2");
        closeReviewDialog();
        await("vedioAdCallBack(0,0,false)");
        CC2Adapter.showIsDelayRewardVedioAd("5");
        watchReviewDialog();
        // The answer carries success, price 0.0, 15 seconds watched, and two flags; the 15 matches
        // the 15 s that watchReviewDialog advances the looper.
        await("vedioAdCallBack(1,0.0,15,true,true)");
    }

    /** G4: price, seconds watched and completion of a rewarded video; the reward is no failure. */
    @Test
    public void delayedRewardReportsDuration() {
        TTAdSdk.ecpm = "250";
        // videoSeconds sets how long the video runs; advancing the looper 30 s plays it to the
        // end, which is reported as 30 seconds with price 2.5.
        TTAdSdk.videoSeconds = 30;
        CC2Adapter.showIsDelayRewardVedioAd("4");
        // idleFor moves Robolectric's clock, so the 30 s pass without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        await("vedioAdCallBack(1,2.5,30,true,false)");
        // The reward path must not also send G4's failure script.
        assertFalse(scripts.contains("vedioAdCallBack(0,0 , 0)"));
    }

    /** G5: interstitial off or control on: nothing; otherwise the interstitial is shown. */
    @Test
    public void interstitialUnderSwitches() {
        // Both calls before the final one must load nothing; the idle below lets any posted load
        // run before loads is checked.
        cfg().setAdEnabledFor(AdType.INTERSTITIAL, false);
        CC2Adapter.showInterstitialAd();
        cfg().setAdEnabledFor(AdType.INTERSTITIAL, true);
        cfg().setControlEnabled(true);
        CC2Adapter.showInterstitialAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TTAdSdk.loads.isEmpty());
        cfg().setControlEnabled(false);
        CC2Adapter.showInterstitialAd();
        // The shown interstitial is counted under AdType.INTERSTITIALFULL, not INTERSTITIAL, and a
        // count of 1 is taken as proof of the show.
        waitUntil("shown", () -> cfg().getLocalAdCount(AdType.INTERSTITIALFULL) == 1, 5000);
    }

    /** G6: the in-feed ad goes over the game and away. */
    @Test
    public void inFeedAdShownAndHidden() {
        // The first child of the content frame is the game's root view, which starts with no
        // children; the in-feed ad is expected as its only child.
        ViewGroup content = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        CC2Adapter.showInFeedAd("300");
        waitUntil("native ad", () -> content.getChildCount() == 1, 5000);
        CC2Adapter.hiddenInFeedAd();
        waitUntil("removed", () -> content.getChildCount() == 0, 5000);
    }

    /** G15: the rating is asked for after an ad once logged in with enough ads, and only once. */
    @Test
    public void appMarkAskedOnce() {
        // Two ads are counted in advance; the first show below, without a WeChat login, must not
        // ask for a rating.
        cfg().incrementAppMarkAd();
        cfg().incrementAppMarkAd();
        showFullScreen();
        assertNull(latestDialog());
        FavorableCommentState.wxLoggedIn = true;
        showFullScreen();
        AlertDialog asked = latestDialog();
        click(asked, BUTTON_POSITIVE);
        // The positive button opens the market page for this app's package.
        assertEquals("market://details?id=" + game.getPackageName(),
                shadowOf(game).getNextStartedActivity().getDataString());
        showFullScreen();
        // The same dialog object as before means the third ad did not open a new rating dialog.
        assertSame(asked, latestDialog());
    }

    /** The ad cache: ad_show reported with the price, a new ad loaded after close. */
    @Test
    public void cacheReportsShowAndReloadsAfterClose() throws Exception {
        // Reports are added from the HTTP server's own thread, so the list must be thread-safe.
        List<String> reports = new CopyOnWriteArrayList<>();
        int port = URI.create(GameApplication.setting("server_url")).getPort();
        // Binds loopback on the same port as server_url; each request body is recorded and
        // answered with 200 and no body, which is what -1 means.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            reports.add(new String(exchange.getRequestBody().readAllBytes()));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            TTAdSdk.ecpm = "250";
            showFullScreen();
            waitUntil("report", () -> !reports.isEmpty(), 5000);
            // The first report must be the ad_show event with the raw ecpm string "250", not the
            // divided price.
            assertTrue(reports.get(0), reports.get(0).contains("\"event\":\"ad_show\"") && reports.get(0).contains("\"ecpm\":\"250\""));
            // After the close the cache loads a replacement; getInstance returns the cached
            // wrapper for that unit id.
            waitUntil("reloaded", () -> InterstitialFullAd.getInstance(unit(AdType.FULL_SCREEN_VIDEO)).isReady(), 5000);
        } finally {
            // Stopped in finally, so a failed assertion does not leave the port bound for later
            // tests.
            server.stop(0);
        }
    }

    /** The ad cache: 10 s after a failed load it loads again (and the waiting game gets the ad). */
    @Test
    public void cacheReloadsTenSecondsAfterError() {
        // The full-screen unit fails first, so the game gets a failure; clearing noFill afterwards
        // lets the retry succeed.
        TTAdSdk.noFill.add(unit(AdType.FULL_SCREEN_VIDEO));
        long start = System.currentTimeMillis();
        CC2Adapter.showVedioAd("1");
        await("vedioAdCallBack(0,0,false)");
        TTAdSdk.noFill.clear();
        // The 15 s real timeout covers the 10 s retry delay, and the retry's ad reaches the
        // waiting game as a success script.
        waitUntil("reload", () -> scripts.contains("vedioAdCallBack(1,0.0,false)"), 15000);
        // Wall-clock check that the retry waited at least 10 s.
        assertTrue(System.currentTimeMillis() - start >= 10000);
    }

    /** The ad cache: gm_policy adLoad 1 tells the game LowSensitivityCallback(true), none false. */
    @Test
    public void cachePassesGmPolicy() {
        // Without a gm_policy the cache tells the game false; setting adLoad 1 before the next
        // load turns it true and also sets SdkConfig's isAdLoad.
        CC2Adapter.showInterstitialAd();
        await("LowSensitivityCallback(false)");
        TTAdSdk.gmPolicy = "{\"adLoad\":1}";
        CC2Adapter.showVedioAd("1");
        await("LowSensitivityCallback(true)");
        assertTrue(cfg().isAdLoad());
    }

    private void showFullScreen() {
        // Cleared, so the wait below matches the close of this show and not of an earlier one.
        scripts.clear();
        CC2Adapter.showVedioAd("1");
        // Any success callback, whatever its price and flags, counts as the ad having closed.
        waitUntil("closed", () -> scripts.stream().anyMatch(s -> s.startsWith("vedioAdCallBack(1,")), 5000);
    }

    private static void watchReviewDialog() {
        // Waits until the dialog is showing, then advances the looper 15 s so it runs to the end
        // and counts as watched.
        waitUntil("review dialog", () -> latestDialog() != null && latestDialog().isShowing(), 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
    }

    private static void closeReviewDialog() {
        waitUntil("review dialog", () -> latestDialog() != null && latestDialog().isShowing(), 5000);
        // The negative button closes the review dialog early.
        click(latestDialog(), BUTTON_NEGATIVE);
    }

    private static void await(String script) {
        // Each expected script gets a real timeout of 5 s.
        waitUntil(script, () -> scripts.contains(script), 5000);
    }

    private static String unit(AdType type) {
        // Unit ids come from SdkConfig, so noFill and getInstance use the same ids the app uses.
        return cfg().getAdUnitId(type);
    }

    private static SdkConfig cfg() {
        return SdkConfig.getInstance();
    }
}
