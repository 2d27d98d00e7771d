/*
 * Implemented by objects that recycling.MessageCallback recycles on its handler's thread.
 */
package recycling;

public interface Releasable {
    void recycle();
}
