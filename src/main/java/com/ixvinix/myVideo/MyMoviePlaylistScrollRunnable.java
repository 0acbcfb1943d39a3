package com.ixvinix.myVideo;

/**
 * Posted after MyMovieActivity refills its play list: puts the page back at the scroll position saved
 * before the refill.
 */
class MyMoviePlaylistScrollRunnable implements Runnable {
	private final MyMovieActivity activity;

	MyMoviePlaylistScrollRunnable(MyMovieActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.scrollTo(activity.savedScrollX, activity.savedScrollY);
	}
}
