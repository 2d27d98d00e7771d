/*
 * A mutable username and password pair; both fields start null.
 */
package app.platform;

public final class Credentials {
   public String username;
   public String password;
}
