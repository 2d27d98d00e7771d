// Stand-in for the AMap location SDK client: hands on what Android's LocationManager reports, on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public final class AMapLocationClient {
    // AMap's "no location permission" error code.
    static final int ERROR_NO_PERMISSION = 12;

    static volatile boolean privacyShown;
    static volatile boolean privacyAgreed;

    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final LocationListener relay = this::deliver;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    // Like the SDK, a client may only be built once the privacy notice was shown and agreed to.
    public AMapLocationClient(Context context) throws Exception {
        if (!privacyShown || !privacyAgreed) {
            throw new Exception("AMap privacy compliance not confirmed");
        }
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static void updatePrivacyShow(Context context, boolean containsPrivacy, boolean shown) {
        privacyShown = containsPrivacy && shown;
    }

    public static void updatePrivacyAgree(Context context, boolean agreed) {
        privacyAgreed = agreed;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    // GPS first (when asked for), then the network provider, at the option's interval and distance.
    public void startLocation() {
        stopLocation();
        String[] providers = option.gpsFirst
                ? new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
        try {
            for (String provider : providers) {
                if (manager.getAllProviders().contains(provider)) {
                    manager.requestLocationUpdates(provider, option.interval, option.distanceFilter, relay, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            main.post(() -> report(new AMapLocation(new Location("lbs"), ERROR_NO_PERMISSION, 0, 0, false)));
        }
    }

    public void stopLocation() {
        manager.removeUpdates(relay);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    // Type 1 = GPS, 5 = network (Wi-Fi/cell); trust level 1 = high.
    private void deliver(Location fix) {
        boolean gps = LocationManager.GPS_PROVIDER.equals(fix.getProvider());
        report(new AMapLocation(fix, 0, gps ? 1 : 5, 1, false));
    }

    private void report(AMapLocation location) {
        AMapLocationListener target = listener;
        if (target != null) {
            target.onLocationChanged(location);
        }
    }
}
