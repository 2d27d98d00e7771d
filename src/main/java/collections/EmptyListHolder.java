package collections;

import java.util.Collections;
import java.util.List;

public final class EmptyListHolder {
    public static final List INSTANCE = Collections.EMPTY_LIST;

    private EmptyListHolder() {}
}
