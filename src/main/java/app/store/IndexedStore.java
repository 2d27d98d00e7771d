package app.store;

import java.util.ArrayList;

public final class IndexedStore {
   private final ArrayList<Object> items;

   public IndexedStore(int initialCapacity) {
      items = new ArrayList<>(initialCapacity);
   }
}
