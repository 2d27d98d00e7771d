/*
 * Forwards share results to a QqShareController for one request. Success and cancel both end in
 * notifyComplete, told apart by "completed" or "cancelled", while an error becomes notifyFailure
 * with "SHARE_FAILED" and the UiError itself is not passed on.
 */
package vendor.push;

import org.json.JSONObject;
import app.sdkerror.UiError;
import kotlin.jvm.internal.Intrinsics;
/**
 * 分享 SDK 回调。
 *
 * 行为：收到回调时先校验 owner 当前的 pendingId 是否仍为本对象的 requestId，
 * 只有一致时才通知 owner。
 */
public final class ShareCallback implements app.callback.RequestCallback {

    public final QqShareController owner;

    public final String requestId;

    public ShareCallback(QqShareController owner, String requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public final void onComplete(JSONObject json) {
        // areEqual treats two nulls as equal, so a null requestId still matches while pendingId is
        // null.
        if (Intrinsics.areEqual(this.owner.pendingId, this.requestId)) {
            this.owner.notifyComplete("completed");
        }
    }

    @Override
    public final void onError(UiError err) {
        if (Intrinsics.areEqual(this.owner.pendingId, this.requestId)) {
            this.owner.notifyFailure("SHARE_FAILED");
        }
    }

    @Override
    public final void onCancel() {
        if (Intrinsics.areEqual(this.owner.pendingId, this.requestId)) {
            this.owner.notifyComplete("cancelled");
        }
    }
}
