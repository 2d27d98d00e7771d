// Stand-in for WorkManager's Configuration (shrunk name a_2).
package I2;

public final class a_2 {
}
