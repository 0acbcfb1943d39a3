/*
 * Shows each purchase counted by times as a two-line row: the name on top, then the purchase time
 * and the total separated by two spaces.
 */
package com.ixvinix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solnonia.andromedo.core.model.PurchaseRecord;

/**
 * The purchases counted by times: name, time and amount.
 */
public class TimesAdapter extends RecordAdapter {

    public TimesAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Rows must be PurchaseRecord objects, because getItem's result is cast.
        PurchaseRecord record = (PurchaseRecord) getItem(position);
        return twoLineRow(view, parent, record.getName(), record.getPurchaseTime() + "  " + record.getTotal());
    }
}
