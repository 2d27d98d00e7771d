// Stand-in for WorkManager's Room database; t is the work-spec DAO.
package androidx.work.impl;

public abstract class WorkDatabase {
    public abstract R2.p_2 t();
}
