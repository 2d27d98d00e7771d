// Stand-in for the QQ open SDK's image-saved step (shrunk name w0_2): shares with the downloaded image when there is one.
package w;

import android.app.Activity;
import android.os.Bundle;

import app.callback.RequestCallback;
import J6.a_2;

public final class w0_2 {
    public a_2 f;
    public Bundle a;
    public String b;
    public String c;
    public RequestCallback d;
    public Activity e;

    // Code 0 carries the saved image's path; any other code shares without an image.
    public void a(int code, String path) {
        if (code == 0 && path != null) {
            a.putString("imageLocalUrl", path);
        }
        f.P(e, a, d);
    }
}
