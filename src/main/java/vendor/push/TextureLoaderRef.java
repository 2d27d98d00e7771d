package vendor.push;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.amap.api.maps.model.BitmapDescriptorFactory;

import kotlin.jvm.functions.Function0;

// Kotlin function-reference shape: the initializer of RouteMapView's lazy polyline textures.
// Kind 2 "loadRouteTexture", kind 1 "loadMovementRouteTexture": invoke() draws the texture itself
// (RouteMapView has no such methods): a tile in the line's colour with a white chevron pointing
// along the line.
public final class TextureLoaderRef implements Function0<Object> {
    public final RouteMapView receiver;
    public final int kind;

    public TextureLoaderRef(int arity, RouteMapView receiver, Class owner, String name, String jvmSignature, int flags,
                            int kind) {
        this.receiver = receiver;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        int size = Math.max(1, Math.round(16 * receiver.density));
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(kind == 1 ? Color.rgb(69, 165, 117) : Color.rgb(137, 220, 71));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size / 8f);
        Path chevron = new Path();
        chevron.moveTo(size * 0.25f, size * 0.7f);
        chevron.lineTo(size * 0.5f, size * 0.4f);
        chevron.lineTo(size * 0.75f, size * 0.7f);
        canvas.drawPath(chevron, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
