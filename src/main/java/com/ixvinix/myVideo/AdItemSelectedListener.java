package com.ixvinix.myVideo;

import android.view.View;
import android.widget.AdapterView;

import com.solnonia.sdk.api.data.AdItem;

/**
 * The ad the gallery stops on, by fling or by the timer: its name shows under the gallery and the
 * rotation goes on from it.
 */
class AdItemSelectedListener implements AdapterView.OnItemSelectedListener {
	private final ContentListActivity activity;

	AdItemSelectedListener(ContentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.adIndex = position;
		activity.adTextView.setText(((AdItem) parent.getItemAtPosition(position)).getName());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
