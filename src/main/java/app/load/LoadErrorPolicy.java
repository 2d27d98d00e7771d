/*
 * Empty final class with no fields or methods; only its type exists.
 */
package app.load;

public final class LoadErrorPolicy {
}
