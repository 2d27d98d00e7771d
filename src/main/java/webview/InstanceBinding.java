package webview;

import registry.ErrorSink;

// Pigeon API object of the WebViewClient proxy.
public final class InstanceBinding {
    public final ErrorSink registrar;

    public InstanceBinding(ErrorSink registrar) {
        this.registrar = registrar;
    }
}
