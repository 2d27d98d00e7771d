/*
 * The constructor takes an initial capacity but keeps no state.
 */
package app.store;

public final class IndexedStore {
   public IndexedStore(int initialCapacity) {
   }
}
