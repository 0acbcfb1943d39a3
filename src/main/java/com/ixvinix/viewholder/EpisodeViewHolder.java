/*
 * Caches a list row's two text views and its layout container, found once by caller-supplied ids,
 * so binding code reads them through the getters instead of searching the row each time.
 */
package com.ixvinix.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EpisodeViewHolder extends RecyclerView.ViewHolder {
    private TextView primaryText;
    private TextView secondaryText;
    private LinearLayout container;

    /**
     * An id not found in the view leaves that field null, and a view of another type makes its
     * cast throw ClassCastException.
     */
    public EpisodeViewHolder(View view, int primaryTextId, int containerId, int secondaryTextId) {
        super(view);
        primaryText = (TextView) view.findViewById(primaryTextId);
        container = (LinearLayout) view.findViewById(containerId);
        secondaryText = (TextView) view.findViewById(secondaryTextId);
    }

    public TextView getPrimaryText() {
        return primaryText;
    }

    public LinearLayout getContainer() {
        return container;
    }

    public TextView getSecondaryText() {
        return secondaryText;
    }
}
