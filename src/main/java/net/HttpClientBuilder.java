/*
 * Holds the mutable settings that HttpClient copies in its constructor. Fields are public and set
 * directly. The initial values below are what a client gets when nothing is changed.
 */
package net;

import java.net.Proxy;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public final class HttpClientBuilder {
    public Object dispatcher;
    public Object connectionPool;
    public List<Interceptor> interceptors = new ArrayList<>();
    public List<Interceptor> networkInterceptors = new ArrayList<>();
    public Object eventListenerFactory;
    public boolean retryOnConnectionFailure = true;
    public Object authenticator;
    public boolean followRedirects = true;
    public boolean followSslRedirects = true;
    public Object cookieJar;
    public Object dns;
    public Proxy proxy;
    /**
     * ProxySelector.getDefault can return null when no system-wide selector is installed.
     */
    public ProxySelector proxySelector = ProxySelector.getDefault();
    public Object proxyAuthenticator;
    public SocketFactory socketFactory = SocketFactory.getDefault();
    public SSLSocketFactory sslSocketFactory;
    /**
     * Arrays.asList gives a fixed-size list, so add or remove on this default throws; assign a new
     * list instead.
     */
    public List<ConnectionSpec> connectionSpecs = Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS);
    public List<Object> protocols = new ArrayList<>();
    public HostnameVerifier hostnameVerifier;
    public Object certificatePinner;
    public Object certificateChainCleaner;
    /**
     * Ten seconds each, expressed in milliseconds.
     */
    public int connectTimeout = 10000;
    public int readTimeout = 10000;
    public int writeTimeout = 10000;
    public int pingInterval;
    public Object routeDatabase;
}
