package app.body;

// HTTP response body.
public final class ResponseContent {
}
