/*
 * Runs each Runnable on one shared cached thread pool, so callers return at once while the task
 * runs on a pool thread.
 */
package app.adlog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on a background thread.
 */
public final class TaskExecutor {

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private TaskExecutor() {
    }

    private volatile static TaskExecutor instance;

    public static TaskExecutor getInstance() {
        // Double-checked locking: volatile makes the unlocked check see a fully built instance,
        // and the locked recheck stops racing threads from making two pools.
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
