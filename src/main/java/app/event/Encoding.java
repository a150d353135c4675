/*
 * Value type wrapping a non-null encoding name. Two encodings are equal exactly when their names
 * are equal, and the hash comes from the name alone.
 */
package app.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** An encoding identified by its name. */
public final class Encoding {

    public final String name;

    public Encoding(@NonNull String name) {
        if (name == null) {
            throw new NullPointerException("name is null");
        }
        this.name = name;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Encoding)) {
            return false;
        }
        Encoding that = (Encoding) o;
        return name.equals(that.name);
    }

    @Override
    public int hashCode() {
        // Starts from 1, multiplies by 1000003 and XORs the name's hash, so equal names always
        // hash alike.
        int h = 1;
        h *= 1000003;
        h ^= name.hashCode();
        return h;
    }

    @Override
    @NonNull
    public String toString() {
        return "Encoding{" + "name=\"" + name + "\"" + "}";
    }
}
