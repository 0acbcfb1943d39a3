package com.ixvinix.myVideo;

/**
 * Option three of the feedback form (see FeedBackOptionListener).
 */
class FeedBackOptionThreeListener extends FeedBackOptionListener {
	FeedBackOptionThreeListener(FeedBackActivity activity) {
		super(activity, 2);
	}
}
