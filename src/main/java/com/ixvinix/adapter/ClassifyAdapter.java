/*
 * Backs a two-level expandable list. Group i is headers[i], shown by its HeaderItem name. Its
 * children are the elements of the list at children[i], each shown through String.valueOf. Views
 * for groups and for children are reused when the list hands one back.
 */
package com.ixvinix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixvinix.myVideo.HeaderItem;
import com.solnonia.sdk.api.data.ClassifyItem;

import java.util.List;

/**
 * The groups of the classification list: each header's name, with the names of its entries (the
 * list at the header's index) under it.
 */
public class ClassifyAdapter extends BaseExpandableListAdapter {

	private final LayoutInflater inflater;
	/**
	 * Each element must itself be a List. It is matched by index to the header at the same
	 * position.
	 */
	private final List<?> children;
	private final List<?> headers;

	/**
	 * children and headers are parallel: the header at index i owns the list of names at index i.
	 */
	public ClassifyAdapter(Context context, List<?> children, List<?> rentItems, List<?> filmTypes,
			ClassifyItem ad, int viewMode, List<?> headers) {
		this.inflater = LayoutInflater.from(context);
		this.children = children;
		this.headers = headers;
	}

	@Override
	public int getGroupCount() {
		// The group count comes from headers alone, so children needs at least as many entries.
		// Otherwise, expanding a later group throws IndexOutOfBoundsException.
		return headers.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((List<?>) children.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return headers.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((List<?>) children.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions and change whenever the data shifts, which is why hasStableIds
		// reports false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// The cast holds because the root of the platform layout simple_expandable_list_item_1 is
		// a TextView.
		TextView view = (TextView) (convertView != null ? convertView
				: inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false));
		// Each header must be a HeaderItem, or this cast throws.
		view.setText(((HeaderItem) getGroup(groupPosition)).getName());
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView
				: inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
		// String.valueOf turns a null child into the text "null" instead of throwing.
		view.setText(String.valueOf(getChild(groupPosition, childPosition)));
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
