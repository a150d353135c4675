/*
 * Creates a file under folder with the given text and modification time, first making any missing
 * parent folders.
 */
package testing;

import java.io.File;
import java.io.FileOutputStream;

/** Writes a file the way a messenger or the app would leave it, with its modification time. */
public final class Files {
    public static File put(String folder, String name, String content, long modified) throws Exception {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // getBytes encodes with the platform's default charset.
            out.write(content.getBytes());
        }
        // The time is set after writing, because the write itself would set the modification time
        // to now.
        file.setLastModified(modified);
        return file;
    }
}
