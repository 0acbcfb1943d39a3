package com.ixvinix.adapter;

import android.content.Context;

import java.util.List;

/**
 * Rows of a free-selection pack: its titles, which can be chosen only once the pack is paid for.
 */
public class PackingListAdapter extends ContentListAdapter {

	private final boolean isPaid;

	public PackingListAdapter(Context context, List<?> items, int selectionCount, boolean isPaid) {
		super(context, items);
		this.isPaid = isPaid;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return isPaid;
	}

	@Override
	public boolean isEnabled(int position) {
		return isPaid;
	}
}
