package com.ixvinix.custom;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.solnonia.andromedo.core.model.ContentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of contents that shows only its first rows until it is opened: the lists of the older
 * "my movie" screen, collapsed to two rows behind a toggle. It keeps its own copy of the items.
 */
public abstract class ListPager extends ArrayAdapter<ContentItem> {

	/** How many rows are shown; -1 shows them all. */
	private int showCount = -1;

	protected ListPager(Context context, int resource, List<? extends ContentItem> items) {
		super(context, resource, new ArrayList<ContentItem>(items));
	}

	public void setShowCount(int showCount) {
		this.showCount = showCount;
		notifyDataSetChanged();
	}

	/** Replaces the rows by the given items. */
	public void setItems(List<? extends ContentItem> items) {
		setNotifyOnChange(false);
		clear();
		addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = super.getCount();
		return showCount < 0 ? count : Math.min(showCount, count);
	}
}
