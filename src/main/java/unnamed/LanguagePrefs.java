package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The languages the home screen offers, and the one saved under SELECTED_LANGUAGE_KEY.
 */
public class LanguagePrefs {

    public static final String[] LANGUAGES = {"Bangla", "English", "Hindi"};

    public static final String SELECTED_LANGUAGE_KEY = "SELECTED_LANGUAGE";

    Context context;

    public LanguagePrefs(Context context) {
        this.context = context;
    }

    /**
     * The saved language, or "" when none is saved; never null.
     */
    public String getSelectedLanguage() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(SELECTED_LANGUAGE_KEY, "");
    }

    public String getLanguage() {
        return getSelectedLanguage();
    }
}
