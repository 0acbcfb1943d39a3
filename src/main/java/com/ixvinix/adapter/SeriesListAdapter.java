/*
 * Adapts a replaceable array of series episodes to one-line title rows; setItems swaps in a new
 * array and redraws the list.
 */
package com.ixvinix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnonia.content.model.SeriesItem;

/** The episodes of a series beside the older player: one title a row. */
public class SeriesListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * A null array counts as no rows.
     */
    private SeriesItem[] items;

    public SeriesListAdapter(Context context, SeriesItem[] items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(SeriesItem[] items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public SeriesItem getItem(int position) {
        // Expects a position below getCount; the array is indexed directly.
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they refer to different episodes after setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row uses the one-line layout, so a recycled row only needs its text replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(items[position].getTitle());
        return convertView;
    }
}
