package app.core;

// 3A states of a capture result.
public interface DeviceStateHolder {
    FocusState getFocusState();

    WhiteBalanceState getWhiteBalanceState();

    ExposureState getExposureState();
}
