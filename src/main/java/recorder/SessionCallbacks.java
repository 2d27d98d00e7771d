/*
 * Declares no fields or methods, so instances carry no state.
 */
package recorder;

public final class SessionCallbacks {
}
