package vendor.push;

public final class ShareRunnable implements Runnable {
    public final QqShareController controller;
    // 0 clears stale share state, 1 fails the pending share after its timeout.
    public final int kind;

    public ShareRunnable(QqShareController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            controller.reset();
        } else {
            controller.notifyFailure("TIMEOUT");
        }
    }
}
