package com.ixvinix.player;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solnonia.sdk.data.model.PanelAction;

/**
 * The live panel's overlay frame: it shows the panel of the button that opened it (player info,
 * defence positions or team record), under that button's name.
 */
class OverlayController {
	private final FrameLayout frame;
	private final TextView title;
	/** The id of the button whose panel is open; 0 when none is. */
	private int openId;

	OverlayController(Context context, FrameLayout frame) {
		this.frame = frame;
		this.title = new TextView(context);
		title.setTextColor(Color.WHITE);
		frame.addView(title);
		frame.setVisibility(View.GONE);
	}

	void update(int objectId, PanelAction action) {
		if (action == PanelAction.TOGGLE && openId == objectId && isShowing()) {
			openId = 0;
			frame.setVisibility(View.GONE);
			return;
		}
		openId = objectId;
		View button = frame.getRootView().findViewById(objectId);
		title.setText(button instanceof TextView ? ((TextView) button).getText() : null);
		frame.setVisibility(View.VISIBLE);
	}

	boolean isShowing() {
		return frame.getVisibility() == View.VISIBLE;
	}
}
