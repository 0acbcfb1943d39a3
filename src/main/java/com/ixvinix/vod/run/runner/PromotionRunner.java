package com.ixvinix.vod.run.runner;

import android.content.Context;

import com.ixvinix.manager.LimitPreferentialRunnableMngr;

/**
 * Runs the promotion requests of the older promotion screens, through the promotion pages'
 * runnable manager.
 */
public class PromotionRunner extends LimitPreferentialRunnableMngr {

	private static PromotionRunner runner;

	private PromotionRunner(Context context) {
		super(context);
	}

	public static synchronized PromotionRunner getInstance(Context context) {
		if (runner == null) {
			runner = new PromotionRunner(context);
		}
		return runner;
	}

	public static synchronized void release() {
		runner = null;
	}

	/** Closes the progress dialog of a zero price purchase. */
	public static synchronized void reset() {
		if (runner != null) {
			runner.hideAlert();
		}
	}

	/** A zero price purchase shows the progress dialog while it runs; other requests don't. */
	public void setZeroBuy(boolean zeroBuy) {
		setShowLoading(zeroBuy);
	}

	public void setPromotionId(String promotionId) {
		setPromotionCode(promotionId);
	}

	public void setItem(boolean isPacking, String promotionId, String contentId) {
		setLoginParams(isPacking, promotionId, contentId);
	}
}
