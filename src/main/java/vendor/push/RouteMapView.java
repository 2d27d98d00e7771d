/*
 * Renders a recorded track on an AMap map inside a Flutter platform view. The constructor parses
 * the creation arguments into locations, movement routes and mark points, precomputes a
 * distance-based playback route and a playback progress for each stop, then configures the map and
 * frames the camera. refresh clears the map and redraws the route polyline and numbered markers;
 * compact mode draws only a small snapshot and fits the camera to it. selectPoint and showStopInfo
 * draw a selection bubble. updateMovement turns the progress field into an interpolated position,
 * a travelled polyline, a speed bubble and short-lived stop bubbles. These methods share the
 * marker handles, version counters and shownStops, and dispose makes later refresh and selectPoint
 * calls return early.
 */
package vendor.push;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import app.bridge.MethodChannelRouter;
import app.camera.DispatchTask;
import dispatch.MapResetTask;
import io.flutter.plugin.platform.PlatformView;
import messaging.EventSink2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * PlatformView 地图实现，渲染轨迹线、途径点与停留点，并维护沿途角标。
 */
public final class RouteMapView implements PlatformView {
    /**
     * Camera target used with zoom 3.2 when the full-mode constructor finds no points to frame.
     */
    public static final LatLng DEFAULT_CENTER_CHINA = new LatLng(36.0, 104.0);
    public static final LatLng CHINA_SOUTH_WEST = new LatLng(18.0, 73.0);
    public static final LatLng CHINA_NORTH_EAST = new LatLng(54.0, 135.0);
    /**
     * Margin added to both ends of the progress window in updateMovement. With lastProgress 0.4
     * and progress 0.5, a stop counts as reached when its progress lies in (0.4005, 0.5005].
     */
    private static final double STOP_ARRIVAL_PROGRESS_DELTA = 0.0005;

    /**
     * While false, selectPoint records the new selection but returns before drawing anything or
     * moving the camera.
     */
    public boolean active;
    /**
     * Set the first time refresh runs in full mode, so the delayed hint task is posted only once
     * per view.
     */
    public boolean hintShown;
    /**
     * dispose calls mapView.onPause only when this is false, so an already paused map view is not
     * paused a second time.
     */
    public boolean paused;
    public boolean disposed;
    /**
     * Info bubble drawn by showStopInfo for the selected mark point; selectPoint and showStopInfo
     * remove it before replacing it.
     */
    public Marker selectedMarker;
    /**
     * Halo circle that showStopInfo adds only for STOP mark points.
     */
    public Circle selectedCircle;
    public Marker avatarMarker;
    /**
     * Time-and-speed bubble that updateMovement creates on first use and afterwards only moves,
     * re-icons and shows or hides.
     */
    public Marker speedMarker;
    /**
     * Full-track polyline built by refresh from locationPoints; it is null when there are fewer
     * than two locations.
     */
    public Polyline routePolyline;
    /**
     * Polyline for the movement route picked by selectedMovementIndex, rebuilt by
     * drawMovementPolyline.
     */
    public Polyline movementPolyline;
    /**
     * Portion of the route up to the playback position, created lazily by updateMovement and shown
     * only in movement mode.
     */
    public Polyline travelledPolyline;
    /**
     * Switches updatePolylines and updateMovement between playback display and static route
     * display; selectPoint clears it.
     */
    public boolean inMovement;
    /**
     * Playback position read by updateMovement and clamped there to 0..1; it is a share of total
     * route distance, or of segment count when that distance is zero.
     */
    public double progress;
    /**
     * SystemClock.elapsedRealtime of the last speed-bubble icon redraw, used for the 200 ms
     * throttle.
     */
    public long lastIconUpdateTime;
    /**
     * Stop bubble currently on the map, from updateMovement; hideInfoMarker removes it or fades it
     * out.
     */
    public Marker stopBubbleMarker;
    public ValueAnimator fadeAnimator;
    /**
     * Delayed task posted after a stop bubble appears; it is kept here so hideInfoMarker can
     * remove it from the container queue.
     */
    public MapCallbackTask hideInfoTask;
    /**
     * Avatar image drawn into the speed bubble; while null, createSpeedBubble draws a coloured
     * circle with an initial instead.
     */
    public Bitmap avatarBitmap;
    /**
     * Incremented by refresh and dispose; refresh passes its new value to the avatar load task.
     */
    public int mapVersion;
    /**
     * Incremented by dispose, refresh and selectPoint; the new value is handed to the delayed
     * camera and refresh callbacks.
     */
    public int routeVersion;
    public final Context context;
    public final EventSink2 channel;
    public final TaskRunner viewCallback;
    public final FrameLayout container;
    public final TextureMapView mapView;
    public final float density;
    public final ExecutorService executor;
    /**
     * Creation arguments, or an empty map when the arguments are not a Map, so every lookup below
     * falls back to its default.
     */
    public final Map params;
    public ArrayList<TrackMapLocation> locations;
    /**
     * Coordinates of locations in the same order, kept alongside them for polyline and bounds
     * work.
     */
    public ArrayList<LatLng> locationPoints;
    public ArrayList movementRoutes;
    /**
     * Start, stop and other record points; a marker's object holds its index in this list.
     */
    public ArrayList<TrackMapMarkPoint> markPoints;
    public final boolean compact;
    /**
     * Zoom taken from the arguments and clamped to 3..20, with 13 when the value is absent.
     */
    public final float compactZoom;
    public boolean today;
    public boolean satelliteMap;
    /**
     * When set, compact mode draws a single marker with this number instead of the start and end
     * markers.
     */
    public final Integer snapshotStopNumber;
    public final boolean snapshotMovement;
    /**
     * Index into markPoints of the selected point; selectPoint sets it to null when the index is
     * out of range.
     */
    public Integer selectedPointIndex;
    /**
     * Index into movementRoutes; drawMovementPolyline uses getOrNull, so an out-of-range value
     * simply draws nothing.
     */
    public Integer selectedMovementIndex;
    public String avatarUrl;
    public String avatarLabel;
    /**
     * Index of the mark point drawn with the ENDPOINT phase; a match here overrides the point's
     * own type.
     */
    public int endIndex;
    /**
     * Built in the constructor from locations or, when there are fewer than two, from mark points;
     * updateMovement interpolates along it.
     */
    public PlaybackRoute routeSummary;
    /**
     * Stop items built in the constructor, each holding a mark point index, the mark point and its
     * playback progress.
     */
    public List stopItems;
    /**
     * Loaded on the first getValue call; the descriptor may be null, and callers then keep the
     * plain colour.
     */
    public final Lazy routeTexture;
    public final Lazy movementRouteTexture;
    public String lastSpeedText;
    /**
     * Indexes of mark points whose stop bubble has already fired in the current playback pass;
     * refresh empties it.
     */
    public final LinkedHashSet<Integer> shownStops;
    /**
     * Progress seen by the previous updateMovement call. Starting at -0.001 puts the first lower
     * bound at -0.0005, so a stop at progress 0 can fire.
     */
    public double lastProgress;
    public final SimpleDateFormat timeFormat;
    public AMap map;

