/*
 * RecyclerView adapter for the home screen entries. Each row's title and thumbnail come from
 * either the Bangla or the English fields of a HomeItem, chosen by the saved language preference
 * on every bind, and a tap passes the row position to HomeAct.openCategory.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbelix.marathinatakvideos.R;
import com.galbelix.marathinatakvideos.activities.HomeAct;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter {

    Context context;

    ArrayList<HomeItem> items;

    LanguagePrefs prefs;

    public HomeAdapter(Context context, ArrayList<HomeItem> items) {
        this.context = context;
        this.items = items;
        prefs= new LanguagePrefs(context);
    }

    /**
     * Inflation exceptions are caught and printed, and the method then returns null instead of a
     * holder.
     */
    public HomeViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = null;
        try {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_home,null);
            return new HomeViewHolder(v);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public void bindHolder(HomeViewHolder holder, int position) {
        String link = null;
        // Only the word Bangla, in any letter case, selects the native title and link; any other
        // saved language, such as English, uses titleEnglish and linkEnglish.
        if (prefs.getLanguage().equalsIgnoreCase("Bangla")) {
            holder.titleView.setText(items.get(position).getTitle());
            link = items.get(position).getLink();
        } else {
            holder.titleView.setText(items.get(position).getTitleEnglish());
            link = items.get(position).getLinkEnglish();
        }

        // Placeholder shows while loading, on error and when no link is present.
        if (link != null && !link.equals("")) {
            Picasso.with(context).load(link).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).into(holder.thumbView);
        } else {
            // Cancelling stops a load still pending for a recycled view from overwriting the
            // placeholder.
            Picasso.with(context).cancelRequest(holder.thumbView);
            holder.thumbView.setImageResource(R.drawable.ic_placeholder);
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * Defers to the base adapter, which reports no stable ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((HomeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        releaseHolder((HomeViewHolder) holder);
    }

    /**
     * Only forwards to the base implementation; no images are released here.
     */
    public void releaseHolder(HomeViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public class HomeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView thumbView;

        TextView titleView;

        /**
         * The whole row is clickable, not just the image or title.
         */
        HomeViewHolder(View itemView) {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(R.id.ximgvwAlbum);
            titleView = (TextView) itemView.findViewById(R.id.txtvwTitle);
            itemView.setOnClickListener(this);
        }

        /**
         * The context must be a HomeAct or the cast throws; the position passed is the holder's
         * current adapter position.
         */
        @Override
        public void onClick(View v) {
            ((HomeAct) context).openCategory(getAdapterPosition());
        }
    }
}
