package vendor.push;

import com.amap.api.maps.AMap;

/**
 * Ignores both the finish and the cancel outcome of a map camera operation.
 */
public final class NoOpMapCallback implements AMap.CancelableCallback {
    @Override // com.amap.api.maps.AMap.CancelableCallback
    public final void onCancel() {
    }

    @Override // com.amap.api.maps.AMap.CancelableCallback
    public final void onFinish() {
    }
}
