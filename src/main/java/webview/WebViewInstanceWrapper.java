package webview;

import android.webkit.WebViewClient;

// Native WebViewClient proxy; its callbacks are sent to Dart through binding.
public final class WebViewInstanceWrapper extends WebViewClient {
    public final InstanceBinding binding;

    public WebViewInstanceWrapper(InstanceBinding binding) {
        this.binding = binding;
    }
}
