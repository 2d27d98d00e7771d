// Stand-in for the AMap location SDK's fix: an Android Location plus AMap's error code, source type and trust level.
package com.amap.api.location;

import android.location.Location;

public final class AMapLocation extends Location {
    private final int errorCode;
    private final int locationType;
    private final int trustedLevel;
    private final boolean fixLastLocation;

    public AMapLocation(Location fix, int errorCode, int locationType, int trustedLevel, boolean fixLastLocation) {
        super(fix);
        this.errorCode = errorCode;
        this.locationType = locationType;
        this.trustedLevel = trustedLevel;
        this.fixLastLocation = fixLastLocation;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getLocationType() {
        return locationType;
    }

    public int getTrustedLevel() {
        return trustedLevel;
    }

    public boolean isFixLastLocation() {
        return fixLastLocation;
    }
}
