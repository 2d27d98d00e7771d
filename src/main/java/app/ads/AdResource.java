package app.ads;

// Resource tied to a saved ad notification, released when that notification is dropped.
public class AdResource {
    public void release() {
        throw new UnsupportedOperationException("gap");
    }
}