    /**
     * 初始化 PlatformView 地图，解析创建参数并装载地图视图。
     *
     * @param context      Android 上下文
     * @param args         创建参数
     * @param channel      Flutter 通道
     * @param viewCallback 销毁时执行的回调
     */
    public RouteMapView(final Context context,
                        final Object args,
                        final EventSink2 channel,
                        final TaskRunner viewCallback) {
        this.context = context;
        this.channel = channel;
        this.viewCallback = viewCallback;
        this.container = new FrameLayout(context);
        this.mapView = new TextureMapView(context);
        this.density = context.getResources().getDisplayMetrics().density;
        // Single background thread; refresh uses it to load the avatar, and dispose shuts it down.
        this.executor = Executors.newSingleThreadExecutor();
        final Map nativeParams = args instanceof Map ? (Map) args : null;
        this.params = nativeParams == null ? MapsKt.emptyMap() : nativeParams;
        ArrayList<TrackMapLocation> parsedLocations = TrackParser.parseLocations(params.get("locations"));
        this.locations = parsedLocations;
        // Presized to the location count (10 when the size is unknown) and filled in the same
        // order, so index i matches locations.get(i).
        ArrayList<LatLng> latLngs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parsedLocations, 10));
        for (TrackMapLocation location : parsedLocations) {
            latLngs.add(location.latLng);
        }
        this.locationPoints = latLngs;
        this.movementRoutes = TrackParser.parseMovementRoutes(params.get("movementRoutes"));
        this.markPoints = TrackParser.parseMarkPoints(params.get("markPoints"));
        Object compactValue = params.get("compact");
        // Only a real Boolean is accepted; any other value, such as the string "true", gives
        // false.
        this.compact = compactValue instanceof Boolean ? (Boolean) compactValue : false;
        Double zoomValue = TrackParser.parseDouble(params.get("compactZoom"));
        // A value of 25 becomes 20.0f, a missing value becomes 13.0f, and 1 becomes 3.0f.
        this.compactZoom = RangesKt.coerceIn(zoomValue != null ? (float) zoomValue.doubleValue() : 13.0f, 3.0f, 20.0f);
        Object todayValue = params.get("isToday");
        this.today = todayValue instanceof Boolean ? (Boolean) todayValue : false;
        Object satelliteValue = params.get("satelliteMap");
        this.satelliteMap = satelliteValue instanceof Boolean ? (Boolean) satelliteValue : false;
        Object stopNumberValue = params.get("snapshotStopNumber");
        Integer stopNumber;
        // Accepts a number or a numeric string: 4.0 or "4" give 4, while "x" or null give null.
        if (stopNumberValue instanceof Number) {
            stopNumber = ((Number) stopNumberValue).intValue();
        } else {
            stopNumber = stopNumberValue != null ? StringsKt.toIntOrNull(stopNumberValue.toString()) : null;
        }
        this.snapshotStopNumber = stopNumber;
        // 读取后未使用
        Object markerColorValue = params.get("snapshotMarkerColor");
        Number markerColor = markerColorValue instanceof Number ? (Number) markerColorValue : null;
        if (markerColor != null) {
            markerColor.intValue();
        }
        Object movementValue = params.get("snapshotMovement");
        this.snapshotMovement = movementValue instanceof Boolean ? (Boolean) movementValue : false;
        Object pointIndexValue = params.get("selectedPointIndex");
        // Only numeric values count, and intValue truncates, so 2.9 selects index 2.
        Number pointIndex = pointIndexValue instanceof Number ? (Number) pointIndexValue : null;
        this.selectedPointIndex = pointIndex != null ? Integer.valueOf(pointIndex.intValue()) : null;
        Object movementIndexValue = params.get("selectedMovementIndex");
        Number movementIndex = movementIndexValue instanceof Number ? (Number) movementIndexValue : null;
        this.selectedMovementIndex = movementIndex != null ? Integer.valueOf(movementIndex.intValue()) : null;
        Object urlValue = params.get("avatarUrl");
        // Surrounding whitespace is trimmed and a missing value becomes an empty string, so later
        // isBlank checks cover both cases.
        String url = urlValue != null ? StringsKt.trim(urlValue.toString()).toString() : null;
        this.avatarUrl = url == null ? "" : url;
        Object labelValue = params.get("avatarLabel");
        String label = labelValue != null ? StringsKt.trim(labelValue.toString()).toString() : null;
        this.avatarLabel = label == null ? "" : label;
        // Order matters here: buildRouteSummary reads locations and markPoints, and
        // buildStopPoints reads routeSummary, so both must already be assigned.
        this.endIndex = TrackParser.findEndIndex(markPoints);
        this.routeSummary = buildRouteSummary();
        this.stopItems = buildStopPoints();
        // The route textures load lazily on first use, so the constructor does no bitmap work for
        // them.
        this.routeTexture = LazyKt.lazy(new TextureLoaderRef(0, this, RouteMapView.class, "loadRouteTexture",
                "loadRouteTexture()Lcom/amap/api/maps/model/BitmapDescriptor;", 0, 2));
        this.movementRouteTexture = LazyKt.lazy(new TextureLoaderRef(0, this, RouteMapView.class, "loadMovementRouteTexture",
                "loadMovementRouteTexture()Lcom/amap/api/maps/model/BitmapDescriptor;", 0, 1));
        this.lastSpeedText = "";
        this.shownStops = new LinkedHashSet<>();
        this.lastProgress = -0.001;
        // Formats the speed bubble clock from epoch seconds times 1000, using the device locale.
        this.timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        // Incoming channel calls are routed from here until dispose sets the handler back to null.
        this.channel.setHandler(new MethodChannelRouter(this, 7));
        // The map SDK's privacy consent calls are made before the map view creates its map below.
        MapsInitializer.updatePrivacyShow(this.context, true, true);
        MapsInitializer.updatePrivacyAgree(this.context, true);
        this.container.addView(this.mapView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The map view's lifecycle is driven by hand: created and resumed here, then paused and
        // destroyed in dispose.
        this.mapView.onCreate(null);
        this.mapView.onResume();
        final AMap aMap = this.mapView.getMap();
        // Compact snapshots hide map labels and, below, disable scroll and zoom gestures, giving a
        // static preview.
        if (this.compact) {
            aMap.showMapText(false);
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setScaleControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setScrollGesturesEnabled(!this.compact);
        aMap.getUiSettings().setZoomGesturesEnabled(!this.compact);
        aMap.setMinZoomLevel(3.0f);
        aMap.setMaxZoomLevel(20.0f);
        aMap.setMapType(this.satelliteMap ? AMap.MAP_TYPE_SATELLITE : AMap.MAP_TYPE_NORMAL);
        aMap.setOnMarkerClickListener(new MarkerClickHandler(this));
        aMap.setOnMapClickListener(new MapClickHandler(this, aMap));
        aMap.setOnMapLoadedListener(new MapLoadedListener(this, 2));
        this.map = aMap;
        // In full mode the camera is framed at once from the unique points; compact mode is framed
        // later by scheduleFit in refresh.
        if (!this.compact) {
            final List<LatLng> points = uniquePoints();
            if (points.isEmpty()) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(DEFAULT_CENTER_CHINA, 3.2f));
            } else {
                // points is non-empty in this branch, so none of the four min/max scans reaches
                // its throw; each pass finds one edge of the bounding box.
                Iterator<LatLng> minLatIterator = points.iterator();
                if (!minLatIterator.hasNext()) {
                    throw new NoSuchElementException();
                }
                double minLat = minLatIterator.next().latitude;
                while (minLatIterator.hasNext()) {
                    minLat = Math.min(minLat, minLatIterator.next().latitude);
                }
                Iterator<LatLng> maxLatIterator = points.iterator();
                if (!maxLatIterator.hasNext()) {
                    throw new NoSuchElementException();
                }
                double maxLat = maxLatIterator.next().latitude;
                while (maxLatIterator.hasNext()) {
                    maxLat = Math.max(maxLat, maxLatIterator.next().latitude);
                }
                Iterator<LatLng> minLngIterator = points.iterator();
                if (!minLngIterator.hasNext()) {
                    throw new NoSuchElementException();
                }
                double minLng = minLngIterator.next().longitude;
                while (minLngIterator.hasNext()) {
                    minLng = Math.min(minLng, minLngIterator.next().longitude);
                }
                Iterator<LatLng> maxLngIterator = points.iterator();
                if (!maxLngIterator.hasNext()) {
                    throw new NoSuchElementException();
                }
                double maxLng = maxLngIterator.next().longitude;
                while (maxLngIterator.hasNext()) {
                    maxLng = Math.max(maxLng, maxLngIterator.next().longitude);
                }
                LatLng center = new LatLng((minLat + maxLat) / 2.0, (minLng + maxLng) / 2.0);
                // Width and height are measured through the box centre in metres; a floor of 100 m
                // keeps a single point from zooming too far in.
                double widthMeters = AMapUtils.calculateLineDistance(new LatLng(center.latitude, minLng),
                        new LatLng(center.latitude, maxLng));
                double heightMeters = AMapUtils.calculateLineDistance(new LatLng(minLat, center.longitude),
                        new LatLng(maxLat, center.longitude));
                double maxMeters = Math.max(widthMeters, Math.max(heightMeters, 100.0));
                // Zoom falls by one level each time the span doubles from 500 m, minus 1.15 for
                // margin. A 4000 m span gives 16 - 3 - 1.15 = 11.85; a 100 m span gives about
                // 17.17, which is clamped to 16.
                double rawZoom = (16.0 - Math.log(maxMeters / 500.0) / Math.log(2.0)) - 1.15;
                float zoom = (float) RangesKt.coerceIn(rawZoom, 5.0, 16.0);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, zoom));
            }
        }
        // Runs after the container is laid out, once the constructor has finished setting up the
        // map.
        this.container.post(new MapCallbackTask(this, 2));
    }

    /**
     * Starts a decelerating float animation from from to to and passes each frame to
     * AlphaUpdateListener with the marker. It returns the running animator so hideInfoMarker can
     * cancel it; onEnd is only attached when it is non-null.
     */
    public static ValueAnimator animateAlpha(Marker marker, float from, float to, long duration, TaskRunner onEnd) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new AlphaUpdateListener(marker, 1));
        if (onEnd != null) {
            animator.addListener(new AnimationEndListener(onEnd));
        }
        animator.start();
        return animator;
    }

    /**
     * 从文本中取出第一个 "H:mm" / "HH:mm" 形式的时间，找不到时返回空串。
     */
    public static String extractTime(String text) {
        Regex pattern = new Regex("(\\d{1,2}:\\d{2})");
        String time = null;
        // Only the first match is used, with one or two hour digits and exactly two minute digits,
        // so "left 9:40, back 11:05" gives "9:40".
        MatchResult match = pattern.find(text, 0);
        if (match != null) {
            time = match.getGroupValues().get(1);
        }
        if (time == null) {
            return "";
        }
        return time;
    }

    /**
     * Text that fits is returned unchanged. Otherwise breakText counts how many characters fit in
     * maxWidth minus the ellipsis width, and the ellipsis is appended after them.
     */
    public static String ellipsize(String text, Paint paint, float maxWidth) {
        if (paint.measureText(text) <= maxWidth) {
            return text;
        }
        return StringsKt.take(text, paint.breakText(text, true, maxWidth - paint.measureText("…"), null)).concat("…");
    }

    /**
     * Blends two track points at fraction t, which is clamped to 0..1. Position and speed are
     * interpolated linearly in degrees and units, and index is passed through unchanged.
     */
    public static SpeedSample interpolateSample(TrackMapLocation from, TrackMapLocation to, double fraction, int index) {
        double t = RangesKt.coerceIn(fraction, 0.0, 1.0);
        int time = from.time;
        // A non-positive time counts as unknown. If from has none, to.time is used as is; if to
        // has none, from.time is kept. Only when both are positive is the time interpolated: 100
        // and 160 at t 0.25 give 115.
        if (time <= 0) {
            time = to.time;
        } else {
            if (to.time > 0) {
                double value = (to.time - time) * t + time;
                if (Double.isNaN(value)) {
                    throw new IllegalArgumentException("Cannot round NaN value.");
                }
                // The rounded time is saturated to the int range rather than overflowing.
                if (value > Integer.MAX_VALUE) {
                    time = Integer.MAX_VALUE;
                } else if (value < Integer.MIN_VALUE) {
                    time = Integer.MIN_VALUE;
                } else {
                    time = (int) Math.round(value);
                }
            }
        }
        double latitude = (to.latLng.latitude - from.latLng.latitude) * t + from.latLng.latitude;
        double longitude = (to.latLng.longitude - from.latLng.longitude) * t + from.latLng.longitude;
        LatLng point = new LatLng(latitude, longitude);
        return new SpeedSample(point, time, (to.speed - from.speed) * t + from.speed, index);
    }

    /**
     * Stacking order of marker phases: the endpoint (60) draws over the start (50), which draws
     * over stops (30), so an overlapping end marker stays on top.
     */
    public static float zIndexFor(final ConnectionPhase phase) {
        switch (phase) {
            case START: {
                return 50.0f;
            }
            case STOP: {
                return 30.0f;
            }
            case ENDPOINT: {
                return 60.0f;
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
    }

    /**
     * 按换行拆段，再按可用宽度折行；结果为空时返回只含空串的列表。
     */
    public static List wrapText(String text, Paint paint, float maxWidth) {
        ArrayList<String> lines = new ArrayList<>();
        // lineSequence splits on \n, \r\n and \r; the branches below only copy the sequence into a
        // list, so "A\n\nB" yields the paragraphs "A", "" and "B".
        Iterator<String> iterator = StringsKt.lineSequence(text).iterator();
        List<String> paragraphs;
        if (!iterator.hasNext()) {
            paragraphs = CollectionsKt.emptyList();
        } else {
            String first = iterator.next();
            if (!iterator.hasNext()) {
                paragraphs = CollectionsKt.listOf(first);
            } else {
                ArrayList<String> all = new ArrayList<>();
                all.add(first);
                while (iterator.hasNext()) {
                    all.add(iterator.next());
                }
                paragraphs = all;
            }
        }
        for (String paragraph : paragraphs) {
            if (paragraph.length() == 0) {
                lines.add("");
                continue;
            }
            int count;
            for (; paragraph.length() > 0; paragraph = StringsKt.drop(paragraph, count)) {
                // Each pass takes at least one character, even when that character is wider than
                // maxWidth, so the loop always shortens the paragraph and ends.
                count = 1;
                int breakText = paint.breakText(paragraph, true, maxWidth, null);
                if (breakText >= 1) {
                    count = breakText;
                }
                lines.add(StringsKt.take(paragraph, count));
            }
        }
        return lines.isEmpty() ? CollectionsKt.listOf("") : lines;
    }

    @Override
    public final View getView() {
        // The Flutter side embeds this container, which holds the map view at full size.
        return container;
    }

    @Override
    public final void dispose() {
        // The flag is set before anything else so a repeated or re-entrant dispose returns at
        // once.
        if (disposed) {
            return;
        }
        disposed = true;
        viewCallback.run();
        // Bumping both counters moves them past any value already handed to a delayed task or the
        // avatar loader.
        routeVersion++;
        channel.setHandler(null);
        mapVersion++;
        // shutdownNow interrupts a running avatar load and drops queued ones.
        executor.shutdownNow();
        if (selectedMarker != null) {
            selectedMarker.remove();
        }
        if (selectedCircle != null) {
            selectedCircle.remove();
        }
        if (speedMarker != null) {
            speedMarker.remove();
        }
        if (movementPolyline != null) {
            movementPolyline.remove();
        }
        if (travelledPolyline != null) {
            travelledPolyline.remove();
        }
        // Also removes the pending auto-hide task and any fade animator, and removes the stop
        // bubble at once.
        hideInfoMarker(false);
        routePolyline = null;
        movementPolyline = null;
        travelledPolyline = null;
        avatarMarker = null;
        speedMarker = null;
        // Pairs the manual onResume from the constructor with onPause and then onDestroy. Setting
        // map to null makes the methods that check map return early afterwards.
        if (!paused) {
            mapView.onPause();
        }
        mapView.onDestroy();
        map = null;
    }

    /**
     * 计算回放路线及各点的累计距离；轨迹点不足两个时退化为标记点。
     */
    public final PlaybackRoute buildRouteSummary() {
        List points;
        // Fallback mark points get speed 0, and their timestamp is used as the time.
        if (locationPoints.size() >= 2) {
            points = locations;
        } else {
            ArrayList<TrackMapLocation> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(markPoints, 10));
            for (TrackMapMarkPoint mark : markPoints) {
                list.add(new TrackMapLocation(mark.latLng, mark.timestamp, 0.0));
            }
            points = list;
        }
        double[] distances = new double[points.size()];
        int size = points.size();
        double total = 0.0;
        // distances[0] stays 0, and each entry is the running total up to that point. Segments
        // that are NaN, infinite or zero add nothing, so the array never decreases, which
        // Arrays.binarySearch in updateMovement relies on. Segments of 100, 0 and 50 m give [0,
        // 100, 100, 150] with a total of 150.
        for (int index = 1; index < size; index++) {
            double distance = AMapUtils.calculateLineDistance(((TrackMapLocation) points.get(index - 1)).latLng,
                    ((TrackMapLocation) points.get(index)).latLng);
            if (Math.abs(distance) <= Double.MAX_VALUE && distance > 0.0) {
                total += distance;
            }
            distances[index] = total;
        }
        return new PlaybackRoute(points, distances, total);
    }

    /**
     * 为每个停留点找到路线上最近的点，换算成回放进度。
     */
    public final List buildStopPoints() {
        // routeSummary must already be built; the constructor calls this right after
        // buildRouteSummary.
        PlaybackRoute route = this.routeSummary;
        if (route.points.isEmpty()) {
            return CollectionsKt.emptyList();
        }
        ArrayList<Item> list = new ArrayList<>();
        // index counts every mark point, not just stops, so each item records the stop's position
        // in markPoints.
        int index = 0;
        for (TrackMapMarkPoint mark : markPoints) {
            Item item = null;
            if (mark.type == RecordState.STOP) {
                List points = route.points;
                IntIterator indices = CollectionsKt.getIndices(points).iterator();
                Integer nearest;
                if (!indices.hasNext()) {
                    nearest = null;
                } else {
                    nearest = indices.next();
                    if (indices.hasNext()) {
                        LatLng first = ((TrackMapLocation) points.get(nearest)).latLng;
                        LatLng target = mark.latLng;
                        float nearestDistance = AMapUtils.calculateLineDistance(first, target);
                        do {
                            Integer candidate = indices.next();
                            float distance = AMapUtils.calculateLineDistance(
                                    ((TrackMapLocation) points.get(candidate)).latLng, target);
                            // The comparison is strict, so on a tie the earlier route point stays
                            // the nearest.
                            if (Float.compare(nearestDistance, distance) > 0) {
                                nearest = candidate;
                                nearestDistance = distance;
                            }
                        } while (indices.hasNext());
                    }
                }
                if (nearest != null) {
                    int pointIndex = nearest;
                    double fraction = 0.0;
                    // With cumulative distances [0, 100, 100, 150] and nearest index 2, the
                    // progress is 100 / 150 ≈ 0.667. With zero total distance the index share is
                    // used instead, and a single point gives 0.
                    if (route.totalDistance > 0.0) {
                        fraction = route.cumulativeDistances[pointIndex] / route.totalDistance;
                    } else if (points.size() > 1) {
                        fraction = (double) pointIndex / CollectionsKt.getLastIndex(points);
                    }
                    item = new Item(index, mark, RangesKt.coerceIn(fraction, 0.0, 1.0));
                }
            }
            if (item != null) {
                list.add(item);
            }
            index++;
        }
        // The result is sorted with StopItemComparator before being stored in stopItems.
        return CollectionsKt.sortedWith(list, new StopItemComparator(0));
    }

    public final void hideInfoMarker(boolean animated) {
        // Any pending auto-hide task and running fade are cancelled first, so a new hide or show
        // does not compete with them.
        if (hideInfoTask != null) {
            container.removeCallbacks(hideInfoTask);
        }
        hideInfoTask = null;
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        fadeAnimator = null;
        Marker marker = stopBubbleMarker;
        if (marker != null) {
            // When animated, the bubble fades out over 260 ms and the end action gets the marker,
            // so stopBubbleMarker is left as is here.
            if (animated && !marker.isRemoved()) {
                fadeAnimator = animateAlpha(marker, marker.getAlpha(), 0.0f, 260L, new TaskRunner(2, marker, this));
                return;
            }
            marker.remove();
            // The field is cleared only if it still points to this marker.
            if (stopBubbleMarker == marker) {
                stopBubbleMarker = null;
            }
        }
    }

    public final void scheduleFit(final ArrayList<LatLng> points, final Long animateMs) {
        if (map == null) {
            return;
        }
        // Posted to the container queue with the points, the current map and an optional animation
        // duration: null from compact refresh, 520 ms from selectPoint.
        container.post(new DispatchTask(this, points, map, animateMs, 1));
    }

    public final Bitmap createMarkerBitmap(String label, ConnectionPhase style, boolean compactStyle) {
        // Square bitmap of 30 dp for compact or 44 dp for full markers; at density 2 a full marker
        // is 88 px with a 22 px stop circle.
        float baseSize = compactStyle ? 30 : 44;
        int size = MathKt.roundToInt(baseSize * density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float cx = size / 2.0f;
        // Every phase falls through to the same drawing; the switch only rejects an unexpected
        // enum value.
        switch (style) {
            case START:
            case STOP:
            case ENDPOINT: {
                break;
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
        int color = Color.rgb(67, 169, 139);
        if (compactStyle) {
            fillPaint.setColor(color);
            fillPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cx, 7.2f * density, fillPaint);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(density * 7.5f);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setFakeBoldText(true);
            // ascent is negative, so subtracting half of ascent plus descent puts the glyphs'
            // vertical centre on cx.
            float baseline = cx - (textPaint.ascent() + textPaint.descent()) / 2;
            canvas.drawText(label, cx, baseline, textPaint);
            return bitmap;
        }
        // Stop circles are 11 dp in radius and start and end circles 12 dp, so stops look slightly
        // smaller.
        float radius = (style == ConnectionPhase.STOP ? 11.0f : 12.0f) * density;
        fillPaint.setColor(color);
        canvas.drawCircle(cx, cx, radius, fillPaint);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(density * 9.2f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        float baseline = cx - (textPaint.ascent() + textPaint.descent()) / 2;
        canvas.drawText(label, cx, baseline, textPaint);
        return bitmap;
    }

    /**
     * 轨迹点与标记点合并后按经纬度去重。
     */
    public final ArrayList<LatLng> uniquePoints() {
        ArrayList<LatLng> markLatLngs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(markPoints, 10));
        for (TrackMapMarkPoint mark : markPoints) {
            markLatLngs.add(mark.latLng);
        }
        List<LatLng> all = CollectionsKt.plus(locationPoints, markLatLngs);
        HashSet<Pair<Double, Double>> seen = new HashSet<>();
        ArrayList<LatLng> unique = new ArrayList<>();
        for (LatLng point : all) {
            // Points are compared by exact latitude and longitude pairs. Locations come first, so
            // a mark point that sits on a location is dropped, and first-seen order is kept.
            if (seen.add(new Pair<>(point.latitude, point.longitude))) {
                unique.add(point);
            }
        }
        return unique;
    }

    public final Bitmap createSpeedBubble(String text) {
        // Canvas of 132 x 72 dp: a pill from 2 to 27 dp with a shadow 2 dp lower, a pointer down
        // to 33 dp, and an avatar circle centred at 53 dp with a 14 dp radius. The marker anchor
        // of 0.736 (53 / 72) therefore puts the avatar centre on the position.
        int width = MathKt.roundToInt(132 * density);
        Bitmap bitmap = Bitmap.createBitmap(width, MathKt.roundToInt(72 * density), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float centerX = width / 2.0f;
        float avatarCenterY = 53.0f * density;
        float avatarRadius = 14.0f * density;
        float sideInset = 5.0f * density;
        float topInset = 2.0f * density;
        RectF rect = new RectF(sideInset, topInset, width - sideInset, 27.0f * density);
        fillPaint.setColor(Color.argb(28, 30, 40, 38));
        RectF shadowRect = new RectF(rect.left, rect.top + topInset, rect.right, topInset + rect.bottom);
        float corner = 10.0f * density;
        canvas.drawRoundRect(shadowRect, corner, corner, fillPaint);
        fillPaint.setColor(Color.argb(244, 255, 255, 255));
        canvas.drawRoundRect(rect, corner, corner, fillPaint);
        Path pointer = new Path();
        pointer.moveTo(centerX - sideInset, rect.bottom);
        pointer.lineTo(sideInset + centerX, rect.bottom);
        pointer.lineTo(centerX, 33.0f * density);
        pointer.close();
        canvas.drawPath(pointer, fillPaint);
        textPaint.setColor(Color.rgb(48, 54, 61));
        textPaint.setTextSize(density * 11.0f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        float centerY = rect.centerY();
        float textOffset = textPaint.ascent() + textPaint.descent();
        canvas.drawText(text, centerX, centerY - textOffset / 2, textPaint);
        Bitmap avatar = avatarBitmap;
        if (avatar == null) {
            // 没有头像图时画带首字的圆
            fillPaint.setColor(Color.rgb(241, 137, 108));
            canvas.drawCircle(centerX, avatarCenterY, avatarRadius, fillPaint);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(12.0f * density);
            // The first code point is taken, not the first char, so a surrogate-pair character is
            // not split; a blank label uses a fixed fallback character.
            String initial = new String(Character.toChars((StringsKt.isBlank(avatarLabel) ? "我" : avatarLabel).codePointAt(0)));
            float initialOffset = textPaint.ascent() + textPaint.descent();
            canvas.drawText(initial, centerX, avatarCenterY - initialOffset / 2, textPaint);
            return bitmap;
        }
        Shader shader = new BitmapShader(avatar, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float diameter = avatarRadius * 2;
        // Centre-crop scaling: the larger ratio makes the shorter side fill the 28 dp diameter. A
        // 100 x 200 px avatar at density 2 scales by max(0.56, 0.28) = 0.56 to 56 x 112 px,
        // centred and clipped by the circle.
        float scale = Math.max(diameter / avatar.getWidth(), diameter / avatar.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(centerX - avatar.getWidth() * scale / 2, avatarCenterY - avatar.getHeight() * scale / 2);
        shader.setLocalMatrix(matrix);
        fillPaint.setShader(shader);
        canvas.drawCircle(centerX, avatarCenterY, avatarRadius, fillPaint);
        fillPaint.setShader(null);
        return bitmap;
    }

    public final void drawMovementPolyline() {
        // The old polyline is removed first, so at most one movement polyline exists at a time.
        if (movementPolyline != null) {
            movementPolyline.remove();
        }
        movementPolyline = null;
        // Nothing is drawn in movement mode, or when the selected route is missing or has fewer
        // than two points.
        if (!inMovement) {
            Integer movementIndex = selectedMovementIndex;
            List route;
            if (movementIndex != null) {
                route = (List) CollectionsKt.getOrNull(movementRoutes, movementIndex.intValue());
            } else {
                route = null;
            }
            Iterable routePoints = route == null ? CollectionsKt.emptyList() : route;
            ArrayList<LatLng> latLngs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(routePoints, 10));
            for (Object location : routePoints) {
                latLngs.add(((TrackMapLocation) location).latLng);
            }
            if (latLngs.size() >= 2) {
                PolylineOptions newLine = new PolylineOptions()
                        .addAll(latLngs)
                        .width(26.0f)
                        .color(Color.rgb(69, 165, 117))
                        .zIndex(18.0f);
                BitmapDescriptor texture = (BitmapDescriptor) movementRouteTexture.getValue();
                if (texture != null) {
                    newLine.setUseTexture(true).setCustomTexture(texture);
                }
                movementPolyline = map != null ? map.addPolyline(newLine) : null;
            }
        }
    }

    /**
     * 重新渲染完整的轨迹地图，按 compact / 完整模式分支构建标记与轨迹线。
     */
    public final void refresh() {
        if (disposed) {
            return;
        }
        AMap aMap = map;
        if (aMap == null) {
            return;
        }
        ArrayList<LatLng> points = uniquePoints();
        // With nothing to draw, the map is cleared and the handles are reset; only routeVersion is
        // bumped, and a reset task is posted.
        if (points.isEmpty()) {
            AMap mapRef = map;
            if (mapRef != null) {
                routeVersion++;
                mapRef.stopAnimation();
                mapRef.clear();
                selectedMarker = null;
                selectedCircle = null;
                avatarMarker = null;
                speedMarker = null;
                routePolyline = null;
                movementPolyline = null;
                travelledPolyline = null;
                lastSpeedText = "";
                lastIconUpdateTime = 0L;
                container.post(new MapResetTask(8, this, mapRef));
            }
            return;
        }
        // version is captured for the delayed refresh callback and loadVersion for the avatar
        // loader.
        mapVersion++;
        final int version = ++routeVersion;
        aMap.stopAnimation();
        final int loadVersion = mapVersion;
        hideInfoMarker(false);
        // clear removes every overlay, so all handles are nulled to match. Emptying shownStops and
        // resetting lastProgress lets stop bubbles fire again on the next playback pass.
        aMap.clear();
        selectedMarker = null;
        selectedCircle = null;
        avatarMarker = null;
        speedMarker = null;
        routePolyline = null;
        movementPolyline = null;
        travelledPolyline = null;
        lastSpeedText = "";
        lastIconUpdateTime = 0L;
        shownStops.clear();
        lastProgress = -0.001;
        if (locationPoints.size() >= 2) {
            PolylineOptions line = new PolylineOptions()
                    .addAll(locationPoints)
                    .width(compact ? 16.0f : 24.0f)
                    .color(Color.rgb(137, 220, 71))
                    .zIndex(8.0f);
            // Compact snapshots without movement get a dotted route; other views try the lazy
            // texture and keep the plain colour if it is null.
            if (compact && !snapshotMovement) {
                line.setDottedLine(true).setDottedLineType(1);
            } else {
                BitmapDescriptor texture = (BitmapDescriptor) routeTexture.getValue();
                if (texture != null) {
                    line.setUseTexture(true).setCustomTexture(texture);
                }
            }
            routePolyline = aMap.addPolyline(line);
        }
        if (compact) {
            Integer stopNumber = snapshotStopNumber;
            if (stopNumber != null) {
                int number = stopNumber;
                // The snapshot marker anchors on the first location, or on the first mark point
                // when there are no locations.
                LatLng anchor = CollectionsKt.firstOrNull(locationPoints);
                if (anchor == null) {
                    TrackMapMarkPoint fallback = CollectionsKt.firstOrNull(markPoints);
                    anchor = fallback != null ? fallback.latLng : null;
                }
                if (anchor != null) {
                    aMap.addMarker(new MarkerOptions()
                            .position(anchor)
                            .anchor(0.5f, 0.5f)
                            .zIndex(zIndexFor(ConnectionPhase.STOP))
                            .icon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(String.valueOf(number), ConnectionPhase.STOP, true))));
                }
            } else {
                LatLng start = CollectionsKt.firstOrNull(locationPoints);
                if (start != null) {
                    aMap.addMarker(new MarkerOptions()
                            .position(start)
                            .anchor(0.5f, 0.5f)
                            .zIndex(zIndexFor(ConnectionPhase.START))
                            .icon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap("起", ConnectionPhase.START, true))));
                    // The end marker is added only when there are at least two locations, so a
                    // single point shows just the start marker.
                    if (locationPoints.size() >= 2) {
                        aMap.addMarker(new MarkerOptions()
                                .position(CollectionsKt.last(locationPoints))
                                .anchor(0.5f, 0.5f)
                                .zIndex(zIndexFor(ConnectionPhase.ENDPOINT))
                                .icon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap("终", ConnectionPhase.ENDPOINT, true))));
                    }
                }
            }
        } else {
            int index = 0;
            int stopNumber = 0;
            for (TrackMapMarkPoint mark : markPoints) {
                // currentIndex is the mark point's position in markPoints and is stored on the
                // marker below.
                int currentIndex = index++;
                ConnectionPhase phase;
                // The endIndex match is checked first, so the endpoint label wins even for a mark
                // of type START.
                if (currentIndex == endIndex) {
                    phase = ConnectionPhase.ENDPOINT;
                } else if (mark.type == RecordState.START) {
                    phase = ConnectionPhase.START;
                } else {
                    phase = ConnectionPhase.STOP;
                }
                String label;
                switch (phase) {
                    case START: {
                        label = "起";
                        break;
                    }
                    case STOP: {
                        // Stop numbers count only STOP-phase marks in order; the count goes up
                        // before the skip check below, so numbering stays the same when a marker
                        // is hidden.
                        stopNumber++;
                        label = String.valueOf(stopNumber);
                        break;
                    }
                    case ENDPOINT: {
                        label = "终";
                        break;
                    }
                    default: {
                        throw new NoWhenBranchMatchedException();
                    }
                }
                // today 模式下，与最后一个轨迹点重合的标记由头像标记代替
                boolean skip = false;
                if (today) {
                    // Points within 1e-6 degrees of the last location count as the same point.
                    LatLng last = CollectionsKt.lastOrNull(locationPoints);
                    if (last != null && Math.abs(last.latitude - mark.latLng.latitude) < 1e-6
                            && Math.abs(last.longitude - mark.latLng.longitude) < 1e-6) {
                        skip = true;
                    }
                }
                if (skip) {
                    continue;
                }
                Marker marker = aMap.addMarker(new MarkerOptions()
                        .position(mark.latLng)
                        .anchor(0.5f, 0.5f)
                        .zIndex(zIndexFor(phase))
                        .icon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(label, phase, false))));
                if (marker != null) {
                    marker.setObject(Integer.valueOf(currentIndex));
                }
            }

            if (today) {
                LatLng myPos = CollectionsKt.lastOrNull(locationPoints);
                if (myPos != null) {
                    MarkerOptions myOpts = new MarkerOptions()
                            .position(myPos)
                            .anchor(0.5f, 0.5f)
                            .zIndex(zIndexFor(ConnectionPhase.ENDPOINT));
                    String initial = new String(Character.toChars((StringsKt.isBlank(avatarLabel) ? "我" : avatarLabel).codePointAt(0)));
                    // The avatar marker is a 32 dp circle showing the label's first code point,
                    // drawn at the ENDPOINT z index.
                    int sz = MathKt.roundToInt(32 * density);
                    Bitmap myBitmap = Bitmap.createBitmap(sz, sz, Bitmap.Config.ARGB_8888);
                    Canvas myCanvas = new Canvas(myBitmap);
                    Paint myBg = new Paint(Paint.ANTI_ALIAS_FLAG);
                    Paint myTxt = new Paint(Paint.ANTI_ALIAS_FLAG);
                    float myCx = sz / 2f;
                    myBg.setColor(Color.rgb(241, 137, 108));
                    myCanvas.drawCircle(myCx, myCx, myCx, myBg);
                    myTxt.setColor(Color.WHITE);
                    myTxt.setTextSize(8.5f * density);
                    myTxt.setTextAlign(Paint.Align.CENTER);
                    myTxt.setFakeBoldText(true);
                    float myBaseline = myCx - (myTxt.ascent() + myTxt.descent()) / 2;
                    myCanvas.drawText(initial, myCx, myBaseline, myTxt);
                    avatarMarker = aMap.addMarker(myOpts.icon(BitmapDescriptorFactory.fromBitmap(myBitmap)));
                }
            }
        }
        if (!compact) {
            // drawMovementPolyline runs before updatePolylines because updatePolylines sets the
            // new polyline's visibility.
            drawMovementPolyline();
            updatePolylines();
            if (!StringsKt.isBlank(avatarUrl)) {
                // The avatar is loaded on the background executor only when a URL was given;
                // loadVersion goes with the task.
                executor.execute(new AvatarLoadTask(loadVersion, 0, this));
            }
            updateMovement();
        }
        if (compact) {
            // Compact views just fit the camera to all points and skip the hint and the delayed
            // callback.
            scheduleFit(points, null);
            return;
        }
        if (!hintShown && !compact) {
            hintShown = true;
            container.postDelayed(new MapCallbackTask(this, 1), 120L);
        }
        // Runs 220 ms later with this refresh's routeVersion and the points it drew.
        container.postDelayed(new CallbackTask(this, version, points, 1), 220L);
    }

    public final void selectPoint(Integer index) {
        if (disposed) {
            return;
        }
        if (compact) {
            return;
        }
        // Any selection ends playback mode, so the speed bubble and travelled polyline are hidden
        // first.
        inMovement = false;
        if (speedMarker != null) {
            speedMarker.setVisible(false);
        }
        if (travelledPolyline != null) {
            travelledPolyline.setVisible(false);
        }
        Integer previous = selectedPointIndex;
        Integer validIndex = index;
        if (validIndex != null) {
            // An index outside markPoints becomes null; with no mark points the last index is -1,
            // so every index is rejected.
            if (validIndex < 0 || validIndex > CollectionsKt.getIndices(markPoints).getLast()) {
                validIndex = null;
            }
        }
        selectedPointIndex = validIndex;
        selectedMovementIndex = null;
        // The version is bumped even while inactive, moving it past values already handed to
        // delayed callbacks.
        final int version = ++routeVersion;
        if (!active) {
            return;
        }
        drawMovementPolyline();
        updatePolylines();
        if (validIndex != null) {
            // When nothing was selected before, or the same point is selected again, the bubble is
            // shown straight away with an animated camera.
            if (previous == null || previous.equals(validIndex)) {
                showStopInfo(validIndex, true);
                return;
            }
            final int nextIndex = validIndex;
            AMap mapRef = map;
            if (mapRef == null) {
                return;
            }
            ArrayList<LatLng> points = uniquePoints();
            LatLng first = CollectionsKt.firstOrNull(points);
            boolean allSame = true;
            // An empty list also leaves allSame true; when every point is identical, fitting
            // bounds would not move the camera, so the bubble is shown directly.
            if (first != null && !points.isEmpty()) {
                for (LatLng point : points) {
                    if (point.latitude != first.latitude || point.longitude != first.longitude) {
                        allSame = false;
                        break;
                    }
                }
            }
            if (allSame) {
                showStopInfo(nextIndex, true);
                return;
            }
            // 先缩放到全部点位，镜头到位后再展示所选点
            mapRef.stopAnimation();
            if (selectedMarker != null) {
                selectedMarker.remove();
            }
            selectedMarker = null;
            if (selectedCircle != null) {
                selectedCircle.remove();
            }
            selectedCircle = null;
            LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
            for (LatLng point : points) {
                boundsBuilder.include(point);
            }
            // The camera first fits all points with 112 dp of padding over 420 ms;
            // CameraSettleCallback gets the version and index so the selected point can follow.
            int inset = MathKt.roundToInt(density * 112.0f);
            mapRef.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), inset),
                    420L,
                    new CameraSettleCallback(this, version, nextIndex));
        } else {
            if (map != null) {
                map.stopAnimation();
            }
            if (selectedMarker != null) {
                selectedMarker.remove();
            }
            selectedMarker = null;
            if (selectedCircle != null) {
                selectedCircle.remove();
            }
            selectedCircle = null;
            // Clearing the selection removes the bubble and halo and fits all points over 520 ms.
            scheduleFit(uniquePoints(), 520L);
        }
    }

    public final void showStopInfo(int index, boolean animate) {
        // An out-of-range index is ignored through getOrNull.
        TrackMapMarkPoint point = CollectionsKt.getOrNull(markPoints, index);
        if (point == null) {
            return;
        }
        AMap mapRef = map;
        if (mapRef == null) {
            return;
        }
        if (selectedMarker != null) {
            selectedMarker.remove();
        }
        if (selectedCircle != null) {
            selectedCircle.remove();
        }
        selectedCircle = null;
        boolean isStop = point.type == RecordState.STOP;
        LatLng position = point.latLng;
        if (isStop) {
            int strokeColor;
            if (index == endIndex) {
                strokeColor = Color.rgb(241, 137, 108);
            } else if (point.type == RecordState.START) {
                strokeColor = Color.rgb(67, 169, 139);
            } else {
                strokeColor = Color.rgb(241, 137, 108);
            }
            // The halo is 180 m in radius, filled with the chosen colour at alpha 42 and stroked
            // at alpha 92.
            selectedCircle = mapRef.addCircle(new CircleOptions()
                    .center(position)
                    .radius(180.0)
                    .fillColor(Color.argb(42, Color.red(strokeColor), Color.green(strokeColor), Color.blue(strokeColor)))
                    .strokeColor(Color.argb(92, Color.red(strokeColor), Color.green(strokeColor), Color.blue(strokeColor)))
                    .strokeWidth(1.2f));
        }
        MarkerOptions bubbleOptions = new MarkerOptions()
                .position(position)
                .anchor(0.5f, 1.16f)
                .zIndex(90.0f);
        int markerWidth = MathKt.roundToInt(250 * density);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float smallTextSize = 11.0f * density;
        textPaint.setTextSize(smallTextSize);
        String displayLocation = StringsKt.isBlank(point.locationName) ? "未知地点" : point.locationName;
        float maxTextWidth = density * 204.0f;
        List locationLines = wrapText(displayLocation, textPaint, maxTextWidth);
        // The panel is 98 dp tall plus 16 dp for each extra location line, and the bitmap adds 26
        // dp for the pointer. Three lines give a 130 dp panel in a 156 dp bitmap at the same
        // density.
        float markerHeight = ((locationLines.size() - 1) * 16.0f + 98.0f) * density;
        int bitmapHeight = MathKt.roundToInt(26.0f * density + markerHeight);
        Bitmap bitmap = Bitmap.createBitmap(markerWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint panelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(8.0f * density, 5.0f * density, markerWidth - 8.0f * density, markerHeight);
        panelPaint.setColor(Color.rgb(48, 49, 49));
        canvas.drawRoundRect(rect, 16.0f * density, 16.0f * density, panelPaint);
        Path pointer = new Path();
        pointer.moveTo(markerWidth / 2.0f - 10.0f * density, rect.bottom);
        pointer.lineTo(markerWidth / 2.0f + 10.0f * density, rect.bottom);
        pointer.lineTo(markerWidth / 2.0f, bitmapHeight - 8.0f * density);
        pointer.close();
        canvas.drawPath(pointer, panelPaint);
        textPaint.setFakeBoldText(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(14.0f * density);
        String fittedTitle;
        // Stops show their stay duration; other points show an endpoint, start or counted label
        // followed by the location name.
        if (isStop) {
            String stayText = StringsKt.isBlank(point.stayDuration) ? "一段时间" : point.stayDuration;
            fittedTitle = "在这附近停留 " + stayText;
        } else {
            String displayTail = StringsKt.isBlank(point.locationName) ? "未知位置" : point.locationName;
            if (index == endIndex) {
                fittedTitle = "终点 · " + displayTail;
            } else if (point.type == RecordState.START) {
                fittedTitle = "起点 · " + displayTail;
            } else {
                // 统计到当前点为止（含当前点）的停留点数量，终点不计
                int following = 0;
                int itemIndex = 0;
                for (TrackMapMarkPoint mark : CollectionsKt.take(markPoints, index + 1)) {
                    if (mark.type == RecordState.STOP && itemIndex != endIndex) {
                        following++;
                    }
                    itemIndex++;
                }
                fittedTitle = "停留" + following + " · " + displayTail;
            }
        }
        // The title is drawn at 14 dp and cut to the same 204 dp width as the location text.
        fittedTitle = ellipsize(fittedTitle, textPaint, maxTextWidth);
        canvas.drawText(fittedTitle, 24.0f * density, 30.0f * density, textPaint);
        textPaint.setFakeBoldText(false);
        textPaint.setColor(Color.argb(190, 255, 255, 255));
        textPaint.setTextSize(smallTextSize);
        String startTimeStr = extractTime(point.startTime);
        String endTimeStr = extractTime(point.endTime);
        String displayTime;
        // Start and end times are joined with " - " when both are found, otherwise whichever one
        // exists. With neither, the raw pointTime is used, or "--".
        if (StringsKt.isBlank(startTimeStr)) {
            displayTime = endTimeStr;
        } else if (StringsKt.isBlank(endTimeStr)) {
            displayTime = startTimeStr;
        } else {
            displayTime = startTimeStr + " - " + endTimeStr;
        }
        if (StringsKt.isBlank(displayTime)) {
            displayTime = StringsKt.isBlank(point.pointTime) ? "--" : point.pointTime;
        }
        canvas.drawText(ellipsize(displayTime, textPaint, maxTextWidth), 24.0f * density, 53.0f * density, textPaint);
        textPaint.setColor(Color.argb(220, 255, 255, 255));
        textPaint.setTextSize(smallTextSize);
        int lineIndex = 0;
        for (Object line : locationLines) {
            // Location lines start at a 77 dp baseline and move down 16 dp each, matching the
            // height added per line above.
            canvas.drawText((String) line, 24.0f * density, (77 + lineIndex * 16) * density, textPaint);
            lineIndex++;
        }
        selectedMarker = mapRef.addMarker(bubbleOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
        // Stops zoom in closer (17.5) than other points (16); any running camera animation is
        // stopped first so the new move is not overridden.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(position, isStop ? 17.5f : 16.0f);
        mapRef.stopAnimation();
        if (animate) {
            mapRef.animateCamera(cameraUpdate, 520L, new NoOpMapCallback());
        } else {
            mapRef.moveCamera(cameraUpdate);
        }
    }

    /**
     * 按当前回放进度更新已走过的路线、速度气泡与停留点提示。
     */
    public final void updateMovement() {
        AMap mapRef = map;
        if (mapRef == null) {
            return;
        }
        // Outside playback the speed bubble and travelled polyline are hidden and any stop bubble
        // fades out.
        if (!inMovement) {
            if (speedMarker != null) {
                speedMarker.setVisible(false);
            }
            if (travelledPolyline != null) {
                travelledPolyline.setVisible(false);
            }
            hideInfoMarker(true);
            return;
        }
        double rawProgress = progress;
        List routePoints = routeSummary.points;
        SpeedSample sample;
        if (routePoints.isEmpty()) {
            sample = null;
        } else if (routePoints.size() == 1) {
            TrackMapLocation singlePoint = (TrackMapLocation) CollectionsKt.first(routePoints);
            sample = new SpeedSample(singlePoint.latLng, singlePoint.time, singlePoint.speed, 1);
        } else {
            if (routeSummary.totalDistance <= 0.0) {
                // With zero total distance, progress is spread over the segments by count. For 6
                // points, progress 0.6 gives 3.0, so points 3 to 4 are blended at 0. Progress 1.0
                // gives 5.0, which is clamped to segment 4 at fraction 1, the last point.
                double totalSteps = RangesKt.coerceIn(rawProgress, 0.0, 1.0) * (routePoints.size() - 1);
                int safeIndex = (int) totalSteps;
                int maxIndex = CollectionsKt.getLastIndex(routePoints) - 1;
                if (safeIndex > maxIndex) {
                    safeIndex = maxIndex;
                }
                TrackMapLocation baseStart = (TrackMapLocation) routePoints.get(safeIndex);
                int nextIndex = safeIndex + 1;
                sample = interpolateSample(baseStart, (TrackMapLocation) routePoints.get(nextIndex), totalSteps - safeIndex, nextIndex);
            } else {
                double targetDistance = routeSummary.totalDistance * RangesKt.coerceIn(rawProgress, 0.0, 1.0);
                double[] distances = routeSummary.cumulativeDistances;
                // The target distance is looked up in the cumulative distances. With [0, 100, 100,
                // 150] and progress 0.5, the target is 75, which is not found; the insertion point
                // 1 gives the segment 0 to 1 at 75 / 100 = 0.75.
                int foundIndex = Arrays.binarySearch(distances, 0, distances.length, targetDistance);
                int upperIndex;
                if (foundIndex >= 0) {
                    // Clamping to at least 1 keeps lowerIndex valid when the target is 0. A
                    // zero-length segment has divisor 0 and is treated as fraction 0.
                    upperIndex = RangesKt.coerceIn(foundIndex, 1, CollectionsKt.getLastIndex(routePoints));
                } else {
                    upperIndex = RangesKt.coerceIn(-foundIndex - 1, 1, CollectionsKt.getLastIndex(routePoints));
                }
                int lowerIndex = upperIndex - 1;
                double lowerDistance = distances[lowerIndex];
                double divisor = distances[upperIndex] - lowerDistance;
                double segmentProgress = divisor <= 0.0 ? 0.0 : (targetDistance - lowerDistance) / divisor;
                sample = interpolateSample((TrackMapLocation) routePoints.get(lowerIndex),
                        (TrackMapLocation) routePoints.get(upperIndex), segmentProgress, upperIndex);
            }
        }
        if (sample == null) {
            return;
        }
        AMap sampleMap = map;
        LatLng position = sample.latLng;
        if (sampleMap != null) {
            List builder = CollectionsKt.createListBuilder();
            // The travelled path is the first sample.index route points plus the interpolated
            // position; an upper index of 1 gives [point 0, sample].
            for (Object point : CollectionsKt.take(routeSummary.points, sample.index)) {
                builder.add(((TrackMapLocation) point).latLng);
            }
            builder.add(position);
            List movedPoints = CollectionsKt.build(builder);
            if (movedPoints.size() < 2) {
                if (travelledPolyline != null) {
                    travelledPolyline.setVisible(false);
                }
            } else {
                Polyline polyline = travelledPolyline;
                // The polyline is created once at z 16 with the route texture, then only its
                // points are replaced on later calls.
                if (polyline == null) {
                    PolylineOptions newLine = new PolylineOptions()
                            .addAll(movedPoints)
                            .width(24.0f)
                            .color(Color.rgb(137, 220, 71))
                            .zIndex(16.0f);
                    BitmapDescriptor texture = (BitmapDescriptor) routeTexture.getValue();
                    if (texture != null) {
                        newLine.setUseTexture(true).setCustomTexture(texture);
                    }
                    polyline = sampleMap.addPolyline(newLine);
                    if (polyline != null) {
                        travelledPolyline = polyline;
                    }
                }
                if (polyline != null) {
                    polyline.setPoints(movedPoints);
                }
                if (polyline != null) {
                    polyline.setVisible(true);
                }
            }
        }
        // Sample times are epoch seconds; a non-positive time shows a placeholder instead of a
        // clock.
        String timestampText = sample.time > 0 ? timeFormat.format(new Date(sample.time * 1000L)) : "--:--:--";
        double speedRaw = sample.speed;
        Double speedValue = speedRaw;
        // A NaN, infinite or negative speed is shown as 0.0. Locale.US keeps the decimal separator
        // a dot.
        if (!(Math.abs(speedRaw) <= Double.MAX_VALUE)) {
            speedValue = null;
        }
        double speed;
        if (speedValue == null || (speed = speedValue) < 0.0) {
            speed = 0.0;
        }
        String speedLabel = String.format(Locale.US, "%.1f", speed);
        String markerText = timestampText + "  " + speedLabel + " m/s";
        long now = SystemClock.elapsedRealtime();
        Marker marker = speedMarker;
        if (marker == null) {
            MarkerOptions bubbleOptions = new MarkerOptions()
                    .position(position)
                    .anchor(0.5f, 0.736f)
                    .zIndex(120.0f)
                    .icon(BitmapDescriptorFactory.fromBitmap(createSpeedBubble(markerText)));
            // The new marker starts with the current text, so the throttle check below does not
            // redraw it straight away.
            marker = mapRef.addMarker(bubbleOptions);
            if (marker != null) {
                speedMarker = marker;
                lastSpeedText = markerText;
                lastIconUpdateTime = now;
            }
        }
        if (marker != null) {
            marker.setPosition(position);
        }
        boolean isEdge = progress <= 0.0 || progress >= 1.0;
        // 气泡图标至多每 200ms 重绘一次，进度到达两端时立即重绘
        if (!markerText.equals(lastSpeedText) && (isEdge || now - lastIconUpdateTime >= 200L)) {
            if (marker != null) {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(createSpeedBubble(markerText)));
            }
            lastSpeedText = markerText;
            lastIconUpdateTime = now;
        }
        if (marker != null) {
            marker.setVisible(true);
        }
        double progressNow = progress;
        double reachedProgress = progressNow + STOP_ARRIVAL_PROGRESS_DELTA;
        LinkedHashSet<Integer> stopSet = shownStops;
        // A jump backwards removes entries through StopResetFilter with the current progress, and
        // closes any bubble shown at once.
        if (reachedProgress < lastProgress) {
            // 进度回退：按当前进度剔除已提示的停留点
            Function1 filter = new StopResetFilter(this, progressNow);
            Iterator<Integer> iterator = stopSet.iterator();
            while (iterator.hasNext()) {
                if ((Boolean) filter.invoke(iterator.next())) {
                    iterator.remove();
                }
            }
            hideInfoMarker(false);
        }
        ArrayList<Item> stopHits = new ArrayList<>();
        for (Object item : stopItems) {
            Item stop = (Item) item;
            if (!stopSet.contains(stop.index)) {
                double lowerBound = lastProgress + STOP_ARRIVAL_PROGRESS_DELTA;
                // Going from lastProgress 0.2 to 0.3, a stop at 0.25 falls in (0.2005, 0.3005] and
                // fires; a stop at 0.2003 had already fired in the earlier call.
                if (stop.progress > lowerBound && stop.progress <= reachedProgress) {
                    stopHits.add(stop);
                }
            }
        }
        if (!stopHits.isEmpty()) {
            for (Item stopHit : stopHits) {
                stopSet.add(stopHit.index);
            }
            // Every stop crossed in one step is marked as shown, but only the last one in
            // stopItems order gets a bubble.
            TrackMapMarkPoint anchor = CollectionsKt.last(stopHits).mark;
            AMap stopMap = map;
            if (stopMap != null) {
                hideInfoMarker(false);
                MarkerOptions stopOptions = new MarkerOptions()
                        .position(anchor.latLng)
                        .anchor(0.5f, 1.0f)
                        .zIndex(121.0f);
                String trimmedName = StringsKt.trim(anchor.locationName).toString();
                String locationName = trimmedName.length() == 0 ? "停留点位置" : trimmedName;
                Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setColor(Color.WHITE);
                textPaint.setTextSize(12.0f * density);
                textPaint.setFakeBoldText(true);
                float maxLineWidth = 188.0f * density;
                List allLines = wrapText(locationName, textPaint, maxLineWidth);
                // At most two lines are kept; when the name wraps further, "…" is added to the
                // second line and it is cut again to fit the width.
                List<String> limitedLines = CollectionsKt.toMutableList(CollectionsKt.take(allLines, 2));
                if (allLines.size() > 2) {
                    limitedLines.set(1, ellipsize(limitedLines.get(1) + "…", textPaint, maxLineWidth));
                }
                float horizontalPadding = 14.0f * density;
                Float maxWidth = null;
                for (String line : limitedLines) {
                    float width = textPaint.measureText(line);
                    maxWidth = maxWidth == null ? width : Math.max(maxWidth, width);
                }
                float contentWidth = maxWidth != null ? maxWidth : 0.0f;
                // The bubble width is the widest line plus 14 dp padding on each side, clamped to
                // 112..220 dp.
                int bubbleWidth = MathKt.roundToInt(RangesKt.coerceIn(horizontalPadding * 2 + contentWidth, 112.0f * density, 220.0f * density));
                float bubbleHeight = (limitedLines.size() > 1 ? 54.0f : 38.0f) * density;
                // The bubble is 38 dp for one line or 54 dp for two, and 68 dp of empty space lies
                // below it. With the bottom-centre anchor, the bubble floats above the point.
                int bitmapHeight = MathKt.roundToInt(68.0f * density + bubbleHeight);
                Bitmap bitmap = Bitmap.createBitmap(bubbleWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                RectF rect = new RectF(4.0f * density, 2.0f * density, bubbleWidth - 4.0f * density, bubbleHeight);
                fillPaint.setColor(Color.argb(42, 0, 0, 0));
                RectF shadowRect = new RectF(rect.left, rect.top + 2.0f * density, rect.right, 2.0f * density + rect.bottom);
                canvas.drawRoundRect(shadowRect, 9.0f * density, 9.0f * density, fillPaint);
                fillPaint.setColor(Color.argb(244, 28, 30, 30));
                canvas.drawRoundRect(rect, 9.0f * density, 9.0f * density, fillPaint);
                Path pointer = new Path();
                float pivotX = bubbleWidth / 2.0f;
                pointer.moveTo(pivotX - 5.0f * density, rect.bottom);
                pointer.lineTo(5.0f * density + pivotX, rect.bottom);
                pointer.lineTo(pivotX, 6.0f * density + rect.bottom);
                pointer.close();
                canvas.drawPath(pointer, fillPaint);
                float lineHeight = 17.0f * density;
                float totalTextHeight = limitedLines.size() * lineHeight;
                // The text block is centred in the bubble; subtracting ascent, which is negative,
                // turns the block's top into the first baseline.
                float firstBaseline = rect.centerY() - totalTextHeight / 2.0f - textPaint.ascent();
                int index = 0;
                for (String line : limitedLines) {
                    canvas.drawText(line, rect.centerX() - textPaint.measureText(line) / 2.0f, index * lineHeight + firstBaseline, textPaint);
                    index++;
                }
                Marker stopMarker = stopMap.addMarker(stopOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
                if (stopMarker != null) {
                    // The bubble starts invisible and fades in over 220 ms; the task stored in
                    // hideInfoTask is posted for 2400 ms later.
                    stopMarker.setAlpha(0f);
                    stopBubbleMarker = stopMarker;
                    fadeAnimator = animateAlpha(stopMarker, 0.0f, 1.0f, 220L, null);
                    MapCallbackTask hideNext = new MapCallbackTask(this, 0);
                    container.postDelayed(hideNext, 2400L);
                    hideInfoTask = hideNext;
                }
            }
        }
        // The current progress becomes the lower edge of the next call's window.
        lastProgress = progressNow;
    }

    public final void updatePolylines() {
        if (compact) {
            return;
        }
        // During playback only the travelled polyline shows; otherwise the full route shows and
        // the travelled one is hidden.
        if (inMovement) {
            if (routePolyline != null) {
                routePolyline.setVisible(false);
            }
            if (movementPolyline != null) {
                movementPolyline.setVisible(false);
            }
            if (travelledPolyline != null) {
                travelledPolyline.setVisible(true);
            }
        } else {
            if (routePolyline != null) {
                routePolyline.setVisible(true);
            }
            if (routePolyline != null) {
                // The route's transparency value changes from 1.0 to 0.24 while a movement route
                // is selected, and the movement polyline is shown only then.
                routePolyline.setTransparency(selectedMovementIndex == null ? 1.0f : 0.24f);
            }
            if (movementPolyline != null) {
                movementPolyline.setVisible(selectedMovementIndex != null);
            }
            if (travelledPolyline != null) {
                travelledPolyline.setVisible(false);
            }
        }
    }
}
