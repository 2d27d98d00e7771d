/*
 * Immutable set of status bar and navigation bar settings. The boxed fields may be null, while the
 * two icon brightness fields are plain ints and always hold a value.
 */
package app.style;

// Flutter SystemChrome system-bar style; null leaves a setting as it is.
public final class SystemBarStyle {
   public final Integer statusBarColor;
   public final int statusBarIconBrightness;
   public final Boolean statusBarContrastEnforced;
   public final Integer navigationBarColor;
   public final int navigationBarIconBrightness;
   public final Integer navigationBarDividerColor;
   public final Boolean navigationBarContrastEnforced;

   /**
    * Arguments are stored as given, without checks, and their order matches the field order.
    */
   public SystemBarStyle(Integer statusBarColor, int statusBarIconBrightness, Boolean statusBarContrastEnforced,
         Integer navigationBarColor, int navigationBarIconBrightness, Integer navigationBarDividerColor,
         Boolean navigationBarContrastEnforced) {
      this.statusBarColor = statusBarColor;
      this.statusBarIconBrightness = statusBarIconBrightness;
      this.statusBarContrastEnforced = statusBarContrastEnforced;
      this.navigationBarColor = navigationBarColor;
      this.navigationBarIconBrightness = navigationBarIconBrightness;
      this.navigationBarDividerColor = navigationBarDividerColor;
      this.navigationBarContrastEnforced = navigationBarContrastEnforced;
   }
}
