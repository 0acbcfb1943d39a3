/*
 * Binds bought titles to two-line rows: the title on top and, below it, an expiry line that
 * CommonUtil builds from the item's expire time, its purchase type and the account timestamp given
 * at construction. A click on a row plays that row's content id through the shared
 * ContentLauncher.
 */
package com.ixvinix.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvinix.custom.ListPager;
import com.ixvinix.launcher.ContentLauncher;
import com.ixvinix.util.CommonUtil;
import com.solnonia.andromedo.core.model.ContentItem;

import java.util.List;

/**
 * Rows of the "my movie" play list (the bought titles) and of its MLB list: each title, with its
 * expiry when it has one; a row plays its title.
 */
public class PlaylistAdapter extends ListPager {
	private final String accountTimestamp;

	public PlaylistAdapter(Context context, List<? extends ContentItem> items, String accountTimestamp) {
		super(context, android.R.layout.simple_list_item_2, items);
		this.accountTimestamp = accountTimestamp;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
		// Both text lines are set on every bind, and the second is set to null when the item has
		// no expire time, so a reused row never keeps an earlier title's expiry.
		final ContentItem item = getItem(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(item.getTitle());
		((TextView) view.findViewById(android.R.id.text2)).setText(TextUtils.isEmpty(item.getExpireTime()) ? null
				: CommonUtil.getExpireText(getContext(), false, item.getExpireTime(), item.getPurchaseType(), accountTimestamp));
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Needs an Activity context, because the context is cast here when the row is
				// clicked.
				ContentLauncher.getInstance().launch((Activity) getContext(), item.getContentId(), null);
			}
		});
		return view;
	}
}
