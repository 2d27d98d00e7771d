// Stand-in for the QQ open SDK's image scale/compress worker (shrunk name c_2): posts the result code and path to its handler.
package f4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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

    // Halves the image until its longer side is at most 1024 px and saves it as a JPEG in the
    // app's Images/tmp folder: code 0 with the new path, 1 when it can't be decoded or saved.
    @Override
    public void run() {
        Message msg = handler.obtainMessage(1);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1024) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = options.outWidth > 0 ? BitmapFactory.decodeFile(path, options) : null;
        File dir = new File(context.getExternalFilesDir("Images"), I6.b_2.b);
        File out = new File(dir, "compress_" + new File(path).getName() + ".jpg");
        if (bitmap != null && (dir.isDirectory() || dir.mkdirs())) {
            try (FileOutputStream stream = new FileOutputStream(out)) {
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream)) {
                    msg.what = 0;
                    msg.obj = out.getPath();
                }
            } catch (IOException e) {
                // reported as code 1
            }
        }
        handler.sendMessage(msg);
    }
}
