package net;

import java.util.List;
import java.util.Map;

import netrequest.HttpRequest;

public final class HttpResponse {
    public final HttpRequest request;
    public final int code;
    public final String message;
    public final Map<String, List<String>> headers;
    public final byte[] body;

    public HttpResponse(HttpRequest request, int code, String message, Map<String, List<String>> headers, byte[] body) {
        this.request = request;
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
    }
}
