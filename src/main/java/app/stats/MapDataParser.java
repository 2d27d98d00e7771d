package app.stats;

import android.content.Context;

import java.lang.reflect.Method;

import app.auth.ShareContext;

// Despite the name: the reflective handles of the MTA stat SDK, when it is present.
public final class MapDataParser {
   public static Class statConfigClass;
   public static Class statServiceClass;
   public static Method reportQqMethod;
   public static Method trackCustomEventMethod;
   public static Method setEnableStatServiceMethod;
   public static boolean started;

   private MapDataParser() {
   }

   // Switches the stat service on for this app.
   public static void configure(Context context, ShareContext shareContext) throws ReflectiveOperationException {
      setEnableStatServiceMethod.invoke(statConfigClass, Boolean.TRUE);
   }
}
