package vendor.push;

import android.util.Log;

import com.hihonor.push.sdk.HonorMessageService;

// Honor push hands the app's new token here; it is stored and sent to the vendor_push listeners.
public final class HonorPushService extends HonorMessageService {
    @Override
    public void onNewToken(String token) {
        Log.i("VendorPush", "honor token " + PushSetup.describeToken(token));
        VendorTokens.saveToken(this, "honor", token);
    }
}
