/*
 * SQLite store for location trajectories, kept in native_trajectory.db at schema version 1.
 * createSession adds a session row keyed by a random UUID, insertPoint appends points and adds to
 * the session's distance in one transaction, and finishSession closes the session.
 * findOpenSession, readSnapshot and readPointsAfter read the data back, always filtered by
 * owner_key. The last two build maps from rows through readPoint and toMap. Any version change
 * drops both tables and every stored trajectory.
 */
package app.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import vendor.push.MotionState;
import vendor.push.TrackingSession;
import vendor.push.TrajectoryPoint;
import vendor.push.TrajectoryPointKind;

// Trajectory store: one trajectory_sessions row per recording session (open while finished_at
// is null) and its trajectory_points.
public final class LocationDatabase extends SQLiteOpenHelper {
   /**
    * Shared by both point queries; readPoint reads by index, so columns 0..11 must keep this
    * order, and readPointsAfter's appended session_id and rowid land at 12 and 13.
    */
   private static final String POINT_COLUMNS = "sequence, recorded_at, latitude, longitude, accuracy, speed, bearing,"
         + " altitude, location_type, mode, point_kind, owner_key";

   public LocationDatabase(Context context) {
      super(context, "native_trajectory.db", null, 1);
   }

   @Override
   public void onCreate(SQLiteDatabase db) {
      // distance_meters defaults to 0, so createSession need not set it; a null finished_at is
      // what marks a session as open.
      db.execSQL("CREATE TABLE trajectory_sessions (id TEXT PRIMARY KEY, owner_key TEXT NOT NULL, mode TEXT NOT NULL,"
            + " started_at INTEGER NOT NULL, finished_at INTEGER, distance_meters REAL NOT NULL DEFAULT 0)");
      // The composite key makes a repeated sequence within one session fail in insertOrThrow.
      db.execSQL("CREATE TABLE trajectory_points (session_id TEXT NOT NULL, owner_key TEXT NOT NULL,"
            + " sequence INTEGER NOT NULL, recorded_at INTEGER NOT NULL, latitude REAL NOT NULL, longitude REAL NOT NULL,"
            + " accuracy REAL NOT NULL, speed REAL NOT NULL, bearing REAL NOT NULL, altitude REAL NOT NULL,"
            + " location_type INTEGER NOT NULL, mode TEXT NOT NULL, point_kind TEXT NOT NULL,"
            + " PRIMARY KEY (session_id, sequence))");
      // Covers the owner_key plus finished_at filter used to find open sessions.
      db.execSQL("CREATE INDEX trajectory_sessions_owner ON trajectory_sessions (owner_key, finished_at)");
   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // Points are dropped before sessions; an upgrade discards all stored data and recreates
      // empty tables.
      db.execSQL("DROP TABLE IF EXISTS trajectory_points");
      db.execSQL("DROP TABLE IF EXISTS trajectory_sessions");
      onCreate(db);
   }

   // Stores the point and adds distanceMeters to its session's total, both or neither.
   public void insertPoint(String sessionId, TrajectoryPoint point, double distanceMeters) {
      SQLiteDatabase db = getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("session_id", sessionId);
      values.put("owner_key", point.ownerKey);
      values.put("sequence", point.sequence);
      values.put("recorded_at", point.recordedAtMillis);
      values.put("latitude", point.latitude);
      values.put("longitude", point.longitude);
      values.put("accuracy", point.accuracyMeters);
      values.put("speed", point.speedMetersPerSecond);
      values.put("bearing", point.bearingDegrees);
      values.put("altitude", point.altitudeMeters);
      values.put("location_type", point.locationType);
      values.put("mode", point.mode);
      values.put("point_kind", point.kind.label);
      // Insert and distance update share one transaction, so if insertOrThrow throws (e.g. on a
      // duplicate session_id and sequence), the session total is left unchanged.
      db.beginTransaction();
      try {
         db.insertOrThrow("trajectory_points", null, values);
         // If no session has this id, the update changes no row and raises no error, while the
         // point is still stored.
         db.execSQL("UPDATE trajectory_sessions SET distance_meters = distance_meters + ? WHERE id = ?",
               new Object[]{distanceMeters, sessionId});
         // Without this call, endTransaction rolls back both writes.
         db.setTransactionSuccessful();
      } finally {
         db.endTransaction();
      }
   }

   // A session already finished keeps its first finish time.
   public void finishSession(long endedAtMillis, String sessionId, String ownerKey) {
      // The finished_at IS NULL guard keeps the first end time; an unknown id or a mismatched
      // owner changes no row and raises no error.
      getWritableDatabase().execSQL(
            "UPDATE trajectory_sessions SET finished_at = ? WHERE id = ? AND owner_key = ? AND finished_at IS NULL",
            new Object[]{endedAtMillis, sessionId, ownerKey});
   }

   public TrackingSession createSession(long startedAtMillis, String ownerKey) {
      String id = UUID.randomUUID().toString();
      ContentValues values = new ContentValues();
      values.put("id", id);
      values.put("owner_key", ownerKey);
      // Every new session starts in warmingUp mode with a null finished_at, so it counts as open
      // at once.
      values.put("mode", MotionState.warmingUp.wireName);
      values.put("started_at", startedAtMillis);
      getWritableDatabase().insertOrThrow("trajectory_sessions", null, values);
      return new TrackingSession(id, ownerKey, startedAtMillis);
   }

