package com.ixvinix.myVideo;

/**
 * Option five of the feedback form (see FeedBackOptionListener).
 */
class FeedBackOptionFiveListener extends FeedBackOptionListener {
	FeedBackOptionFiveListener(FeedBackActivity activity) {
		super(activity, 4);
	}
}
