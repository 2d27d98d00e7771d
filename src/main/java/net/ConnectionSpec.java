package net;

// TLS connection spec (OkHttp shape); callers only pass the two specs around and compare them.
public final class ConnectionSpec {
    public static final ConnectionSpec MODERN_TLS = new ConnectionSpec();
    public static final ConnectionSpec COMPATIBLE_TLS = new ConnectionSpec();

    private ConnectionSpec() {
    }
}
