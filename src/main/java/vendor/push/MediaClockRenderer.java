package vendor.push;

// Alipay plugin state despite the name: host activity, main handler, detached flag and
// payment-in-progress flag.
public final class MediaClockRenderer {
    public Object handler;
    public Object host;
    public boolean released;
    public boolean usingRendererClock;
}
