/*
 * Copies a CameraSurfaceConfig's tracks by index into a private list at creation, so later changes
 * to the source are not seen. AbstractList supplies iteration and contains, and its add, set and
 * remove throw UnsupportedOperationException.
 */
package tracks;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import app.collection.CameraSurfaceConfig;

// An immutable copy of a track list.
public final class CameraUtils extends AbstractList<Object> {
    private final List<Object> items;

    private CameraUtils(List<Object> items) {
        this.items = items;
    }

    public static CameraUtils copyOf(CameraSurfaceConfig tracks) {
        ArrayList<Object> items = new ArrayList<>(tracks.size);
        for (int i = 0; i < tracks.size; i++) items.add(tracks.get(i));
        return new CameraUtils(items);
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
