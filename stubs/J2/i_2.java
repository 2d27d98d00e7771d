// Stand-in for WorkManager's Scheduler (shrunk name i_2); d cancels a work spec.
package J2;

public interface i_2 {
    void d(String workSpecId);

    void schedule(R2.o_2... workSpecs);
}
