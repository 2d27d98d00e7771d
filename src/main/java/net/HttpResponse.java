/*
 * Carries only the HTTP status code that HttpCall.execute read back.
 */
package net;

public final class HttpResponse {
    public final int code;

    public HttpResponse(int code) {
        this.code = code;
    }
}
