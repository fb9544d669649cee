// Stand-in for Play services' com.google.android.gms.tasks.TaskExecutors: an executor that runs
// listeners on the main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    private TaskExecutors() {
    }

    /** Posts each runnable to the main thread's queue. */
    public static final Executor MAIN_THREAD = new Executor() {
        private final Handler main = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            main.post(command);
        }
    };
}
