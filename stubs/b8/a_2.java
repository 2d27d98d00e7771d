// Stand-in for kotlin.text.Charsets (shrunk name b8.a_2).
package b8;

import java.nio.charset.Charset;
import kotlin.text.Charsets;

public final class a_2 {
    public static final Charset a = Charsets.UTF_8;
}
