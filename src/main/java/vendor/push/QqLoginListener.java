package vendor.push;

import app.callback.RequestCallback;

// Receives the QQ login result, like any other QQ SDK request.
public interface QqLoginListener extends RequestCallback {
}
