package com.ixvinix.myVideo;

/**
 * Option one of the feedback form (see FeedBackOptionListener).
 */
class FeedBackOptionOneListener extends FeedBackOptionListener {
	FeedBackOptionOneListener(FeedBackActivity activity) {
		super(activity, 0);
	}
}
