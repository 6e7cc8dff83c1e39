/*
 * Runs the app's launch sequence. After the storage and phone-state permission step it registers
 * the device for push messages, then a background task fetches a version feed that sets up ads and
 * the privacy URL and decides between an update prompt and loading the song list. A second
 * background task loads the song list, either through parseArticles with the remote JSON URL or
 * through loadArticles, and fills the shared AppData. Only when artists and songs are both present
 * does it go on to the privacy dialog and the home screen; otherwise it shows an error and closes.
 * Both tasks share the progressDialog field and the dataLoader that the version task creates, so
 * the song task must run after the version task has started.
 */
package com.galbelix.marathinatakvideos.activities;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.KeyEvent;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galbelix.marathinatakvideos.R;
import com.galbelix.marathinatakvideos.parser.VersionCls;
import com.google.android.gcm.GCMRegistrar;
import com.winjit.rateus.AnalyticsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

import unnamed.AppData;
import unnamed.AdSettings;
import unnamed.FeedResponse;
import unnamed.ArticleParser;
import unnamed.Listener;
import unnamed.PrivacyPolicyDialog;
import unnamed.AppMessages;
import unnamed.Logger;
import unnamed.NetworkChecker;

/**
 * Implements Listener so the privacy dialog can report acceptance back through onComplete.
 */
public class SplachActivity extends AppCompatActivity implements Listener {

    private ProgressDialog progressDialog;
    private ArticleParser dataLoader;
    private String jsonUrl = "";
    private String versionUrl ="";
    private String assetJsonName ="";
    private Context context;
    /**
     * Static handle set in onCreate and cleared in onDestroy; the version task uses it to post the
     * network alert onto the UI thread.
     */
    public static SplachActivity instance;
    AppData appData;
    PrivacyPolicyDialog policyHelper;

