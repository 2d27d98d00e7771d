/*
 * Map key pairing two classes, compared by reference, so lookups need the exact same Class
 * objects.
 */
package app.crypto;

// Registry key: key class plus primitive class.
public final class ConstructorKey {
    public final Class keyClass;
    public final Class primitiveClass;

    public ConstructorKey(Class keyClass, Class primitiveClass) {
        this.keyClass = keyClass;
        this.primitiveClass = primitiveClass;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConstructorKey && ((ConstructorKey) o).keyClass == keyClass
                && ((ConstructorKey) o).primitiveClass == primitiveClass;
    }

    @Override
    public int hashCode() {
        // Identity hashes match the == test in equals, so equal keys always hash alike. Swapped
        // classes usually hash differently.
        return 31 * System.identityHashCode(keyClass) + System.identityHashCode(primitiveClass);
    }

    @Override
    public String toString() {
        return keyClass.getSimpleName() + " with primitive type: " + primitiveClass.getSimpleName();
    }
}
