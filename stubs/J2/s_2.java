// Stand-in for WorkManager's enqueue-as-new-work finalizer (shrunk name s_2): files the request's
// spec under the unique name, schedules it and marks the operation successful.
package J2;

public final class s_2 {
    private final q_2 manager;
    private final String name;
    private final I2.B_2 request;
    private final R2.e operation;

    public s_2(q_2 manager, String name, I2.B_2 request, R2.e operation) {
        this.manager = manager;
        this.name = name;
        this.request = request;
        this.operation = operation;
    }

    public void b() {
        manager.e.t().insert(name, request.b);
        k_2.b(manager.d, manager.e, manager.g);
        operation.G(I2.y_2.s0);
    }
}
