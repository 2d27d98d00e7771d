package app.auth;

import android.content.Intent;

import com.codermeta.lianyii.MainActivity;

import app.sdkerror.UiError;
import app.ui.UiListenerManager;
import app.util.ContextHolder;
import vendor.push.QqLoginListener;

// QQ auth agent: starts the QQ login for the token in shareContext.
public final class LoginRequester {
    public final ShareContext shareContext;

    public LoginRequester(ShareContext shareContext) {
        this.shareContext = shareContext;
    }

    // QQ's login activity answers request code 11101; the result comes back through
    // AuthSdkClient.onActivityResultData to the listener kept for "action_login". Without QQ
    // there is no one to sign in with, so the listener gets an error at once.
    public void login(MainActivity activity, QqLoginListener listener) {
        if (!ContextHolder.isQqInstalled(activity)) {
            listener.onError(new UiError(-6, "QQ login is not available", null, 1));
            return;
        }
        UiListenerManager.getInstance().setListener("action_login", listener);
        Intent intent = new Intent().setClassName(ContextHolder.QQ_PACKAGE, "com.tencent.open.agent.AgentActivity")
                .putExtra("key_action", "action_login").putExtra("client_id", "YOUR_QQ_APP_ID")
                .putExtra("scope", "get_user_info");
        activity.startActivityForResult(intent, 11101);
    }
}
