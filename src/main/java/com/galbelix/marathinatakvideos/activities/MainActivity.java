/*
 * Hosts one fragment area that switches between a video list, favourites and an about page. The
 * toolbar menu drives the switching, and a header TextView is kept set to the title of the
 * fragment shown. Each switch is a replace on content_main added to the back stack, with the first
 * list transaction left at the bottom. Opening a video first loads an AdMob interstitial behind a
 * progress dialog. The player activity starts once the ad closes or fails to load. A banner ad and
 * analytics events run alongside. Titles and flags are static, so they outlive a single instance.
 */
package com.galbelix.marathinatakvideos.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbelix.marathinatakvideos.R;
import com.galbelix.marathinatakvideos.fragments.AboutUsFragment;
import com.galbelix.marathinatakvideos.fragments.AllSongsFragment;
import com.galbelix.marathinatakvideos.fragments.FavouriteFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.winjit.rateus.AnalyticsHelper;

import java.util.List;
import java.util.Stack;

import unnamed.AppMessages;
import unnamed.NetworkChecker;

@SuppressWarnings("ResourceType")
public class MainActivity extends AppCompatActivity {


    public FragmentManager fragmentManager;
    public FragmentTransaction fragmentTransaction;
    /**
     * Set true in onCreate and again when an interstitial fails to load.
     */
    public static boolean ready = false;
    public static boolean isVisible = false;
    /**
     * Menu handling compares item titles against these strings, so a title change must match the
     * menu labels.
     */
    public static String favouritesTitle = "Favourites";
    public static String aboutUsTitle = "About Us";
    /**
     * Static, so a value set from the "homeNavigation" extra stays for later instances that arrive
     * without the extra.
     */
    public static String songsTitle = "Video";
    public TextView titleView;
    Fragment currentFragment;
    AllSongsFragment songsFragment;
    public static String homeNavigationTarget;
    FavouriteFragment favouriteFragment;
    AboutUsFragment aboutUsFragment;
    Stack<NavEntry> backStack = new Stack<>();
    private NetworkChecker prefs;
    /**
     * Set when the object is built, so it refers to this activity. The ad callbacks use it to
     * build NetworkChecker objects.
     */
    Context context = MainActivity.this;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // With no extra, songsTitle keeps its earlier static value, "Video" on the first run.
        if (getIntent().getStringExtra("homeNavigation") != null) {
            songsTitle = homeNavigationTarget = getIntent().getStringExtra("homeNavigation");
        }

        // initViews must run before loadBannerAd, which reads through prefs, and before
        // showFragmentWithTitle, which writes to titleView.
        initViews();

        setupToolbar();

        // The default ad unit ids must be stored before loadBannerAd and later interstitial loads
        // use them as fallbacks.
        initAdConfig();

        loadBannerAd();

        ready = true;


