/*
 * Keeps one shared adapter per screen in a static field. create returns the held adapter while the
 * context is the same object, and makes a new one otherwise. setItems copies items into the
 * adapter's own list, and release empties that list and forgets the adapter.
 */
package com.ixvinix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvinix.tracks.ServiceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the service overview, one title each. create() hands out one adapter per screen,
 * so the list that shows it sees the items that are set later; release() drops it.
 */
public class ServiceListAdapter extends BaseAdapter {
    private static ServiceListAdapter current;

    private final Context context;
    private final List<ServiceItem> items = new ArrayList<>();

    private ServiceListAdapter(Context context) {
        this.context = context;
    }

    public static ServiceListAdapter create(Context context) {
        // Contexts are compared by identity, so a new activity instance of the same screen gets a
        // fresh adapter.
        if (current == null || current.context != context) {
            current = new ServiceListAdapter(context);
        }
        return current;
    }

    public void setItems(List<ServiceItem> items) {
        this.items.clear();
        // The items are copied rather than kept, so later changes to the caller's list don't reach
        // the rows.
        this.items.addAll(items);
    }

    public void release() {
        items.clear();
        // Only the adapter that is still held clears the field, so releasing an older adapter
        // leaves a newer screen's adapter in place.
        if (current == this) {
            current = null;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Converts 16 dp to pixels with truncation: at density 1.5 this is 24 px, and at 2.0 it is
        // 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setText(items.get(position).getTitle());
        return row;
    }
}
