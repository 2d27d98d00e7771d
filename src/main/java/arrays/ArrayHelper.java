package arrays;

import java.util.Arrays;
import java.util.List;

public final class ArrayHelper {
    private ArrayHelper() {}

    public static List listOf(Object... items) {
        return Arrays.asList(items);
    }
}
