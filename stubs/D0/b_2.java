// Stand-in for the QQ open SDK's image download worker (shrunk name b_2; kind 11): fetches K2.d_2's URL into its temp path.
package D0;

import K2.d_2;

public final class b_2 implements Runnable {
    private final d_2 task;
    private final int kind;

    public b_2(d_2 task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("gap");
    }
}
