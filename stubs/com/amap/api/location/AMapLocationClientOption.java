// Stand-in for the AMap location SDK's request options: keeps what the stand-in client uses (interval, distance, GPS first), accepts the rest.
package com.amap.api.location;

public final class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    public enum AMapLocationPurpose { Transport }

    long interval = 2000L;
    float distanceFilter;
    boolean gpsFirst;

    /**
     * Purpose, mode, address, mock, cache, sensor and GPS-first timeout setters drop their
     * argument here, unlike the AMap SDK, which keeps each for its getters.
     */
    public AMapLocationClientOption setLocationPurpose(AMapLocationPurpose purpose) {
        return this;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setDeviceModeDistanceFilter(float meters) {
        this.distanceFilter = meters;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean cacheEnable) {
        return this;
    }

    public AMapLocationClientOption setSensorEnable(boolean sensorEnable) {
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
        return this;
    }

    public AMapLocationClientOption setGpsFirstTimeout(long timeoutMs) {
        return this;
    }
}
