// Stand-in for the QQ open SDK's image download worker (shrunk name b_2; kind 11): fetches K2.d_2's URL into its temp path.
package D0;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import K2.d_2;

public final class b_2 implements Runnable {
    private final d_2 task;

    public b_2(d_2 task, int kind) {
        this.task = task;
    }

    // Saves the image at task.b into the temp folder d_2.f, then hands (0, path), or (1, null)
    // on failure, to the handler in task.d.
    @Override
    public void run() {
        Handler handler = (Handler) task.d;
        Message msg = handler.obtainMessage(1);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(task.b).openConnection();
            File file = new File(d_2.f, Integer.toHexString(task.b.hashCode()) + ".jpg");
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } finally {
                connection.disconnect();
            }
            msg.what = 0;
            msg.obj = file.getPath();
        } catch (IOException | RuntimeException e) {
            // reported as code 1
        }
        handler.sendMessage(msg);
    }
}
