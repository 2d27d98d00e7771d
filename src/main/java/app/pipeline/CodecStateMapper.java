package app.pipeline;

public final class CodecStateMapper {
   private CodecStateMapper() {
   }

   // The configured level as a TrackerLog level (0 off, 1 error, 2 debug, 3 verbose), clamped.
   public static int levelOf(int level) {
      return Math.max(0, Math.min(3, level));
   }
}
