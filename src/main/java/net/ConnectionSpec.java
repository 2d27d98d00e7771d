package net;

// TLS connection spec (OkHttp shape): the TLS versions a connection may use.
public final class ConnectionSpec {
    public static final ConnectionSpec MODERN_TLS = new ConnectionSpec("TLSv1.3", "TLSv1.2");
    public static final ConnectionSpec COMPATIBLE_TLS = new ConnectionSpec("TLSv1.3", "TLSv1.2", "TLSv1.1", "TLSv1");

    public final String[] tlsVersions;

    private ConnectionSpec(String... tlsVersions) {
        this.tlsVersions = tlsVersions;
    }
}
