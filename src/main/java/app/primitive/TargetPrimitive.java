package app.primitive;

// Marker class: the primitive half of a constructor registry key.
public final class TargetPrimitive {
   private TargetPrimitive() {
   }
}
