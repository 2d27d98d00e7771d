package filefilter;

import java.io.File;
import java.io.FileFilter;

// Accepts entries whose name starts with a millisecond timestamp older than the cutoff; other
// names are kept.
public final class OldFileFilter implements FileFilter {
    private final long cutoffMillis;

    public OldFileFilter(String cutoffMillis) {
        this.cutoffMillis = Long.parseLong(cutoffMillis);
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName();
        int end = 0;
        while (end < name.length() && end < 18 && Character.isDigit(name.charAt(end))) {
            end++;
        }
        return end > 0 && Long.parseLong(name.substring(0, end)) < cutoffMillis;
    }
}
