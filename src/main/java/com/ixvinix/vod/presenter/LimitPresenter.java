/*
 * One shared presenter is created by the first getInstance and cleared by release; later calls get
 * the same object with its first activity and listener. The constructor registers it as the base
 * manager's videoDataListener, so the manager's request results reach the overrides at the end,
 * which wrap the gateway types before passing them to PromotionListener. The update methods put
 * the item on the button tags so the screen's click listener can recover it.
 */
package com.ixvinix.vod.presenter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixvinix.listener.OnLimitPromotionListener;
import com.ixvinix.manager.LimitPreferDetailedManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.runnable.LimitPreferQueryType;
import com.ixvinix.utility.CommonUtility;
import com.ixvinix.utility.PromotionUtils;
import com.ixvinix.vod.listener.PromotionListener;
import com.solnonia.VOD_lib.domain.promotionDetail;
import com.solnonia.VOD_lib.domain.promotionVideo;
import com.solnonia.data.model.Promotion;
import com.solnonia.data.model.PromotionItem;

/**
 * The views and request callbacks of LimitPreferDetailedActivity: the detail manager of the
 * promotion pages, handing its results on to the screen as Promotion and PromotionItem.
 */
public class LimitPresenter extends LimitPreferDetailedManager
		implements OnLimitPromotionListener.OnLimitVideoDataListener {

	/**
	 * Static, so it holds its activity until release() clears it.
	 */
	private static LimitPresenter presenter;

	private final Activity activity;
	private final PromotionListener listener;

	private LimitPresenter(Activity activity, PromotionListener listener, View.OnClickListener clickListener) {
		super(activity, clickListener, null);
		// Registered in the constructor, before any request can run, so the base manager's
		// callbacks reach this object.
		videoDataListener = this;
		this.activity = activity;
		this.listener = listener;
	}

	/** The first call's arguments stay until release(). */
	public static LimitPresenter getInstance(Activity activity, PromotionListener listener,
			View.OnClickListener clickListener) {
		if (presenter == null) {
			presenter = new LimitPresenter(activity, listener, clickListener);
		}
		return presenter;
	}

	public static void release() {
		presenter = null;
	}

	/** The promotion runs today. */
	public static boolean isValid(Promotion promotion) {
		// Compares today's date as yyyy/MM/dd against the promotion's detail; a null promotion
		// throws here.
		return PromotionUtils.isWithinPromotion(CommonUtility.now("yyyy/MM/dd"), promotion.getDetail());
	}

	public void setTextViews(TextView messageText, TextView bankText) {
		setZeroBuyViews(messageText, bankText);
	}

	public void initVodList(View view) {
		bindVideoViews(view);
	}

	public void initMlbList(View view) {
		bindPromotionViews(view);
	}

	public int getPictureIndex() {
		return getImageIndex();
	}

	public Handler createCallback(LimitPreferQueryType requestType) {
		return getHandler(requestType);
	}

	public void showMessage(String message) {
		setZeroTitle(message);
	}

	/** Shows the promotion's page in the screen's web view. */
	public void loadUrl(String url) {
		// An empty or null url leaves the web view's current page as it is.
		if (!TextUtils.isEmpty(url)) {
			((WebView) activity.findViewById(R.id.vodLimitDetailedWebView)).loadUrl(url);
		}
	}

	/** The buy button carries the item, which the screen's click reads. */
	public void updateVodItem(PromotionItem item) {
		bindVodPromotion(item.getVideo());
		// Video items go on actionButton while MLB items go on buyButton, so the click must read
		// the tag of the button matching the show type.
		actionButton.setTag(item);
	}

	public void updateMlbItem(PromotionItem item) {
		bindMlbPromotion(item.getVideo());
		buyButton.setTag(item);
	}

	@Override
	public void onPromotionDetail(promotionDetail detail) {
		// A null detail reaches the listener as a null promotion, and no zero-buy date is set in
		// that case.
		if (detail == null) {
			listener.onPromotionLoaded(null);
		} else {
			// Runs before the listener hears of the promotion.
			setZeroBuyDate(detail.getBankId());
			listener.onPromotionLoaded(new Promotion(detail));
		}
	}

	@Override
	public void onPromotionQuery(LimitPreferQueryType type) {
		listener.onPromotionError(type);
	}

	@Override
	public void onPromotionVideo(promotionVideo video) {
		listener.onItemLoaded(new PromotionItem(video));
	}

	@Override
	public void onVideoRefresh() {
		// The base manager's refresh signal is reported to the screen as zero-buy success.
		listener.onZeroBuySuccess();
	}

	@Override
	public void onVideoError(String errorMessage) {
		listener.onPurchaseError(errorMessage);
	}
}
