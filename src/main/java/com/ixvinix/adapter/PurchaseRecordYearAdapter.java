package com.ixvinix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solnonia.andromedo.core.model.PackageTicket;

import java.util.List;

/**
 * Rows of the yearly packages on the purchase record screen: the package's name, and the day it
 * was bought to the day it ends.
 */
public class PurchaseRecordYearAdapter extends ArrayAdapter<PackageTicket> {

	public PurchaseRecordYearAdapter(Context context, List<PackageTicket> records) {
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, records);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		PackageTicket ticket = getItem(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(ticket.getPackageName());
		((TextView) view.findViewById(android.R.id.text2)).setText(ticket.getPurchaseDate() + " ~ " + ticket.getEndDate());
		return view;
	}
}
