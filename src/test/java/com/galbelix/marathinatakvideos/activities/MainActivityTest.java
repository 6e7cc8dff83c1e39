/*
 * Robolectric checks of the video list screen. Each test loads the catalogue into AppData and
 * opens a favourites store. Most tests open MainActivity on one category through its
 * homeNavigation extra and drive it with row taps, menu titles and the back key. The tests cover
 * the two-column list and its case-insensitive category match, playing a video, adding and
 * removing favourites, recreating the activity, empty and unreadable favourites, parcelling a
 * video, and the Home, Share App and About Us entries.
 */
package com.galbelix.marathinatakvideos.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galbelix.marathinatakvideos.R;
import com.galbelix.marathinatakvideos.StartApp;
import com.galbelix.marathinatakvideos.fragments.AboutUsFragment;
import com.galbelix.marathinatakvideos.fragments.AllSongsFragment;
import com.galbelix.marathinatakvideos.fragments.FavouriteFragment;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.winjit.rateus.RateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AppData;
import unnamed.ArticleParser;
import unnamed.BollywoodDbHelper;
import unnamed.CoverSong;
import unnamed.FeedResponse;
import unnamed.Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Title of the category that most tests open; in the loaded catalogue it holds three videos,
     * as the first test shows.
     */
    static final String COMEDY = "विनोदी नाटक";

    Context context;
    BollywoodDbHelper favourites;

    @Before
    public void loadCatalogue() {
        context = RuntimeEnvironment.getApplication();
        FeedResponse catalogue = new ArticleParser(context, "Version").loadArticles();
        AppData.setHomeItems(catalogue.getCategories());
        AppData.setSongs(catalogue.getVideoList());
        // A helper on the same app context, so the test reads the same rows that the activity's
        // heart buttons write.
        favourites = new BollywoodDbHelper(context, CoverSong.class);
    }

    private MainActivity open(String category) {
        Intent intent = new Intent(context, MainActivity.class).putExtra("homeNavigation", category);
        // setup() creates, starts and resumes the activity and makes it visible, so rows exist to
        // click straight away.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs anything posted to the main looper during creation before the test inspects the
        // views.
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(MainActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.rv_songs);
    }

    private static View row(MainActivity activity, int position, int view) {
        // Only rows that are laid out are children, so the position counts from the first visible
        // row.
        return list(activity).getChildAt(position).findViewById(view);
    }

    private static void choose(MainActivity activity, String menuTitle) {
        // The menu item carries only a title and id 0, so the activity must act on the title text.
        activity.onOptionsItemSelected(new RoboMenuItem(0).setTitle(menuTitle));
        idle();
    }

    private static String header(MainActivity activity) {
        return activity.titleView.getText().toString();
    }

    /**
     * The first back pops the top screen and restores the category title; the second, with nothing
     * left stacked, finishes the activity.
     */
    private static void backToSongsThenClose(MainActivity activity) {
        activity.onBackPressed();
        idle();
        assertEquals(COMEDY, header(activity));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    // The chosen category's videos in two columns, under its name; no ad, so no banner.
    @Test
    public void listsTheCategorysVideosInTwoColumns() {
        MainActivity activity = open(COMEDY);
        assertEquals(COMEDY, header(activity));
        // Two columns here, against one on the home screen.
        assertEquals(2, ((GridLayoutManager) list(activity).getLayoutManager()).getSpanCount());
        assertEquals("[Hasya Jatra, Gammat Jammat, Sahi Re Sahi]", HomeActTest.rowTexts(list(activity)).toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_adview).getVisibility());
    }

    private static Video video(String title, String category) {
        Video video = new Video();
        video.setTitle(title);
        video.setCategory(category);
        // The link is set to the title, so each built video has its own link, which the parcel
        // test reads back.
        video.setVlink(title);
        return video;
    }

    @Test
    public void categoryMatchesIgnoringCaseAndMayBeEmpty() {
        // Two of the categories differ from "tamasha" only in case, so both match and Lavani does
        // not: 2 items.
        AppData.setSongs(new ArrayList<>(Arrays.asList(video("One", "TAMASHA"), video("Two", "Tamasha"), video("Three", "Lavani"))));
        assertEquals(2, list(open("tamasha")).getAdapter().getItemCount());
        // A category with no videos gives an empty list rather than an error.
        assertEquals(0, list(open("Ekankika")).getAdapter().getItemCount());
    }

    // A tap goes through the interstitial, which has no ad, to the player on that video.
    @Test
    public void playOpensPlayerOnTheVideo() {
        MainActivity activity = open(COMEDY);
        // The play button on the second row; the player below must show that row's link.
        row(activity, 1, R.id.item_iv_play).performClick();
        // Lets the interstitial step, which has no ad, run through on the main looper before the
        // started activity is read.
        idle();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(YoutubeDDActivity.class.getName(), play.getComponent().getClassName());

        YoutubeDDActivity player = Robolectric.buildActivity(YoutubeDDActivity.class, play).setup().get();
        YouTubePlayerFragment fragment = (YouTubePlayerFragment) player.getFragmentManager().findFragmentById(R.id.youtube_fragment);
        // The player fragment's view here is a TextView whose text is the link it was handed.
        assertEquals("cmdy0000102", ((TextView) fragment.getView()).getText().toString());
    }

    // The heart stores the video; the Favourites screen lists and removes it.
    @Test
    public void heartAddsFavouriteThatFavouritesScreenListsAndRemoves() {
        MainActivity activity = open(COMEDY);
        row(activity, 0, R.id.item_iv_fav).performClick();
        assertEquals("Song added to favourite", ShadowToast.getTextOfLatestToast());
        // cmdy0000101 is the link of row 0, the first video.
        assertTrue(favourites.isFavourite("cmdy0000101"));

        choose(activity, "Favourites");
        assertEquals("Favourites", header(activity));
        assertTrue(activity.getCurrentFragment() instanceof FavouriteFragment);
        assertEquals("[Hasya Jatra]", HomeActTest.rowTexts(list(activity)).toString());
        // On the Favourites screen the same heart removes the entry, and the list updates once the
        // looper runs.
        row(activity, 0, R.id.item_iv_fav).performClick();
        idle();
        assertFalse(favourites.isFavourite("cmdy0000101"));
        assertEquals(0, list(activity).getAdapter().getItemCount());

        backToSongsThenClose(activity);
    }

    // A rotation keeps the screen shown, its header and the way back.
    @Test
    public void recreatedActivityKeepsItsScreensAndHeader() {
        Intent intent = new Intent(context, MainActivity.class).putExtra("homeNavigation", COMEDY);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // recreate() tears down and rebuilds the activity as a rotation does, so its screens must
        // come back from saved state.
        controller.recreate();
        idle();
        // Filtering goes through the rebuilt activity's songsFragment, so that reference must be
        // set again after recreation.
        controller.get().songsFragment.filterSongs("JAMMAT");
        assertEquals(1, list(controller.get()).getAdapter().getItemCount());
        choose(controller.get(), "Favourites");
        controller.recreate();
        idle();
        MainActivity activity = controller.get();
        // Two stacked entries survive the second recreation, which is enough for back to return to
        // the songs before the activity closes.
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("Favourites", header(activity));
        assertTrue(activity.getCurrentFragment() instanceof FavouriteFragment);
        backToSongsThenClose(activity);
    }

    @Test
    public void heartRemovesAStoredFavourite() {
        MainActivity activity = open(COMEDY);
        row(activity, 0, R.id.item_iv_fav).performClick();
        // A second tap on the same heart toggles the stored favourite off.
        row(activity, 0, R.id.item_iv_fav).performClick();
        assertEquals("Song removed from favourite", ShadowToast.getTextOfLatestToast());
        assertFalse(favourites.isFavourite("cmdy0000101"));
    }

    @Test
    public void favouritesStoreKeepsOneRowPerId() {
        CoverSong song = new CoverSong();
        song.setId(7);
        song.setVlink("abc");
        // addFavourite returns the count of rows inserted: 1 the first time, 0 for the same id
        // again.
        assertEquals(1, favourites.addFavourite(song));
        assertEquals(0, favourites.addFavourite(song));
        assertEquals(1, favourites.getFavourites().size());
        // removeFavourite returns 1 for the one row deleted, after which the link no longer counts
        // as a favourite.
        assertEquals(1, favourites.removeFavourite(song));
        assertFalse(favourites.isFavourite("abc"));
    }

    @Test
    public void emptyFavouritesSaySo() {
        MainActivity activity = open(COMEDY);
        choose(activity, "Favourites");
        assertEquals("Favorite list is empty.", ShadowToast.getTextOfLatestToast());
    }

    // A favourites store that cannot be read counts as empty, and filtering it finds nothing.
    @Test
    public void unreadableFavouritesCountAsEmpty() {
        MainActivity activity = open(COMEDY);
        // Dropping the store's table makes its reads fail, which the Favourites screen must treat
        // as an empty list.
        favourites.getWritableDatabase().execSQL("DROP TABLE TopBollywoodCovers");
        choose(activity, "Favourites");
        assertEquals("Favorite list is empty.", ShadowToast.getTextOfLatestToast());
        activity.favouriteFragment.filterFavourites("hasya");
        // The list has no adapter at all, so filtering an unreadable store neither builds one nor
        // fails.
        assertNull(list(activity).getAdapter());
    }

    // A video handed on in a parcel keeps its link.
    @Test
    public void parcelledVideoKeepsItsLink() {
        Parcel parcel = Parcel.obtain();
        video("Gammat", COMEDY).writeToParcel(parcel, 0);
        // Rewinds the parcel so that reading starts where writing began.
        parcel.setDataPosition(0);
        // Reading must follow the field order that writeToParcel used, or link and category would
        // come back in the wrong fields.
        Video copy = (Video) Video.CREATOR.createFromParcel(parcel);
        assertEquals("Gammat", copy.getVlink());
        assertEquals(COMEDY, copy.getCategory());
    }

    // Home closes the songs screen.
    @Test
    public void homeMenuCloses() {
        MainActivity activity = open(COMEDY);
        choose(activity, "Home");
        // Home finishes this activity.
        assertTrue(activity.isFinishing());
    }

    // Share App: a chooser with the app name, the text and the store link.
    @Test
    public void shareAppOffersTheStoreLink() {
        MainActivity activity = open(COMEDY);
        choose(activity, "Share App");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The actual share intent travels inside the chooser's EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Marathi Natak Videos", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text ends with the store link from the app's string resources.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(context.getString(R.string.bitly_link)));
    }

    // About Us shows the text and opens the logos' sites and the rating screen;
    // the category's menu entry returns to its videos.
    @Test
    public void aboutUsShowsTextAndOpensLinks() {
        MainActivity activity = open(COMEDY);
        choose(activity, "About Us");
        assertEquals("About Us", header(activity));
        assertTrue(activity.getCurrentFragment() instanceof AboutUsFragment);
        String about = ((TextView) activity.findViewById(R.id.xtxtAboutText)).getText().toString();
        assertTrue(about.startsWith("Marathi Natak Videos\nWatch Marathi dramas"));

        activity.findViewById(R.id.ximgvwBrandLogo).performClick();
        // Each logo opens its site as a view of that address; the rate link starts the RateDialog
        // screen instead.
        assertEquals(Uri.parse("http://www.developer.example"), shadowOf(activity).getNextStartedActivity().getData());
        activity.findViewById(R.id.ximgvwClientLogo).performClick();
        assertEquals(Uri.parse("http://www.client.example/"), shadowOf(activity).getNextStartedActivity().getData());
        activity.findViewById(R.id.xtxtvwRateus).performClick();
        assertEquals(RateDialog.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The menu also carries the category's own title, which brings back its videos in place of
        // About Us.
        choose(activity, COMEDY);
        assertEquals(COMEDY, header(activity));
        assertTrue(activity.getCurrentFragment() instanceof AllSongsFragment);
    }

    // Both filters keep the titles that contain the query, ignoring case.
    @Test
    public void filtersKeepTitlesContainingTheQuery() {
        MainActivity activity = open(COMEDY);
        // Matching ignores case: "JAMMAT" finds only Gammat Jammat.
        activity.songsFragment.filterSongs("JAMMAT");
        assertEquals(1, list(activity).getAdapter().getItemCount());
        // An empty query brings back all three videos once the looper has run.
        activity.songsFragment.filterSongs("");
        idle();
        assertEquals(3, list(activity).getAdapter().getItemCount());

        row(activity, 0, R.id.item_iv_fav).performClick();
        // Hearting rows 0 and 1 gives the Favourites screen two entries to filter.
        row(activity, 1, R.id.item_iv_fav).performClick();
        choose(activity, "Favourites");
        assertNotNull(activity.favouriteFragment);
        // Only Hasya Jatra's title contains "hasya", so one of the two remains; an empty query
        // restores both.
        activity.favouriteFragment.filterFavourites("hasya");
        assertEquals(1, list(activity).getAdapter().getItemCount());
        activity.favouriteFragment.filterFavourites("");
        assertEquals(2, list(activity).getAdapter().getItemCount());
    }
}
