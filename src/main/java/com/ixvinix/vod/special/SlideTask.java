package com.ixvinix.vod.special;

import android.os.AsyncTask;

/**
 * Scrolls the menu of a {@link SlidingLayout} step by step: a positive speed slides it open up to
 * maxMargin, a negative one closed down to minMargin.
 */
class SlideTask extends AsyncTask<Integer, Integer, Integer> {

	private final SlidingLayout layout;

	SlideTask(SlidingLayout layout) {
		this.layout = layout;
	}

	@Override
	protected Integer doInBackground(Integer... speed) {
		int leftMargin = layout.menuParams.leftMargin;
		while (true) {
			leftMargin = leftMargin + speed[0];
			if (leftMargin > layout.maxMargin) {
				leftMargin = layout.maxMargin;
				break;
			}
			if (leftMargin < layout.minMargin) {
				leftMargin = layout.minMargin;
				break;
			}
			publishProgress(leftMargin);
			SlidingLayout.sleep();
		}
		layout.menuOpen = speed[0] > 0;
		return leftMargin;
	}

	@Override
	protected void onProgressUpdate(Integer... leftMargin) {
		moveMenu(leftMargin[0]);
	}

	@Override
	protected void onPostExecute(Integer leftMargin) {
		moveMenu(leftMargin);
	}

	private void moveMenu(int leftMargin) {
		layout.menuParams.leftMargin = leftMargin;
		layout.menuView.setLayoutParams(layout.menuParams);
	}
}
