package net;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

// application/x-www-form-urlencoded body of already percent-encoded names and values.
public final class FormBody {
    public final List<String> names;
    public final List<String> values;

    public FormBody(List<String> names, List<String> values) {
        this.names = names;
        this.values = values;
    }

    // Writes "n1=v1&n2=v2" to sink, or only counts its bytes when countBytes is set (sink unused).
    public long writeOrCountBytes(OutputStream sink, boolean countBytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            if (i > 0) {
                sb.append('&');
            }
            sb.append(names.get(i)).append('=').append(values.get(i));
        }
        byte[] bytes = sb.toString().getBytes(StandardCharsets.UTF_8);
        if (!countBytes) {
            try {
                sink.write(bytes);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return bytes.length;
    }
}
