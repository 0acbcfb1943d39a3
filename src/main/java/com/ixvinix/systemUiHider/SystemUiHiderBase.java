/*
 * Adds a public visible flag, initially true, between SystemUiHider and its concrete hider.
 */
package com.ixvinix.systemUiHider;

import android.app.Activity;
import android.view.View;

public abstract class SystemUiHiderBase extends SystemUiHider{

	public boolean visible = true;
	
	public SystemUiHiderBase(Activity activity, View view, int flags) {
		super(activity, view, flags);
	}

}
