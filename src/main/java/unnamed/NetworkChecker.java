/*
 * Wraps a Context to report whether a connected network exists, to show short or long toasts and a
 * one-button network alert, and to read and write string and boolean settings. The
 * getString/putString pair only delegates to getStringPreference/setStringPreference, so both
 * pairs reach the same stored values.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Network state, messages to the user, and the app's settings. Every setting lives in the default
 * shared preferences, whichever pair of methods wrote it.
 */
public class NetworkChecker {

    Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    /**
     * A null active network counts as unavailable, and so does a network that is present but still
     * connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Uses the shared title and network message from AppMessages; the OK button has no listener,
     * so it only closes the dialog.
     */
    public void showNetworkAlert() {
        new AlertDialog.Builder(context)
                .setTitle(AppMessages.defaultDialogTitle)
                .setMessage(AppMessages.networkErrorMessage)
                .setPositiveButton("OK", null)
                .show();
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getStringPreference(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public void setStringPreference(String key, String value) {
        // commit() writes synchronously, so a read straight after this call sees the new value.
        preferences().edit().putString(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        return getStringPreference(key, defaultValue);
    }

    public void putString(String key, String value) {
        setStringPreference(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).commit();
    }

    public FirebaseAnalytics getAnalytics() {
        return FirebaseAnalytics.getInstance(context);
    }
}
