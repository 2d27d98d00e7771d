// Stand-in for AndroidX Fragment's special-effect info (shrunk name e): completing it is reported to its operation's controller.
package androidx.fragment.app;

public class e {
    public final Operation c;

    public e(Operation c) {
        this.c = c;
    }

    public static final class Operation {
        public final Controller a;

        public Operation(Controller a) {
            this.a = a;
        }
    }

    public interface Controller {
        void c(e effect);
    }
}
