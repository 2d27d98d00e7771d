/*
 * Routes Dart method calls onto a RouteMapView. Each known method updates the view's selection,
 * playback or lifecycle state and then replies success with null. An unknown method replies with
 * an "unimplemented" error instead and never reaches the success reply.
 */
package app.bridge;

import channel.ChannelResultReporter;

import messaging.MethodCallHandler;

import vendor.push.RouteMapView;
import vendor.push.TrackParser;

import java.util.Map;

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
        // Selections take a mark / movement-route index, or null to clear.
        Integer index = arguments instanceof Number ? ((Number) arguments).intValue() : null;
        switch (method) {
            case "selectPoint":
                view.selectPoint(index);
                break;
            case "selectMovement":
                // Choosing a movement route clears any selected point first, then redraws the
                // route polyline for the new index.
                view.selectPoint(null);
                view.selectedMovementIndex = index;
                view.drawMovementPolyline();
                view.updatePolylines();
                break;
            case "playback": {
                // {inMovement: bool, progress: 0..1 of the route}
                Map<?, ?> args = arguments instanceof Map ? (Map<?, ?>) arguments : Map.of();
                // If the parsed progress is null, the earlier progress is kept. inMovement becomes
                // false whenever it is absent or not Boolean.TRUE.
                Double progress = TrackParser.parseDouble(args.get("progress"));
                view.inMovement = Boolean.TRUE.equals(args.get("inMovement"));
                if (progress != null) {
                    view.progress = progress;
                }
                view.drawMovementPolyline();
                view.updatePolylines();
                view.updateMovement();
                break;
            }
            case "pause":
                // The paused flag makes pause and resume idempotent, so repeated calls reach
                // mapView only once per state change.
                if (!view.paused) {
                    view.mapView.onPause();
                    view.paused = true;
                }
                break;
            case "resume":
                if (view.paused) {
                    view.mapView.onResume();
                    view.paused = false;
                }
                break;
            default:
                result.error("unimplemented", method, null);
                // Returning here keeps the success reply at the end from following the error.
                return;
        }
        result.success(null);
    }
}
