package app.work;

import app.workqueue.WorkSpecId;
import work.WorkScheduler;

// Asks the processor to stop one piece of work.
public final class StopWorkCommand implements Runnable {
    public final WorkScheduler processor;
    public final WorkSpecId workSpecId;

    public StopWorkCommand(WorkScheduler processor, WorkSpecId workSpecId, boolean stopInForeground, int reason) {
        this.processor = processor;
        this.workSpecId = workSpecId;
    }

    @Override
    // The work stops once its running record is gone; the processor then no longer reports it.
    public void run() {
        synchronized (processor.lock) {
            processor.removeRunning(workSpecId.id);
        }
    }
}
