package quirks;

import java.util.ArrayList;
import java.util.List;

// The device quirks that apply here; get returns the first one of the asked class, or null.
public final class QuirkRegistry {
    public final List<Object> quirks;

    public QuirkRegistry(List<Object> quirks) {
        this.quirks = new ArrayList<>(quirks);
    }

    public Object get(Class quirkClass) {
        for (Object quirk : quirks) {
            if (quirkClass.isInstance(quirk)) return quirk;
        }
        return null;
    }
}
