package app.oem;

// OEM-channel login flags, set by the login flow.
public final class ChannelConfig {
   public static boolean oemLogin;
   public static String installChannel;
   public static String registerChannel;
   public static String businessId;

   private ChannelConfig() {
   }
}
