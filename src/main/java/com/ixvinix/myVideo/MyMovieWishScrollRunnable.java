package com.ixvinix.myVideo;

/**
 * Posted after MyMovieActivity refills its wish list: puts the page back at the scroll position saved
 * before the refill.
 */
class MyMovieWishScrollRunnable implements Runnable {
	private final MyMovieActivity activity;

	MyMovieWishScrollRunnable(MyMovieActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.scrollTo(activity.savedScrollX, activity.savedScrollY);
	}
}
