/*
 * Adds nothing to SurfaceUpdate; it inherits the session config and the pending callback list.
 */
package capture;

public final class SurfaceUpdateRequest extends SurfaceUpdate {
}
