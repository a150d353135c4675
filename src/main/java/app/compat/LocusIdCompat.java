/*
 * Holds a non-empty string that identifies a locus and compares instances by that string alone. On
 * API 29 and later the constructor also builds a platform LocusId through the nested helper. The
 * helper is the only code that names android.content.LocusId, so that class is reached only behind
 * the SDK check.
 */
package app.compat;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * Wrapper around {@link android.content.LocusId} that also works below API 29.
 */
public final class LocusIdCompat {

    public final String id;

    /**
     * Create a new LocusIdCompat instance.
     *
     * @param id A unique string that identifies a locus of user's interaction, e.g. a conversation
     *           ID.
     */
    public LocusIdCompat(@NonNull String id) {
        // TextUtils.isEmpty is true for both null and "", so a constructed instance always holds a
        // non-empty id.
        if (TextUtils.isEmpty(id)) {
            throw new IllegalArgumentException("id cannot be empty");
        }

        this.id = id;
        // SDK 29 is Android 10, the first level that has android.content.LocusId.
        if (Build.VERSION.SDK_INT >= 29) {
            LocusIdHelper.create(id);
        }
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Comparing exact classes matches instanceof here because the class is final.
        if (getClass() != obj.getClass()) return false;
        LocusIdCompat other = (LocusIdCompat) obj;
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        // The hash depends only on id, as equals does, so two instances with the same id string
        // are equal and hash alike.
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        // Only the length is printed, so the id itself stays out of logs; an id of "abc" prints
        // LocusIdCompat[3_chars].
        return "LocusIdCompat[" + id.length() + "_chars]";
    }

    /**
     * android.content.LocusId exists only from API 29, so this helper must only be reached behind
     * an SDK check.
     */
    @RequiresApi(29)
    public static final class LocusIdHelper {

        @NonNull
        public static android.content.LocusId create(@NonNull String id) {
            return new android.content.LocusId(id);
        }

        @NonNull
        public static String getIdString(@NonNull android.content.LocusId locusId) {
            return locusId.getId();
        }
    }


}
