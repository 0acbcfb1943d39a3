/*
 * Adapts a replaceable array of program items to one-line title rows; setItems swaps in a new
 * array and redraws the list.
 */
package com.ixvinix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnonia.content.model.ProgramItem;

/** The program list beside the older player: one title a row. */
public class ProgramListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * May be null, which counts as an empty list.
     */
    private ProgramItem[] items;

    public ProgramListAdapter(Context context, ProgramItem[] items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(ProgramItem[] items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public ProgramItem getItem(int position) {
        // Position must be below getCount; there is no bounds check.
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever setItems replaces the array.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, since every row comes from the same one-line layout
        // and only its text changes.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(items[position].getTitle());
        return convertView;
    }
}
