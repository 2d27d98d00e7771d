// Stand-in for the QQ open SDK's image scale/compress worker (shrunk name c_2): posts the result code and path to its handler.
package f4;

import android.content.Context;

import I6.a_2;

public final class c_2 implements Runnable {
    private final String path;
    private final a_2 handler;
    private final Context context;

    public c_2(String path, a_2 handler, Context context) {
        this.path = path;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("gap");
    }
}
