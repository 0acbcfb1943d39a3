package com.ixvinix.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solnonia.andromedo.core.model.ContentItem;

import java.util.List;

/**
 * Rows of the player's pack lists (the packs that hold the content, or the contents of a pack):
 * the title of each.
 */
class ContentListAdapter extends ArrayAdapter<ContentItem> {

	ContentListAdapter(Context context, List<ContentItem> items) {
		super(context, android.R.layout.simple_list_item_1, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getTitle());
		return view;
	}
}
