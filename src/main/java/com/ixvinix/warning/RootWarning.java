package com.ixvinix.warning;

import android.content.Context;

import com.ixvinix.model.InsertClientLogModel;

/**
 * The client log of a rooted device under the older screens' name: sent as soon as it is
 * constructed, with the given log type ("root").
 */
public class RootWarning extends InsertClientLogModel {

	public RootWarning(Context context, String type) {
		super(context, type);
	}
}
