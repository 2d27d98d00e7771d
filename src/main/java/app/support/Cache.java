package app.support;

// Holds a surface node's processor executor (an app.surface.ExecutorHolder).
public final class Cache {
   public Object holder;
}
