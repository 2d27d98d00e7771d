/*
 * Collects a url, method and optional form body, checks that method and body agree, then builds an
 * HttpRequest. Without a method call it builds a bodiless GET.
 */
package request;

import java.util.LinkedHashMap;
import java.util.Map;

import net.FormBody;
import netrequest.HttpRequest;

public final class RequestBuilder {
    private String url;
    private String method = "GET";
    private FormBody body;
    private final Map<String, String> headers = new LinkedHashMap<>();

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder method(String method, FormBody body) {
        // GET and HEAD refuse a body, and POST, PUT and PATCH require one; other methods, such as
        // DELETE, accept either.
        if (method.isEmpty()) throw new IllegalArgumentException("method.isEmpty() == true");
        if (body != null && (method.equals("GET") || method.equals("HEAD"))) {
            throw new IllegalArgumentException("method " + method + " must not have a request body.");
        }
        if (body == null && (method.equals("POST") || method.equals("PUT") || method.equals("PATCH"))) {
            throw new IllegalArgumentException("method " + method + " must have a request body.");
        }
        this.method = method;
        this.body = body;
        return this;
    }

    public HttpRequest build() {
        // url is the only required setting. It is not parsed here, so a bad url fails later, when
        // HttpCall opens it.
        if (url == null) throw new IllegalStateException("url == null");
        return new HttpRequest(url, method, body, headers);
    }
}
