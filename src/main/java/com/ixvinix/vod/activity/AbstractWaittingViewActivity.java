package com.ixvinix.vod.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvinix.myVideo.R;
import com.ixvinix.remote.CommonActivity;

/**
 * Base Activity: with waitting layout <br/>
 *                <b>TIP: </b> by extending this Activity, please make sure the layout has the <b>waitting layout</b> in it
 * 
 */
public abstract class AbstractWaittingViewActivity extends CommonActivity {
	// ////////////////////////////////////////////////////////////
	//
	// Class Members
	//
	// ////////////////////////////////////////////////////////////
	/** The waitting view. */
	protected View waittingView;

	/** The waitting text. */
	protected TextView waittingText;

	// ////////////////////////////////////////////////////////////
	//
	// Abstract and Public Members
	//
	// ////////////////////////////////////////////////////////////
	/**
	 * Returns the activity layout.
	 * 
	 * @return activity layout id.
	 */
	public abstract int getLayoutId();

	/**
	 * Init for all subviews.
	 */
	public abstract void initViews();

	// ////////////////////////////////////////////////////////////
	//
	// Override Methods
	// 
	// ////////////////////////////////////////////////////////////
	/*
	 * (non-Javadoc)
	 * @see com.ixvinix.remote.CommonActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);		
		// The layout is set before initViews so that subclasses can find their views there.
		setContentView(getLayoutId());
		// The waiting views are looked up only after initViews, so initViews must not call
		// showWaitting or hideWaitting.
		initViews();
		// If the layout has no waittingLinearLayout, findViewById returns null and showWaitting
		// and hideWaitting throw.
		waittingView = findViewById(R.id.waittingLinearLayout);
		waittingText = (TextView) findViewById(R.id.waittingtext);
	}

	// ////////////////////////////////////////////////////////////
	//
	// Protected Class Methods
	//
	// ////////////////////////////////////////////////////////////
	/**
	 * Show waitting action with a given text.
	 * 
	 * @param message
	 *            the message
	 */
	protected final void showWaitting(String message) {
		waittingView.setVisibility(View.VISIBLE);
		// A null message keeps the text already shown.
		if (message != null) {
			waittingText.setText(message);
		}
	}

	/**
	 * Hide waitting view.
	 */
	protected final void hideWaitting() {
		// GONE also gives up the view's layout space.
		waittingView.setVisibility(View.GONE);
	}

	/**
	 * Show toast.
	 * 
	 * @param text
	 *            the text
	 */
	protected final void showToast(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Show toast.
	 * 
	 * @param resId
	 *            the res id
	 * @param length
	 *            the length
	 */
	protected final void showToastRes(int resId, int length) {
		Toast.makeText(this, resId, length).show();
	}
}
