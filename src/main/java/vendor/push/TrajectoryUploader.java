package vendor.push;

import android.content.Context;
import android.content.SharedPreferences;

import app.nativelocation.NativeLocationHub;
import app.push.LocationDatabase;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The tracker's upload: each wake-up sends, off the main thread, the owner's points not yet sent
 * to the stored upload session, and remembers the last one sent. With no complete session for
 * that owner, or on a failed send, nothing is marked sent and the next wake-up tries again.
 */
public final class TrajectoryUploader implements TrackingReducer {
    public final NativeLocationHub session;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    // The tracker's store; set once the tracker exists.
    public LocationDatabase store;

    public TrajectoryUploader(NativeLocationHub session) {
        this.session = session;
    }

    @Override
    public void wakeUpload(String ownerKey, TrajectoryPointKind kind) {
        executor.execute(() -> upload(ownerKey));
    }

    public void upload(String ownerKey) {
        NativeLocationUploadConfig config = session.loadUploadConfig();
        if (config == null || !config.ownerKey.equals(ownerKey)) {
            return;
        }
        Context context = (Context) session.primary;
        SharedPreferences sent = context.getSharedPreferences("trajectory_upload", Context.MODE_PRIVATE);
        List<Map<String, Object>> points = store.readPointsAfter(ownerKey, sent.getLong(ownerKey, 0));
        if (points.isEmpty()) {
            return;
        }
        try {
            JSONArray items = new JSONArray();
            for (Map<String, Object> point : points) {
                items.put(new JSONObject(point));
            }
            config.post("/trajectory-points", "points", items.toString());
            sent.edit().putLong(ownerKey, (Long) points.get(points.size() - 1).get("rowId")).apply();
        } catch (Exception e) {
            new NativeStateStore(context, 0).log("error", "trajectory_upload_failed", String.valueOf(e), null);
        }
    }
}
