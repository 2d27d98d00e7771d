package util;

import java.io.File;

public final class FileUtils {
    // Deletes the file or the whole directory tree at path; true when nothing is left there.
    public static boolean deletePath(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) delete(child);
        }
        return file.delete() || !file.exists();
    }
}
