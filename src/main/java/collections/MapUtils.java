package collections;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import base.FieldPair;

public final class MapUtils {
    private MapUtils() {}

    // Kotlin Map.plus(Pair): a new map with the entry added; the argument is left unchanged.
    public static Map plus(HashMap map, FieldPair pair) {
        LinkedHashMap result = new LinkedHashMap(map);
        result.put(pair.first, pair.second);
        return result;
    }
}
