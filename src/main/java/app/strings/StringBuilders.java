package app.strings;

public final class StringBuilders {
   // No FIPS-only mode and no BoringCrypto module in this app.
   private static final boolean FIPS_ONLY = false;
   private static final boolean BORING_CRYPTO = false;

   private StringBuilders() {
   }

   // Flutter's Brightness names as int codes: light 1, dark 2.
   public static int parseBrightness(String name) {
      switch (name) {
         case "Brightness.light":
            return 1;
         case "Brightness.dark":
            return 2;
         default:
            throw new IllegalArgumentException("No such Brightness: " + name);
      }
   }

   // kind 1: not a FIPS algorithm; kind 2: allowed in FIPS mode only with BoringCrypto.
   public static boolean isFipsCompatible(int kind) {
      return !FIPS_ONLY || kind == 2 && BORING_CRYPTO;
   }
}
