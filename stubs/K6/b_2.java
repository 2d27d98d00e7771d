// Stand-in for the QQ open SDK's TDialog (shrunk name b_2): a dialog that only shows the QQ download URL.
package K6;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import app.auth.ShareContext;

public final class b_2 extends Dialog {
    public b_2(Activity activity, String url, Object listener, ShareContext token) {
        super(activity);
        TextView text = new TextView(activity);
        text.setText(url);
        setContentView(text);
    }
}