    /**
     * Used for network checks, for stored strings and booleans such as the ad IDs and the
     * PRIVACY_POLICY flag, and for showing messages.
     */
    private NetworkChecker prefs;
    private static String packageName;
    /**
     * Created lazily by registerDevice and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splach);
        // Set before any task starts, because VersionCheckTask posts through it.
        instance = this;
        // Must come before checkPermissions, since the permission path reads prefs and context.
        initFields();
        checkPermissions();
    }

    /**
     * On API 23 and above it asks at runtime only when storage write permission is missing,
     * requesting phone state alongside it. Below API 23 permissions are granted at install, so it
     * continues directly. If phone state ends up denied, registerDevice sends a null device id.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 101);
            } else {
                onPermissionsGranted();
            }
        } else {
            onPermissionsGranted();
        }
    }

    /**
     * Registers for push only when online and catches any failure, so the version check that
     * follows always runs.
     */
    private void onPermissionsGranted() {

        if (prefs.isNetworkAvailable()) {
            try {
                // The same timestamp is stored as the token time once a registration request
                // succeeds.
                long time=System.currentTimeMillis();
                registerDevice(time);
                registerDevice(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        checkVersion();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 101 is the request code used by checkPermissions. Only the first result, storage write,
        // decides, so a denied phone-state permission alone still lets the launch continue.
        if (requestCode == 101) {
            boolean isGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (isGranted) {
                onPermissionsGranted();
            } else {
                // Without storage permission the launch is abandoned.
                prefs.showMessage("Permission Denied. Please try again later.");
                finish();
            }
        }
    }


    /**
     * AsyncTask.execute must be called on the UI thread, and the task's onPreExecute shows a
     * dialog there.
     */
    public void checkVersion() {
        VersionCheckTask versionCheckTask = new VersionCheckTask();
        versionCheckTask.execute();
    }

    /**
     * Builds a GET request to the push API carrying the token, device and OS details, screen size,
     * app version, an account email and a UTC timestamp. It sends the request only when a token
     * exists, and on success stores registrationTime under PREF_TOKEN_TIME.
     */
    @SuppressLint({"NewApi", "SimpleDateFormat", "MissingPermission"})
    public void registerDevice(final Long registrationTime) {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);
        GCMRegistrar.checkDevice(context);
        GCMRegistrar.checkManifest(context);
        String strToken = GCMRegistrar.getRegistrationId(context);
        Log.d("strtoken", strToken);
        // With no stored registration id it asks GCMRegistrar to register. The id re-read below
        // may still be empty straight after that call, and in that case no request is sent.
        if (strToken.equals("")) {
            try {
                GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }

        try {
            strToken = GCMRegistrar.getRegistrationId(context);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        String strUrl = "";

        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
        // getDeviceId needs READ_PHONE_STATE. Without it the id is null, and Uri.encode(null)
        // returns null, which appears in the URL as the text null.
        final String deviceid = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED ? telephonyManager.getDeviceId() : null;
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenHeight = size.y;
        int screenWidth = size.x;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date();
        String strDate = sdf.format(date);
        // replace the milliseconds and zone offset with "000Z"
        StringBuffer sb = new StringBuffer(strDate);
        // The formatted date ends with milliseconds and a five-character offset, so the last eight
        // characters are the digits and the offset. For example, "ss.123+0000" becomes "ss.000Z".
        sb = sb.replace(sb.length() - 8, sb.length(), "000Z");


        String appVersionName;
        String appVersionCode=null;
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            packageInfo = null;
        }
        appVersionName = packageInfo.versionName;
        appVersionCode=String.valueOf(packageInfo.versionCode);
        // The loop covers every account, so the last name that matches the email pattern wins. An
        // exception leaves userMailID null.
        String userMailID=null;
        try {
            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            Account[] accounts = AccountManager.get(context).getAccounts();
            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()) {
                    userMailID = account.name;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Free-text values go through Uri.encode. The product code, tags and numeric fields are
        // appended as they are, and the replace below turns any spaces left in them into %20.
        strUrl = "https://push-api.example:82/api/Wine/SetTokenUserData?Platform=Android&ProductCode="
                + this.getString(R.string.application_product_code) + "&tokenCode=" + Uri.encode(strToken)
                + "&bIsDevelopment=false&DeviseDetails=" + Uri.encode(Build.VERSION.RELEASE)
                + "&DeviceId=" + Uri.encode(deviceid) + "&OSVersion=" + Uri.encode(Build.VERSION.RELEASE) + "&UserName=null&"
                + "email=" + Uri.encode(userMailID) + "&city=null&LastUsedwithin=" + sb + "&Model="
                + Uri.encode(Build.MODEL) + "&AppVersionCode="+appVersionCode+"&Manufacturer="
                + Uri.encode(Build.MANUFACTURER) + "&Brand="+Uri.encode(Build.BRAND)+"&AppVersion="+Uri.encode(appVersionName)+"&ScreenWidth="+screenWidth+"&ScreenHeight="+screenHeight+"&Tags="+this.getString(R.string.wine_tags_all);
        if (strUrl != null && strUrl.length() > 0)
            strUrl = strUrl.replace(" ", "%20");

        // Sends only when a token was obtained, which also keeps an empty tokenCode off the
        // server.
        if (strToken != null && !strToken.equalsIgnoreCase("")) {
            final String token = strToken;
            StringRequest request = new StringRequest(Request.Method.GET, strUrl,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            System.out.print("Success");
                            if (!token.equals("")) {
                               // Stores the time the caller passed in, not the moment the response
                               // arrived. Volley delivers this callback on the main thread.
                               putLongPref(AppMessages.PREF_TOKEN_TIME, registrationTime);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    System.out.print("Failed");

                }
            });

            requestQueue.add(request);

        }

    }

    /**
     * The analytics session is opened in onStart and closed in onStop, both under the screen name
     * Splash.
     */
    @Override
    protected void onStop() {
        AnalyticsHelper.getInstance(this).TrackScreen("Splash");
        AnalyticsHelper.getInstance(this).onStop("Splash");
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsHelper.getInstance(this).onStart(getResources().getString(R.string.analytics_id), "Splash");
        AnalyticsHelper.getInstance(this).TrackScreen("Splash");
        // Records an App Launch event each time the activity becomes visible, not only on a cold
        // start.
        AnalyticsHelper.getInstance(this).TrackEvent("App Launch", "App Launch", "App Launch", null);
    }

    /**
     * Reads the default shared preferences, the same store putLongPref writes to.
     */
    public long getLongPref(String key, long defaultValue) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        return settings.getLong(key, defaultValue);
    }

    public void putLongPref(String key, long value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        // commit writes synchronously and blocks the calling thread until the value is saved.
        editor.commit();
    }

    /**
     * Loads the version URL, song JSON URL and asset file name from string resources, and creates
     * prefs, which every later step depends on.
     */
    private void initFields() {
        this.context = this;
        appData = AppData.getInstance();
        prefs = new NetworkChecker(this);
        this.versionUrl = this.context.getString(R.string.str_version_url);
        this.jsonUrl = this.context.getString(R.string.str_json_url);
        this.assetJsonName = this.getApplicationContext().getString(R.string.Json_name_in_assets);
        this.packageName = this.getApplicationContext().getPackageName();
    }

    /**
     * Fetches the version feed off the UI thread. Its results are kept in fields so onPostExecute
     * can hand them to handleAdConfig and handleVersionInfo on the UI thread.
     */
    public class VersionCheckTask extends AsyncTask<String, Void, Void> {

        VersionCls objVersion;
        FeedResponse objVersionFeed;
        boolean needUpdate=false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored in the activity field that SongListTask later overwrites with its own dialog.
            progressDialog = ProgressDialog.show(SplachActivity.this, "", "Please wait...", true);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // dataLoader is created here and reused by SongListTask, so the song list cannot load
            // before this method has run.
            dataLoader = new ArticleParser(context, "Version");
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                    // When offline, every field stays null and needUpdate stays false.
                    // onPostExecute then skips the ad setup and goes on to load the song list
                    // without a refresh.
                    if (prefs.isNetworkAvailable()) {
                        objVersionFeed = dataLoader.fetchAndCache(versionUrl, "Version");
                        objVersion = new VersionCls();
                        objVersion.setAndroidVersionCls(objVersionFeed.getAndroid());

                        SharedPreferences dPref = PreferenceManager.getDefaultSharedPreferences(context);
                            // Compares the first feed entry with the stored VERSION float, which
                            // defaults to 1. A stored 1.0 against a feed value of 1.5 triggers a
                            // server refresh, while 1.0 against 1.0 does not. An empty versions
                            // list throws and is caught below with needUpdate still false.
                            if(objVersionFeed.getVersions().get(0).getVersion() > dPref.getFloat("VERSION",1)) {


                               boolean status =  dataLoader.refreshFromServer();

                              // VERSION advances and needUpdate is set only when the refresh
                              // succeeds, so a failed refresh is retried on the next launch.
                              if (status) {
                                 SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                                 editor.putFloat("VERSION", objVersionFeed.getVersions().get(0).getVersion());

                                 editor.commit();
                                 needUpdate = true;
                              }
                            }
                    } else {
                        // The alert touches the UI, so it is posted to the main thread.
                        instance.runOnUiThread(new Runnable() {
                            public void run() {
                                prefs.showNetworkAlert();
                            }
                        });
                    }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Ad settings are applied before the version decision, so they are in place
                // whichever dialog or task follows.
                handleAdConfig(objVersionFeed);
               handleVersionInfo(objVersion, needUpdate);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the update dialog only when the feed's current and threshold values are both non-zero
     * and the threshold is above 6. For example, threshold 7 shows it, while 6 or 0 does not. When
     * the update dialog is shown, the song list is never loaded; otherwise loading goes on through
     * showNewSongsDialog.
     */
    void handleVersionInfo(VersionCls objVer, boolean needUpdate) {
        boolean flag = true;
        if (objVer != null) {
            if (objVer.getAndroidVersionCls() != null) {
                if (!(objVer.getAndroidVersionCls().getiCurrent() == 0)
                        && !(objVer.getAndroidVersionCls().getiThreshold() == 0)) {

                       if (objVer.getAndroidVersionCls().getiThreshold() > 6) {
                            flag = false;
                            showUpdateDialog(objVer.getAndroidVersionCls().getStrCurrentName(), needUpdate);
                        }

                    }

                }


        }
        if (flag) {
            showNewSongsDialog(needUpdate);
        }
    }

    @Override
    protected void onDestroy() {
        GCMRegistrar.onDestroy(this);
        if (requestQueue != null)
            requestQueue.stop();
        // Cleared only while it still points at this activity, so a newer instance keeps its
        // reference.
        if (instance == this)
            instance = null;
        super.onDestroy();
    }

    /**
     * When there is new data, asks whether to parse the refreshed list (SongListTask true) or to
     * use loadArticles (false). Without new data it goes straight to the latter. The dialog cannot
     * be cancelled, so one of its buttons starts the task.
     */
    private void showNewSongsDialog(boolean needUpdate) {

        try {
            if (needUpdate)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(SplachActivity.this);
                builder.setCancelable(false);
                builder.setTitle("New Song List");
                builder
                        .setMessage("New Songs Available!! Would you like to view the New Songs?");

                builder.setPositiveButton("Yes. View",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                dialog.cancel();
                                try {
                                    SongListTask songListTask = new SongListTask(true);
                                    songListTask.execute();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                builder.setNegativeButton("No. Continue", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SongListTask songListTask = new SongListTask(false);
                        songListTask.execute();

                    }
                });
                builder.show();
            } else {

                SongListTask songListTask = new SongListTask(false);
                songListTask.execute();
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }

    }

    /**
     * Cannot be cancelled and has only an update button, which opens the store and closes the
     * splash. The key listener consumes every key and closes the activity on Back, so the user
     * cannot continue into the app from here.
     */
    public void showUpdateDialog(String strCurrentName, boolean mandatoryUpdate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_update_title));
        builder.setMessage(getString(R.string.app_update_message, strCurrentName));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                openPlayStore(SplachActivity.this);
                finish();
            }
        });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                }
                return true;
            }
        });
        builder.show();

    }

    public static void openPlayStore(Context appContext) {
        boolean marketFound = false;

        //find all applications able to handle the market intent
        final Intent otherAppsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appContext.getPackageName()));
        final PackageManager packageManager = appContext.getPackageManager();
        final List<ResolveInfo> otherApps = packageManager.queryIntentActivities(otherAppsIntent, 0);
        for (ResolveInfo otherApp : otherApps) {
            //look for Google Play application
            if (otherApp.activityInfo.applicationInfo.packageName
                    .equals("com.android.vending")) {

                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );
                // open in a new task, reparenting it if needed
                otherAppsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // this make sure only the Google Play app is allowed to
                // intercept the intent
                otherAppsIntent.setComponent(componentName);
                appContext.startActivity(otherAppsIntent);
                marketFound = true;
                // Stops at the first matching activity.
                break;
            }
        }
        // if GP not present on device, open web browser
        if (!marketFound) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appContext.getPackageName()));
            appContext.startActivity(webIntent);
        }


    }

    /**
     * Copies ad settings from the feed into prefs and the static AppMessages flags. The banner ID
     * is stored only when isActive equals "true", ignoring case. The interstitial ID is always
     * stored, while its active flags and display time are set only when active. Flags are only
     * ever set to true here.
     */
    public void handleAdConfig(FeedResponse objVersionFeed) {

        if (objVersionFeed != null) {
            AdSettings adSetting = objVersionFeed.getAdMobBanner();
            if (adSetting != null) {
                if (adSetting.getIsActive().equalsIgnoreCase("true")) {
                    try {
                        prefs.putString("ADMOB_BANNER_ID", adSetting.getId().trim());
                        AppMessages.isBannerActive = true;
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                }

            }
            adSetting = objVersionFeed.getAdMobInterstitials();
            if (adSetting != null) {
                try {
                    prefs.putString("ADMOB_INTERSTITIALS_ID", adSetting.getId());
                    if (adSetting.getIsActive().equalsIgnoreCase("true")) {
                        AppMessages.isInterstitialActive = true;
                        AppMessages.showInterstitial = true;
                        AppMessages.interstitialTime = adSetting.getTime();
                        prefs.putString("ADMOB_INTERSTITIALS_ID", adSetting.getId());
                    }

                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
            // Kept in the static field that proceedAfterPrivacy reads later.
            if (objVersionFeed.getPrivacyUrl() != null) {
                PrivacyPolicyDialog.privacyUrl = objVersionFeed.getPrivacyUrl();
            }


        }
        // Logs the stored IDs, defaulting to empty, even when no feed arrived.
        Logger.debug("AdMob Banner Id ", prefs.getString("ADMOB_BANNER_ID", ""));
        Logger.debug("AdMob Inter Id ", prefs.getString("ADMOB_INTERSTITIALS_ID", ""));
    }

    /**
     * Loads the song feed off the UI thread, then copies artists, videos and categories into
     * AppData on the UI thread. Only non-null parts overwrite AppData.
     */
    public class SongListTask extends AsyncTask<String, Void, Void> {
        FeedResponse songList;
        boolean refresh=false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(SplachActivity.this, "", "Please wait...", true);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        public SongListTask(boolean refresh)
        {
            this.refresh = refresh;
        }

        @Override
        protected Void doInBackground(String... params) {
            if (this.refresh) {
                try {
                    // A parse failure leaves songList null, which leads to the error path in
                    // onPostExecute.
                    songList = dataLoader.parseArticles(jsonUrl,assetJsonName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                songList = dataLoader.loadArticles();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (songList != null) {
                if (songList.getArtists() != null) {
                    appData.setBasicItems(songList.getArtists());
                }
                if (songList.getVideoList() != null) {
                    appData.setSongs(songList.getVideoList());
                }
                if (songList.getCategories() != null) {
                    appData.setHomeItems(songList.getCategories());
                }

                // Checks AppData rather than songList, so artists or songs left from an earlier
                // load also pass. Categories are not required.
                if (appData.getBasicItems() != null && appData.getSongs() != null) {


                    proceedAfterPrivacy();
                    return;
                }
            }
            // Any missing list ends the launch with the generic error message.
            prefs.showMessage(AppMessages.errorMessage);
            finish();
        }

    }

    /**
     * Listener callback that dismisses policyHelper, so it expects the dialog created in
     * proceedAfterPrivacy. Saving PRIVACY_POLICY as true makes later online launches skip the
     * dialog.
     */
    @Override
    public void onComplete() {
        this.policyHelper.dismiss();
        this.prefs.putBoolean("PRIVACY_POLICY", true);
        AnalyticsHelper.getInstance(this).TrackEvent("Privacy Policy", "Privacy Policy Permissions Accept", "Privacy Policy Accept", null);
        openHome();
    }

    private void openHome() {
        Intent i = new Intent(SplachActivity.this, HomeAct.class);
        startActivity(i);

        // Finishing means Back from the home screen does not return to the splash.
        finish();
    }

    /**
     * Shows the privacy dialog only when online, not yet accepted and a non-empty privacy URL is
     * known. Every other case goes straight home. When the dialog is shown, opening home is left
     * to onComplete.
     */
    private void proceedAfterPrivacy() {

        if (prefs.isNetworkAvailable()) {
            //Show Privacy Policy

            boolean privacyAccepted = prefs.getBoolean("PRIVACY_POLICY", false);
            if(!privacyAccepted) {
                if(!PrivacyPolicyDialog.privacyUrl.equalsIgnoreCase("")) {
                    this.policyHelper = new PrivacyPolicyDialog(this, this, SplachActivity.this);
                    this.policyHelper.show(PrivacyPolicyDialog.privacyUrl);
                } else {
                    openHome();
                }
            } else {
                openHome();
            }
        } else {
            openHome();
        }

    }

}
