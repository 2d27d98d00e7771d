package app.callback;

import app.failure.RequestError;

import org.json.JSONObject;

/**
 * Receives the outcome of a request: a JSON response, an error, or a cancellation.
 */
public interface RequestCallback {
    void onResponse(JSONObject response);

    void onError(RequestError error);

    void onCancel();
}
