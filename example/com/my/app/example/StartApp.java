/*
 * Drives the app from one JUnit method. run() hands each input line to step(), and after every
 * step pump() advances the main looper in 20 ms slices, calling showChanges() on each slice.
 * showChanges() turns activity starts recorded by Robolectric into live activities through
 * start(), and turns permission requests into the pending asking state that press() later answers.
 * It prints new dialogs and toasts by keeping counters into Robolectric's cumulative lists.
 * showPhone() and the ad listeners print through report(), which keeps the last value of each
 * watched thing in seen so only changes appear.
 */
package com.my.app.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.sdk.android.push.CloudPushService;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.my.app.TestSupport;
import com.my.app.sdk.CC2Adapter;
import com.my.app.ui.activity.splash.SplashActivity;
import com.my.sdk.R;
import com.my.server.ServerStandIn;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app as a phone would, with the server stand-in on 127.0.0.1, and plays the user and the
 * Cocos engine from the input file given as -Dinput=FILE, one step a line:
 * <pre>
 *   press TEXT          the user presses the button TEXT of the dialog on screen
 *   fill TEXT TEXT ...  the user fills the fields of the form on screen, in order
 *   wait SECONDS        time passes
 *   launch              the user opens the app again (the store kept)
 *   name(arg, ...)      the game calls CC2Adapter.name on its GL thread
 * </pre>
 * -Doptions=FILE (properties) gives the server stand-in its options and the other stand-ins their
 * settings: ad.ecpm, ad.seconds, ad.skip, ad.nofill, ad.noanswer, ad.gm_policy,
 * push.no_device_id, vivo.login_fails, wechat.auth_err.
 * Prints each activity started, dialog, toast, script evaluated and value returned, and what the
 * phone shows or does besides (progress, ads on screen, sound, vibration, clipboard, broadcasts).
 * Not a test: the test command does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Matches a whole step line of the form name(args): group 1 is the method name and group 2 the
     * raw argument text, e.g. f(5, 'x') gives f and 5, 'x'.
     */
    private static final Pattern CALL = Pattern.compile("(\\w+)\\((.*)\\)");

    /**
     * Labels of Android's permission dialog as the input file writes them: press 允许 grants and
     * press 拒绝 denies every permission of the pending request.
     */
    private static final String ALLOW = "允许";
    private static final String DENY = "拒绝";
    /**
     * The two states printed for an ad container. GONE is also taken as the state before anything
     * was seen, so a container that starts empty prints nothing.
     */
    private static final String ON = "on screen";
    private static final String GONE = "gone";

    /**
     * Every activity started here with the controller that drives it, in start order. Entries are
     * never removed, so finished activities stay and are skipped where their state matters.
     */
    private final Map<Activity, ActivityController<? extends Activity>> activities = new LinkedHashMap<>();
    /** The last state printed of each thing watched on screen or on the phone. */
    private final Map<String, Object> seen = new HashMap<>();
    /**
     * The shadow of every MediaPlayer the app creates, filled by the create listener set in
     * setStandIns.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * How many entries of Robolectric's cumulative broadcast list were already printed; dialogs
     * and toasts below count their own lists the same way.
     */
    private int broadcasts;
    /** The activity whose permission request Android is showing, null if none. */
    private Activity asking;
    private int dialogs;
    private int toasts;

    /**
     * Order matters here. Exit is trapped before anything can call System.exit, and the settings
     * are set before the server and the app start so both see them from the first request. The
     * finally block stops the server and releases the trap even when a step throws, and a trapped
     * exit from pump or a game call ends the loop as an outcome, not a failure.
     */
    @Test
    public void run() throws Exception {
        TestSupport.trapExit();
        String optionsFile = System.getProperty("options");
        Properties options = optionsFile == null ? new Properties() : ServerStandIn.load(optionsFile);
        setStandIns(options);
        ServerStandIn server = TestSupport.startServer(options);
        try {
            launch();
            // Lets the splash screen's first work run before the first step.
            pump(500);
            // Blank lines and lines starting with # are skipped; every other line is echoed after
            // > and followed by half a second of pumping, so its effects print under it.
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

    /** The stand-ins' settings from the options; without them, their defaults. */
    private void setStandIns(Properties options) {
        // Absent keys give the defaults: Boolean.parseBoolean(null) is false and the int settings
        // fall back to 0, so push.no_device_id left unset keeps the device id available.
        TTAdSdk.ecpm = options.getProperty("ad.ecpm");
        TTAdSdk.videoSeconds = Integer.parseInt(options.getProperty("ad.seconds", "0"));
        TTAdSdk.skip = Boolean.parseBoolean(options.getProperty("ad.skip"));
        // The code-id lists are appended to, not replaced.
        TTAdSdk.noFill.addAll(codeIds(options.getProperty("ad.nofill")));
        TTAdSdk.noAnswer.addAll(codeIds(options.getProperty("ad.noanswer")));
        TTAdSdk.gmPolicy = options.getProperty("ad.gm_policy");
        CloudPushService.deviceIdAvailable = !Boolean.parseBoolean(options.getProperty("push.no_device_id"));
        VivoUnionSDK.loginFails = Boolean.parseBoolean(options.getProperty("vivo.login_fails"));
        WXAPIFactory.authErrCode = Integer.parseInt(options.getProperty("wechat.auth_err", "0"));
        // The phone plays the app's sounds: Robolectric's MediaPlayer needs their media info.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Collects every player so that showPhone can report the ones that start.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** A comma-separated list of code ids, none when absent. */
    private static List<String> codeIds(String list) {
        // E.g. " a , b" trims to "a , b" and splits on the comma together with its spaces, giving
        // [a, b].
        return list == null ? List.of() : Arrays.asList(list.trim().split("\\s*,\\s*"));
    }

    /** The user opens the app from the launcher. */
    private void launch() {
        // The same intent the home screen sends, so SplashActivity sees a normal start; nothing
        // here clears the application or its stored state between launches.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        start(launcher.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }

    /**
     * Keywords are checked on the first word before the call pattern, so a line is tried as a game
     * call only when its first word isn't a keyword. wait 1.5 pumps 1500 ms, and press takes
     * everything after the six characters "press " as the button text, inner spaces included.
     */
    private void step(String line) throws Exception {
        String[] words = line.split("\\s+");
        Matcher call = CALL.matcher(line);
        if (words[0].equals("wait")) {
            pump((long) (Double.parseDouble(words[1]) * 1000));
        } else if (words[0].equals("launch")) {
            launch();
        } else if (words[0].equals("press")) {
            press(line.substring(6).trim());
        } else if (words[0].equals("fill")) {
            List<EditText> fields = new ArrayList<>();
            // Fields are taken in view-tree order from the newest showing dialog. fill a b on a
            // form with three fields sets the first two and leaves the third alone, and words
            // beyond the field count are ignored.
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
        // Splits the argument text into strings: a quoted argument keeps its commas and spaces and
        // loses its quotes, and an unquoted one is trimmed. E.g. 'a,b', 3 gives a,b and 3, and
        // empty text gives no arguments.
        List<String> args = new ArrayList<>();
        Matcher arg = Pattern.compile("\\s*('([^']*)'|\"([^\"]*)\"|[^,]+)\\s*,?").matcher(argText);
        while (arg.find()) {
            args.add(arg.group(2) != null ? arg.group(2) : arg.group(3) != null ? arg.group(3) : arg.group(1).trim());
        }
        // The first public method with this name and argument count is used. Each value is either
        // parsed as an int or passed as text, so parameters must be int or String, and invoking
        // with a null target works only for static methods.
        for (Method method : CC2Adapter.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.size()) {
                Object[] values = new Object[args.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = method.getParameterTypes()[i] == int.class ? Integer.valueOf(args.get(i)) : args.get(i);
                }
                // The call runs on the engine's GL thread while this thread keeps pumping the main
                // looper in 50 ms slices. A call that hands work to the UI thread and waits for it
                // can therefore finish instead of blocking.
                Future<Object> result = Cocos2dxActivity.GL_THREAD.submit(() -> method.invoke(null, values));
                while (!result.isDone()) {
                    pump(50);
                }
                try {
                    Object value = result.get();
                    if (method.getReturnType() != void.class) {
                        System.out.println("[game] " + name + " returned: " + value);
                    }
                } catch (ExecutionException e) {
                    // Reflection wraps what the method threw in InvocationTargetException.
                    // Unwrapping it lets a trapped System.exit reach run() as ExitCalled, while
                    // any other throwable is only printed.
                    Throwable thrown = e.getCause() instanceof InvocationTargetException ? e.getCause().getCause() : e.getCause();
                    if (thrown instanceof TestSupport.ExitCalled) {
                        throw (TestSupport.ExitCalled) thrown;
                    }
                    System.out.println("[game] " + name + " threw: " + thrown);
                }
                return;
            }
        }
        System.out.println("[example] CC2Adapter has no " + name + " with " + args.size() + " arguments");
    }

    /**
     * A pending permission request takes 允许 or 拒绝 before any dialog does. Otherwise the text must
     * equal a button label of the newest showing AlertDialog, checked positive, then negative,
     * then neutral. performClick runs whatever listener the app installed, including one set after
     * show().
     */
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
        // On allow the results stay all zero, which is PERMISSION_GRANTED, and the permissions are
        // granted in the shadow application so later checks also pass. On deny every result is
        // PERMISSION_DENIED. Clearing asking afterwards lets showChanges pick up the next request.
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

    /**
     * Scans from the newest shown dialog backwards, since dismissed dialogs stay in Robolectric's
     * list; returns null when nothing is showing.
     */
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
        // Always runs at least one pass, even for 0 ms. Each pass advances the looper 20 ms,
        // checks for a trapped exit, prints changes, then sleeps 20 ms of real time so other
        // threads progress; pump(500) makes at most about 25 passes.
        long end = System.currentTimeMillis() + millis;
        do {
            // The main looper's clock moves with real time, so delayed work comes due as on a phone.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // System.exit called on any thread, even where the app's own catch swallows the trap.
            if (TestSupport.exitCalled) {
                throw new TestSupport.ExitCalled();
            }
            showChanges();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private void showChanges() {
        // Iterates over a copy because start() adds to activities while the recorded intents are
        // drained.
        for (Activity activity : new ArrayList<>(activities.keySet())) {
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                // Robolectric records requestPermissions as a started activity with this action.
                // It becomes the pending request that press answers instead of being started.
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
        // Starts made through the application context are recorded on the application, not on an
        // activity, so they are drained here too.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            start(next);
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The counter indexes the list of every dialog ever shown, so each dialog is described
        // once, when it first appears.
        for (; dialogs < shown.size(); dialogs++) {
            describe(shown.get(dialogs));
        }
        // Each new toast prints the text of the latest toast at the time of this pass.
        for (; toasts < ShadowToast.shownToastCount(); toasts++) {
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        showPhone();
    }

    /** What the screens show besides dialogs, and what the phone does. */
    private void showPhone() {
        // up turns false once an activity finishes or is destroyed; its progress then stops being
        // reported and its ad container reports gone.
        for (Activity activity : activities.keySet()) {
            boolean up = !activity.isFinishing() && !activity.isDestroyed();
            String name = activity.getClass().getSimpleName();
            ProgressBar bar = activity.findViewById(R.id._ProgressBar);
            if (bar != null && up) {
                // Progress is rounded down to tens so only 10% steps print: 57 reports 50, and
                // taking 0 as the first value keeps a fresh bar silent.
                report(activity + "progress", bar.getProgress() / 10 * 10, 0, "[screen] " + name + " progress %s%%");
            }
            ViewGroup container = adContainer(activity);
            if (container != null) {
                report(container, up && container.getChildCount() > 0 ? ON : GONE, GONE, adText(activity));
            }
        }
        // A started player prints once, and again only if its left volume changes. With null taken
        // as the first value, the first start always prints.
        for (ShadowMediaPlayer player : players) {
            if (player.getState() == ShadowMediaPlayer.State.STARTED) {
                report(player, player.getLeftVolume(), null, "[sound] res/raw/"
                        + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(player.getSourceResId())
                        + " played at volume %s");
            }
        }
        Vibrator vibrator = RuntimeEnvironment.getApplication().getSystemService(Vibrator.class);
        long[] pattern = shadowOf(vibrator).getPattern();
        // The test is by reference, with seen.put returning the previous array: a new pattern
        // array from the shadow prints, and the same array seen again does not.
        if (pattern != null && pattern != seen.put("vibration", pattern)) {
            System.out.println("[phone] vibrates " + Arrays.toString(pattern));
        }
        ClipData clip = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class).getPrimaryClip();
        // The same reference test for the clipboard, printing the first item's text of each new
        // clip.
        if (clip != null && clip != seen.put("clipboard", clip)) {
            System.out.println("[phone] clipboard: " + clip.getItemAt(0).getText());
        }
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Prints each broadcast once, in send order, with its extras if any.
        for (; broadcasts < sent.size(); broadcasts++) {
            Bundle extras = sent.get(broadcasts).getExtras();
            System.out.println("[android] broadcast " + sent.get(broadcasts).getAction() + (extras == null ? "" : " " + extras));
        }
    }

    /**
     * The format text for report; %s becomes on screen or gone.
     */
    private static String adText(Activity activity) {
        return "[screen] " + (activity instanceof AppActivity ? "in-feed ad over the game" : "splash ad") + " %s";
    }

    /** Where the activity puts its ad: the splash ad's container, or the game's view for the in-feed ad. */
    private static ViewGroup adContainer(Activity activity) {
        // The first child of the content root is cast to ViewGroup, and its child count decides
        // whether an in-feed ad is on screen.
        if (activity instanceof AppActivity) {
            return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        }
        return activity.findViewById(R.id._FrameLayoutAd);
    }

    /** An ad put in its container and taken out within one pass of the looper is shown too. */
    private void watchAds(final Activity activity) {
        // Activities without a container get no listener.
        final ViewGroup container = adContainer(activity);
        if (container == null) {
            return;
        }
        container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                report(container, ON, GONE, adText(activity));
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                // The removed child may still be counted when this callback runs, so it is
                // subtracted only if it is still indexed: one child being removed gives 1 - 1 = 0,
                // which reports gone.
                int left = container.getChildCount() - (container.indexOfChild(child) >= 0 ? 1 : 0);
                report(container, left > 0 ? ON : GONE, GONE, adText(activity));
            }
        });
    }

    /** Prints the text with the value when the value differs from the one last printed (or the first). */
    private void report(Object what, Object value, Object first, String text) {
        // The key is the text of what, so an activity's progress key and a view's key never
        // collide. When nothing is stored yet, first is taken as the previous value so the
        // starting state doesn't print; the value is stored even when unchanged.
        Object last = seen.containsKey(String.valueOf(what)) ? seen.get(String.valueOf(what)) : first;
        if (!Objects.equals(last, value)) {
            System.out.println(String.format(text, value));
        }
        seen.put(String.valueOf(what), value);
    }

    /** Android's part: an activity of this app is created and shown; anything else is only named. */
    private void start(Intent intent) {
        // An intent without a component, such as an implicit one, is printed and goes no further;
        // a named activity is looked up in the manifest.
        Bundle extras = intent.getExtras();
        String what = intent.getComponent() != null ? intent.getComponent().getClassName() : intent.toUri(0);
        System.out.println("[android] start " + what + (extras == null ? "" : " " + extras));
        if (intent.getComponent() == null) {
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
            // A singleTask activity that is running is brought to the front with the new intent.
            if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                for (Map.Entry<Activity, ActivityController<? extends Activity>> running : activities.entrySet()) {
                    Activity activity = running.getKey();
                    if (activity.getClass() == type && !activity.isFinishing() && !activity.isDestroyed()) {
                        running.getValue().newIntent(intent);
                        System.out.println("[android] " + type.getSimpleName() + " brought to the front");
                        return;
                    }
                }
            }
            // setup() creates, starts and resumes the activity. It is then recorded so its later
            // starts, ads and state are followed, watched for ads added between passes, and
            // announced with its title.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            activities.put(controller.get(), controller);
            watchAds(controller.get());
            System.out.println("[screen] " + type.getSimpleName() + ": " + controller.get().getTitle());
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            // A class that can't be loaded or isn't in the manifest is reported and skipped.
            System.out.println("[android] no such activity");
        }
    }

    /**
     * Builds one line from the dialog's visible text views in tree order. Empty texts are left
     * out, an input field shows its hint in brackets and a button its label in parentheses, e.g.
     * [dialog] 提示 message (确定).
     */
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

    /**
     * Depth-first, parent before children, so the list follows the view tree's order; fill relies
     * on this order to match words to fields.
     */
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
