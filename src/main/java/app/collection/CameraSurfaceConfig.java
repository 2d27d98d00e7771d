/*
 * Read-only, fixed-size list over an array passed in by its own package. get checks the index
 * against size.
 */
package app.collection;

// An immutable list, despite the name.
public final class CameraSurfaceConfig {
    public final int size;
    private final Object[] items;

    /**
     * Keeps the array itself, so later changes to it show through. CameraUtils passes a fresh
     * copy.
     */
    CameraSurfaceConfig(Object[] items) {
        this.items = items;
        this.size = items.length;
    }

    public Object get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return items[index];
    }

    public boolean isEmpty() {
        return size == 0;
    }
}
