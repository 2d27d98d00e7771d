package vendor.push;

import app.nativelocation.NativeLocationHub;

import java.util.HashMap;

public final class NativeLocationUploadConfig {
    public final String baseUrl;
    public final String channel;
    public final String deviceId;
    public final String ownerKey;
    public final String token;

    public NativeLocationUploadConfig(String baseUrl, String channel, String deviceId, String ownerKey, String token) {
        this.baseUrl = baseUrl;
        this.channel = channel;
        this.deviceId = deviceId;
        this.ownerKey = ownerKey;
        this.token = token;
    }

    // Posts one field to baseUrl + path as a form, with the session's token, device id and
    // channel, over the project's HTTP client; an answer other than 2xx throws.
    public void post(String path, String name, String value) throws Exception {
        HashMap<String, String> form = new HashMap<>();
        form.put("token", token);
        form.put("device_id", deviceId);
        form.put("channel", channel);
        form.put(name, value);
        int code = NativeLocationHub.getInstance().httpPost(form, baseUrl + path).response.code;
        if (code / 100 != 2) {
            throw new IllegalStateException("HTTP " + code);
        }
    }
}
