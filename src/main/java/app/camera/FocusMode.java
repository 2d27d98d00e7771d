/*
 * Focus mode with a single value, DEFAULT, so there is no choice to make.
 */
package app.camera;

public enum FocusMode {
    DEFAULT
}
