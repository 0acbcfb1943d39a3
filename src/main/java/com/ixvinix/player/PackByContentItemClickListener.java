package com.ixvinix.player;

import android.view.View;
import android.widget.AdapterView;

import com.solnonia.service.api.model.PackByContentData;

/**
 * A pack in the list of the packs that hold the finished content: loads that pack's contents,
 * which then take the packing list.
 */
class PackByContentItemClickListener implements AdapterView.OnItemClickListener {
	private final PlayBack activity;
	private final PackByContentData data;

	PackByContentItemClickListener(PlayBack activity, PackByContentData data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.copyAssetFile(data.getContentList().get(position).getPackingId());
	}
}
