/*
 * Helpers shared by the Robolectric tests. waitUntil alternates draining the paused main looper
 * with real sleeps, so both background threads and posted UI work can finish. startServer runs
 * ServerStandIn on the port taken from the server_url setting. The dialog helpers read and click
 * the latest AlertDialog. trapExit installs a SecurityManager that turns System.exit into an
 * exception on the test thread, and each trapExit has to be followed by releaseExit, or later
 * tests still run under it.
 */
package com.my.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.my.server.ServerStandIn;

import java.net.URI;
import java.security.Permission;
import java.util.Properties;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowAlertDialog;

/** What the tests share: waiting on the main looper, the server stand-in, dialogs, exits. */
public final class TestSupport {

    /** Thrown in place of ending the JVM while trapExit is on. */
    public static class ExitCalled extends SecurityException {
    }

    /** System.exit was called since trapExit. */
    public static volatile boolean exitCalled;

    /** Runs the main looper until the condition holds; background threads run in real time. */
    public static void waitUntil(String what, BooleanSupplier condition, long timeoutMs) {
        // The condition is tested after each idle and before the deadline check, so it is tested
        // at least once even when the timeout is 0.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Runs everything due on the main looper, including work that background threads have
            // posted since the last pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // A real 20 ms sleep lets background threads progress; a 5000 ms timeout gives
                // about 250 passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The server stand-in on the port of the shipped server_url; options as "key=value". */
    public static ServerStandIn startServer(String... options) throws Exception {
        Properties properties = new Properties();
        for (String option : options) {
            // Splits at the first '=', so "tx.msg=a=b" gives key tx.msg and value a=b; without any
            // '=', indexOf returns -1 and substring(0, -1) throws.
            int eq = option.indexOf('=');
            properties.setProperty(option.substring(0, eq), option.substring(eq + 1));
        }
        return startServer(properties);
    }

    /** The server stand-in on the port of the shipped server_url, with these options. */
    public static ServerStandIn startServer(Properties options) throws Exception {
        // The port is taken from the app's own server_url, so the app reaches this server without
        // any change; a URL with no explicit port gives -1.
        return new ServerStandIn(options).start(URI.create(GameApplication.setting("server_url")).getPort());
    }

    /** The latest dialog shown, null if none. */
    public static AlertDialog latestDialog() {
        // The latest dialog may already be dismissed, so callers check isShowing where that
        // matters.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Clicks a button of the dialog (AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE) and idles. */
    public static void click(AlertDialog dialog, int which) {
        // performClick runs the click listener at once, and the idle then runs whatever that
        // listener posted to the main looper.
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * From now on System.exit throws ExitCalled on this thread instead of ending the test JVM; any
     * other thread that calls it stops there for good, as it would with the process.
     */
    @SuppressWarnings("removal")
    public static void trapExit() {
        // Reset, so a value left by an earlier trap does not carry into this test.
        exitCalled = false;
        // Only this thread gets the exception; every other thread is parked.
        final Thread trapping = Thread.currentThread();
        System.setSecurityManager(new SecurityManager() {
            // Every other permission is allowed, so installing the manager changes nothing except
            // exit.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exitCalled = true;
                // A thread other than the trapping one parks forever, and the loop parks it again
                // after a spurious wakeup, so exit never returns there.
                while (Thread.currentThread() != trapping) {
                    LockSupport.park();
                }
                // The unchecked exception unwinds the test thread back to its caller, for example
                // assertThrows.
                throw new ExitCalled();
            }
        });
    }

    @SuppressWarnings("removal")
    public static void releaseExit() {
        // Removes the trap; it is also called when no trap was installed, and then it simply
        // leaves no SecurityManager.
        System.setSecurityManager(null);
    }
}
