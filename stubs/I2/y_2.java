// Stand-in for WorkManager's Operation states holder (shrunk name y_2); s0 is SUCCESS.
package I2;

public final class y_2 {
    public static final y_2 s0 = new y_2();

    private y_2() {
    }
}
