package app.nativelocation;

import net.HttpResponse;

// The outcome of an open-SDK HTTP call: the response and the size of what was sent (query
// length or form body bytes).
public final class HttpResult {
   public final HttpResponse response;
   public final int requestSize;

   public HttpResult(HttpResponse response, int requestSize) {
      this.response = response;
      this.requestSize = requestSize;
   }
}
