// Stand-in for the obfuscated thread helper (outside code). It has no worker pool: worker tasks run
// on the calling thread; main-thread tasks run at once on the main thread, or are posted to it.
package Njj336Nj3jj;

import android.os.Handler;
import android.os.Looper;

public final class BBiiii2i722_2 {
    private BBiiii2i722_2() {
    }

    /** Runs a task on a worker (here: the calling thread). */
    public static void B2iii964iiB(Runnable task) {
        task.run();
    }

    /** Runs a task on a worker (here: the calling thread). */
    public static void B246gBgg2gg(Runnable task) {
        task.run();
    }

    /** Runs a task on the main thread. */
    public static void B2o148ooBoo(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
