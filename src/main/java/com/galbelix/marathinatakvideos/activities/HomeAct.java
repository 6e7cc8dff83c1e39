/*
 * Shows the home screen as a single-column list of home items taken from the AppData singleton,
 * and opens MainActivity for the item the user picks. At start it looks up the stored language
 * preference. If that value matches no entry of LanguagePrefs.LANGUAGES, it shows a language
 * dialog that must be answered. The choice is saved under SELECTED_LANGUAGE_KEY, and closing the
 * dialog rebuilds the list. Pressing back asks before ending the app.
 */
package com.galbelix.marathinatakvideos.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;

import com.galbelix.marathinatakvideos.R;
import com.winjit.rateus.AnalyticsHelper;

import java.util.ArrayList;

import unnamed.AppData;
import unnamed.HomeAdapter;
import unnamed.HomeItem;
import unnamed.LanguagePrefs;
import unnamed.NetworkChecker;

public class HomeAct extends AppCompatActivity {

    RecyclerView recyclerView;
    HomeAdapter adapter;

    ArrayList<HomeItem> categories = new ArrayList<>();

    /**
     * Although it is a NetworkChecker, this object serves as the string preference store for both
     * reading and saving the language.
     */
    NetworkChecker prefs;
    LanguagePrefs settings;
    AppData categoryRepository;
    String language;

    LinearLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // initViews must come first: initRecycler hands over the categories list it fills, and
        // getLanguageIndex reads through the prefs object it creates.
        initViews();
        initRecycler();

        rootLayout.setBackgroundResource(R.drawable.ic_home);

        // A result of -1 means the stored value matched no language, for example on first launch.
        // Only then is the dialog shown.
        if (getLanguageIndex() == -1) showLanguageDialog();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showLanguageDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Default Language");

        // The checked item is getLanguageIndex(), which is -1 here, so no row starts selected.
        builder.setSingleChoiceItems(LanguagePrefs.LANGUAGES, getLanguageIndex(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row. Dismissing the dialog fires the dismiss
                        // listener below, so the list is rebuilt after the choice is saved.
                        selectLanguage(which);
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                try {
                    initRecycler();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // With cancel turned off, back and outside touches cannot close the dialog; picking a row
        // is the only way out.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Only rows 0 to 2 are saved. Any other index falls to default and stores nothing. For
     * example, which = 1 stores LANGUAGES[1].
     */
    public void selectLanguage(int i) {
        switch (i) {
            case 0:
                saveLanguage(LanguagePrefs.LANGUAGES[0]);
                break;
            case 1:
                saveLanguage(LanguagePrefs.LANGUAGES[1]);
                break;
            case 2:
                saveLanguage(LanguagePrefs.LANGUAGES[2]);
                break;

            default:
                break;
        }
    }

    private void saveLanguage(String language) {
        try {
            prefs.setStringPreference(LanguagePrefs.SELECTED_LANGUAGE_KEY, language);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks LANGUAGES in order and returns the position of the first name equal to the stored
     * value, ignoring case, so "ABC" matches "abc". A stored value that matches no name gives -1.
     */
    public int getLanguageIndex() {

        String selectedLanguage = prefs.getStringPreference(LanguagePrefs.SELECTED_LANGUAGE_KEY, "");
        int index = 0;
        for (String name : LanguagePrefs.LANGUAGES) {
            if (name.equalsIgnoreCase(selectedLanguage)) {
                return index;
            }
            index++;
        }
        return -1;

    }


    private void initViews() {
        rootLayout=(LinearLayout) findViewById(R.id.rootView);
        prefs = new NetworkChecker(this);
        settings = new LanguagePrefs(this);
        categoryRepository = AppData.getInstance();
        categories = categoryRepository.getHomeItems();
    }


    private GridLayoutManager layoutManager;

    /**
     * Runs from onCreate and again on dialog dismiss. Each run makes a new layout manager and a
     * new adapter over the current categories list.
     */
    private void initRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_category);
        // One vertical span, not reversed, so the grid lays items out as a single-column list.
        layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        adapter = new HomeAdapter(this, categories);
        recyclerView.setAdapter(adapter);
    }

    /**
     * position indexes categories. The item's title goes out as the "homeNavigation" extra, which
     * MainActivity uses as its list title.
     */
    public void openCategory(int position) {
        Intent intent = new Intent(HomeAct.this, MainActivity.class);
        intent.putExtra("homeNavigation", categories.get(position).getTitle());
        startActivity(intent);

        AnalyticsHelper.getInstance(HomeAct.this).TrackEvent("Category Selected", categories.get(position).getTitle(), categories.get(position).getTitle(), null);

    }


    public void showExitDialog(String message) {

        ContextThemeWrapper contw = new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault);
        AlertDialog.Builder alert = new AlertDialog.Builder(contw);
        // The dialog title is the app label read from its resource id.
        alert.setTitle("" + getString(getApplicationInfo().labelRes));
        alert.setMessage(message);

        alert.setPositiveButton("Yes. Exit",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        HomeAct.this.finish();
                        // Killing the process after finish ends the whole app process, not only
                        // this screen.
                        android.os.Process.killProcess(android.os.Process.myPid());


                    }
                });
        alert.setNegativeButton("No. Continue",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alert.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The value read here is fetched through settings, not through prefs.
        language = settings.getSelectedLanguage();

        // The adapter is redrawn on each return to this screen. The null guard skips the refresh
        // if the recycler has not been built yet.
        if (adapter!=null) adapter.notifyDataSetChanged();


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back always opens the exit dialog and never calls super, so back alone never closes this
        // screen.
        showExitDialog("Are you sure you want to exit?");
    }

}
