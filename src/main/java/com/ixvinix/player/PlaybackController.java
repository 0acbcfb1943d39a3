/*
 * Wraps a modal ListPopupWindow anchored to the given view and backed by a single-choice
 * ArrayAdapter over the labels. The controller is also the popup's item listener, so it stores
 * each pick in checked and then reapplies that pick to the popup's ListView after show and
 * refresh.
 */
package com.ixvinix.player;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import java.util.List;

/**
 * The bitrate list, opened under the panel's bitrate button. A pick goes to the listener; the
 * picked entry stays marked.
 */
class PlaybackController implements AdapterView.OnItemClickListener {
	private final ListPopupWindow popup;
	private final ArrayAdapter<String> adapter;
	private final ControlListener listener;
	/**
	 * -1 means nothing has been picked yet, so markChecked leaves every row unmarked.
	 */
	private int checked = -1;

	PlaybackController(Context context, View anchor, List<String> labels, ControlListener listener) {
		this.listener = listener;
		this.adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, labels);
		this.popup = new ListPopupWindow(context);
		popup.setAnchorView(anchor);
		popup.setAdapter(adapter);
		popup.setModal(true);
		popup.setOnItemClickListener(this);
	}

	void show() {
		popup.show();
		// The popup's ListView exists only once the popup is shown, so the mark has to be applied
		// after show; called earlier, markChecked finds no list and does nothing.
		markChecked();
	}

	void hide() {
		popup.dismiss();
	}

	boolean isShowing() {
		return popup.isShowing();
	}

	/** Redraws the list with the picked entry marked. */
	void refresh() {
		adapter.notifyDataSetChanged();
		markChecked();
	}

	private void markChecked() {
		ListView list = popup.getListView();
		if (list != null) {
			// Without single choice mode, setItemChecked would keep no checked state for the
			// single-choice rows to draw.
			list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			if (checked >= 0) {
				list.setItemChecked(checked, true);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The pick is stored before the listener runs, so a refresh that the listener triggers
		// already marks this row; this method does not dismiss the popup.
		checked = position;
		listener.onBitrateSelected(position, adapter.getItem(position));
	}
}
