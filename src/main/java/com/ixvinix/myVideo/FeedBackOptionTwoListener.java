package com.ixvinix.myVideo;

/**
 * Option two of the feedback form (see FeedBackOptionListener).
 */
class FeedBackOptionTwoListener extends FeedBackOptionListener {
	FeedBackOptionTwoListener(FeedBackActivity activity) {
		super(activity, 1);
	}
}
