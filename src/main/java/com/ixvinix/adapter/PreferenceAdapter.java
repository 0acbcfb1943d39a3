/*
 * Shows each notification switch as a check row. A click flips the switch item, mirrors the new
 * state on the row and passes the row's position and state to the data source.
 */
package com.ixvinix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.ixvinix.manager.PreferenceLoader;
import com.solnonia.engine.account.data.setting.SwitchItem;

/**
 * The notification switches: a click turns one on or off and hands it to the PreferenceLoader.
 */
public class PreferenceAdapter extends RecordAdapter {

    public PreferenceAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null)
            view = inflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        // Rows must be SwitchItem objects, because getItem's result is cast.
        final SwitchItem item = (SwitchItem) getItem(position);
        final CheckedTextView row = (CheckedTextView) view;
        row.setText(item.getTitle());
        row.setChecked(item.isChecked());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is flipped first and the row then reads the state back from it, so the
                // row, the item and the loader call all agree. By the time of a click, dataSource
                // must be a PreferenceLoader, or the cast fails.
                item.setChecked(!item.isChecked());
                row.setChecked(item.isChecked());
                ((PreferenceLoader) dataSource).setEnabled(position, item.isChecked());
            }
        });
        return view;
    }
}
