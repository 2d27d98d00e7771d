package app.auth;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.ContextHolder;

// The QQ token: access token, expiry and openid; the saved copy lives in prefs.
public final class ShareContext {
    public String accessToken;
    public long expireTime = -1L;
    private String openId;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public static SharedPreferences getPreferences() {
        return ContextHolder.appContext.getSharedPreferences("token_info_file", Context.MODE_PRIVATE);
    }

    public static String tokenKey() {
        return "YOUR_QQ_APP_ID_token";
    }

    public static String openIdKey() {
        return "YOUR_QQ_APP_ID_openid";
    }
}
