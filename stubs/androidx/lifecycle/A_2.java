// Stand-in for AndroidX Lifecycle's LiveData (shrunk name A_2): keeps the observers registered forever.
package androidx.lifecycle;

import java.util.ArrayList;

public class A_2 {
    private final ArrayList<D_2> observers = new ArrayList<>();

    // observeForever: an observer already registered is not added twice.
    public void h(D_2 observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }
}
