/*
 * Supplies the fixed list of languages the app offers and maps the device's current language onto
 * it. Each call to getLanguages builds a new list, pairing a language code with a display name and
 * a flag drawable loaded from resources. getCurrentLanguage uses that same list only to compare
 * codes, so an entry added there becomes matchable with no other change.
 */
package app.recovery;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import best.recover.deleted.messages.R;

import app.language.LanguageEntry;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageUtil {
    /**
     * List order is the order callers receive, with "en" first. Every call loads all fourteen flag
     * drawables again, even when the caller only needs the codes.
     */
    public static ArrayList<LanguageEntry> getLanguages(Context context){
        ArrayList<LanguageEntry> languages = new ArrayList<>();
        languages.add(new LanguageEntry("en", "English", context.getResources().getDrawable(R.drawable.ic_united_states_flag)));
        languages.add(new LanguageEntry("pt", "Português", context.getResources().getDrawable(R.drawable.ic_portuguese_flag)));
        languages.add(new LanguageEntry("es", "Española", context.getResources().getDrawable(R.drawable.ic_spain_icon)));
        languages.add(new LanguageEntry("it", "Italiano", context.getResources().getDrawable(R.drawable.italian_flag)));
        languages.add(new LanguageEntry("fr", "Français", context.getResources().getDrawable(R.drawable.french_flag)));
        languages.add(new LanguageEntry("pl", "Polska", context.getResources().getDrawable(R.drawable.polish_flag)));
        languages.add(new LanguageEntry("de", "Deutsche", context.getResources().getDrawable(R.drawable.german_flag)));
        languages.add(new LanguageEntry("ko", "한국어", context.getResources().getDrawable(R.drawable.korean_flag)));
        languages.add(new LanguageEntry("ja", "日本", context.getResources().getDrawable(R.drawable.japanese_flag)));
        languages.add(new LanguageEntry("ar", "عربي", context.getResources().getDrawable(R.drawable.ic_arbic_flag_icon)));
        languages.add(new LanguageEntry("hi", "\u0939\u093f\u0928\u094d\u0926\u0940", context.getResources().getDrawable(R.drawable.ic_india_flag)));
        languages.add(new LanguageEntry("in", "Bahasa Indonesia", context.getResources().getDrawable(R.drawable.ic_indonesia_flag_icon)));
        languages.add(new LanguageEntry("ur", "اردو", context.getResources().getDrawable(R.drawable.ic_pakistan_flag)));
        languages.add(new LanguageEntry("bn", "বাংলা", context.getResources().getDrawable(R.drawable.ic_bangladesh_flag)));
        return languages;
    }

    public static String getCurrentLanguage(Context baseContext) {
        try {
            Configuration configuration = baseContext.getResources().getConfiguration();
            // getLocales exists from API 24, but the test is strictly greater, so API 24 itself
            // still reads the older single locale field. Either way only the primary locale
            // counts.
            Locale locale = (Build.VERSION.SDK_INT > 24 ? configuration.getLocales().get(0) : configuration.locale);
            String language = locale.getLanguage();
            ArrayList<LanguageEntry> languages = LanguageUtil.getLanguages(baseContext);
            for (int i = 0; i < languages.size(); i++) {
                // This is an exact, case-sensitive match on the bare language code. For example, a
                // pt-BR device yields "pt" and matches, while "zh" finds no entry and falls
                // through to "en".
                if (languages.get(i).code.equals(language))
                    return language;
            }
            return "en";
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return  "en";
    }
}
