/*
 * Two ways to run work. post queues a Runnable on the main looper through a new Handler on each
 * call, and execute runs it on a cached thread pool that reuses idle threads and adds new ones as
 * needed.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * post runs on the main looper, execute on a background thread.
 */
public class MainThreadExecutor {

    public static final MainThreadExecutor instance = new MainThreadExecutor();

    public final ExecutorService background = Executors.newCachedThreadPool();

    public static MainThreadExecutor getInstance() {
        return instance;
    }

    public void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void execute(Runnable runnable) {
        background.execute(runnable);
    }
}
