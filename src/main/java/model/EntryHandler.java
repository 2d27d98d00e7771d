package model;

import java.util.Map;

import processing.ConfigEntry;

// Forwards one map entry into a config's options.
public final class EntryHandler {
    public void handle(ConfigEntry entry, Map.Entry mapEntry) {
        entry.options.put(mapEntry.getKey(), mapEntry.getValue());
    }
}
