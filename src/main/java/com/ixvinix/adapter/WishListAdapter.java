package com.ixvinix.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvinix.custom.ListPager;
import com.ixvinix.runnable.WishListChangeRunnable;
import com.ixvinix.utility.VodUtility;
import com.solnonia.andromedo.core.model.ContentItem;

import java.util.List;

/**
 * Rows of the "my movie" wish list: each title opens its content page; a long press takes it off
 * the wish list (WishListChangeRunnable, answered on the screen's handler as what 9).
 */
public class WishListAdapter extends ListPager {
	private final Handler handler;

	public WishListAdapter(Context context, List<? extends ContentItem> items, Handler handler) {
		super(context, android.R.layout.simple_list_item_1, items);
		this.handler = handler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		final ContentItem item = getItem(position);
		view.setText(item.getTitle());
		// A pack is named by its packing id, a title by its content id.
		final boolean isContent = item.getPackingId() == null || item.getPackingId().isEmpty();
		final String id = isContent ? item.getContentId() : item.getPackingId();
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				VodUtility.openDeepLink(getContext(), "ct:" + id);
			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				new Thread(new WishListChangeRunnable(handler, getContext(), isContent, id, false)).start();
				return true;
			}
		});
		return view;
	}
}
