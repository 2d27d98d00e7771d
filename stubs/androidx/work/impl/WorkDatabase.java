// Stand-in for WorkManager's Room database, kept in memory; t is the work-spec DAO.
package androidx.work.impl;

public class WorkDatabase {
    private final R2.p_2 workSpecDao = new R2.p_2();

    public R2.p_2 t() {
        return workSpecDao;
    }
}
