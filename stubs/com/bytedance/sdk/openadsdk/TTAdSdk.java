/*
 * Stand-in for the ad SDK (GroMore / Pangle): started with an app id, it answers every load on the
 * main looper (a non-empty code id loads, an empty one fails) and plays shown ads through their
 * callbacks. The static fields below are the hooks a test sets; reset() puts them back.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class TTAdSdk {

    /** ecpm reported for each ad shown */
    public static String ecpm;
    /** media extra info gm_policy of each ad loaded, none when null */
    public static String gmPolicy;
    /** seconds an ad plays between its show and its end */
    public static int videoSeconds;
    /** the player skips every ad shown (a splash ad: skip; a video: closed before its end) */
    public static boolean skip;
    /** code ids whose loads fail (no fill) */
    public static final Set<String> noFill = new CopyOnWriteArraySet<>();
    /** code ids whose loads get no answer (a splash load then times out) */
    public static final Set<String> noAnswer = new CopyOnWriteArraySet<>();
    /** code id of every load asked for, in order */
    public static final List<String> loads = new CopyOnWriteArrayList<>();

    static TTAdConfig config;

    public static void reset() {
        ecpm = null;
        gmPolicy = null;
        videoSeconds = 0;
        skip = false;
        noFill.clear();
        noAnswer.clear();
        loads.clear();
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static boolean isSdkReady() {
        return config != null && config.getAppId() != null && !config.getAppId().isEmpty();
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    static Map<String, Object> mediaExtraInfo() {
        Map<String, Object> map = new HashMap<>();
        if (gmPolicy != null) {
            map.put("gm_policy", gmPolicy);
        }
        return map;
    }

    /** Plays a shown ad on the main looper: its show now, its end after videoSeconds. */
    static void play(Runnable show, Runnable end) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(show);
        main.postDelayed(end, videoSeconds * 1000L);
    }
}