   // The owner's newest open session, or null.
   public TrackingSession findOpenSession(String ownerKey) {
      // Takes the most recently started open session; older open sessions of the same owner are
      // never returned. The cursor is closed even on return.
      try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id, started_at FROM trajectory_sessions"
            + " WHERE owner_key = ? AND finished_at IS NULL ORDER BY started_at DESC LIMIT 1", new String[]{ownerKey})) {
         return cursor.moveToFirst() ? new TrackingSession(cursor.getString(0), ownerKey, cursor.getLong(1)) : null;
      }
   }

   // The owner's newest session for the UI: isTracking (the session is open), mode, points in
   // sequence order (each a map), and sessionId, startedAtMillis, finishedAtMillis and
   // distanceMeters when there is a session.
   public Map<String, Object> readSnapshot(String ownerKey) {
      // These defaults are returned unchanged when ownerKey is null or the owner has no session:
      // isTracking false, warmingUp mode, empty points.
      Map<String, Object> snapshot = new LinkedHashMap<>();
      List<Object> points = new ArrayList<>();
      snapshot.put("isTracking", false);
      snapshot.put("mode", MotionState.warmingUp.wireName);
      // The list goes into the map before it is filled, so points added later show up in the
      // snapshot.
      snapshot.put("points", points);
      if (ownerKey == null) {
         return snapshot;
      }
      SQLiteDatabase db = getReadableDatabase();
      String sessionId;
      try (Cursor cursor = db.rawQuery("SELECT id, mode, started_at, finished_at, distance_meters FROM trajectory_sessions"
            + " WHERE owner_key = ? ORDER BY started_at DESC LIMIT 1", new String[]{ownerKey})) {
         if (!cursor.moveToFirst()) {
            return snapshot;
         }
         sessionId = cursor.getString(0);
         // A null finished_at means open; e.g. finished_at 5000 gives isTracking false and
         // finishedAtMillis 5000.
         boolean open = cursor.isNull(3);
         snapshot.put("isTracking", open);
         snapshot.put("mode", cursor.getString(1));
         snapshot.put("sessionId", sessionId);
         snapshot.put("startedAtMillis", cursor.getLong(2));
         snapshot.put("finishedAtMillis", open ? null : cursor.getLong(3));
         snapshot.put("distanceMeters", cursor.getDouble(4));
      }
      // Points must match both the session and the owner, returned in ascending sequence.
      try (Cursor cursor = db.rawQuery("SELECT " + POINT_COLUMNS + " FROM trajectory_points WHERE session_id = ?"
            + " AND owner_key = ? ORDER BY sequence", new String[]{sessionId, ownerKey})) {
         while (cursor.moveToNext()) {
            points.add(toMap(readPoint(cursor, sessionId)));
         }
      }
      return snapshot;
   }

   // The owner's points stored after row afterRowId, in the order stored (sequence order within
   // each session), each map as in readSnapshot plus sessionId and rowId.
   public List<Map<String, Object>> readPointsAfter(String ownerKey, long afterRowId) {
      List<Map<String, Object>> points = new ArrayList<>();
      // Passing the largest rowId already returned fetches only newer rows; an afterRowId of 0
      // returns all of the owner's points.
      try (Cursor cursor = getReadableDatabase().rawQuery("SELECT " + POINT_COLUMNS + ", session_id, rowid"
            + " FROM trajectory_points WHERE owner_key = ? AND rowid > ? ORDER BY rowid",
            new String[]{ownerKey, String.valueOf(afterRowId)})) {
         while (cursor.moveToNext()) {
            // Columns 12 and 13 are the appended session_id and rowid; readPoint does not read
            // them.
            Map<String, Object> item = toMap(readPoint(cursor, cursor.getString(12)));
            item.put("sessionId", cursor.getString(12));
            item.put("rowId", cursor.getLong(13));
            points.add(item);
         }
      }
      return points;
   }

   /**
    * Keys keep insertion order; session id and owner key are left out, so callers add sessionId
    * themselves where needed.
    */
   static Map<String, Object> toMap(TrajectoryPoint point) {
      Map<String, Object> item = new LinkedHashMap<>();
      item.put("sequence", point.sequence);
      item.put("recordedAtMillis", point.recordedAtMillis);
      item.put("latitude", point.latitude);
      item.put("longitude", point.longitude);
      item.put("accuracyMeters", point.accuracyMeters);
      item.put("speedMetersPerSecond", point.speedMetersPerSecond);
      item.put("bearingDegrees", point.bearingDegrees);
      item.put("altitudeMeters", point.altitudeMeters);
      item.put("locationType", point.locationType);
      item.put("mode", point.mode);
      item.put("pointKind", point.kind.label);
      return item;
   }

   // The cursor's current row, its columns in the order of POINT_COLUMNS.
   public static TrajectoryPoint readPoint(Cursor cursor, String sessionId) {
      // An unrecognised stored label falls back to REAL; if several constants share a label, the
      // last match wins.
      String label = cursor.getString(10);
      TrajectoryPointKind kind = TrajectoryPointKind.REAL;
      for (TrajectoryPointKind candidate : TrajectoryPointKind.values()) {
         if (candidate.label.equals(label)) {
            kind = candidate;
         }
      }
      // Argument order differs from column order: owner_key (column 11) follows the session id.
      return new TrajectoryPoint(sessionId, cursor.getString(11), cursor.getInt(0), cursor.getLong(1), cursor.getDouble(2),
            cursor.getDouble(3), cursor.getDouble(4), cursor.getDouble(5), cursor.getDouble(6), cursor.getDouble(7),
            cursor.getInt(8), cursor.getString(9), kind);
   }
}
