/*
 * Robolectric checks of the splash start. Before each test the feed server is started, its record
 * of push-token calls is cleared, and the static privacy address and catalogue are reset. Each
 * test then launches SplachActivity and answers its permission request. The tests follow the start
 * through a missing server or network, a newer feed version and its dialog, privacy consent, a
 * damaged cache, a denied permission, forced updates and the store link, checking AppData, the
 * preferences, the encrypted cache files and the next activity.
 */
package com.galbelix.marathinatakvideos.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galbelix.marathinatakvideos.R;
import com.galbelix.marathinatakvideos.StartApp;
import com.galbelix.marathinatakvideos.parser.VersionCls;
import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import feedserver.FeedServer;
import unnamed.AesCrypto;
import unnamed.AppData;
import unnamed.AppMessages;
import unnamed.ArticleParser;
import unnamed.DownloadHelper;
import unnamed.NetworkChecker;
import unnamed.PrivacyPolicyDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplachActivityTest {

    Context context;
    SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        FeedServer.start();
        // The server keeps its token-call list across tests, so it is emptied before each one.
        FeedServer.tokenCalls.clear();
        // Static values outlive a test, so they are reset here and each start must fill them
        // itself.
        PrivacyPolicyDialog.privacyUrl = "";
        AppData.setHomeItems(null);
        AppData.setSongs(null);
        context = RuntimeEnvironment.getApplication();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Launches the app and grants the permissions it asks for, as a user would. */
    private SplachActivity start() throws Exception {
        SplachActivity activity = Robolectric.buildActivity(SplachActivity.class).setup().get();
        // Grants every requested permission and feeds the grant back, as the permission screen
        // would.
        StartApp.grantPermissions(activity, shadowOf(activity).getLastRequestedPermission());
        // Waits for background loading and network calls to finish before anything is checked.
        StartApp.settle();
        return activity;
    }

    private Dialog dialogTitled(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals(title, StartApp.visibleTexts(dialog.getWindow().getDecorView()).get(0));
        return dialog;
    }

    private void click(Dialog dialog, int button) throws Exception {
        // The dialogs come from two AlertDialog classes that share no getButton method, so each is
        // cast to its own type.
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(button).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialog).getButton(button).performClick();
        }
        // A click may start loading or network work, so the test waits for it to settle.
        StartApp.settle();
    }

    private void assertStarted(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    /**
     * Reads a cache file, checks that it contains no brace and so is not plain JSON, then decrypts
     * it with the app's AesCrypto.
     */
    private String decryptedFile(File file) throws Exception {
        String content = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        assertFalse(content.contains("{"));
        return AesCrypto.getInstance(context).decrypt(content);
    }

    // With the feed server unreachable, the bundled list seeds the cache and is loaded.
    @Test
    public void firstStartWithoutFeedServerLoadsBundledCatalogueAndOpensHome() throws Exception {
        // With the server stopped the feed is unreachable, so the bundled list is the only source.
        FeedServer.stop();
        SplachActivity activity = start();
        assertStarted(activity, HomeAct.class);
        assertEquals(2, AppData.getHomeItems().size());
        // Two categories and five videos come from the bundled list.
        assertEquals(5, AppData.getSongs().size());
        assertEquals(2, AppData.getBasicItems().size());
        // The seeded cache is written encrypted to the app's files directory and holds the English
        // titles.
        assertTrue(decryptedFile(new File(context.getFilesDir(), "songs.json")).contains("Comedy Plays"));
    }

    /** Launches the app, which asks for its permissions. */
    private SplachActivity launch() {
        SplachActivity activity = Robolectric.buildActivity(SplachActivity.class).setup().get();
        // Consumes the started permission screen and leaves the permission answer to each test.
        shadowOf(activity).getNextStartedActivity(); // the system's permission screen
        return activity;
    }

    @Test
    public void refusedPermissionSaysSoAndCloses() {
        SplachActivity activity = launch();
        // Request code 101 with one denied result; the start must stop without opening any screen.
        activity.onRequestPermissionsResult(101, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkShowsAlertAndStillLoadsBundledCatalogue() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetworkChecker.isNetworkAvailable reports offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        SplachActivity activity = start();
        assertStarted(activity, HomeAct.class);
        assertEquals(2, AppData.getHomeItems().size());
        assertTrue(FeedServer.tokenCalls.isEmpty());
        boolean alerted = false;
        // The network alert need not be the latest dialog, so every shown dialog is searched for
        // its message.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            alerted |= StartApp.visibleTexts(dialog.getWindow().getDecorView()).contains(AppMessages.networkErrorMessage);
        }
        assertTrue(alerted);
    }

    // A newer version feed asks about the new list; "Yes. View" loads the served one.
    @Test
    public void newerVersionAsksAndYesLoadsServedListAndCachesIt() throws Exception {
        SplachActivity activity = start();
        // The served feed's version, 2.0, replaces the default of 1.
        assertEquals(2.0f, preferences.getFloat("VERSION", 1), 0);
        assertTrue(decryptedFile(new File(new DownloadHelper(context).getDirectory(), "Version.json")).contains("\"Version\""));
        click(dialogTitled("New Song List"), DialogInterface.BUTTON_POSITIVE);
        // The served list has three categories against the bundled two, so the count shows which
        // list was loaded.
        assertEquals(3, AppData.getHomeItems().size());
        // The list cached by the server path is what the file path reads on a later start.
        assertEquals(3, new ArticleParser(context, "Version").loadArticles().getCategories().size());

        // The ad settings of the feed, read back as MainActivity reads them.
        NetworkChecker prefs = new NetworkChecker(activity);
        // Read under the keys MainActivity uses, so the feed's ids replace the AppMessages
        // fallbacks.
        assertEquals("ca-app-pub-0000000000000000/1000000001", prefs.getStringPreference("ADMOB_BANNER_ID", AppMessages.defaultBannerAdUnitId));
        assertEquals("ca-app-pub-0000000000000000/2000000002", prefs.getStringPreference("ADMOB_INTERSTITIALS_ID", AppMessages.defaultInterstitialAdUnitId));
        assertTrue(AppMessages.isBannerActive && AppMessages.isInterstitialActive);
        // 30 is the interstitial time given by the served feed.
        assertEquals(30, AppMessages.interstitialTime);

        // The push API got this device's registration, and its success was stored.
        String call = FeedServer.tokenCalls.get(0);
        // The call carries the product code and this device's current push registration id as
        // query parameters.
        assertTrue(call.contains("ProductCode=MARATHINATAK&tokenCode=" + GCMRegistrar.getRegistrationId(activity) + "&"));
        assertTrue(call.contains("AppVersionCode=1&"));
        // A nonzero stored time marks the token upload as done.
        assertTrue(activity.getLongPref(AppMessages.PREF_TOKEN_TIME, 0) > 0);
    }

    // The push registration goes out without the phone-state permission, and outlives the splash screen.
    @Test
    public void registersWithoutPhoneStateAndStaysRegisteredAfterSplash() throws Exception {
        ActivityController<SplachActivity> splash = Robolectric.buildActivity(SplachActivity.class).setup();
        shadowOf(splash.get()).getNextStartedActivity(); // the system's permission screen
        // Only storage is granted; phone-state access is denied both to the system and in the
        // result array below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        splash.get().onRequestPermissionsResult(101, shadowOf(splash.get()).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        StartApp.settle();
        // Without phone-state access the device id is sent as the text null, but the call is still
        // made.
        assertTrue(FeedServer.tokenCalls.get(0).contains("&DeviceId=null&"));

        String id = GCMRegistrar.getRegistrationId(context);
        // Destroying the splash activity must not unregister the device: the id read before and
        // after is the same and is not empty.
        splash.destroy();
        assertFalse(id.isEmpty());
        assertEquals(id, GCMRegistrar.getRegistrationId(context));
    }

    // A catalogue that cannot be read is said so, and the app closes instead of waiting for ever.
    @Test
    public void unreadableCatalogueSaysSoAndCloses() throws Exception {
        // The stored version already equals the feed's, so the start reads the cached list instead
        // of asking about a new one.
        preferences.edit().putFloat("VERSION", 2.0f).commit();
        File cache = new File(new DownloadHelper(context).getDirectory(), "songs.json");
        cache.getParentFile().mkdirs();
        // Writes undecryptable text over the cached list, so loading it fails.
        Files.write(cache.toPath(), "damaged".getBytes("UTF-8"));
        SplachActivity activity = start();
        // The failure shows the generic error toast and finishes without starting any screen.
        assertEquals(AppMessages.errorMessage, ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // "No. Continue" keeps the cached list; the privacy policy is asked for once.
    @Test
    public void noContinueKeepsCachedListThenPrivacyConsentOpensHome() throws Exception {
        SplachActivity activity = start();
        // The negative button keeps the cached two-category list rather than the served three.
        click(dialogTitled("New Song List"), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, AppData.getHomeItems().size());
        // Home is not opened yet, because the privacy consent comes first.
        assertNull(shadowOf(activity).getNextStartedActivity());

        Dialog policy = dialogTitled("Privacy Policy");
        // The policy page is the WebView that PrivacyPolicyDialog puts in the dialog's custom view
        // slot.
        WebView page = (WebView) ((ViewGroup) policy.findViewById(android.R.id.custom)).getChildAt(0);
        // The address reached PrivacyPolicyDialog.privacyUrl from the served feed.
        assertEquals("http://localhost:82/privacy.html", shadowOf(page).getLastLoadedUrl());
        click(policy, DialogInterface.BUTTON_POSITIVE);
        assertTrue(preferences.getBoolean("PRIVACY_POLICY", false));
        assertStarted(activity, HomeAct.class);
    }

    // A later start: same version, consent given, goes straight on to home.
    @Test
    public void laterStartWithSameVersionAndConsentGoesStraightHome() throws Exception {
        // Version and consent are already saved as an earlier start would leave them, so neither
        // dialog should appear.
        preferences.edit().putFloat("VERSION", 2.0f).putBoolean("PRIVACY_POLICY", true).commit();
        SplachActivity activity = start();
        assertStarted(activity, HomeAct.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private VersionCls version(String android) {
        // Wraps the given JSON under the "android" key and parses it with Gson into a VersionCls.
        return new Gson().fromJson("{\"android\": " + android + "}", VersionCls.class);
    }

    // A threshold above 6 asks for the update, which back cannot dismiss.
    @Test
    public void requiredUpdateOpensStorePage() throws Exception {
        SplachActivity activity = launch();
        // A threshold of 7 with a current version of 7 asks for the update.
        activity.handleVersionInfo(version("{\"threshold\": 7, \"current\": 7, \"currentname\": \"3.1\"}"), false);
        Dialog dialog = dialogTitled(activity.getString(R.string.app_update_title));
        assertTrue(StartApp.visibleTexts(dialog.getWindow().getDecorView()).contains(activity.getString(R.string.app_update_message, "3.1")));

        // Back is consumed, so the update dialog cannot be dismissed.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());

        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // No store app is registered here, so the store's web page for this package is opened.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.galbelix.marathinatakvideos"), store.getData());
        assertTrue(activity.isFinishing());
    }

    // At 6 or below, or with no current version, the start goes on to the song list instead.
    @Test
    public void updateThresholdRules() throws Exception {
        preferences.edit().putFloat("VERSION", 2.0f).putBoolean("PRIVACY_POLICY", true).commit();
        SplachActivity activity = start();
        assertStarted(activity, HomeAct.class);
        // Threshold 6 is not above 6, so no update is asked for and the start goes on to home.
        activity.handleVersionInfo(version("{\"threshold\": 6, \"current\": 7, \"currentname\": \"3.1\"}"), false);
        // A current version of 0 counts as none, so even threshold 7 asks for nothing.
        activity.handleVersionInfo(version("{\"threshold\": 7, \"current\": 0, \"currentname\": \"3.1\"}"), false);
        StartApp.settle();
        // Each of the two calls opens home again, after the one already opened by the start
        // itself.
        assertStarted(activity, HomeAct.class);
        assertStarted(activity, HomeAct.class);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(StartApp.visibleTexts(dialog.getWindow().getDecorView()).contains(activity.getString(R.string.app_update_title)));
        }
    }

    @Test
    public void storeAppIsPreferredWhenPresent() {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.galbelix.marathinatakvideos"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        // Registers a store app that can handle the market link, so openPlayStore should target
        // that app's package.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(market, store);
        SplachActivity.openPlayStore(context);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.android.vending", opened.getComponent().getPackageName());
        // The market address is kept, and only the component is pinned to the store app.
        assertEquals(market.getData(), opened.getData());
    }
}
