package app.bridge;

import channel.ChannelResultReporter;

import messaging.MethodCallHandler;

import vendor.push.RouteMapView;

// Merged method-call router; kind 7 drives a RouteMapView from the Dart side of its channel.
public final class MethodChannelRouter implements MethodCallHandler {
    public final RouteMapView view;
    public final int kind;

    public MethodChannelRouter(RouteMapView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onMethodCall(String method, Object arguments, ChannelResultReporter result) {
        throw new UnsupportedOperationException("gap");
    }
}
