// Stand-in for the GCM client library (not served here): registration keeps an id made on the
// device in the app's preferences; no push service is asked.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String REGISTRATION_ID = "regId";

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    /**
     * The id kept by register, or "" when the device is not registered.
     */
    public static String getRegistrationId(Context context) {
        return preferences(context).getString(REGISTRATION_ID, "");
    }

    public static void register(Context context, String... senderIds) {
        preferences(context).edit().putString(REGISTRATION_ID, UUID.randomUUID().toString()).commit();
    }

    /**
     * Releases what the client holds for a context that is being destroyed; the registration stays.
     * This stand-in holds nothing.
     */
    public static void onDestroy(Context context) {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
