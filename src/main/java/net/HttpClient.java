/*
 * Freezes an HttpClientBuilder's settings into final fields, which netcall.HttpCall reads when a
 * call goes out. The constructor copies each builder field once. The four list fields go through
 * HttpUtil.toImmutableList, so later edits to the builder's lists do not reach the client, and the
 * client's lists reject changes. Every other object field is shared by reference with the builder.
 */
package net;

import java.net.Proxy;
import java.net.ProxySelector;
import java.util.List;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import netutil.HttpUtil;

// Immutable client settings; HttpClientBuilder is the mutable copy. Timeouts are in milliseconds.
public final class HttpClient {
    public final Object dispatcher;
    public final Object connectionPool;
    public final List<Interceptor> interceptors;
    public final List<Interceptor> networkInterceptors;
    public final Object eventListenerFactory;
    public final boolean retryOnConnectionFailure;
    public final Object authenticator;
    public final boolean followRedirects;
    public final boolean followSslRedirects;
    public final Object cookieJar;
    public final Object dns;
    public final Proxy proxy;
    public final ProxySelector proxySelector;
    public final Object proxyAuthenticator;
    public final SocketFactory socketFactory;
    /**
     * When null, HttpCall keeps the HTTPS connection's default socket factory; the same holds for
     * a null hostnameVerifier.
     */
    public final SSLSocketFactory sslSocketFactory;
    public final List<ConnectionSpec> connectionSpecs;
    public final List<Object> protocols;
    public final HostnameVerifier hostnameVerifier;
    public final Object certificatePinner;
    public final Object certificateChainCleaner;
    /**
     * HttpCall reads connectTimeout and readTimeout, but not writeTimeout or pingInterval.
     */
    public final int connectTimeout;
    public final int readTimeout;
    public final int writeTimeout;
    public final int pingInterval;
    public final Object routeDatabase;

    /**
     * Reads the builder only here, so reassigning a builder field afterwards leaves this client
     * unchanged, and two clients built from one builder are independent.
     */
    public HttpClient(HttpClientBuilder builder) {
        dispatcher = builder.dispatcher;
        connectionPool = builder.connectionPool;
        // A null builder list makes this throw, since toImmutableList copies it into a new
        // ArrayList.
        interceptors = HttpUtil.toImmutableList(builder.interceptors);
        networkInterceptors = HttpUtil.toImmutableList(builder.networkInterceptors);
        eventListenerFactory = builder.eventListenerFactory;
        retryOnConnectionFailure = builder.retryOnConnectionFailure;
        authenticator = builder.authenticator;
        followRedirects = builder.followRedirects;
        followSslRedirects = builder.followSslRedirects;
        cookieJar = builder.cookieJar;
        dns = builder.dns;
        // May be null; HttpCall then opens the connection without an explicit proxy.
        proxy = builder.proxy;
        proxySelector = builder.proxySelector;
        proxyAuthenticator = builder.proxyAuthenticator;
        socketFactory = builder.socketFactory;
        sslSocketFactory = builder.sslSocketFactory;
        connectionSpecs = HttpUtil.toImmutableList(builder.connectionSpecs);
        protocols = HttpUtil.toImmutableList(builder.protocols);
        hostnameVerifier = builder.hostnameVerifier;
        certificatePinner = builder.certificatePinner;
        certificateChainCleaner = builder.certificateChainCleaner;
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        writeTimeout = builder.writeTimeout;
        pingInterval = builder.pingInterval;
        routeDatabase = builder.routeDatabase;
    }
}
