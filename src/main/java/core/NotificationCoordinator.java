package core;

import android.view.KeyEvent;
import android.view.View;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// Role 1: log-file writer (start opens today's file in the log directory, submit adds a line,
// finish closes it). Role 2: fallback for a key event no handler took.
public final class NotificationCoordinator {
    private BufferedWriter writer;
    // Role 2: the view an unhandled key event goes back to (Flutter KeyboardManager's redispatch).
    public View view;

    public void start(String path) throws IOException {
        File dir = new File(path);
        dir.mkdirs();
        String name = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log.txt";
        writer = new BufferedWriter(new FileWriter(new File(dir, name), true));
    }

    public void submit(String prefix, String tag, String message) throws IOException {
        writer.write(prefix + tag + " " + message);
        writer.newLine();
    }

    public void finish() throws IOException {
        BufferedWriter current = writer;
        writer = null;
        if (current != null) {
            current.close();
        }
    }

    public void onKeyEvent(KeyEvent event) {
        if (view != null) {
            view.getRootView().dispatchKeyEvent(event);
        }
    }
}
