/*
 * Orders saved files with the same rule: second file's modification-time string against the
 * first's, and 1 if reading either throws.
 */
package app.statussaver2;

import java.io.File;
import java.util.Comparator;

public final class SavedStatusComparator implements Comparator {

	@Override
	public int compare(Object object1, Object object2) {
		File file1 = (File) object1;
		File file2 = (File) object2;

		try {
			long lastModify = file1.lastModified();
			return String.valueOf(file2.lastModified()).compareTo(String.valueOf(lastModify));
		} catch (Exception ignore) {
		}
		return 1;

	}
}
