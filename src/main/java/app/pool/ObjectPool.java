/*
 * A single mutable slot holding one object reference, initially null.
 */
package app.pool;

public final class ObjectPool {
   public Object value;
}
