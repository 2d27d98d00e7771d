package worktasks;

import workscheduler.UsageReporter;

// Cancels the unique work of that name.
public final class CancelWorkTask implements Runnable {
    public final UsageReporter reporter;
    public final String workName;

    public CancelWorkTask(UsageReporter reporter, String workName, boolean allowReschedule) {
        this.reporter = reporter;
        this.workName = workName;
    }

    // allowReschedule: no other work is left to reschedule here.
    @Override
    public void run() {
        java.util.concurrent.Future<?> work = reporter.uniqueWork.remove(workName);
        if (work != null) {
            work.cancel(false);
        }
    }
}
