/*
 * Orders stop Items along the route by their progress value.
 */
package vendor.push;

import java.util.Comparator;

public final class StopItemComparator implements Comparator<Object> {

    public StopItemComparator(int kind) {
    }

    // Kind 0: stops (Item) by progress, ascending.
    @Override
    public int compare(Object first, Object second) {
        // Double.compare puts NaN after all numbers and -0.0 before 0.0.
        return Double.compare(((Item) first).progress, ((Item) second).progress);
    }
}
