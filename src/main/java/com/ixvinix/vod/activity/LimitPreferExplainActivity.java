package com.ixvinix.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixvinix.myVideo.R;
import com.ixvinix.remote.CommonActivity;
import com.ixvinix.util.GaTracker;
import com.ixvinix.vod.model.LimitExplainDetail;
import com.solnonia.data.model.Promotion;

/**
 * <b>Features:</b>
 * <br/>Show the title and content of a promotion
 * <br/><b>Tip: </b>please pass #LimitExplainDetail as intent's bundle
 *
 */
public class LimitPreferExplainActivity extends CommonActivity {
	// ////////////////////////////////////////////////////////////
	//
	// Override Methods
	//
	// ////////////////////////////////////////////////////////////
	/**
	 * Inflate activity layout and find the text views.
	 * @param savedInstanceState
	 *            the saved instance state
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vod_limit_prefer_explain_main);
		titleView = (TextView)findViewById(R.id.vodLimitPreferExplainTv1);
		contentView = (TextView)findViewById(R.id.vodLimitPreferExplainTv2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The extras are read in onResume, not onCreate, so an intent delivered through
		// onNewIntent is shown. The intent must carry a LimitExplainDetail under "limitExpDetail".
		explainInfo = (LimitExplainDetail)getIntent().getExtras().getSerializable("limitExpDetail");
		Promotion promotion = explainInfo.getPromotion();
		final String title = promotion.getTitle();
		final String content = promotion.getContent();			
		titleView.setText(title);
		contentView.setText(content);
		// The screen is reported on every resume.
		GaTracker.trackScreen(R.string.ga_fixed_promo_meta_explain);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent lets the next onResume read the new extras. Without it, getIntent keeps
		// returning the first intent.
		setIntent(intent);
	}
	
	/**
	 * Free explain resource.
	 */
	@Override
	protected void onDestroy() {
		// The detail is dropped before super.onDestroy.
		explainInfo = null;
		super.onDestroy();
	}
	
	// ////////////////////////////////////////////////////////////
	//
	// Private Members
	//
	// ////////////////////////////////////////////////////////////
	/** Show Main promotion title text. */
	private TextView titleView;
	/** Show Main promotion content text. */
	private TextView contentView;
	/** Promotion explain asset. */
	private LimitExplainDetail explainInfo;	
}
