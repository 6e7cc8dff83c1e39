/*
 * Shows the user's favourites from a local database in a two-column grid and lets a caller filter
 * them by title. setupViews loads the list once through BollywoodDbHelper. It builds the
 * RecyclerView only when the list holds items and otherwise shows a toast. filterFavourites
 * rebuilds the adapter from that loaded list, and onSuccess logs a favourite event and refreshes
 * the current adapter.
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
import com.winjit.rateus.AnalyticsHelper;

import java.util.ArrayList;

import unnamed.AppData;
import unnamed.BollywoodDbHelper;
import unnamed.Callback;
import unnamed.CoverSong;
import unnamed.FavouritesAdapter;
import unnamed.NetworkChecker;

public class FavouriteFragment extends Fragment implements Callback {

    AppData songRepository;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private FavouritesAdapter adapter;
    private Context context;
    ArrayList<CoverSong> favourites = new ArrayList<>();
    Handler handler;
    BollywoodDbHelper favouriteStore;
    NetworkChecker helper;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Defines the xml file for the fragment.
        return inflater.inflate(R.layout.fragment_all_songs, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
        handler = new Handler();
        // Hides the soft keyboard half a second after the view is created, using the context set
        // in setupViews.
        handler.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            }
        }, 500);

    }

    private void setupViews(View view) {
        this.context = getActivity();
        helper = new NetworkChecker(context);
        // The helper is built for CoverSong rows, the type that getFavourites returns below.
        favouriteStore = new BollywoodDbHelper(context, CoverSong.class);
        // Null and empty results both show the same toast and leave recyclerView and adapter
        // unset; a null result leaves an empty list to filter.
        favourites = favouriteStore.getFavourites();
        if (favourites != null) {
            if (favourites.size() > 0) {
                songRepository = AppData.getInstance();
                recyclerView = (RecyclerView) view.findViewById(R.id.rv_songs);
                layoutManager = new GridLayoutManager(getActivity(), 2);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(layoutManager);
                adapter = new FavouritesAdapter(context, favourites, FavouriteFragment.this);
                recyclerView.setAdapter(adapter);
            } else {
                helper.showToast("Favorite list is empty.");
            }
        } else {
            favourites = new ArrayList<>();
            helper.showToast("Favorite list is empty.");
        }
    }

    /**
     * Starts from the list loaded at setup, not the last result, and checks the database again for
     * each item. A song un-favourited since loading therefore drops out on the next filter even if
     * its title matches. An empty query keeps every item that is still a favourite.
     */
    public void filterFavourites(String query) {
        ArrayList<CoverSong> filtered = new ArrayList<>();
        for (int i = 0; i <= favourites.size() - 1; i++) {
            if (favourites.get(i).getTitle().toLowerCase().contains(query.toLowerCase())
                    && favouriteStore.isFavourite(favourites.get(i).getVlink())) {
                filtered.add(favourites.get(i));
            }
        }

        // Reset Adapter
        if (filtered != null && recyclerView != null) {
            adapter = new FavouritesAdapter(this.context, filtered, FavouriteFragment.this);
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
