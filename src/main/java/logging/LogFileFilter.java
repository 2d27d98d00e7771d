/*
 * Accepts only files whose name ends in ".log.txt", such as "app.log.txt".
 */
package logging;

import java.io.File;
import java.io.FileFilter;

public final class LogFileFilter implements FileFilter {
    public boolean accept(File file) {
        return file.getName().endsWith(".log.txt");
    }
}
