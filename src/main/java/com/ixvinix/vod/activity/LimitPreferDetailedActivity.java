/*
 * Detail screen for one limited promotion. Each resume reads a LimitVodDetail from the intent
 * extras, binds the LimitPresenter and PromotionRunner singletons, inflates the VOD or MLB item
 * list once and then refreshes the purchase state. A logged-in refresh runs a LOGIN_PROMOTION
 * request. onPromotionLoaded stores the promotion and, if it is valid, requests LOGIN_VIDEO for
 * the selected item, whose result arrives in onItemLoaded. Clicking an item either buys a
 * zero-price item through the runner or opens PurchaseSelectionActivity. The fields promotion,
 * selectedItem, zeroBuyPending and firstResume carry state between these callbacks.
 */
package com.ixvinix.vod.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvinix.dialog.DialogManager;
import com.ixvinix.activity.PurchaseSelectionActivity;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.util.DialogUtil;
import com.ixvinix.util.GaTracker;
import com.ixvinix.util.ItemChecker;
import com.ixvinix.vod.listener.PromotionListener;
import com.ixvinix.vod.model.LimitVodDetail;
import com.ixvinix.vod.presenter.LimitPresenter;
import com.ixvinix.vod.run.runner.PromotionRunner;
import com.ixvinix.runnable.LimitPreferQueryType;
import com.ixvinix.utility.VodUtility;
import com.solnonia.data.model.Promotion;
import com.solnonia.data.model.PromotionItem;

/**
 * <b>Features:</b> <br/> 1. Show promotion selected data (included proper
 * promotion items) <br/> 2. Enable users to buy each promotion item <br/> 3.
 * Buy zero price items directly and update the item info <br/> 4. Show
 * <i>single</i> purchase items
 * 
 */
