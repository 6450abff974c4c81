/*
 * Stand-in for the Cocos engine's Cocos2dxActivity: an Activity whose runOnGLThread runs work on
 * the engine's own GL thread, one for the engine.
 */
package org.cocos2dx.lib;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivity extends Activity {

    /**
     * A plain single-thread executor, not a renderer thread with a GL context.
     */
    public static final ExecutorService GL_THREAD = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    public void runOnGLThread(Runnable runnable) {
        GL_THREAD.execute(runnable);
    }
}
