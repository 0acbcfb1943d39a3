package com.ixvinix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solnonia.sdk.api.data.AdItem;

import java.util.List;

/**
 * The ads of ContentListActivity's gallery: the name of each ad of the channel, in the server's
 * order.
 */
public class AdGalleryAdapter extends ArrayAdapter<AdItem> {

	public AdGalleryAdapter(Context context, List<AdItem> items) {
		super(context, android.R.layout.simple_gallery_item, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getName());
		return view;
	}
}
