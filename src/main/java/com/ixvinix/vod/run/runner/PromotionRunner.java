package com.ixvinix.vod.run.runner;

import android.content.Context;
import android.os.Handler;

import com.ixvinix.manager.LimitPreferentialRunnableMngr;
import com.ixvinix.runnable.LimitPreferQueryType;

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

	public static synchronized void releaseInstance() {
		release();
	}

	/** The page of a promotion's channel that starts at the given video. */
	public void setVideoQuery(String promotionId, String channelCode, String start) {
		setQueryParams(promotionId, channelCode, start);
	}

	public void run(LimitPreferQueryType type, Handler callback) {
		execute(type, callback);
	}
}
