/*
 * Shows one limited-time promotion: it fetches the promotion, builds a horizontal channel switcher
 * from its channels, then pages that channel's videos into a list. refreshWebView reads the
 * "promotionID" and "channelNameSet" extras, resets paging and starts the promotion request. It
 * uses views that initViews looks up, so initViews must run first. Results come back through the
 * controller callback into onPassCodeState, onPromotionLoaded, onVideosLoaded or showError.
 * Scrolling to the end loads the next page, and a channel click restarts paging. The singletons
 * fetched with getInstance are released in onDestroy.
 */
package com.ixvinix.vod.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvinix.custom.LazyHorizontalScrollView;
import com.ixvinix.custom.OnLazyScrollListener;
import com.ixvinix.dialog.DialogManager;
import com.ixvinix.manager.LimitPreferitialManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.runnable.LimitPreferQueryType;
import com.ixvinix.util.AppHelper;
import com.ixvinix.util.AppSession;
import com.ixvinix.util.GaTracker;
import com.ixvinix.util.PromotionUtil;
import com.ixvinix.vod.adapter.MlbVideoAdapter;
import com.ixvinix.vod.adapter.VodVideoAdapter;
import com.ixvinix.vod.callback.PromotionRequestCallback;
import com.ixvinix.vod.controller.LimitPreferController;
import com.ixvinix.vod.data.OrderData;
import com.ixvinix.vod.data.PromotionData;
import com.ixvinix.vod.run.runner.PromotionRunner;
import com.ixvinix.vod.view.LandPageView;
import com.solnonia.Others_lib.domain.baseInfoCategory;
import com.solnonia.VOD_lib.domain.promotionVideoList;
import com.solnonia.data.model.Promotion;
import com.solnonia.data.model.PromotionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 限定優惠主頁
 */
