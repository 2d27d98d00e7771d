package app.auth;

import com.codermeta.lianyii.MainActivity;

import vendor.push.QqLoginListener;

// QQ auth agent: starts the QQ login for the token in shareContext.
public final class LoginRequester {
    public final ShareContext shareContext;

    public LoginRequester(ShareContext shareContext) {
        this.shareContext = shareContext;
    }

    public void login(MainActivity activity, QqLoginListener listener) {
        throw new UnsupportedOperationException("gap");
    }
}
