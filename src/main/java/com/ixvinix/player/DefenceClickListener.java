package com.ixvinix.player;

import android.view.View;

import com.solnonia.sdk.data.model.PanelAction;

/**
 * The live panel's defence button: opens its overlay, or closes it when it is the one open.
 */
class DefenceClickListener implements View.OnClickListener {
	private final CorePlayBack activity;

	DefenceClickListener(CorePlayBack activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onPanelAction(PanelAction.TOGGLE, v.getId());
	}
}
