/*
 * Guard that rejects negative values and names the argument and its value in the message. Zero
 * passes.
 */
package app.collection;

public final class Checks {
    public static void checkNonNegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
    }
}
