/*
 * An event type with no fields or behaviour of its own.
 */
package app.video;

public final class PlainEvent {
}
