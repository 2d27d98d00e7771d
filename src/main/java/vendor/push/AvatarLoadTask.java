package vendor.push;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Kind 0: loads view.avatarUrl off the main thread; on the main thread, if the map was not refreshed
// since (mapVersion == loadVersion), keeps it as avatarBitmap and redraws the speed bubble.
public final class AvatarLoadTask implements Runnable {
    public final int loadVersion;
    public final RouteMapView view;

    public AvatarLoadTask(int loadVersion, int kind, RouteMapView view) {
        this.loadVersion = loadVersion;
        this.view = view;
    }

    @Override
    public void run() {
        if (view.mapVersion != loadVersion) return;
        Bitmap bitmap;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(view.avatarUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return;
        }
        if (bitmap == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (view.disposed || view.mapVersion != loadVersion) return;
            view.avatarBitmap = bitmap;
            Marker marker = view.speedMarker;
            String text = view.lastSpeedText;
            if (marker != null && text != null) {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(view.createSpeedBubble(text)));
            }
        });
    }
}
