package com.ixvinix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solnonia.andromedo.core.model.PurchaseRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the single purchases on the purchase record screen: the name, and the time of purchase
 * with the amount paid. setRecords shows a longer list of the same screen.
 */
public class PurchaseRecordCountAdapter extends ArrayAdapter<PurchaseRecord> {

	public PurchaseRecordCountAdapter(Context context, List<PurchaseRecord> records) {
		// A copy: the command keeps adding pages to the list it hands on.
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, new ArrayList<PurchaseRecord>(records));
	}

	public void setRecords(List<PurchaseRecord> records) {
		setNotifyOnChange(false);
		clear();
		addAll(records);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		PurchaseRecord record = getItem(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(record.getName());
		((TextView) view.findViewById(android.R.id.text2)).setText(record.getPurchaseTime() + "  " + record.getTotal());
		return view;
	}
}
