// Stand-in for the thread helper (outside code). It has no worker pool: worker tasks run
// on the calling thread; main-thread tasks run at once on the main thread, or are posted to it.
package thread;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {
    private ThreadUtils() {
    }

    /** Runs a task on a worker (here: the calling thread). */
    public static void runOnWorker(Runnable task) {
        task.run();
    }

    /** Runs a task on the main thread. */
    public static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
