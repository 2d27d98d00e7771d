package app.playlist;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistSource {
   // The stream keys this playlist is restricted to; null for the whole playlist.
   public List keys;

   // A copy holding only the streams named by the keys.
   public Object copy(List keys) {
      PlaylistSource copy = new PlaylistSource();
      copy.keys = new ArrayList(keys);
      return copy;
   }
}
