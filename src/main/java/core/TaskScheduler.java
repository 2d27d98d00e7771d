package core;

import executor.TaskExecutor;

public final class TaskScheduler {
    private static final TaskExecutor DIRECT = new TaskExecutor();

    // Runs tasks on the calling thread.
    public static TaskExecutor executor() {
        return DIRECT;
    }
}
