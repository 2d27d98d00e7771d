package app.state;

// Helpers for enums kept as int codes, where code = ordinal + 1.
public final class CodecStateMapper {
   private CodecStateMapper() {
   }

   public static int[] enumValues(int count) {
      int[] values = new int[count];
      for (int i = 0; i < count; i++) {
         values[i] = i + 1;
      }
      return values;
   }

   public static int ordinalOf(int value) {
      return value - 1;
   }

   // a + i + b + j + c
   public static StringBuilder builderOf(String a, int i, int j, String b, String c) {
      return new StringBuilder().append(a).append(i).append(b).append(j).append(c);
   }
}