public class LimitPreferentialActivity extends AbstractWebPrefertialActivity implements DialogInterface.OnClickListener,
		View.OnClickListener, AbsListView.OnScrollListener, OnLazyScrollListener, LandPageView,
		PromotionRequestCallback {

	private View headerView;
	private ListView listView;
	private View channelControlLayout;
	private LinearLayout switcherLayout;
	private LazyHorizontalScrollView switcherView;

	private TextView noDataTextView;
	private LayoutInflater inflater;

	/**
	 * Channel list taken from the loaded promotion; each switcher item's tag is its index in this
	 * list.
	 */
	private List channels;
	private EditText passCodeEditText;
	/**
	 * Videos of the selected channel, gathered across all pages loaded so far; cleared by
	 * resetPaging.
	 */
	private List videos;
	private PromotionRunner requestRunner;
	private LimitPreferController controller;
	private VodVideoAdapter vodAdapter;
	private MlbVideoAdapter mlbAdapter;
	private BaseAdapter currentAdapter;

	/**
	 * True while the server reports more videos than loadedCount; set to false before each page
	 * request so repeated onScroll calls send only one request.
	 */
	private boolean hasMore;
	private boolean isFree;
	/**
	 * Chosen by updateAdapter from the channel type, then passed on in the promotion and order
	 * data.
	 */
	private ShowType promotionType;

	private int selectedChannelIndex;
	/**
	 * Number of videos received for the current channel, sent as the page value, so it works as an
	 * offset: after two pages of 20 the next query sends "20"... rather "40".
	 */
	private int loadedCount;
	private String promotionId;
	private String channelName;
	private String channelId;
	private String channelCode;

	private Promotion promotion;

	public LimitPreferentialActivity() {
		promotionType = ShowType.VOD;
		selectedChannelIndex = 0;
		loadedCount = 0;

		channels = new ArrayList();
		videos = new ArrayList();
	}

	@Override
	public final int getLayoutId() {
		return R.layout.vod_limit_prefer_main;
	}

	@Override
	public final void refreshWebView() {
		try {
			controller = LimitPreferController.getInstance(this, this, this);
			requestRunner = PromotionRunner.getInstance(this);

			vodAdapter = VodVideoAdapter.getInstance(this, this);
			mlbAdapter = MlbVideoAdapter.getInstance(this, this);

			inflater = LayoutInflater.from(this);

			listView.setSelection(0);
			controller.bindSwitcher(switcherView, switcherLayout);

			Bundle args = getIntent().getExtras();
			promotionId = args.getString("promotionID");
			channelName = args.getString("channelNameSet");

			// Paging is reset before the request so videos from an earlier load are not merged
			// into the new one.
			resetPaging();
			requestPromotion();
		} catch (Exception e) {
			showError(LimitPreferQueryType.PROMOTION);
		} // catch
	} // refreshWebView

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that the next refreshWebView reads its extras instead of the
		// old ones.
		setIntent(intent);
	} // onNewIntent

	@Override
	public void onPause() {
		// Dismisses any dialog shown through DialogManager, including the pass code dialog.
		DialogManager.getInstance().dismiss();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Releases the singletons obtained in refreshWebView and initViews.
		VodVideoAdapter.releaseInstance();
		MlbVideoAdapter.releaseInstance();
		PromotionRunner.releaseInstance();
		LimitPreferController.releaseInstance();
		super.onDestroy();
	}

	@Override
	public final void initViews() {
		controller = LimitPreferController.getInstance(this, this, this);

		noDataTextView = (TextView) findViewById(R.id.vodLimitPreferNoChannelDataTv);

		channelControlLayout = findViewById(R.id.vodLimitPreferChannelControlLayout);

		switcherView = (LazyHorizontalScrollView) findViewById(R.id.vodLimitPreferSwitcherView);
		switcherLayout = (LinearLayout) findViewById(R.id.vodLimitPreferSwitcherLL);

		findViewById(R.id.vodLimitPreferSwitcherBack).setOnClickListener(controller);
		findViewById(R.id.vodLimitPreferSwitcherForward).setOnClickListener(controller);

		listView = (ListView) findViewById(R.id.vodLimitPreferListView);

		// When the list already has more than one header, the stored header is removed before a
		// new one is added, so headers do not pile up.
		if (listView.getHeaderViewsCount() > 1) {
			listView.removeHeaderView(headerView);
		} // if

		headerView = controller.createHeaderView();
		listView.addHeaderView(headerView);
		listView.setOnScrollListener(this);

	} // initViews

	@Override
	public final void showError(LimitPreferQueryType requestType) {

		// A PROMOTION error hides the whole switcher, while a VIDEO error leaves it visible so
		// another channel can still be chosen.
		switch (requestType) {

		case PROMOTION:
			channelControlLayout.setVisibility(View.GONE);
			showMessage(getString(R.string.alert_limit_prefer_no_protmo));
			break;

		case VIDEO:
			showMessage(getString(R.string.alert_limit_prefer_no_channel_protmo));
			break;

		default:
			break;
		} // switch

		// Runs in every case, so the waiting indicator closes even on an unknown type.
		hideWaitting();
	} // showError

	@Override
	public final void onPassCodeState(LimitPreferitialManager.LIMIT_PASSCODE_ACTION state) {

		// A failed code shows a toast and asks again, a required code asks, and a valid code
		// repeats the promotion request, which can then go through.
		switch (state) {
		case PASS_CODE_FAILD:
			showToastRes(R.string.toast_limit_prefer_passcode_faild, Toast.LENGTH_SHORT);
			showPassCodeDialog();
			break;

		case PASS_CODE_NEED:
			showPassCodeDialog();
			break;

		case PASS_CODE_VAILD:
			requestPromotion();
			break;

		default:
			break;
		} // switch
	} // onPassCodeState

	@Override
	public final void onPromotionLoaded(Promotion promotion) {

		GaTracker.trackEvent(R.string.ga_fixed_promo_meta, promotion.getName(), channelName);

		this.promotion = promotion;
		String price = this.promotion.getPrice();
		String specialPrice = this.promotion.getSpecialPrice();
		// && binds tighter than ||. A price of "" or "0" is free, and so is price "100" with
		// special price "0"; price "100" with special price "50" is not free.
		isFree = TextUtils.isEmpty(price) || price.equals("0")
				|| !TextUtils.isEmpty(specialPrice) && specialPrice.equals("0");
		controller.setPromotion(promotion);
		controller.updateHeader(promotion.getImageUrl());
		channels = promotion.getChannels();

		// With no channels, nothing is paged and the promotion error is shown instead.
		if (channels == null || channels.size() == 0) {
			showError(LimitPreferQueryType.PROMOTION);
			return;
		} // if

		setChannels(channels);

		hideWaitting();
		// loadedCount is 0 here after resetPaging, so this fetches the first page and shows the
		// processing text.
		loadPage(loadedCount, true);
	} // onPromotionLoaded

	@Override
	public final void onVideosLoaded(promotionVideoList result) {

		List videos = result.getVideos();
		this.videos = (List) AppHelper.merge(this.videos, videos);

		// Example: count 45, after pages of 20 and 20 loadedCount is 40 and hasMore stays true; a
		// final page of 5 makes it 45 and hasMore false.
		loadedCount += videos.size();
		hasMore = result.getCount() > loadedCount;

		// The adapter receives the full merged list, not just the new page.
		updateAdapter(channelId, this.videos);
		hideNoData();
	} // onVideosLoaded

	@Override
	public final void openPromotion(Promotion promotion) {

		if (promotion != null) {
			PromotionData promotionData = new PromotionData();
			promotionData.setPromotion(promotion);
			promotionData.setPromotionType(promotionType);
			AppHelper.openPromotion(promotion.getUrl(), promotionData);
		} // if
	} // openPromotion

	@Override
	public final void onOrderResult(PromotionItem result) {

		// The order screen opens only when the current session can access the promotion; otherwise
		// the promotion's message is shown as a toast.
		if (PromotionUtil.isAccessible(AppSession.get(), promotion)) {
			OrderData orderResultData = new OrderData();
			orderResultData.setChannelCode(channelCode);
			orderResultData.setPromotionId(promotionId);
			orderResultData.setPromotionType(promotionType);
			orderResultData.setOrderResult(result);
			AppHelper.openOrder(promotion.getUrl(), orderResultData);
		} else {
			showToast(promotion.getMessage());
		} // if
	} // onOrderResult

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	} // onScrollStateChanged

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// True once the last row, counting the header, is on screen.
		boolean isLoadFinish = firstVisibleItem + visibleItemCount == totalItemCount;

		// loadedCount becomes positive only after onVideosLoaded, which follows onPromotionLoaded,
		// so promotion is set here and no page is requested before the first one arrives.
		if (loadedCount > 0) {
			controller.updateHeader(promotion.getImageUrl());

			if (isLoadFinish && hasMore) {
				hasMore = false;
				loadPage(loadedCount, false);
			} // if
		} // if

	} // onScroll

	@Override
	public void onClick(View v) {
		// The tag is the channel index set in setChannels; clicking the selected channel does
		// nothing.
		int index = (Integer) v.getTag();

		if (index != selectedChannelIndex) {
			switcherLayout.getChildAt(selectedChannelIndex).setSelected(false);
			controller.switchChannel(index, selectedChannelIndex);
			// selectChannel updates channelCode before loadPage, so the new request uses the new
			// channel.
			selectChannel(index);
			selectedChannelIndex = index;
			// Passing null empties the list and switches the adapter type for the new channel
			// before paging restarts at offset 0.
			updateAdapter(channelId, null);
			resetPaging();
			loadPage(loadedCount, true);
		} // if
	} // onClick(View

	private void requestPromotion() {
		showWaitting(getString(R.string.processing));
		hideNoData();
		requestRunner.setPromotionId(promotionId);
		requestRunner.run(LimitPreferQueryType.PROMOTION, controller.getCallback());
	} // requestPromotion

	/**
	 * showWaitting only puts the processing text into the no-data view; onVideosLoaded hides it
	 * again.
	 */
	private void loadPage(int page, boolean showWaitting) {
		if (showWaitting) {
			showMessage(getString(R.string.processing));
		} // if

		requestRunner.setVideoQuery(promotionId, channelCode, String.valueOf(page));
		requestRunner.run(LimitPreferQueryType.VIDEO, controller.getCallback());
	} // loadPage

	private void updateAdapter(String channelType, List videos) {
		// "MLB" in any letter case selects MLB; null or any other type selects VOD.
		ShowType promotionType = (channelType != null) && channelType.equalsIgnoreCase("MLB") ? ShowType.MLB
				: ShowType.VOD;
		this.promotionType = promotionType;

		// The first call binds an adapter, and later calls rebind only when the type changes, so
		// loading more pages does not reset the list.
		if (currentAdapter == null) {

			switch (promotionType) {
			case MLB:
				currentAdapter = mlbAdapter;
				break;
			case VOD:
				currentAdapter = vodAdapter;
				break;
			} // switch

			listView.setAdapter(currentAdapter);
		} else {

			switch (promotionType) {
			case MLB:
				if (currentAdapter == vodAdapter) {
					currentAdapter = mlbAdapter;
					listView.setAdapter(currentAdapter);
				} // if
				break;
			case VOD:
				if (currentAdapter == mlbAdapter) {
					currentAdapter = vodAdapter;
					listView.setAdapter(currentAdapter);
				} // if

				break;
			} // switch
		} // if

		listView.requestLayout();

		// Videos and the free flag go only to the adapter of the chosen type.
		switch (this.promotionType) {
		case VOD:
			vodAdapter.setFree(isFree);
			vodAdapter.setVideos(videos);
			break;

		case MLB:
			mlbAdapter.setFree(isFree);
			mlbAdapter.setVideos(videos);
			break;
		} // switch
	} // updateAdapter

	private void setChannels(List channels) {
		int visibility = View.GONE;
		// The switcher is rebuilt from scratch on each call.
		switcherLayout.removeAllViews();
		controller.setChannels(channels);

		if (channels == null) {
			visibility = View.GONE;
		} else {
			for (int i = 0; i < channels.size(); i++) {
				String channelName = ((baseInfoCategory) channels.get(i)).getCategoryName();
				View v = inflater.inflate(R.layout.vod_limit_prefer_channel_switcher_item, null);
				TextView channelTv = (TextView) v.findViewById(R.id.vodLimitPreferChannelTv);
				channelTv.setText(channelName);
				channelTv.setTag(i);
				channelTv.setOnClickListener(this);

				switcherLayout.addView(v);
			} // for

			switcherView.initContent();
			switcherView.setOnScrollListener(this);

			// The switcher is shown only when at least one channel item was added.
			if (switcherLayout.getChildCount() > 0) {
				selectChannel(selectedChannelIndex);
				visibility = View.VISIBLE;
			} // if

		} // if

		channelControlLayout.setVisibility(visibility);

		// Without access, the controller shows the promotion's message, but the channel list stays
		// as built.
		if (PromotionUtil.isAccessible(AppSession.get(), promotion)) {
			selectChannel(selectedChannelIndex);
		} else {
			String promotionName = promotion.getMessage();
			controller.showPromotionMessage(promotionName);
		} // if
	} // setChannels

	private void selectChannel(int index) {
		// channelId holds the channel type that updateAdapter tests, and channelCode is what the
		// video query sends.
		channelId = controller.getChannelType(index);
		channelCode = controller.getChannelCode(index);
		switcherLayout.getChildAt(index).setSelected(true);
	} // selectChannel

	private void resetPaging() {
		loadedCount = 0;

		hasMore = false;
		videos.clear();
		vodAdapter.clear();
		mlbAdapter.clear();
	} // resetPaging

	private void showMessage(String message) {
		// A null message falls back to the no-channel-promotion text.
		if (message != null) {
			noDataTextView.setText(message);
		} else {
			noDataTextView.setText(getString(R.string.alert_limit_prefer_no_channel_protmo));
		} // if

		noDataTextView.setVisibility(View.VISIBLE);
	} // showMessage

	private void hideNoData() {
		noDataTextView.setVisibility(View.GONE);
	} // hideNoData

	private void showPassCodeDialog() {
		View view = controller.createPassCodeView();
		// The field keeps the input so the dialog click handler can read the code.
		passCodeEditText = (EditText) view.findViewById(R.id.popupVodLimitPreferET);
		DialogManager.getInstance().showCustomDialog(this, view, this);
	} // showPassCodeDialog

	@Override
	public void onClick(DialogInterface dialog, int which) {

		switch (which) {
		// An empty code shows a toast and opens the dialog again; any other code goes to the
		// controller, whose result comes back through onPassCodeState.
		case DialogInterface.BUTTON_NEGATIVE:
			// the negative button submits the entered pass code
			String passCode = passCodeEditText.getText().toString();

			if (passCode.isEmpty()) {
				showToastRes(R.string.toast_limit_prefer_passcode_empty, Toast.LENGTH_LONG);
				showPassCodeDialog();
			} else {
				controller.verifyPassCode(passCode);
			} // if

			break;

		case DialogInterface.BUTTON_POSITIVE:
			// The positive button leaves the page instead of submitting.
			finish();
			break;

		default:
			break;
		} // switch
	} // onClick(DialogInterface

	/**
	 * This page does no work for the bonus sync and land page callbacks.
	 */
	@Override
	public final void syncBonusSuccess() {
	} // syncBonusSuccess

	@Override
	public final void syncBonusFail() {
	} // syncBonusFail

	@Override
	public final void getNewLandPage() {
	} // getNewLandPage

}
