/*
 * Receives WeChat's callbacks for the app: each launch or new intent is handed to the WeChat API
 * with this activity as the handler, and then the activity finishes. Requests are ignored. A
 * response is acted on only when its transaction equals the pending id of the current
 * QqShareController instance; it then completes or fails that share.
 */
package com.codermeta.lianyii.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.codermeta.lianyii.MainActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import vendor.push.QqShareController;

// WeChat answers the app here; a share's answer goes to the pending share it was sent for.
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, MainActivity.WECHAT_APP_ID, true);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest delivery, since this instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        QqShareController controller = QqShareController.instance;
        // Drops the response when no controller exists, the response has no transaction, or the
        // response belongs to another share.
        if (controller == null || resp.transaction == null || !resp.transaction.equals(controller.pendingId)) {
            return;
        }
        // Success reports "completed" and a user cancel reports "cancelled". Every other error
        // code is reported as the failure "SHARE_FAILED".
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            controller.notifyComplete("completed");
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            controller.notifyComplete("cancelled");
        } else {
            controller.notifyFailure("SHARE_FAILED");
        }
    }
}
