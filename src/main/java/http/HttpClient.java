package http;

// Shared HTTP service of the open SDK's report manager (NOT net.HttpClient).
public final class HttpClient {
    private static HttpClient instance;

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    // Sends one report; throws SocketTimeoutException on a timeout.
    public Response request(Object params, String data) throws Exception {
        throw new UnsupportedOperationException("gap");
    }

    public static final class Response {
        public final int statusCode;

        public Response(int statusCode) {
            this.statusCode = statusCode;
        }
    }
}
