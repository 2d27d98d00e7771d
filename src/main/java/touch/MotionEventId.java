/*
 * Wraps a long id for a motion event, fixed at construction.
 */
package touch;

public final class MotionEventId {
    public final long id;

    public MotionEventId(long id) {
        this.id = id;
    }
}
