package com.ixvinix.myVideo;

import android.widget.CompoundButton;

import com.ixvinix.custom.ListPager;
import com.solnonia.sdk.api.model.ContentList;

/**
 * The open/close toggle of one list of MyMovieActivity: checked shows every item of the content,
 * unchecked collapses the list to two rows.
 */
class MyMovieToggleListener implements CompoundButton.OnCheckedChangeListener {
	private final ListPager listPager;
	private final ContentList content;

	MyMovieToggleListener(MyMovieActivity activity, ListPager listPager, ContentList content) {
		this.listPager = listPager;
		this.content = content;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		listPager.setShowCount(isChecked ? content.getItems().size() : 2);
	}
}
