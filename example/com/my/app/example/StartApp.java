package com.my.app.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.my.app.TestSupport;
import com.my.app.sdk.CC2Adapter;
import com.my.app.ui.activity.splash.SplashActivity;
import com.my.server.ServerStandIn;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app as a phone would, with the server stand-in on 127.0.0.1, and plays the user and the
 * Cocos engine from the input file given as -Dinput=FILE, one step a line:
 * <pre>
 *   press TEXT          the user presses the button TEXT of the dialog on screen
 *   fill TEXT TEXT ...  the user fills the fields of the form on screen, in order
 *   wait SECONDS        time passes
 *   name(arg, ...)      the game calls CC2Adapter.name on its GL thread
 * </pre>
 * Prints each activity started, dialog, toast, script evaluated and value returned.
 * Not a test: the test command does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static final Pattern CALL = Pattern.compile("(\\w+)\\((.*)\\)");

    private static final String ALLOW = "允许";
    private static final String DENY = "拒绝";

    private final List<Activity> activities = new ArrayList<>();
    /** The activity whose permission request Android is showing, null if none. */
    private Activity asking;
    private int dialogs;
    private int toasts;

    @Test
    public void run() throws Exception {
        TestSupport.trapExit();
        ServerStandIn server = TestSupport.startServer();
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            start(launcher.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
            pump(500);
            for (String line : Files.readAllLines(Paths.get(System.getProperty("input")))) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                step(line);
                pump(500);
            }
        } catch (TestSupport.ExitCalled e) {
            System.out.println("[app] the process ended");
        } finally {
            server.stop();
            TestSupport.releaseExit();
        }
    }

    private void step(String line) throws Exception {
        String[] words = line.split("\\s+");
        Matcher call = CALL.matcher(line);
        if (words[0].equals("wait")) {
            pump((long) (Double.parseDouble(words[1]) * 1000));
        } else if (words[0].equals("press")) {
            press(line.substring(6).trim());
        } else if (words[0].equals("fill")) {
            List<EditText> fields = new ArrayList<>();
            collect(dialogOnScreen().getWindow().getDecorView(), EditText.class, fields);
            for (int i = 1; i < words.length && i <= fields.size(); i++) {
                fields.get(i - 1).setText(words[i]);
            }
        } else if (call.matches()) {
            callGame(call.group(1), call.group(2));
        } else {
            System.out.println("[example] unknown step: " + line);
        }
    }

    /** The game's call, made on the Cocos GL thread as the engine makes it. */
    private void callGame(String name, String argText) throws Exception {
        List<String> args = new ArrayList<>();
        Matcher arg = Pattern.compile("\\s*('([^']*)'|\"([^\"]*)\"|[^,]+)\\s*,?").matcher(argText);
        while (arg.find()) {
            args.add(arg.group(2) != null ? arg.group(2) : arg.group(3) != null ? arg.group(3) : arg.group(1).trim());
        }
        for (Method method : CC2Adapter.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.size()) {
                Object[] values = new Object[args.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = method.getParameterTypes()[i] == int.class ? Integer.valueOf(args.get(i)) : args.get(i);
                }
                Future<Object> result = Cocos2dxActivity.GL_THREAD.submit(() -> method.invoke(null, values));
                while (!result.isDone()) {
                    pump(50);
                }
                if (method.getReturnType() != void.class) {
                    System.out.println("[game] " + name + " returned: " + result.get());
                }
                return;
            }
        }
        System.out.println("[example] CC2Adapter has no " + name + " with " + args.size() + " arguments");
    }

    private void press(String text) {
        if (asking != null && (text.equals(ALLOW) || text.equals(DENY))) {
            answerPermissions(text.equals(ALLOW));
            return;
        }
        Dialog dialog = dialogOnScreen();
        if (dialog instanceof AlertDialog) {
            for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                Button button = ((AlertDialog) dialog).getButton(which);
                if (button != null && text.equals(String.valueOf(button.getText()))) {
                    button.performClick();
                    return;
                }
            }
        }
        System.out.println("[example] no button \"" + text + "\" on screen");
    }

    /** Android's permission dialog, answered by the user for every permission asked. */
    private void answerPermissions(boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        asking = null;
    }

    private Dialog dialogOnScreen() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Lets time pass, running the main looper, and prints what shows up. */
    private void pump(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            // The main looper's clock moves with real time, so delayed work comes due as on a phone.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            showChanges();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private void showChanges() {
        for (Activity activity : new ArrayList<>(activities)) {
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    asking = activity;
                    System.out.println("[dialog] " + activity.getTitle() + " asks for "
                            + Arrays.toString(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                            + " (" + ALLOW + ") (" + DENY + ")");
                } else {
                    start(next);
                }
            }
        }
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            start(next);
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogs < shown.size(); dialogs++) {
            describe(shown.get(dialogs));
        }
        for (; toasts < ShadowToast.shownToastCount(); toasts++) {
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Android's part: an activity of this app is created and shown; anything else is only named. */
    private void start(Intent intent) {
        Bundle extras = intent.getExtras();
        String what = intent.getComponent() != null ? intent.getComponent().getClassName() : intent.toUri(0);
        System.out.println("[android] start " + what + (extras == null ? "" : " " + extras));
        if (intent.getComponent() == null) {
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            activities.add(activity);
            System.out.println("[screen] " + type.getSimpleName() + ": " + activity.getTitle());
        } catch (ClassNotFoundException e) {
            System.out.println("[android] no such activity");
        }
    }

    private void describe(Dialog dialog) {
        StringBuilder text = new StringBuilder("[dialog]");
        List<TextView> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), TextView.class, views);
        for (TextView view : views) {
            if (view.getVisibility() == View.VISIBLE && view.isShown()) {
                CharSequence shown = view instanceof EditText ? "[" + view.getHint() + "]" : view.getText();
                if (shown != null && shown.length() > 0) {
                    text.append(view instanceof Button ? " (" + shown + ")" : " " + shown);
                }
            }
        }
        System.out.println(text);
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
    }
}
