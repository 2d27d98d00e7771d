package app.playlist;

import java.util.List;

public final class PlaylistSource {
   // A copy holding only the streams named by the keys.
   public Object copy(List keys) {
      throw new UnsupportedOperationException("gap");
   }
}
