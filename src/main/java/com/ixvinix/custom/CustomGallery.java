/*
 * Gallery that turns each fling into a single key-driven step rather than a momentum scroll.
 */
package com.ixvinix.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class CustomGallery extends Gallery{

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	
	public final boolean isForwardFling(MotionEvent e1, MotionEvent e2) {
		return (e2.getX() > e1.getX());
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {	
		int keyCode;
		// A finger moving right sends DPAD_LEFT and a finger moving left sends DPAD_RIGHT;
		// returning false reports the fling as not consumed.
		if (isForwardFling(e1, e2)) keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		else keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, null);
		return false;
	}
}
