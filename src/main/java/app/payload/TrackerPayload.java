/*
 * Wraps a HashMap of payload fields; putAll merges entries, with later keys overwriting earlier
 * ones, and toString prints the map.
 */
package app.payload;

import java.util.HashMap;
import java.util.Map;

public final class TrackerPayload {
   public final HashMap<String, Object> data = new HashMap<>();

   public void putAll(Map<String, ?> map) {
      data.putAll(map);
   }

   @Override
   public String toString() {
      return data.toString();
   }
}
