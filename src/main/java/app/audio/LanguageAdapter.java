/*
 * Renders one row per language entry with its icon and name. On API 23 and above, the row whose
 * code equals LanguagesActivity.currentLanguage gets the theme's primary colours, and that row and
 * its label are stored in static fields of LanguagesActivity. Other rows get the inverse colour
 * pairing.
 */
package app.audio;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.language.LanguageEntry;
import com.google.android.material.color.MaterialColors;

import best.recover.deleted.messages.Activities.LanguagesActivity;
import best.recover.deleted.messages.R;

import java.util.ArrayList;

public final class LanguageAdapter extends ArrayAdapter {
    public ArrayList<LanguageEntry> languages;
    public Context context;
    /**
     * Set to the same layout that is passed to the superclass.
     */
    public int layoutRes;

    public LanguageAdapter(@NonNull Context context, @NonNull ArrayList<LanguageEntry> entries) {
        super(context, R.layout.language_item, entries);
        new ArrayList<>();
        this.languages = entries;
        this.context = context;
        layoutRes = R.layout.language_item;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A new row is inflated on every call; convertView is not used.
        View v = LayoutInflater.from(this.context).inflate(this.layoutRes, parent, false);
        TextView languageName = v.findViewById(R.id.language_name);
        ImageView languageImage = v.findViewById(R.id.language_img);
        LanguageEntry entry = this.languages.get(position);
        languageImage.setImageDrawable(entry.icon);
        languageName.setText(entry.name);
        try {
            // Below API 23, rows keep the layout's own colours and no selected view is recorded.
            if (Build.VERSION.SDK_INT >= 23) {
                // The currently chosen language is highlighted and remembered by the activity
                if (entry.code.equals(LanguagesActivity.currentLanguage)) {
                    v.setBackgroundColor(MaterialColors.getColor(v, R.attr.colorPrimary));
                    languageName.setTextColor(MaterialColors.getColor(v, R.attr.colorOnPrimary));
                    LanguagesActivity.selectedView = v;
                    LanguagesActivity.selectedTextView = languageName;
                } else {
                    // Other rows swap the two colours, so the current language stands out against
                    // them.
                    v.setBackgroundColor(MaterialColors.getColor(v, R.attr.colorOnPrimary));
                    languageName.setTextColor(MaterialColors.getColor(v, R.attr.colorPrimary));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }
}
