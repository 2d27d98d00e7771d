// Stand-in for CameraX's AndroidImageReaderProxy (shrunk name f_2): its lock and the listener-cleared flag.
package u3;

public final class f_2 {
    public final Object d = new Object();
    public boolean b;
}
