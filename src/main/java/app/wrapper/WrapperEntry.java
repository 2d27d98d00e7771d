/*
 * A one-method interface whose implementations return a raw Class from inputClass.
 */
package app.wrapper;

public interface WrapperEntry {
    Class inputClass();
}
