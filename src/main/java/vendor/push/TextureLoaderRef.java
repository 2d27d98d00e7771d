package vendor.push;

import kotlin.jvm.functions.Function0;

// Kotlin function-reference shape: the initializer of RouteMapView's lazy polyline textures.
// Kind 2 "loadRouteTexture", kind 1 "loadMovementRouteTexture": invoke() gives the
// BitmapDescriptor, or null when it cannot be made.
public final class TextureLoaderRef implements Function0<Object> {
    public final int arity;
    public final RouteMapView receiver;
    public final Class owner;
    public final String name;
    public final String jvmSignature;
    public final int flags;
    public final int kind;

    public TextureLoaderRef(int arity, RouteMapView receiver, Class owner, String name, String jvmSignature, int flags,
                            int kind) {
        this.arity = arity;
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.jvmSignature = jvmSignature;
        this.flags = flags;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        throw new UnsupportedOperationException("gap");
    }
}
