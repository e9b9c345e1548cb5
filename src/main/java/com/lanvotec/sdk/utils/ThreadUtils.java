/*
 * Helper for work that must run on the UI thread. An inline run keeps the caller's ordering, while
 * a posted run happens after the current main-thread message finishes.
 */
package com.lanvotec.sdk.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    /**
     * Runs at once when called on the main thread, else posts to the main looper.
     */
    public static void runInUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
