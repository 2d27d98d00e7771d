// Stand-in for the webview_flutter plugin's WebChromeClient proxy (shrunk name Q_2): b is its proxy API, whose a is the registrar.
package F7;

public final class Q_2 {
    public final Api b;

    public Q_2(Api b) {
        this.b = b;
    }

    public static final class Api {
        public final registry.ErrorSink a;

        public Api(registry.ErrorSink a) {
            this.a = a;
        }
    }
}
