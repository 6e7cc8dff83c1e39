/*
 * RecyclerView adapter that lists Video songs as rows with a title, thumbnail and favourite
 * button. Each bind sets the title and thumbnail, asks the database helper whether the song's
 * Vlink is stored to pick the icon, and attaches a toggle that saves or deletes a CoverSong copy
 * of the song. Rows stay in place when unfavourited; only the icon changes. Taps on play,
 * thumbnail or title hand the Vlink and title to the hosting MainActivity.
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

public class SongsAdapter extends RecyclerView.Adapter {

    Context context;

    /**
     * Held by reference; this adapter never changes the list itself.
     */
    ArrayList<Video> songs;

    /**
     * One helper per adapter, queried once on each bind and again on each favourite tap.
     */
    BollywoodDbHelper database;

    Callback listener;


    public SongsAdapter(Context context, ArrayList<Video> songs,Callback listener) {
        this.context = context;
        this.songs = songs;
        this.listener = listener;
        database = new BollywoodDbHelper(context, CoverSong.class);
    }




    /**
     * Inflates with the parent for layout params but without attaching, as RecyclerView attaches
     * rows itself.
     */
    public SongViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            return new SongViewHolder(LayoutInflater.from(parent.getContext()).
                                             inflate(R.layout.item_songs, parent, false));
    }

    /**
     * The thumbnail is loaded only for a non-empty Tlink; otherwise any load still pending for the
     * recycled view is cancelled and the view is cleared.
     */
    public void bindSongHolder(SongViewHolder holder, final int position) {
        holder.titleView.setText(songs.get(position).getTitle());
        if (songs.get(position).getTlink() != null && !songs.get(position).getTlink().equalsIgnoreCase("")) {
            Picasso.with(context).load(songs.get(position).getTlink()).into(holder.thumbView);
        } else {
            Picasso.with(context).cancelRequest(holder.thumbView);
            holder.thumbView.setImageDrawable(null);
        }
        bindFavourite(holder, position);
        bindOverlay(holder, position);
    }

    private void bindOverlay(SongViewHolder holder, final int position) {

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
     * The click listener is replaced on every bind and keeps the position it was bound with, so
     * the icon and database state follow the row last bound to this holder.
     */
    public void bindFavourite(final SongViewHolder holder, final int position) {
        if (database.isFavourite(songs.get(position).getVlink())) {
            holder.favButton.setImageResource(R.drawable.fav_sel);
        } else {
            holder.favButton.setImageResource(R.drawable.fav);
        }

        holder.favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CoverSong copy is built from the Video's fields because the database stores
                // CoverSong rows; Vlink decides removal and Id decides whether an add is a
                // duplicate.
                CoverSong favourite = new CoverSong();
                favourite.setId(songs.get(position).getId());
                favourite.setAlbum(songs.get(position).getAlbum());
                favourite.setTitle(songs.get(position).getTitle());
                favourite.setVlink(songs.get(position).getVlink());
                favourite.setTlink(songs.get(position).getTlink());
                favourite.setArtistName(songs.get(position).getArtistName());
                favourite.setIsRetro(songs.get(position).getIsRetro());
                // The stored state is read again at tap time rather than taken from the icon, so
                // the toggle follows the database.
                if (database.isFavourite(songs.get(position).getVlink())) {
                    Toast.makeText(context, "Song removed from favourite", Toast.LENGTH_SHORT).show();
                    listener.onSuccess(position,"Favourite Removed : "+ songs.get(position).getTitle());
                    // The icon switches before the database call, so it changes even if
                    // removeFavourite returns 0.
                    holder.favButton.setImageResource(R.drawable.fav);
                    database.removeFavourite(favourite);
                } else {
                    Toast.makeText(context, "Song added to favourite", Toast.LENGTH_SHORT).show();
                    listener.onSuccess(position,"Favourite Added : "+ songs.get(position).getTitle());
                    // Same order on adding: addFavourite's 0 for an existing Id or 2 for an error
                    // doesn't revert the icon.
                    holder.favButton.setImageResource(R.drawable.fav_sel);
                    database.addFavourite(favourite);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (songs != null) {
            return songs.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSongHolder((SongViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Holds the row's views; play, thumbnail and title route through this holder's listener, while
     * the favourite button is wired in bindFavourite.
     */
    public class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView extraImage;

        TextView extraText;

        ImageView playButton;

        ImageView favButton;

        ImageView thumbView;

        TextView titleView;

        public SongViewHolder(View itemView) {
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
            // Requires the context to be a MainActivity; the cast throws otherwise.
            if (v == playButton || v == thumbView || v == titleView) {
                ((MainActivity) context).showInterstitialThenVideo(songs.get(getAdapterPosition()).getVlink(), songs.get(getAdapterPosition()).getTitle());
            }
        }
    }
}
