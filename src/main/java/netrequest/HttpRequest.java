/*
 * Holds url, method, optional form body and headers. Headers are copied in insertion order, so the
 * caller's map can change afterwards.
 */
package netrequest;

import java.util.LinkedHashMap;
import java.util.Map;

import net.FormBody;

public final class HttpRequest {
    public final String url;
    public final String method;
    public final FormBody body;
    public final Map<String, String> headers;

    public HttpRequest(String url, String method, FormBody body, Map<String, String> headers) {
        this.url = url;
        this.method = method;
        this.body = body;
        this.headers = new LinkedHashMap<>(headers);
    }
}
