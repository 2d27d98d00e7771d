package lists;

import java.util.Collections;
import java.util.List;

import builders.ListBuilder;

// Kotlin listOf(element) and buildList.
public final class ListFactory {
    private ListFactory() {}

    public static List listOf(Object element) {
        return Collections.singletonList(element);
    }

    public static ListBuilder createListBuilder() {
        return new ListBuilder();
    }

    public static List build(ListBuilder builder) {
        return Collections.unmodifiableList(builder);
    }
}
