package com.ixvinix.adapter;

import android.content.Context;

import com.solnonia.andromedo.core.model.ContentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the older content lists: the title of each content, as the play record's rows. A later
 * page's list, which holds the earlier items too, replaces the rows.
 */
public class ContentListAdapter extends PlayRecordAdapter {

	@SuppressWarnings("unchecked")
	public ContentListAdapter(Context context, List<?> items) {
		super(context, new ArrayList<ContentItem>((List<ContentItem>) items));
	}

	@SuppressWarnings("unchecked")
	public void updateData(List<?> items) {
		setNotifyOnChange(false);
		clear();
		addAll((List<ContentItem>) items);
		notifyDataSetChanged();
	}
}
