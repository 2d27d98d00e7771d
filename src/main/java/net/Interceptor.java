package net;

import netrequest.HttpRequest;

// Element of HttpClient.interceptors: may rewrite the request (e.g. add headers) before it is sent.
public interface Interceptor {
    HttpRequest intercept(HttpRequest request);
}
