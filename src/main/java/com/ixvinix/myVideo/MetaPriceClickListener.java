package com.ixvinix.myVideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixvinix.activity.PurchaseSelectionActivity;

/**
 * The price button of MetaPageActivity buys the shown item as one title (the purchase screen's
 * "isNewSingle" flow): its id, the package it was opened from, whether it is a series, its price
 * and its picture. Before the item is loaded it does nothing.
 */
class MetaPriceClickListener implements View.OnClickListener {
	private final MetaPageActivity activity;

	MetaPriceClickListener(MetaPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.product == null || activity.product.getPrice() == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putBoolean("isNewSingle", true);
		bundle.putString("name", activity.product.getTitle());
		bundle.putString("contentSourceId", activity.product.getId());
		bundle.putString("packingId", activity.packingId);
		bundle.putBoolean("isSeries", !activity.product.isMovie());
		bundle.putInt("price", activity.product.getPrice().getAmount().intValue());
		bundle.putString("picUrl", activity.product.getImageUrl());
		activity.startActivity(new Intent(activity, PurchaseSelectionActivity.class).putExtras(bundle));
	}
}
