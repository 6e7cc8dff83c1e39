/*
 * Robolectric checks of the home screen. Before each test the catalogue is parsed into AppData;
 * the test then builds HomeAct and reads the category rows as their visible texts. One test picks
 * the first language from the first-start dialog, then follows a category tap to MainActivity and
 * back to the exit prompt. The other stores English beforehand and expects no dialog.
 */
package com.galbelix.marathinatakvideos.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;

import com.galbelix.marathinatakvideos.R;
import com.galbelix.marathinatakvideos.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppData;
import unnamed.ArticleParser;
import unnamed.FeedResponse;
import unnamed.LanguagePrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActTest {

    @Before
    public void loadCatalogue() {
        // Categories and videos come from one parsed catalogue, so category names and video lists
        // match in every test.
        FeedResponse catalogue = new ArticleParser(RuntimeEnvironment.getApplication(), "Version").loadArticles();
        AppData.setHomeItems(catalogue.getCategories());
        AppData.setSongs(catalogue.getVideoList());
    }

    /**
     * Only rows currently laid out are children, so texts come from the visible rows, in order;
     * rows scrolled away are not counted.
     */
    static List<String> rowTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.addAll(StartApp.visibleTexts(list.getChildAt(i)));
        }
        return texts;
    }

    // The language is asked for first; the categories then show in it and open their videos.
    @Test
    public void choosesLanguageThenListsAndOpensCategories() {
        HomeAct home = Robolectric.buildActivity(HomeAct.class).setup().get();
        AlertDialog languages = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(languages.isShowing());
        // Item 0 is Bangla, the first entry of LanguagePrefs.LANGUAGES, which the next assertion
        // reads back from preferences.
        shadowOf(languages).clickOnItem(0);
        // The choice is handled on the main looper, so it must run before the saved language and
        // the list are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bangla", new LanguagePrefs(home).getLanguage());

        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_category);
        assertEquals(1, ((android.support.v7.widget.GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals("[विनोदी नाटक, कौटुंबिक नाटक]", rowTexts(list).toString());

        // Row 1 is the second category, so its Marathi title travels as the homeNavigation extra.
        list.getChildAt(1).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("कौटुंबिक नाटक", open.getStringExtra("homeNavigation"));

        home.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(exit).getMessage().toString());
    }

    @Test
    public void savedEnglishShowsEnglishTitlesWithoutAsking() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(LanguagePrefs.SELECTED_LANGUAGE_KEY, "English").commit();
        HomeAct home = Robolectric.buildActivity(HomeAct.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("[Comedy Plays, Family Plays]", rowTexts((RecyclerView) home.findViewById(R.id.rv_category)).toString());
    }
}
