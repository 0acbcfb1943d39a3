package com.ixvinix.myVideo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.ixvinix.util.AppUtils;
import com.solnonia.sdk.api.data.AdItem;

/**
 * A tapped ad of the gallery opens its link, as the on-sale ad does when it names no catalogue.
 */
class AdItemClickListener implements AdapterView.OnItemClickListener {
	private final ContentListActivity activity;

	AdItemClickListener(ContentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AdItem item = (AdItem) parent.getItemAtPosition(position);
		if (!AppUtils.isEmpty(item.getLink())) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink())));
		}
	}
}
