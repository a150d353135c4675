/*
 * Accepts only directory entries whose last-modified time is more than 10 milliseconds ago.
 */
package app.recovery;

import java.io.File;
import java.io.FilenameFilter;

public class OldFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        File file = new File(dir.getAbsolutePath() + File.separator + name);
        return file.lastModified() < (System.currentTimeMillis()-10);
    }
}
