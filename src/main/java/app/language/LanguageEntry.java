/*
 * Immutable value for one row of the language list, read by the language adapter and by the
 * picker's tap handler, which takes its code.
 */
package app.language;

import android.graphics.drawable.Drawable;

/**
 * One language of the picker: its Locale language code, its own name, and its flag.
 */
public final class LanguageEntry {
    public final String code;
    public final String name;
    public final Drawable icon;

    public LanguageEntry(String code, String name, Drawable icon) {
        this.code = code;
        this.name = name;
        this.icon = icon;
    }
}
