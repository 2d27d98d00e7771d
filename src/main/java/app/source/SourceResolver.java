/*
 * Turns a URI, with a load error policy, into a source object.
 */
package app.source;

import android.net.Uri;

import java.io.IOException;

import app.load.LoadErrorPolicy;

public interface SourceResolver {
   Object resolveSource(Uri uri, LoadErrorPolicy policy) throws IOException;
}
