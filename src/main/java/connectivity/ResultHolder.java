package connectivity;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

// App-wide connectivity receiver, registered while it has listeners.
public final class ResultHolder {
    public static ResultHolder instance;

    private final Context context;
    public final Set<com.bumptech.glide.j_2> listeners = new HashSet<>();

    public ResultHolder(Context context) {
        this.context = context;
    }

    public void register() {
        throw new UnsupportedOperationException("gap");
    }
}
