/*
 * Has no fields or methods, so every instance holds no state.
 */
package recorder;

public final class SurfaceSpec {
}
