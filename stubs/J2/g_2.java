// Stand-in for WorkManager's Processor (shrunk name g_2).
package J2;

public final class g_2 {
}
