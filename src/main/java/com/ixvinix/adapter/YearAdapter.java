package com.ixvinix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solnonia.andromedo.core.model.PackageTicket;

/**
 * The yearly package tickets: name, and the day bought to the day it ends.
 */
public class YearAdapter extends RecordAdapter {

    public YearAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        PackageTicket ticket = (PackageTicket) getItem(position);
        return twoLineRow(view, parent, ticket.getPackageName(), ticket.getPurchaseDate() + " ~ " + ticket.getEndDate());
    }
}
