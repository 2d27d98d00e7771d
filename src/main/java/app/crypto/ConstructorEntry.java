package app.crypto;

// A primitive constructor registered for keyClass; equality is identity.
public class ConstructorEntry {
    public Class keyClass;
}
