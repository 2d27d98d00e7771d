package app.crypto;

import java.util.HashMap;
import java.util.Map;

// A finished primitive registry: constructors by ConstructorKey, wrappers by input class.
public final class EntryRegistry {
    public Map constructors = new HashMap();
    public Map wrappers = new HashMap();
}
