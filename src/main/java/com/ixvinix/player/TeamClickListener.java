package com.ixvinix.player;

import android.view.View;

import com.solnonia.sdk.data.model.PanelAction;

/**
 * The live panel's team button: opens its overlay, or closes it when it is the one open.
 */
class TeamClickListener implements View.OnClickListener {
	private final CorePlayBack activity;

	TeamClickListener(CorePlayBack activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onPanelAction(PanelAction.TOGGLE, v.getId());
	}
}
