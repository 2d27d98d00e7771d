package apkinfo;

// A 2-byte little-endian short held as an unsigned int.
public final class ZipShort {
    public int value;

    @Override
    public boolean equals(Object o) {
        return o instanceof ZipShort && ((ZipShort) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }
}
