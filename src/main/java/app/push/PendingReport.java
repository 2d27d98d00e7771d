package app.push;

import java.util.HashMap;

// One queued QQ SDK report: its fields as sent.
public final class PendingReport {
   public final HashMap<String, String> params = new HashMap<>();

   @Override
   public String toString() {
      return "PendingReport{params=" + params + '}';
   }
}
