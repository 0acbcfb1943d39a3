package com.ixvinix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solnonia.andromedo.core.model.ContentItem;

import java.util.List;

/**
 * Rows of the play record screen: the title of each content played, latest first as the server
 * lists them.
 */
public class PlayRecordAdapter extends ArrayAdapter<ContentItem> {

	public PlayRecordAdapter(Context context, List<ContentItem> items) {
		super(context, android.R.layout.simple_list_item_1, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getTitle());
		return view;
	}
}
