// Stand-in for the webview_flutter plugin's ResultCompat (shrunk name J_2): a pigeon reply's value or failure.
package F7;

public final class J_2 {
    public final Object b;
    public final Throwable c;
    public final boolean d;

    public J_2(Object value, Throwable failure) {
        b = value;
        c = failure;
        d = failure != null;
    }
}
