package com.ixvinix.myVideo;

/**
 * Option four of the feedback form (see FeedBackOptionListener).
 */
class FeedBackOptionFourListener extends FeedBackOptionListener {
	FeedBackOptionFourListener(FeedBackActivity activity) {
		super(activity, 3);
	}
}
