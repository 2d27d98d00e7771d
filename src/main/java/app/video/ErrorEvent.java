/*
 * An event that carries only an error message, fixed at construction.
 */
package app.video;

public final class ErrorEvent {
    public final String message;

    public ErrorEvent(String message) {
        this.message = message;
    }
}
