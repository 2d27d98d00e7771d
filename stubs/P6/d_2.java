// Stand-in for the QQ open SDK's system utilities (shrunk name d_2): package, storage and file checks through Android.
package P6;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class d_2 {
    // The application context, once the SDK has been handed one.
    public static Context b;

    private d_2() {
    }

    public static boolean w(Context context) {
        return f(context, "com.tencent.mobileqq") != null;
    }

    public static boolean p() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    // True when the installed QQ is older than version (or missing).
    public static boolean D(Context context, String version) {
        return a(f(context, "com.tencent.mobileqq"), version) < 0;
    }

    // Compares dotted versions part by part as numbers; null sorts first.
    public static int a(String first, String second) {
        if (first == null || second == null) {
            return first == null ? (second == null ? 0 : -1) : 1;
        }
        String[] x = first.split("\\.");
        String[] y = second.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(part(x, i), part(y, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        String digits = parts[i].replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    public static String f(Context context, String packageName) {
        try {
            String name = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean A(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String h(String text, int maxLength) {
        return text == null || text.length() <= maxLength ? text : text.substring(0, maxLength);
    }

    // True for paths under the app's own internal or external storage.
    public static boolean K(String path) {
        Context context = b;
        if (context == null || path == null) {
            return false;
        }
        File external = context.getExternalFilesDir(null);
        return path.startsWith(context.getFilesDir().getParent())
                || external != null && path.startsWith(external.getParent());
    }

    public static boolean z() {
        Context context = b;
        return context != null && context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    // Creates the file, and its folders, when missing.
    public static File J(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        file.createNewFile();
        return file;
    }

    public static boolean s(File from, File to) throws IOException {
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return true;
    }
}
