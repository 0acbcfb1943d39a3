package com.ixvinix.MLB;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnonia.andromedo.core.model.ContentItem;

import java.util.List;

/**
 * The rows of the MLB meta page's list: the contents listed under the page's content, one title
 * each. The list is shown as given, so the page's later changes to it show on notifyDataSetChanged.
 * total (the server's count) and type ("content") say what the list holds; the rows are the same.
 */
class MLBListAdapter extends BaseAdapter {
	private final Context context;
	private final List<?> items;

	MLBListAdapter(Context context, List<?> items, int total, String type) {
		this.context = context;
		this.items = items;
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
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		row.setPadding(padding, padding, padding, padding);
		row.setText(((ContentItem) items.get(position)).getTitle());
		return row;
	}
}
