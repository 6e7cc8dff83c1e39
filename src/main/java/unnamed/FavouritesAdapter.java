/*
 * RecyclerView adapter that shows the saved favourites as rows with a title, thumbnail and
 * favourite button. Binding sets the favourite icon by asking the database helper whether the
 * row's Vlink is still stored, then sets the title and thumbnail. Tapping the button toggles the
 * row: a stored song is deleted from the database and from the list, otherwise it is saved again.
 * Taps on the play button, thumbnail or title hand the song's Vlink and title to the hosting
 * MainActivity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbelix.marathinatakvideos.R;
import com.galbelix.marathinatakvideos.activities.MainActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FavouritesAdapter extends RecyclerView.Adapter {

    Context context;

    /**
     * Held by reference, so the removal on unfavourite also changes the caller's list.
     */
    ArrayList<CoverSong> songs;

    Callback listener;

    /**
     * Opened once per adapter and queried on every bind to choose the favourite icon.
     */
    BollywoodDbHelper database;


    public FavouritesAdapter(Context context, ArrayList<CoverSong> songs,Callback listener) {
        this.context = context;
        this.songs = songs;
        this.listener= listener;
        database = new BollywoodDbHelper(context, CoverSong.class);
    }

    public FavouriteViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            return new FavouriteViewHolder(LayoutInflater.from(parent.getContext()).
                                      inflate(R.layout.item_songs, parent, false));

    }

    public void bindSongHolder(FavouriteViewHolder holder, final int position) {
        bindFavourite(holder, position);
        holder.titleView.setText(songs.get(position).getTitle());
        // An empty or null Tlink cancels any load still pending for a recycled view and clears it.
        if (songs.get(position).getTlink() != null && !songs.get(position).getTlink().equalsIgnoreCase("")) {
            Picasso.with(context).load(songs.get(position).getTlink()).into(holder.thumbView);
        } else {
            Picasso.with(context).cancelRequest(holder.thumbView);
            holder.thumbView.setImageDrawable(null);
        }
        bindOverlay(holder, position);
    }

    private void bindOverlay(FavouriteViewHolder holder, final int position) {

    }

    /**
     * Builds a plain-text share intent whose text names the song and a url made from a string
     * resource followed by code, plus the app name and a download link, and opens the system
     * chooser.
     */
    private void shareSong(final String name, final String code) {
        final String url = context.getResources().getString(R.string.youtube) + code;
        final String msg = "I am listening to '" + name + "' (" + url + ") song from " + context.getResources().getString(com.winjit.rateus.R.string.app_name) + ".\n" + "Now you can also listen, download the app at " + context.getResources().getString(R.string.bitly_link);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(com.winjit.rateus.R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, msg);
        sharingIntent.putExtra(Intent.EXTRA_TITLE, context.getResources().getString(com.winjit.rateus.R.string.app_name));
        sharingIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(sharingIntent, "Share via..."));
    }

    /**
     * The click handler uses the row's position at click time for every lookup and the removal.
     */
    public void bindFavourite(final FavouriteViewHolder holder, int position) {
        if (database.isFavourite(songs.get(position).getVlink())) {
            holder.favButton.setImageResource(R.drawable.fav_sel);
        } else {
            holder.favButton.setImageResource(R.drawable.fav);
        }

        holder.favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click can arrive after the row was removed or before layout catches up;
                // NO_POSITION then means there is no row to act on.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION)
                    return;
                // A fresh CoverSong copy is built because the database helper matches on its
                // fields, Vlink for removal and Id when re-adding.
                CoverSong favourite = new CoverSong();
                favourite.setId(songs.get(position).getId());
                favourite.setAlbum(songs.get(position).getAlbum());
                favourite.setTitle(songs.get(position).getTitle());
                favourite.setVlink(songs.get(position).getVlink());
                favourite.setTlink(songs.get(position).getTlink());
                favourite.setArtistName(songs.get(position).getArtistName());
                favourite.setIsRetro(songs.get(position).getIsRetro());
                if (database.isFavourite(songs.get(position).getVlink())) {
                    Toast.makeText(context, "Song removed from favourite", Toast.LENGTH_SHORT).show();
                    // The listener runs before songs.remove so the title in its message still
                    // belongs to the tapped song.
                    listener.onSuccess(position,"Favourite Removed : "+ songs.get(position).getTitle());
                    database.removeFavourite(favourite);
                    // Removing from the list before notifyItemRemoved keeps getItemCount matching
                    // what RecyclerView is told; removing position 2 of 5 leaves 4 rows, the old
                    // position 3 now at 2.
                    songs.remove(position);
                    notifyItemRemoved(position);
                } else {
                    // The row is listed but no longer stored, so it is saved again and stays in
                    // the list with the selected icon.
                    Toast.makeText(context, "Song added to favourite", Toast.LENGTH_SHORT).show();
                    listener.onSuccess(position,"Favourite Added : "+ songs.get(position).getTitle());
                    holder.favButton.setImageResource(R.drawable.fav_sel);
                    database.addFavourite(favourite);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        if (songs != null) {
            return songs.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSongHolder((FavouriteViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Holds the row's views; its own listener covers play, thumbnail and title, while the
     * favourite button's listener is set in bindFavourite on each bind.
     */
    public class FavouriteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView extraImage;

        TextView extraText;

        ImageView playButton;

        ImageView favButton;

        ImageView thumbView;

        TextView titleView;

        public FavouriteViewHolder(View itemView) {
            super(itemView);
            playButton = (ImageView) itemView.findViewById(R.id.item_iv_play);
            favButton = (ImageView) itemView.findViewById(R.id.item_iv_fav);
            thumbView = (ImageView) itemView.findViewById(R.id.item_iv_thumb);
            titleView = (TextView) itemView.findViewById(R.id.item_tv_title);
            thumbView.setOnClickListener(this);
            playButton.setOnClickListener(this);
            titleView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The cast requires the adapter's context to be a MainActivity; any other context
            // throws ClassCastException.
            if (v == playButton || v == thumbView || v == titleView) {
                ((MainActivity) context).showInterstitialThenVideo(songs.get(getAdapterPosition()).getVlink(), songs.get(getAdapterPosition()).getTitle());
            }
        }
    }
}
