/*
 * Callback contract for a request: completion with a JSON response, an error, or cancellation.
 */
package app.callback;

import app.sdkerror.UiError;

import org.json.JSONObject;

public interface RequestCallback {
    void onComplete(JSONObject response);

    void onError(UiError error);

    void onCancel();
}
