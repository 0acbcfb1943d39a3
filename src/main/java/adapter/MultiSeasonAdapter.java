/*
 * Binds each season to a row inflated from item_season, and compares its id against the current
 * video's id to style the row. The adapter keeps the list, the current id and the listener as
 * given at construction, and has no way to replace them. Each bind sets a fresh click handler, so
 * a recycled row always reports the season it now shows.
 */
package adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvinix.myVideo.R;
import com.solnonia.VOD_lib.domain.MultiSeasonVideoData;

import java.util.List;

/**
 * The rows of the season-list dialog: each season's display name, the season whose id is the
 * current video's in bold purple. A tapped row hands its season to the listener.
 */
public class MultiSeasonAdapter extends RecyclerView.Adapter<MultiSeasonAdapter.ViewHolder> {

    public interface VideoClickListener {
        void onVideoClick(View v, MultiSeasonVideoData content);
    }

    private final List<MultiSeasonVideoData> seasons;
    private final String currentId;
    private final VideoClickListener listener;

    /** A null list shows no rows. */
    public MultiSeasonAdapter(List<MultiSeasonVideoData> seasons, String currentId, VideoClickListener listener) {
        // The list is kept as given, not copied, so changes the caller makes to it show only after
        // the adapter is notified.
        this.seasons = seasons;
        this.currentId = currentId;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_season, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MultiSeasonVideoData season = seasons.get(position);
        holder.nameText.setText(season.getDispName());
        // The comparison ignores case, so "s01" matches "S01". A null currentId matches no season,
        // so no row is highlighted.
        boolean current = season.getId().equalsIgnoreCase(currentId);
        holder.nameText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                current ? R.color.purple : R.color.white_50_transparent));
        // Both the colour and the typeface are set on every bind, so a recycled row that was once
        // the current season loses its highlight.
        holder.nameText.setTypeface(current ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps do nothing.
                if (listener != null) {
                    listener.onVideoClick(v, season);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return seasons == null ? 0 : seasons.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;

        ViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.seasonNameTextView);
        }
    }
}
