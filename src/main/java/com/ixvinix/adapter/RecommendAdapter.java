package com.ixvinix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solnonia.andromedo.core.model.ContentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the meta page's recommendations: the title of each; a tapped row opens its meta page.
 */
public class RecommendAdapter extends PlayRecordAdapter {

	@SuppressWarnings("unchecked")
	public RecommendAdapter(Context context, List<?> items) {
		super(context, new ArrayList<ContentItem>((List<ContentItem>) items));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		final ContentItem item = getItem(position);
		view.setOnClickListener(v -> PackingContentAdapter.openMetaPage(getContext(), item, null));
		return view;
	}
}
