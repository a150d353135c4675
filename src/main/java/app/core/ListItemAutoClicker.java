/*
 * Runnable that finds the app's current language in the language list and simulates a click on its
 * row in the activity's list view, so the row is selected as if the user had tapped it.
 */
package app.core;

import android.os.Build;

import app.recovery.LanguageUtil;

import best.recover.deleted.messages.Activities.LanguagesActivity;

import java.util.ArrayList;

public final class ListItemAutoClicker implements Runnable {
    public final LanguagesActivity activity;

    public ListItemAutoClicker(LanguagesActivity languagesActivity) {
        this.activity = languagesActivity;
    }

    @Override
    public final void run() {
        try {
            String currentLanguage = LanguageUtil.getCurrentLanguage(this.activity.getBaseContext());
            ArrayList languages = LanguageUtil.getLanguages(this.activity.getBaseContext());
            int i = -1;
            // Select the row of the current language
            if (Build.VERSION.SDK_INT >= 24) {
                // The first entry whose code equals the current language gives the index; if none
                // matches, get() throws and the click is skipped.
                i = (Integer) languages.stream().filter(new NameMatchPredicate(currentLanguage)).findFirst().map(new IndexOfFunction(languages)).get();
            }
            LanguagesActivity languagesActivity = this.activity;
            languagesActivity.languageList.performItemClick(languagesActivity.languageList.getChildAt(i), i, this.activity.languageList.getChildAt(i).getId());
        } catch (Exception e) {
            // Any failure is only printed, and the activity is left as it was.
            e.printStackTrace();
        }
    }
}
