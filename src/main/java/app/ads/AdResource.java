package app.ads;

import android.graphics.Bitmap;

// Resource tied to a saved ad notification (its picture), released when that notification is dropped.
public class AdResource {
    public Bitmap bitmap;

    public void release() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
