// Stand-in for the QQ open SDK's QQShare (shrunk name a_2): no QQ app to hand the share to, so P reports an error.
package J6;

import android.app.Activity;
import android.os.Bundle;

import app.auth.ShareContext;
import app.callback.RequestCallback;
import app.sdkerror.UiError;

public final class a_2 {
    private final ShareContext token;
    public String f;

    public a_2(ShareContext token) {
        this.token = token;
    }

    public String n() {
        return "https://im.qq.com/";
    }

    public void P(Activity activity, Bundle params, RequestCallback callback) {
        callback.onError(new UiError(-6, "QQ share is not available", null, 1));
    }
}
