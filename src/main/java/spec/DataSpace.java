/*
 * Data space of a video config: unspecified or standard.
 */
package spec;

public enum DataSpace {
    UNSPECIFIED,
    STANDARD
}
