package com.ixvinix.custom;

/**
 * {@link IntroView} 的監聽器，
 * 當 {@link IntroView} 被點擊時在呼叫此 callback。
 * 
 */
public interface IntroViewListener {
	/**
	 * IntroView 被收合或展開時，在呼叫此 callback。
	 * 
	 * @param view
	 *            IntroView
	 * @param isExpanded
	 *            true: IntroView 已展開
	 */
	public void onToggle(IntroView view, boolean isExpanded);
}
