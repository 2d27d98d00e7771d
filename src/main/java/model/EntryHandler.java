package model;

import java.util.Map;

import processing.ConfigEntry;

// Forwards one map entry.
public final class EntryHandler {
    public void handle(ConfigEntry entry, Map.Entry mapEntry) {
        throw new UnsupportedOperationException("gap");
    }
}
