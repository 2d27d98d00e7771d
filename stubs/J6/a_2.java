// Stand-in for the QQ open SDK's QQShare (shrunk name a_2): P hands the share to the QQ app, whose answer comes back to onActivityResult.
package J6;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.auth.ShareContext;
import app.callback.RequestCallback;
import app.sdkerror.UiError;

public final class a_2 {
    public String f;

    public a_2(ShareContext token) {
    }

    public String n() {
        return "https://im.qq.com/";
    }

    // Opens QQ's share screen with the params (request code 10103, "action_share"); without QQ
    // to open it fails at once.
    public void P(Activity activity, Bundle params, RequestCallback callback) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqapi://share/to_fri?src_type=app&version=1&file_type=news&req_type=" + f))
                .setPackage("com.tencent.mobileqq").putExtras(params);
        try {
            activity.startActivityForResult(intent, 10103);
        } catch (ActivityNotFoundException e) {
            callback.onError(new UiError(-6, "QQ share is not available", null, 1));
        }
    }
}
