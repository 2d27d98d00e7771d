/*
 * Abstract base implementing the request callback contract, leaving all three methods to
 * subclasses.
 */
package app.callback;

public abstract class BaseCallback implements RequestCallback {}
