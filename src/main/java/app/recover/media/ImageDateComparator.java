/*
 * Orders files by the decimal text of their modification times, reversed, so equal-length
 * timestamps sort newest first; any exception yields 1.
 */
package app.recover.media;

import java.io.File;
import java.util.Comparator;

public final class ImageDateComparator implements Comparator<File> {
    @Override
    public int compare(File lhs, File rhs) {
        int compText;
        try {
            compText = String.valueOf(rhs.lastModified()).compareTo(String.valueOf(lhs.lastModified()));
            return compText;
        } catch (Exception unused) {
            compText = 1;
        }
        return compText;
    }
}
