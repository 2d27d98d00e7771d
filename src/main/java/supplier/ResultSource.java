/*
 * Supplies one result on demand through get, with no arguments.
 */
package supplier;

public interface ResultSource {
    Object get();
}
