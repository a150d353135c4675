/*
 * Matches a LanguageEntry whose code equals the given string.
 */
package app.core;

import java.util.function.Predicate;

import app.language.LanguageEntry;

public final class NameMatchPredicate implements Predicate {
    public final String name;

    @Override
    public final boolean test(Object obj) {
        String str = this.name;
        // A null name never matches, while an entry with a null code throws.
        return ((LanguageEntry) obj).code.equals(str);
    }

    public NameMatchPredicate(String str) {
        this.name = str;
    }
}
