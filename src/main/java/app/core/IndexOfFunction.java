/*
 * Maps a LanguageEntry to its index in the held list.
 */
package app.core;

import java.util.ArrayList;
import java.util.function.Function;

import app.language.LanguageEntry;

public final class IndexOfFunction implements Function {
    public final ArrayList items;

    @Override
    public final Object apply(Object obj) {
        ArrayList arrayList = this.items;
        LanguageEntry languageEntry = (LanguageEntry) obj;
        // An entry not in the list gives -1 and a null list gives 0; for example, the third entry
        // of the list gives 2.
        return arrayList == null ? 0 : Integer.valueOf(arrayList.indexOf(languageEntry));
    }

    public IndexOfFunction(ArrayList arrayList) {
        this.items = arrayList;
    }
}
