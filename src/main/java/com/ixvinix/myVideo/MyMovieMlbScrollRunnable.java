package com.ixvinix.myVideo;

/**
 * Posted after MyMovieActivity refills its MLB list: puts the page back at the scroll position saved
 * before the refill.
 */
class MyMovieMlbScrollRunnable implements Runnable {
	private final MyMovieActivity activity;

	MyMovieMlbScrollRunnable(MyMovieActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.scrollTo(activity.savedScrollX, activity.savedScrollY);
	}
}
