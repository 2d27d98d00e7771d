package vendor.push;

import android.util.Log;

import com.huawei.hms.push.HmsMessageService;

// HMS push hands the app's new token here; it is stored and sent to the vendor_push listeners.
public final class HmsPushService extends HmsMessageService {
    @Override
    public void onNewToken(String token) {
        Log.i("VendorPush", "huawei token " + PushSetup.describeToken(token));
        VendorTokens.saveToken(this, "huawei", token);
    }
}
