// Stand-in for the QQ open SDK's compress-done step (shrunk name m_2): shares with the compressed image when there is one.
package n4;

import android.app.Activity;
import android.os.Bundle;

import app.callback.RequestCallback;
import J6.a_2;

public final class m_2 {
    private final a_2 share;
    private final Bundle params;
    private final RequestCallback callback;
    private final Activity activity;

    public m_2(a_2 share, Bundle params, String title, String summary, RequestCallback callback, Activity activity) {
        this.share = share;
        this.params = params;
        this.callback = callback;
        this.activity = activity;
    }

    // Code 0 carries the compressed image's path; any other code shares without an image.
    public void b(int code, String path) {
        if (code == 0 && path != null) {
            params.putString("imageLocalUrl", path);
        }
        share.P(activity, params, callback);
    }
}
