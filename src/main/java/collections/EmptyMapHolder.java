package collections;

import java.util.Collections;
import java.util.Map;

public final class EmptyMapHolder {
    public static final Map INSTANCE = Collections.EMPTY_MAP;

    private EmptyMapHolder() {}
}
