/*
 * Sets up an HttpURLConnection from two sources: the client's proxy, TLS, timeout and redirect
 * settings, and the rewritten request's method, headers and form body. Only the status code is
 * read back. The connection is disconnected whether that step succeeds or throws.
 */
package netcall;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import net.HttpClient;
import net.HttpResponse;
import net.Interceptor;
import netrequest.HttpRequest;

// One synchronous call: the client's interceptors rewrite the request, then it goes out over
// HttpURLConnection with the client's timeouts. I/O failures surface as UncheckedIOException.
public final class HttpCall {
    public final HttpClient client;
    public final HttpRequest request;

    public HttpCall(HttpClient client, HttpRequest request) {
        this.client = client;
        this.request = request;
    }

    public HttpResponse execute() {
        HttpRequest sent = request;
        // Interceptors run in list order, each on the previous one's output: with [a, b] the sent
        // request is b.intercept(a.intercept(request)). An empty list sends the original request.
        for (Interceptor interceptor : client.interceptors) sent = interceptor.intercept(sent);
        try {
            // A malformed url throws MalformedURLException, an IOException, so it also surfaces
            // unchecked.
            URL url = new URL(sent.url);
            HttpURLConnection connection = (HttpURLConnection) (client.proxy != null ? url.openConnection(client.proxy) : url.openConnection());
            try {
                // TLS settings apply only to https URLs; null client values keep the connection's
                // defaults.
                if (connection instanceof HttpsURLConnection) {
                    HttpsURLConnection https = (HttpsURLConnection) connection;
                    if (client.sslSocketFactory != null) https.setSSLSocketFactory(client.sslSocketFactory);
                    if (client.hostnameVerifier != null) https.setHostnameVerifier(client.hostnameVerifier);
                }
                connection.setConnectTimeout(client.connectTimeout);
                connection.setReadTimeout(client.readTimeout);
                connection.setInstanceFollowRedirects(client.followRedirects);
                connection.setRequestMethod(sent.method);
                for (Map.Entry<String, String> header : sent.headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                if (sent.body != null) {
                    connection.setDoOutput(true);
                    // Set after the request's own headers, so it overwrites any Content-Type the
                    // caller or an interceptor added.
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        sent.body.writeOrCountBytes(out, false);
                    }
                }
                // getResponseCode sends the request if it is still pending; an error status such
                // as 404 is returned, not thrown.
                return new HttpResponse(connection.getResponseCode());
            } finally {
                // Runs on both return and exception, so the connection is closed before either
                // leaves this method.
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
