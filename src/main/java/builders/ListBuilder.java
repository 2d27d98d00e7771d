package builders;

import java.util.ArrayList;

// A list under construction (Kotlin buildList).
public final class ListBuilder extends ArrayList<Object> {
}
