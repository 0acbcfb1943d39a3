/*
 * Declares the abstract contract for hiding and showing the system bars around one view. It stores
 * the activity, view and option flags, and routes visibility changes to a single listener. The
 * create factory always returns the Honeycomb implementation.
 */
package com.ixvinix.systemUiHider;

import android.app.Activity;
import android.view.View;

public abstract class SystemUiHider {

	public Activity activity;
	public View view;
	public int flags;
	
	public interface OnVisibilityChangeListener {

		void onVisibilityChanged(boolean visible);
	}

	public static OnVisibilityChangeListener defaultListener = new OnVisibilityChangeListener() {
			@Override
			public void onVisibilityChanged(boolean visible) { }
	};

	public OnVisibilityChangeListener visibilityListener = defaultListener;

	public SystemUiHider(Activity activity, View view, int flags) {
		this.activity = activity;
		this.view = view;
		this.flags = flags;
	}

	public static SystemUiHider create(Activity activity, View view, int flags) {
		return new SystemUiHiderHoneycomb(activity, view, flags);
	}

	public abstract void setup();

	public abstract boolean isVisible();

	public abstract void hide();

	public abstract void show();

	public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
		// Null is replaced by the shared no-op listener, so implementations can call
		// visibilityListener without a null check.
		if (listener == null) {
			listener = defaultListener;
		}

		visibilityListener = listener;
	}

}
