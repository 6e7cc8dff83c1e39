// Stand-in for the rate-us library's analytics helper (not served here): tracking goes to the log.
package com.winjit.rateus;

import android.content.Context;
import android.util.Log;

public final class AnalyticsHelper {

    private static final String TAG = "AnalyticsHelper";
    private static final AnalyticsHelper INSTANCE = new AnalyticsHelper();

    public static AnalyticsHelper getInstance(Context context) {
        return INSTANCE;
    }

    public void TrackEvent(String category, String action, String label, Long value) {
        Log.d(TAG, "event " + category + " / " + action + " / " + label + " / " + value);
    }

    public void TrackScreen(String screen) {
        Log.d(TAG, "screen " + screen);
    }

    public void onStart(String analyticsId, String screen) {
        Log.d(TAG, "start " + analyticsId + " " + screen);
    }

    public void onStop(String screen) {
        Log.d(TAG, "stop " + screen);
    }
}
