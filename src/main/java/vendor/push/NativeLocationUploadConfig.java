package vendor.push;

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
}
