package settings;

// One configuration sent on the settings channel, awaiting its reply.
public final class ConfigGeneration {
    public final int generation;

    public ConfigGeneration(int generation) {
        this.generation = generation;
    }
}
