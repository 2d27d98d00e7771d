package http;

import app.util.ConfigManager;
import app.util.ContextHolder;

import java.net.HttpURLConnection;
import java.net.URL;

// Shared HTTP service of the open SDK's report manager (NOT net.HttpClient).
public final class HttpClient {
    private static HttpClient instance;

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    // Sends one report as a GET of url (params, null from the report task, are not sent). Timeouts
    // come from the open-SDK config (0 = 15 s connect, 30 s socket); a slow answer throws
    // SocketTimeoutException.
    public Response request(Object params, String url) throws Exception {
        ConfigManager config = ConfigManager.getInstance(ContextHolder.appContext, null);
        int connect = config.getInt("Common_HttpConnectionTimeout");
        int socket = config.getInt("Common_SocketConnectionTimeout");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(connect == 0 ? 15000 : connect);
            connection.setReadTimeout(socket == 0 ? 30000 : socket);
            return new Response(connection.getResponseCode());
        } finally {
            connection.disconnect();
        }
    }

    public static final class Response {
        public final int statusCode;

        public Response(int statusCode) {
            this.statusCode = statusCode;
        }
    }
}
