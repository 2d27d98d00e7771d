package vendor.push;

import java.net.URI;
import java.net.URISyntaxException;

public final class TrackingGlobals {
    private TrackingGlobals() {
    }

    // Whether a share image is given at all. shareToQq itself tells http(s) URLs from local paths.
    public static boolean hasImagePath(String imagePath) {
        return imagePath != null && !imagePath.trim().isEmpty();
    }

    // True only for a well-formed http or https URL with a host.
    public static boolean isSafeHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        try {
            URI uri = new URI(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && host != null && !host.isEmpty();
        } catch (URISyntaxException e) {
            return false;
        }
    }
}
