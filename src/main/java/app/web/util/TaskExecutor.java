/*
 * One shared executor. Its cached pool reuses idle threads and starts new ones as tasks arrive, so
 * tasks can run side by side in no fixed order.
 */
package app.web.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The one background executor shared by the download listeners. */
public final class TaskExecutor {

    private static final TaskExecutor instance = new TaskExecutor();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