public class LimitPreferDetailedActivity extends AbstractWaittingViewActivity implements View.OnClickListener,
		PromotionListener, android.content.DialogInterface.OnClickListener {

	// ////////////////////////////////////////////////////////////
	//
	// Override Methods of AbstractWaittingViewActivity
	//
	// ////////////////////////////////////////////////////////////
	@Override
	public final int getLayoutId() {
		return R.layout.vod_limit_prefer_detailed_main;
	}

	@Override
	public final void initViews() {
		// The base onCreate calls this right after setContentView, so these views exist. Each
		// onResume hands them to the presenter.
		detailedText = (TextView) findViewById(R.id.vodLimitDetailedText);
		detailedBankText = (TextView) findViewById(R.id.vodLimitDetailedBankText);
	}

	// ////////////////////////////////////////////////////////////
	//
	// Override Methods
	//
	// ////////////////////////////////////////////////////////////	
	@Override
	protected void onResume() {
		super.onResume();
		// Any exception in this block, such as missing extras or a value that is not a
		// LimitVodDetail, is reported as a PROMOTION error, which shows the waiting view with the
		// no-promotion text.
		try {
			// Both singletons are fetched on every resume and are released in onDestroy.
			detailPresenter = LimitPresenter.getInstance(LimitPreferDetailedActivity.this, this, this);
			purchaseRunner = PromotionRunner.getInstance(this);
			// Init bundle members
			Bundle bundle = getIntent().getExtras();
			LimitVodDetail info = (LimitVodDetail) bundle.getSerializable("limitVodDetail");
			promotionId = info.getPromotionId();
			showType = info.getShowType();
			selectedItem = info.getItem();
			
			// Set up
			detailPresenter.setTextViews(detailedText, detailedBankText);
	
			// A ViewStub can be inflated only once, because inflation replaces it in the
			// hierarchy. A second findViewById for the stub id would return null and inflate would
			// throw, so the list is inflated on the first resume only.
			if (firstResume) {
				// Show different item list based on different type
				ViewStub viewStub = (ViewStub) findViewById((showType == ShowType.VOD ? R.id.viewstub_limit_detailed_vod : R.id.viewstub_limit_detailed_mlb));
				View inflaterView = viewStub.inflate();								
				if (showType == ShowType.VOD) {
					detailPresenter.initVodList(inflaterView);
				} else {
					detailPresenter.initMlbList(inflaterView);
				}		
				firstResume = false;
			}
	
			// The item from the intent is shown right away. refreshPurchase then reloads the
			// promotion or asks the user to log in.
			updateItemView(selectedItem);
			refreshPurchase();
		} catch (Exception e) {
			onPromotionError(LimitPreferQueryType.PROMOTION);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	/**
	 * Free all references when leaving this activity.
	 */
	@Override
	protected void onDestroy() {
		DialogManager.getInstance().dismiss();
		LimitPresenter.release();
		PromotionRunner.release();
		super.onDestroy();
	}

	// ////////////////////////////////////////////////////////////
	//
	// Override Methods of View.OnClickListener
	//
	// ////////////////////////////////////////////////////////////
	@Override
	public void onClick(View v) {		
		// This relies on promotion having been set by onPromotionLoaded. The click is handled only
		// when the promotion is both valid and active.
		boolean checkPromoResult = LimitPresenter.isValid(promotion);
		boolean checkActiveResult = promotion.isActive();
		if (checkPromoResult && checkActiveResult) {
			// Request to buy video
			selectedItem = (PromotionItem)v.getTag();
			boolean isBought = selectedItem.isBought();
			boolean isActive = ItemChecker.isAvailable(selectedItem);
			// Video should not be bought yet
			if (!isBought) {
				// Video should still be available
				if (isActive) {
					// Init members
					String promoId = promotionId;
					
					// 檢查是否 0 元購
					PromotionItem item = selectedItem;

					/**
					 * 零元購 relative vars
					 */
					zeroBuyPending = true; // 等待零元購結果
					// zeroBuyPending is set before either path runs. It is cleared only in
					// onItemLoaded, when a bought single item arrives.
					boolean isPacking = item.isPacking();
					String contentId = item.getContentId();
					String packingId;
					String contentSortId = item.getContentSortId();
					String itemName = item.getName();
					String vodPrice = item.getPrice();
					String urls[] = item.getPictureUrls();
					String vodPictureURL = null;

					// The picture index comes from the presenter and is used only when there are
					// at least three urls. With two urls, picUrl stays null.
					if (urls != null && urls.length >= 3) {
						vodPictureURL = urls[detailPresenter.getPictureIndex()];
					}

					// Only the exact string "0" counts as free. A price of "0.00" or "" takes the
					// paid path.
					if (!TextUtils.isEmpty(vodPrice) && vodPrice.equals("0")) {
						// 若是 0 元購則透過 purchaseRunner 直接執行 購買流程
						purchaseRunner.setZeroBuy(true);
						// A free item is bought straight away as ZERO_BUY, without the purchase
						// page.
						purchaseRunner.setItem(isPacking, promotionId, contentId);
						purchaseRunner.execute(LimitPreferQueryType.ZERO_BUY, detailPresenter.createCallback(LimitPreferQueryType.ZERO_BUY));
					}
					else {						
						// 若是付費購買則進入購買頁面 看你是要購買 Pack 還是 Single
						packingId = isPacking ? contentId : "1";
						// For a packing item, packingId is the content id, the sort id is "" and
						// promo_type is "1". For a single item, packingId is "1", the sort id is
						// kept and promo_type is "0".
						contentSortId = isPacking ? "" : contentSortId;
						String promoType = isPacking ? "1" : "0";

						Bundle packingBundle = new Bundle();
						packingBundle.putString("promotionId", promoId);
						packingBundle.putString("promo_contentId", contentId);
						packingBundle.putString("packingId", packingId);
						packingBundle.putString("contentSorId", contentSortId);
						packingBundle.putString("promo_type", promoType);
						packingBundle.putString("promo_price", vodPrice);
						packingBundle.putString("name", itemName);
						packingBundle.putString("picUrl", vodPictureURL);
						packingBundle.putBoolean("isNewSingle", true);
						Twm.currentInstance.startActivityIfLoggedIn(PurchaseSelectionActivity.class, packingBundle);
					}
				} else {
					showToastRes(R.string.vod_limit_prefer_list_item_status_out_text, Toast.LENGTH_SHORT);
				}
			} else {
				showToastRes(R.string.toast_limit_prefer_already_buy, Toast.LENGTH_SHORT);
			}
		} else {
			// An invalid or inactive promotion's message is shown both as a toast and in the
			// presenter's message area.
			showToast(promotion.getMessage());
			detailPresenter.showMessage(promotion.getMessage());			
		}
	}

	// ////////////////////////////////////////////////////////////
	//
	// Override Methods of android.content.DialogInterface.OnClickListener
	//
	// ////////////////////////////////////////////////////////////
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Positive starts login and negative clears the activity stack. Any other button is
		// ignored. The negative case comes last, so it needs no break.
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE: {
				Twm.currentInstance.startLogin();
				break;
			}
			case DialogInterface.BUTTON_NEGATIVE: {
				Twm.currentInstance.clearActivityStack();
			}
		}
	}

	// ////////////////////////////////////////////////////////////
	//
	// Override Methods of PromotionListener
	//
	// ////////////////////////////////////////////////////////////
	@Override
	public final void onPromotionLoaded(Promotion promotion) {
		// A null promotion is handled like a failed request.
		if (promotion == null) {
			onPromotionError(LimitPreferQueryType.PROMOTION);
		} else {
			this.promotion = promotion;
			detailPresenter.showMessage(promotion.getMessage());
			// Load URL
			detailPresenter.loadUrl(promotion.getUrl());
			// GA
			logScreen(GaTracker.buildScreenName(promotion.getName(), selectedItem.getName()));
			// A valid promotion leads into a LOGIN_VIDEO request for the selected item, so each
			// successful load ends with onItemLoaded. An invalid one only hides the waiting view.
			if (LimitPresenter.isValid(this.promotion)) {
				requestPurchase(LimitPreferQueryType.LOGIN_VIDEO);
			} else {
				detailPresenter.showMessage(promotion.getMessage());
				hideWaitting();
			}
		}
	}

	/**
	 * Called with the reloaded promotion item.
	 * 
	 * @param item promotion item
	 */
	@Override
	public final void onItemLoaded(PromotionItem item) {
		selectedItem = item;
		updateItemView(selectedItem);
		hideWaitting();
		
		// The play dialog appears only when a purchase was started, the reloaded item is now
		// bought and it is not a packing item. For example, a bought single item shows the dialog
		// once. A bought packing item leaves zeroBuyPending true.
		boolean toZeroBuy = zeroBuyPending && selectedItem.isBought() && !selectedItem.isPacking();
		
		// 如果是零元購 在成功購買後 個別購買
		if (toZeroBuy) {
			zeroBuyPending = false;
			DialogUtil.showPlayDialog(this, selectedItem.getContentId());
		}
	}

	@Override
	public final void onZeroBuySuccess() {
		// After a free purchase, the runner is reset and the promotion is refreshed, so the item's
		// bought state is reloaded.
		PromotionRunner.reset();
		showToastRes(R.string.toast_limit_prefer_zero_buy_success, Toast.LENGTH_SHORT);
		refreshPurchase();
	}

	@Override
	public final void onPromotionError(LimitPreferQueryType requestType) {
		// The waiting view doubles as the error display. It stays visible until hideWaitting runs
		// in onPromotionLoaded or onItemLoaded.
		showWaitting(getString(R.string.alert_limit_prefer_no_protmo));
	}

	@Override
	public final void onPurchaseError(String msg) {
		// A failed purchase resets the runner and then refreshes the purchase data.
		PromotionRunner.reset();
		showToast(msg);
		refreshPurchase();
	}

	// ////////////////////////////////////////////////////////////
	//
	// Private Methods
	//
	// ////////////////////////////////////////////////////////////
	/**
	 * Request a promotion action of the given type.
	 * 
	 * @param requestType request type
	 */
	private void requestPurchase(LimitPreferQueryType requestType) {
		showWaitting(getString(R.string.processing));
		// LOGIN_PROMOTION needs only the promotion id. The other request types send the selected
		// item's packing flag and content id.
		if (requestType == LimitPreferQueryType.LOGIN_PROMOTION) {
			purchaseRunner.setPromotionId(promotionId); // 確保有登入後再 call promotion list
		} else {
			boolean isPacking = selectedItem.isPacking();
			String contentId = selectedItem.getContentId();
			purchaseRunner.setItem(isPacking, promotionId, contentId);
		}
		// The zero-buy flag is cleared for every request sent from here. Only the click handler
		// sets it to true.
		purchaseRunner.setZeroBuy(false); 
		purchaseRunner.execute(requestType, detailPresenter.createCallback(requestType));
	}

	/**
	 * Update purchase info
	 */
	private void refreshPurchase() {
		// Logged-out users get a login dialog, whose buttons are handled by
		// onClick(DialogInterface, int).
		if (!VodUtility.loginFlag) {
			DialogManager.getInstance().showLoginDialog(this, this); // Ask the user to log in
		} else {
			requestPurchase(LimitPreferQueryType.LOGIN_PROMOTION);
		}
	}

	/**
	 * Update purchase item
	 */
	private void updateItemView(PromotionItem item) {
		// This uses the same showType choice as the list inflated on the first resume.
		if (showType == ShowType.VOD) {
			detailPresenter.updateVodItem(item);
		} else {
			detailPresenter.updateMlbItem(item);
		}
	}

	/** Runs the promotion requests. */
	private PromotionRunner purchaseRunner;
	/** Promotion type. */
	private ShowType showType;
	/** Promotion id. */
	private String promotionId;
	/** Promotion object. */
	private Promotion promotion;
	/** Selected promotion item. */
	private PromotionItem selectedItem;
	/** show detailedText, detailBank Text. */
	private TextView detailedText, detailedBankText;
	/** limit vod/mlb Prefer detailed presenter. */
	private LimitPresenter detailPresenter;
	/** Waiting for the result of a zero price purchase. */
	private boolean zeroBuyPending;
	/** Whether the item list still has to be inflated. */
	private boolean firstResume;

	{
		// Starting as true makes the first onResume inflate the item list.
		firstResume = true;
		zeroBuyPending = false;
	}
}
