/*
 * Shows the songs of one category in a two-column grid and lets a caller narrow them by title.
 * setupViews reads the category from MainActivity.homeNavigationTarget, copies matching entries
 * from AppData into songs and binds them through a SongsAdapter that is given this fragment as its
 * Callback. filterSongs rebuilds the adapter from a subset of songs, and onSuccess logs a
 * favourite event and refreshes whichever adapter is current.
 */
package com.galbelix.marathinatakvideos.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.galbelix.marathinatakvideos.R;
import com.galbelix.marathinatakvideos.activities.MainActivity;
import com.winjit.rateus.AnalyticsHelper;

import java.util.ArrayList;

import unnamed.AppData;
import unnamed.Callback;
import unnamed.SongsAdapter;
import unnamed.Video;

public class AllSongsFragment extends Fragment implements Callback {

    AppData songRepository;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private SongsAdapter adapter;
    private Context context;
    ArrayList<Video> songs;
    Handler handler;
    String category;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Defines the xml file for the fragment.
        return inflater.inflate(R.layout.fragment_all_songs, container, false);
    }

    // This event is triggered soon after onCreateView().
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
        handler = new Handler();
        // Hides the soft keyboard half a second after the view is created; it uses the context
        // field, which setupViews has set just before.
        handler.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            }
        }, 500);


    }

    private void setupViews(View view) {
        // The category is read once per view creation, so a later change to the static target
        // takes effect only when the view is created again.
        category = MainActivity.homeNavigationTarget;

        this.context = getActivity();
        songRepository = AppData.getInstance();
        songs = findSongsByCategory(category);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_songs);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SongsAdapter(context, songs,this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Compares categories ignoring case, so "Drama" and "drama" match, and keeps AppData order. A
     * null category matches nothing, since equalsIgnoreCase(null) returns false.
     */
    private ArrayList<Video> findSongsByCategory(String category) {
        ArrayList<Video> categorySpecificSongs = new ArrayList<>();
        for(int i = 0; i<AppData.getSongs().size(); i++) {
            if(AppData.getSongs().get(i).getCategory().equalsIgnoreCase(category)) {
                categorySpecificSongs.add(AppData.getSongs().get(i));
            }
        }
        return categorySpecificSongs;
    }

    /**
     * Always filters the full category list, not the last result, so each query starts fresh.
     * Matching is a lowercase substring test: the query "nat" keeps the title "Marathi Natak". An
     * empty query keeps every song.
     */
    public void filterSongs(String query) {
        ArrayList<Video> filtered = new ArrayList<>();
        for (int i = 0; i <= songs.size() - 1; i++) {

            if (songs.get(i).getTitle().toLowerCase().contains(query.toLowerCase())) {
                filtered.add(songs.get(i));
            }
        }

        // Reset Adapter
        if (filtered != null) {
            // The adapter field is replaced, so a later onSuccess refreshes the filtered list.
            adapter = new SongsAdapter(context, filtered,AllSongsFragment.this);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onSuccess(int requestCode, String result) {
        AnalyticsHelper.getInstance(getActivity()).TrackEvent("Favourite",result,result, null);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int requestCode, String errorMessage) {

    }
}
