package base;

public final class FieldPair {
    public final String first;
    public final String second;

    public FieldPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
