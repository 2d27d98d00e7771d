package processing;

public final class ConfigEntry {
}
