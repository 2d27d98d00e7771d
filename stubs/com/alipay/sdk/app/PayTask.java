// Stand-in for the Alipay SDK's payment task: no payment can be made here, so every order answers unpaid (6001).
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

public final class PayTask {
    public PayTask(Activity activity) {
    }

    public Map payV2(String orderInfo, boolean showLoading) {
        Map result = new HashMap();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "Alipay is not available");
        return result;
    }
}
