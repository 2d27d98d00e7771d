/*
 * Adds a fixed User-Agent to each request by building a new HttpRequest instead of editing the
 * given one.
 */
package app.nativelocation;

import java.util.LinkedHashMap;
import java.util.Map;

import net.Interceptor;
import netrequest.HttpRequest;

// Sets the User-Agent header on each request.
public final class UserAgentInterceptor implements Interceptor {
   private final String userAgent;

   public UserAgentInterceptor(String userAgent) {
      this.userAgent = userAgent;
   }

   @Override
   public HttpRequest intercept(HttpRequest request) {
      // Copies the headers in order into a new map, so the given request is left untouched; an
      // existing User-Agent entry is replaced.
      Map<String, String> headers = new LinkedHashMap<>(request.headers);
      headers.put("User-Agent", userAgent);
      return new HttpRequest(request.url, request.method, request.body, headers);
   }
}
