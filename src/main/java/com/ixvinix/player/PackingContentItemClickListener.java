package com.ixvinix.player;

import android.view.View;
import android.widget.AdapterView;

import com.solnonia.service.api.model.PackingContentData;

/**
 * A content in the list of the pack's contents: this player closes and the content plays from the
 * same pack.
 */
class PackingContentItemClickListener implements AdapterView.OnItemClickListener {
	private final PlayBack activity;
	private final PackingContentData data;

	PackingContentItemClickListener(PlayBack activity, PackingContentData data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.finish();
		PlayerLauncher.play(activity, data.getContentList().get(position).getContentId(), activity.extraData, false);
	}
}
