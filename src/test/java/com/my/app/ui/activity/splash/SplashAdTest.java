/*
 * Runs SplashActivity with the splash ad path enabled and uses static switches on TTAdSdk (skip,
 * noFill, noAnswer) to pick each ad outcome; the recorded loads show which launches requested an
 * ad. For each outcome the test checks when the activity finishes into AppActivity against the
 * TIME floor. setUp accepts the agreement, sets a user id and starts the server, so each launch
 * only has to answer its permission request. Elapsed time is measured in wall-clock milliseconds
 * from just before each launch. outcomes also advances the main looper so delayed starts fire,
 * then counts the games to show none started twice.
 */
package com.my.app.ui.activity.splash;

import static com.my.app.TestSupport.startServer;
import static com.my.app.TestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.my.sdk.R;
import com.my.server.ServerStandIn;

import java.time.Duration;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AdType;
import unnamed.SdkConfig;

/** S7: the splash ad under its switches and its outcomes, then the game, never early unless the ad ended. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    /**
     * Minimum wall-clock milliseconds before the game starts when no ad has ended; the same floor
     * as in SplashActivityTest.
     */
    private static final long TIME = 10000;
    private ServerStandIn server;
    /**
     * Running total for games(), which consumes the started intents as it reads them.
     */
    private int games;

    @Before
    public void setUp() throws Exception {
        // Resets TTAdSdk before each test so loads holds only this test's requests and the outcome
        // switches start off.
        TTAdSdk.reset();
        cfg().setUserAgreementAccepted(true);
        cfg().setUserId("u1");
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** All ads off, splash off, control on: no ad asked for, the game after TIME. */
    @Test
    public void switchesOffNoAd() {
        // each switch changes only once the launch before has read the one it was given
        cfg().setAdEnabled(false);
        long a = System.currentTimeMillis();
        assertGameAfter(launch(), a, TIME);
        cfg().setAdEnabled(true);
        cfg().setAdEnabledFor(AdType.SPLASH, false);
        long b = System.currentTimeMillis();
        assertGameAfter(launch(), b, TIME);
        cfg().setAdEnabledFor(AdType.SPLASH, true);
        cfg().setControlEnabled(true);
        cfg().setHasRealName(true);
        long c = System.currentTimeMillis();
        assertGameAfter(launch(), c, TIME);
        // Not one of the three launches requested an ad.
        assertTrue(TTAdSdk.loads.isEmpty());
    }

    /** Shown until its end, or skipped: the game at once. Failed, or timed out: the game after TIME, once. */
    @Test
    public void outcomes() {
        long start = System.currentTimeMillis();
        SplashActivity shown = launch();
        waitUntil("game", shown::isFinishing, 5000);
        ViewGroup container = shown.findViewById(R.id._FrameLayoutAd);
        // The shown ad's view was placed in the ad container.
        assertEquals(1, container.getChildCount());
        assertTrue(System.currentTimeMillis() - start < TIME);
        TTAdSdk.skip = true;
        // With 0 and 0 this checks only that a skipped ad ends in the game, with no time floor.
        assertGameAfter(launch(), 0, 0);
        String unit = cfg().getAdUnitId(AdType.SPLASH);
        TTAdSdk.noFill.add(unit);
        long f = System.currentTimeMillis();
        SplashActivity failed = launch();
        // The third load, refused through noFill; the first two were the shown and skipped ads.
        waitUntil("load", () -> TTAdSdk.loads.size() == 3, 5000);
        TTAdSdk.noAnswer.add(unit);
        long t = System.currentTimeMillis();
        SplashActivity timedOut = launch();
        waitUntil("load", () -> TTAdSdk.loads.size() == 4, 5000);
        // Deadline for the watchdogs, which fire about 1 s after TIME.
        long watchdogs = System.currentTimeMillis() + TIME + 1000;
        // Advances the main looper's clock by TIME, firing the delayed game starts for the failed
        // and timed-out launches.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TIME));
        assertGameAfter(failed, f, TIME);
        assertGameAfter(timedOut, t, TIME);
        // Less than TIME + 1000 ms of wall-clock time has passed since t.
        assertTrue(System.currentTimeMillis() - t < TIME + 1000);
        // the watchdogs, 1 s later, find the flow moved on and start no second game
        waitUntil("watchdogs", () -> System.currentTimeMillis() > watchdogs + 1500, 5000);
        // Four launches give exactly four games: shown, skipped, failed and timed out.
        assertEquals(4, games());
    }

    /** A launch whose flow starts once the splash is on screen: the user then grants the permissions. */
    private static SplashActivity launch() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A new int array is all zeros, which is PERMISSION_GRANTED for every permission.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        return activity;
    }

    /** The splash ends into the game no earlier than ms after since. */
    private static void assertGameAfter(SplashActivity splash, long since, long ms) {
        // Allows 5 s beyond ms for the finish to be seen.
        waitUntil("game", splash::isFinishing, ms + 5000);
        assertTrue(System.currentTimeMillis() - since >= ms);
        // Peeks so the intent is left for games() to count.
        assertEquals(AppActivity.class.getName(), shadowOf(splash).peekNextStartedActivity().getComponent().getClassName());
    }

    /** Games started so far; the permission requests, which name no component, aside. */
    private int games() {
        // Drains the application's started intents one at a time until none are left.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null) {
                assertEquals(AppActivity.class.getName(), intent.getComponent().getClassName());
                games++;
            }
        }
        return games;
    }

    private static SdkConfig cfg() {
        return SdkConfig.getInstance();
    }
}
