package com.ixvinix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ixvinix.myVideo.MetaPageActivity;
import com.solnonia.andromedo.core.model.ContentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the contents of a package on the meta page: the title of each, as the play record's
 * rows. A tapped row opens that content's meta page within the package (packingId).
 */
public class PackingContentAdapter extends PlayRecordAdapter {
	private final String packingId;

	@SuppressWarnings("unchecked")
	public PackingContentAdapter(Context context, List<?> items, String packingId) {
		super(context, new ArrayList<ContentItem>((List<ContentItem>) items));
		this.packingId = packingId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		final ContentItem item = getItem(position);
		view.setOnClickListener(v -> openMetaPage(getContext(), item, packingId));
		return view;
	}

	/**
	 * The meta page of item, as the page reads it: headerId, mediaType (the item's type) and the
	 * package it is opened from, if any. An open meta page takes it as its new intent.
	 */
	static void openMetaPage(Context context, ContentItem item, String packingId) {
		Intent intent = new Intent(context, MetaPageActivity.class);
		intent.putExtra("headerId", item.getContentId());
		intent.putExtra("mediaType", item.getContentType());
		intent.putExtra("packingId", packingId);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}
}