        songsFragment = getSongsFragment();
        // This first transaction is the bottom back stack entry. popToSongs() and popOne() both
        // keep that entry. A recreated activity gets its fragments, back stack and header back.
        if (savedInstanceState == null) {
            showFragmentWithTitle(songsFragment, songsTitle);
        } else {
            fragmentManager = getSupportFragmentManager();
            Fragment shown = fragmentManager.findFragmentById(R.id.content_main);
            if (shown instanceof AllSongsFragment)
                songsFragment = (AllSongsFragment) shown;
        }


    }


    private void setupToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }


    /**
     * Returns the cached fragment or a new one. The new one is not stored here; callers assign it
     * to the field themselves.
     */
    private AllSongsFragment getSongsFragment() {
        if (songsFragment != null)
            return songsFragment;

        return new AllSongsFragment();
    }

    private FavouriteFragment getFavouriteFragment() {
        if (favouriteFragment != null)
            return favouriteFragment;

        return new FavouriteFragment();
    }

    private AboutUsFragment getAboutUsFragment() {
        if (aboutUsFragment != null)
            return aboutUsFragment;

        return new AboutUsFragment();
    }

    /**
     * A pair of title and id. The backStack field holds values of this type.
     */
    public class NavEntry {

        private String title = "";
        private String id = "";

        public NavEntry(String title, String id) {
            this.title = title;
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public String getId() {
            return id;
        }
    }


    @Override
    public void onBackPressed() {


        // When the list fragment is visible, back finishes this activity instead of popping to an
        // empty container.
        if (getCurrentFragment() instanceof AllSongsFragment) {
            finish();
        } else {
            fragmentManager.popBackStack();

            // Each back press registers a listener that sets the title from whichever fragment is
            // visible once, then removes itself.
            fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                    fragmentManager.removeOnBackStackChangedListener(this);

                    Fragment fragment = getCurrentFragment();
                    if (fragment instanceof AllSongsFragment) {
                        titleView.setText(songsTitle);
                    } else if (fragment instanceof FavouriteFragment) {
                        titleView.setText(favouritesTitle);
                    } else if (fragment instanceof AboutUsFragment) {
                        titleView.setText(aboutUsTitle);
                    }
                }
            });
        }


    }


    // Returns the first visible fragment, or null if none is visible.
    public Fragment getCurrentFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                // getFragments may hold null entries, so each entry is checked before isVisible.
                if (fragment != null && fragment.isVisible())
                    return fragment;
            }
        }

        return null;
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // From API 11 up, the five items sit in one "Option" submenu whose icon always shows on
        // the bar. Below that, each item is added to the menu directly. Selection is handled by
        // title, not by id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            SubMenu subMenu = menu.addSubMenu("Option");
            subMenu.setIcon(R.drawable.menu_icon);

            subMenu.add(0, 0, 0, "Home");
            subMenu.add(0, 4, 0, songsTitle);
            subMenu.add(0, 1, 0, "Favourites");
            subMenu.add(0, 2, 0, "Share App");
            subMenu.add(0, 3, 0, "About Us");

            subMenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        } else {

            menu.addSubMenu(0, 0, 0, "Home");
            menu.addSubMenu(4, 0, 0, songsTitle);
            menu.addSubMenu(0, 1, 0, "Favourites");
            menu.addSubMenu(0, 2, 0, "Share App");
            menu.addSubMenu(0, 3, 0, "About Us");
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        String title = item.getTitle().toString();

        // Picking the title already in the header does nothing. For example, with "Favourites"
        // showing, tapping Favourites returns at once, so no duplicate transaction is made.
        if (title.equalsIgnoreCase(titleView.getText().toString())) {
            return true;
        }

        // finish does not return from this method, so the title checks below still run.
        if (title.equalsIgnoreCase("Home")) {
            finish();
        }


        // popToSongs leaves only the bottom entry, then a new list entry is pushed. For example, 3
        // entries pop down to 1 and become 2.
        if (title.equalsIgnoreCase(songsTitle)) {
            popToSongs();
            songsFragment = getSongsFragment();
            showFragmentWithTitle(songsFragment, songsTitle);


        } else if (title.equalsIgnoreCase("Favourites")) {
            // popOne drops the top entry unless it is the bottom one, so favourites or about
            // replace the page above the list rather than stacking.
            popOne();
            favouriteFragment = getFavouriteFragment();
            showFragmentWithTitle(favouriteFragment, favouritesTitle);

        } else if (title.equalsIgnoreCase("Share App")) {
            shareApp();
        } else if (title.equalsIgnoreCase("About Us")) {
            popOne();
            titleView.setText("About Us");
            aboutUsFragment = getAboutUsFragment();
            showFragmentWithTitle(aboutUsFragment, aboutUsTitle);
        }

        return super.onOptionsItemSelected(item);
    }

    private void popToSongs() {

        // popBackStack is queued, not run at once, so the count stays the same inside the loop and
        // the loop runs count - 1 times. For example, a count of 3 queues 2 pops.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount() - 1; i++) {
            fragmentManager.popBackStack();
        }
    }

    private void popOne() {
        // With a single entry nothing is popped, so the first list transaction is never removed
        // here.
        if (fragmentManager.getBackStackEntryCount() > 1)
            fragmentManager.popBackStack();
    }

    /**
     * Unlike showFragmentWithTitle, this replace adds no back stack entry, and the header is left
     * unchanged.
     */
    public void showFragment(Fragment fragment) {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.content_main, fragment).commit();
        currentFragment = fragment;
    }

    @Override
    protected void onStop() {
        // Records the screen once more, then closes the analytics session that onStart opened with
        // the analytics id resource.
        AnalyticsHelper.getInstance(this).TrackScreen("Video Screen");
        AnalyticsHelper.getInstance(this).onStop("Video Screen");

        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsHelper.getInstance(this).onStart(getResources().getString(R.string.analytics_id), "Video Screen");
        AnalyticsHelper.getInstance(this).TrackScreen("Video Screen");
    }

    public void showFragmentWithTitle(Fragment fragment, String title) {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        // commit is asynchronous, so the header text below changes before the fragment is actually
        // swapped in.
        fragmentTransaction.replace(R.id.content_main, fragment).addToBackStack("FROMARTIST").commit();
        currentFragment = fragment;

        titleView.setText(title);
    }


    /**
     * The player does not start here. It starts from the ad listener, once the ad closes or fails
     * to load.
     */
    public void showInterstitialThenVideo(final String id, final String videoTitle) {
        loadInterstitialAd(id, videoTitle);
    }


    private void loadInterstitialAd(final String id, final String videoTitle) {


        // ProgressDialog.show already displays the dialog. Back can cancel it, but touching
        // outside cannot.
        progressDialog = ProgressDialog.show(MainActivity.this, "", "Please wait...", true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();


        // When called on the UI thread, runOnUiThread runs the block at once.
        MainActivity.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                final InterstitialAd ad = new InterstitialAd(MainActivity.this);
                // Uses the stored "ADMOB_INTERSTITIALS_ID" if one exists, and otherwise the
                // resource id stored by initAdConfig.
                ad.setAdUnitId(prefs.getStringPreference("ADMOB_INTERSTITIALS_ID", AppMessages.defaultInterstitialAdUnitId));

                ad.loadAd(new AdRequest.Builder().
                        tagForChildDirectedTreatment(true).build());

                ad.setAdListener(new AdListener() {
                    public void onAdLoaded() {

                        progressDialog.dismiss();

                        Toast.makeText(MainActivity.this.getApplicationContext(), "Loading Ad.", Toast.LENGTH_SHORT).show();


                        // The Handler made here posts to this thread's looper. The ad shows 2000
                        // ms after the "Loading Ad." toast.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ad.show();
                                AnalyticsHelper.getInstance(MainActivity.this).TrackEvent("Home Screen Interstitial Ads", "Home Screen Interstitial AdLoaded", "Admob Interstitial AdLoaded", null);

                                Bundle params = new Bundle();
                                params.putString("item_name", "Home Screen Interstitial Ad Loaded");
                                new NetworkChecker(context).getAnalytics().logEvent("Interstitial_loaded", params);

                            }
                        }, 2000);
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();

                        AnalyticsHelper.getInstance(MainActivity.this).TrackEvent("Home Screen Interstitial Ads", "Home Screen Interstitial AdOpened", "Admob Interstitial AdOpened", null);

                        Bundle params = new Bundle();
                        params.putString("item_name", "Home Screen Interstitial Ad Opened");
                        new NetworkChecker(context).getAnalytics().logEvent("Interstitial_opened", params);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                        // On failure the video opens straight away, so the user still reaches the
                        // player without an ad.
                        progressDialog.dismiss();

                        openVideoPlayer(id, videoTitle);


                        ready = true;

                        AnalyticsHelper.getInstance(MainActivity.this).TrackEvent("Home Screen Interstitial Ads", "Home Screen Interstitial AdFailedToLoad : " + errorCode, "Admob Interstitial AdFailedToLoad : " + errorCode, null);
                        Bundle params = new Bundle();
                        params.putString("item_name", "Home Screen Interstitial Ad Failed");
                        // The error code is appended to the event name, so code 3 logs
                        // "Interstitial_failed3".
                        new NetworkChecker(context).getAnalytics().logEvent("Interstitial_failed" + errorCode, params);

                    }

                    // The load path only shows the ad, so on success the player opens here, after
                    // the user closes it.
                    public void onAdClosed() {

                        openVideoPlayer(id, videoTitle);

                        AnalyticsHelper.getInstance(MainActivity.this).TrackEvent("Home Screen Interstitial Ads", "Home Screen Interstitial AdClosed", "Admob Interstitial AdClosed", null);
                        Bundle params = new Bundle();
                        params.putString("item_name", "Home Screen Interstitial Ad Closed");
                        new NetworkChecker(context).getAnalytics().logEvent("Interstitial_closed", params);
                    }
                });

            }
        });

    }

    /**
     * Only the video id travels in the intent. videoTitle is used only in the analytics event.
     */
    private void openVideoPlayer(String id, String videoTitle) {

        Intent intent = new Intent(MainActivity.this, YoutubeDDActivity.class);
        intent.putExtra("VIDEO_ID", id);
        startActivity(intent);

        AnalyticsHelper.getInstance(MainActivity.this).TrackEvent("Now Playing", "Now Playing : " + getResources().getString(R.string.youtube) + id, "Now Playing : " + getResources().getString(R.string.youtube) + id, null);
        AnalyticsHelper.getInstance(MainActivity.this).TrackEvent("Video Playing", "Video Playing " + videoTitle, "Video Playing " + videoTitle, null);
    }


    /**
     * Confirms before finishing and then killing the process, in the same way as the home screen's
     * exit dialog.
     */
    public void showExitDialog() {

        ContextThemeWrapper contw = new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault);
        AlertDialog.Builder alert = new AlertDialog.Builder(contw);
        alert.setTitle("" + getString(getApplicationInfo().labelRes));
        alert.setMessage("Are you sure you want to exit?");

        alert.setPositiveButton("Yes. Exit",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();

                        MainActivity.this.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());

                    }
                });
        alert.setNegativeButton("No. Continue",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });

        alert.show();
    }

    private void shareApp() {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        // The share text joins the app name with the link string resource, and the chooser lets
        // the user pick the target app.
        intent.putExtra(android.content.Intent.EXTRA_TEXT, "Check out this cool app '" + getResources().getString(R.string.app_name) + "' available free on Google Play Store\n " + getString(R.string.bitly_link));
        intent.putExtra(android.content.Intent.EXTRA_TITLE, getResources().getString(R.string.app_name));
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "Share via..."));
    }


    private void initViews() {
        prefs = new NetworkChecker(this);
        titleView = (TextView) findViewById(R.id.xtxtvwHeaderTitle);
        // setTitle sets the activity title. The header TextView is a separate view that fragment
        // switches update.
        setTitle(getResources().getString(R.string.AllSongs));
    }

    private void initAdConfig() {

        AppMessages.defaultBannerAdUnitId = getResources().getString(R.string.admob_banner);
        AppMessages.defaultInterstitialAdUnitId = getResources().getString(R.string.admob_interstitial);
    }


    private void loadBannerAd() {
        // Uses the stored "ADMOB_BANNER_ID" if one exists, and otherwise the resource id from
        // initAdConfig.
        String bannerAdUnitId = prefs.getStringPreference("ADMOB_BANNER_ID", AppMessages.defaultBannerAdUnitId);

        final AdView adView = new AdView(MainActivity.this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(bannerAdUnitId);
        // The log line reads the preference with an empty default, so it shows only the stored
        // value and never the fallback.
        Log.d("AdMob Banner", "Loading Banner " + prefs.getStringPreference("ADMOB_BANNER_ID", ""));
        final LinearLayout adContainer = (LinearLayout) findViewById(R.id.ll_adview);

        // Clearing the container first means it holds only this new AdView.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        // Registers one device id as a test device for this request.
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        final AdRequest adRequest = builder.tagForChildDirectedTreatment(true).build();

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // The banner and its container become visible only once an ad has loaded. On
                // failure, below, both are hidden again.
                adView.setVisibility(View.VISIBLE);
                adContainer.setVisibility(View.VISIBLE);

                AnalyticsHelper.getInstance(MainActivity.this).TrackEvent("Home Screen Banner Ad Shown", "Home Screen Banner Ad Shown", "Home Screen Banner Ad Shown", null);
                Bundle params = new Bundle();
                params.putString("item_name", "Home Screen Banner Ad Loaded");
                new NetworkChecker(context).getAnalytics().logEvent("banner_loaded", params);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

                AnalyticsHelper.getInstance(MainActivity.this).TrackEvent("Home Screen Banner Ad Opened", "Home Screen Banner Ad Opened", "Home Screen Banner Ad Opened", null);


                Bundle params = new Bundle();
                params.putString("item_name", "Home Screen Banner Ad Opened");
                new NetworkChecker(context).getAnalytics().logEvent("banner_opened", params);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AnalyticsHelper.getInstance(MainActivity.this).TrackEvent("Home Screen Banner Ad Closed", "Home Screen Banner Ad Closed", "Home Screen Banner Ad Closed", null);
                Bundle params = new Bundle();
                params.putString("item_name", "Home Screen Banner Ad Closed");
                new NetworkChecker(context).getAnalytics().logEvent("banner_closed", params);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                adView.setVisibility(View.GONE);
                adContainer.setVisibility(View.GONE);
                AnalyticsHelper.getInstance(MainActivity.this).TrackEvent("Home Screen Banner Ad FailedToLoad", "Home Screen Banner Ad FailedToLoad : " + errorCode, "Home Screen Banner Ad FailedToLoad : " + errorCode, null);
                Bundle params = new Bundle();
                params.putString("item_name", "Home Screen Banner Ad Failed");
                new NetworkChecker(context).getAnalytics().logEvent("banner_failed" + errorCode, params);
            }
        });
        adView.loadAd(adRequest);
    }
}
