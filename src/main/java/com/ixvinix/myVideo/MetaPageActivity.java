/*
 * Shows the details of one content item, which may be a movie, a series or a package, and lets the
 * user buy, play, preview or wish-list it. onResume reads packingId, headerId and mediaType from
 * the intent extras, inflates one of two layouts, binds the views and click listeners, shows the
 * loading panel and asks MetaDataLoader for the details, which are delivered to dataHandler. The
 * static show methods read the shared fields product, serialProduct, packProduct and
 * recommendResult to fill the price, purchase, package-item and recommendation areas.
 * showPurchaseState starts background runnables whose results come back through the Handler
 * fields, and onPause cancels those runnables.
 */
package com.ixvinix.myVideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixvinix.adapter.PackingContentAdapter;
import com.ixvinix.adapter.RecommendAdapter;
import com.ixvinix.adapter.SeriesEpisodeAdapter;
import com.ixvinix.dialog.DialogManager;
import com.ixvinix.image.ImageLoader;
import com.ixvinix.custom.MyListView;
import com.ixvinix.util.AppUtils;
import com.ixvinix.util.DisplayHelper;
import com.ixvinix.util.MetaDataLoader;
import com.ixvinix.util.ResourceUtils;
import com.ixvinix.remote.RemoteReceiverActivity;
import com.ixvinix.thread.RecommandContentRunnable;
import com.ixvinix.runnable.WishListChangeRunnable;
import com.ixvinix.runnable.WishListCheckRunnable;
import com.solnonia.sdk.api.model.ContentDetail;
import com.solnonia.sdk.api.data.ContentData;
import com.solnonia.sdk.api.model.ContentItem;
import com.solnonia.sdk.api.model.MovieItem;
import com.solnonia.sdk.api.model.PackingContentItem;
import com.solnonia.sdk.api.model.PackingDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 影片頁面
 *
 */
public class MetaPageActivity extends RemoteReceiverActivity {

	/**
	 * The item being shown. Every static show method reads it, and some cast it to MovieItem or
	 * PackingContentItem depending on its flags, so it must be set before any of them runs.
	 */
	ContentItem product;
	/**
	 * Detail record for items that are not packages. Its overview length, video quality and
	 * purchase date decide the expand button, the HD icon and the play-period title.
	 */
	ContentDetail serialProduct;
	/**
	 * Detail record used when product.isPacking() is true. Its items feed serialListView, and its
	 * expire time decides whether the package play period is shown.
	 */
	PackingDetail packProduct;
	/** headerProgram ID **/
	private String headerId;
	/**
	 *  mediaType == 1 : 影片 <br>
	 *  其他 : 影集
	 */
	private int mediaType;
	/**
	 * Package id from the intent extras, passed on to MetaDataLoader. A non-empty value for a
	 * movie with no price selects the fixed escaped string for nullPriceTextView.
	 */
	String packingId;
	/** 螢幕的寬 **/
	private int screenWidth;
	/** 螢幕的高 **/
	private int screenHeight;
	/** 預設Context **/
	Context activityContext = this;

	/**
	 * Purchase-state panels: showPurchaseState sets exactly one of setRelativeLayout,
	 * buyRelativeLayout, playRelativeLayout and nullRelativeLayout visible, and never hides the
	 * other three.
	 */
	RelativeLayout setRelativeLayout;
	RelativeLayout buyRelativeLayout;
	RelativeLayout playRelativeLayout;
	RelativeLayout nullRelativeLayout;
	/**
	 * Container of the overview expand control. showContentDetail hides it when the overview text
	 * is shorter than the length threshold.
	 */
	RelativeLayout overviewResizeBtnRelativeLayout;
	/**
	 * Loading panel. showLoading shows it and hides metaPageLinearLayout, and the end of
	 * showContentDetail swaps them back.
	 */
	RelativeLayout waittingRelativeLayout;
	/**
	 * Hidden by showRecommendList when there are no recommended contents.
	 */
	RelativeLayout recommRelativeLayout;
	private RelativeLayout subTitleRelativeLayout;

	/**
	 * Filled with an adapter only for packages, from packProduct's items.
	 */
	MyListView serialListView;
	private LinearLayout serialListViewLinearLayout;
	/** 您可能會喜歡 的影片List **/
	MyListView recommendListView;
	private LinearLayout recommendLinearLayout;

	/**
	 * Main content container, kept hidden while waittingRelativeLayout is shown.
	 */
	LinearLayout metaPageLinearLayout;

	/**
	 * Its background switches between the up and down arrow drawables on each toggleOverview call.
	 */
	private Button overviewResizeBtnImage;
	private Button overviewResizeBtn;
	private Button likeImageButton;
	private Button playImageButton;

	TextView titleTextView;
	private TextView titleTextView1;
	private TextView titleTextView2;
	private TextView titleTextView3;
	/**
	 * Text chosen at the end of showContentDetail, depending on whether the item is a price-less
	 * movie opened with a packingId.
	 */
	TextView nullPriceTextView;
	TextView filmActorTextView;
	TextView filmDirectorTextView;
	TextView filmProduceTextView;
	TextView filmSizeTextView;
	TextView filmCategoryTextView;
	private TextView playRemindTextView;
	private TextView setVideoTextView;
	/**
	 * For a purchased non-package item, shows the formatted play period, or is cleared when there
	 * is no purchase date.
	 */
	TextView playTitleTextView;
	/**
	 * For a purchased package, shows the play period, set only when the package has a non-empty
	 * expire time.
	 */
	TextView setVideoTitleTextView;
	private TextView purchaseExplainTextView;

	TextView subtitleTextView;
	TextView buyTitleText = null;
	TextView generalTitleText = null;
	/**
	 * Made visible only in the member-discount case, when the regular price moves into
	 * favourablePriceTextView.
	 */
	TextView deleteLineTextView;
	TextView favourablePriceTextView;
	private TextView classificationTextView;
	/**
	 * The full overview and the short overview views. toggleOverview keeps exactly one of them
	 * visible.
	 */
	TextView overviewTextView;
	TextView overviewSmallTextView;

	ToggleButton addImageButton;

	ImageView filmGradeImageView;
	ImageView filmHDImageView;
	private ImageView iconImageView;
	ImageButton filmImageButton;

	Button previewButton;
	Button installButton;
	Button priceButton;

	/**
	 * Visible only for type 1 items that are in the monthly plan; all other items hide it.
	 */
	RelativeLayout buyMonthRelativeLayout;
	RelativeLayout buyPriceRelativeLayout;
	private RelativeLayout introRelativeLayout;
	RelativeLayout moreFilmRelativeLayout;

	/**
	 * Recommendation result read by showRecommendList. A null result, or a result with null or
	 * empty contents, hides the whole recommendation block.
	 */
	ContentData recommendResult;
	/**
	 * Current recommendation task. showPurchaseState cancels it before starting a new one, and
	 * onPause cancels it.
	 */
	RecommandContentRunnable recommendRunnable;
	/**
	 * Passed with linkHandler to AppUtils.loadImage for the item's image.
	 */
	ImageLoader helper = new ImageLoader();

	/**
	 * True while overviewSmallTextView is the visible view. toggleOverview flips it on each call.
	 */
	private Boolean overviewExpanded = false;

	private View dividerView = null;

	private boolean fetching = false;

	/**
	 * One listener is shared by the full text, the short text and the resize button, so tapping
	 * any of them toggles the overview.
	 */
	private View.OnClickListener overviewClickListener = new MetaOverviewClickListener(this);
	private View.OnClickListener installClickListener = new MetaInstallClickListener(this);
	private View.OnClickListener previewClickListener = new MetaPreviewClickListener(this);
	/** 購買點擊事件 **/
	private View.OnClickListener priceClickListener = new MetaPriceClickListener(this);
	private View.OnClickListener likeClickListener = new MetaLikeClickListener(this);
	/** 即時播放點擊事件 **/
	private View.OnClickListener playClickListener = new MetaPlayClickListener(this);
	private View.OnClickListener addClickListener = new MetaAddClickListener(this);
	/** 購買說明點擊事件 **/
	private View.OnClickListener purchaseExplainClickListener = new MetaPurchaseExplainClickListener(this);

	@Override
	public final String getPageName() {return "MetaPageActivity";}
	boolean loaded = false;
	/**
	 * Wish-list check and change tasks. Each is cancelled in onPause so that it does not report
	 * back to a paused page.
	 */
	WishListCheckRunnable wishCheckRunnable;
	WishListChangeRunnable wishChangeRunnable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("MetaPageActivity", "onCreate");
		screenWidth = AppUtils.getScreenWidth(activityContext);
		screenHeight	= AppUtils.getScreenHeight(activityContext);
	}

	final void showLoading() {
		waittingRelativeLayout.setVisibility(View.VISIBLE);
		metaPageLinearLayout.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v("MetaPageActivity", "onResume");
		Bundle bundle = getIntent().getExtras();

		packingId = bundle.getString("packingId");
		System.out.println("packingId :"+packingId);
		headerId = bundle.getString("headerId");
		System.out.println("headerId :"+headerId);

		// getInt returns 0 when the key is missing. For example, mediaType 1 inflates metapage,
		// while 2 or a missing value inflates metapage_serial.
		mediaType = bundle.getInt("mediaType");

		if (mediaType == 1) {
			setContentView(R.layout.metapage);
		} else {
			setContentView(R.layout.metapage_serial);
		}

		// Every view lookup must follow setContentView, because references taken from an earlier
		// inflation point into the replaced layout.
		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		buyRelativeLayout = (RelativeLayout) findViewById(R.id.buyrelativeLayout);
		playRelativeLayout = (RelativeLayout) findViewById(R.id.playrelativeLayout);
		nullRelativeLayout = (RelativeLayout) findViewById(R.id.nullrelativeLayout);
		setRelativeLayout = (RelativeLayout) findViewById(R.id.setRelativeLayout);

		priceButton = (Button) findViewById(R.id.priceButton);
		installButton = (Button) findViewById(R.id.installButton);
		previewButton = (Button) findViewById(R.id.previewButton);
		overviewTextView = (TextView) findViewById(R.id.overviewtextView);
		subtitleTextView = (TextView) findViewById(R.id.subtitletextView);
		titleTextView = (TextView) findViewById(R.id.titletextView);
		filmActorTextView = (TextView) findViewById(R.id.filmActorTextView);
		filmDirectorTextView = (TextView) findViewById(R.id.filmDirectorTextView);
		filmProduceTextView = (TextView) findViewById(R.id.filmProduceTextView);
		filmSizeTextView = (TextView) findViewById(R.id.filmSizeTextView);
		filmCategoryTextView = (TextView) findViewById(R.id.filmCategoryTextView);
		purchaseExplainTextView = (TextView) findViewById(R.id.purchaseExplainTextView);
		playTitleTextView = (TextView) findViewById(R.id.playTitleTextView);
		setVideoTitleTextView = (TextView) findViewById(R.id.setVideoTitleTextView);
		addImageButton = (ToggleButton) findViewById(R.id.addimageButton);
		playImageButton = (Button) findViewById(R.id.playimageButton);
		likeImageButton = (Button) findViewById(R.id.likeimageButton);
		filmImageButton = (ImageButton) findViewById(R.id.filmimageButton);
		moreFilmRelativeLayout = (RelativeLayout) findViewById(R.id.moreFilmRelativeLayout);
		serialListView = (MyListView) findViewById(R.id.seriallistView);
		recommendListView = (MyListView) findViewById(R.id.recommendlistView);
		introRelativeLayout = (RelativeLayout) findViewById(R.id.introRelativeLayout);
		serialListViewLinearLayout = (LinearLayout) findViewById(R.id.serialListViewLinearLayout);
		recommendLinearLayout = (LinearLayout) findViewById(R.id.recommendLinearLayout);

		buyTitleText = (TextView) findViewById(R.id.buyTitleText);
		generalTitleText = (TextView) findViewById(R.id.generalTitleText);

		deleteLineTextView = (TextView) findViewById(R.id.deleteLineTextView);
		favourablePriceTextView = (TextView) findViewById(R.id.favourablePriceTextView);
		titleTextView1 = (TextView) findViewById(R.id.titleTextView1);
		titleTextView2 = (TextView) findViewById(R.id.titleTextView2);
		titleTextView3 = (TextView) findViewById(R.id.titleTextView3);
		nullPriceTextView = (TextView) findViewById(R.id.nullPriceTextView);

		playRemindTextView = (TextView) findViewById(R.id.playRemindTextView);

		setVideoTitleTextView = (TextView) findViewById(R.id.setVideoTitleTextView);
		setVideoTextView = (TextView) findViewById(R.id.setVideoTextView);
		recommRelativeLayout = (RelativeLayout) findViewById(R.id.recommRelativeLayout);

		filmGradeImageView = (ImageView) findViewById(R.id.filmGradeImageView);
		overviewSmallTextView = (TextView) findViewById(R.id.overviewSmallTextView);
		overviewResizeBtnImage = (Button) findViewById(R.id.overviewResizeBtnImage);
		overviewResizeBtn = (Button) findViewById(R.id.overviewResizeBtn);
		overviewResizeBtnRelativeLayout = (RelativeLayout) findViewById(R.id.overviewResizeBtnRelativeLayout);
		buyMonthRelativeLayout = (RelativeLayout) findViewById(R.id.buyMonthRelativeLayout);
		buyPriceRelativeLayout = (RelativeLayout) findViewById(R.id.buyPriceRelativeLayout);

		filmHDImageView = (ImageView) findViewById(R.id.filmHDImageView);

		waittingRelativeLayout = (RelativeLayout) findViewById(R.id.waittingRelativeLayout);
		metaPageLinearLayout = (LinearLayout) findViewById(R.id.metaPageLinearLayout);

		classificationTextView = (TextView) findViewById(R.id.classificationtextView);
		iconImageView = (ImageView) findViewById(R.id.iconImageView);
		subTitleRelativeLayout = (RelativeLayout) findViewById(R.id.subTitleRelativeLayout);

		// Fixed header decoration that does not depend on the loaded item.
		iconImageView.setBackgroundResource(R.drawable.meta_img_icon);
		classificationTextView.setText(R.string.film_explain);
		classificationTextView.setTextColor(Color.WHITE);
		subTitleRelativeLayout.setBackgroundResource(R.drawable.common_sub_title_brown_bg);

		playImageButton.setText(ResourceUtils.getString(activityContext, R.string.play));

		// The purchase-explanation link text is underlined by wrapping it in an HTML u tag before
		// Html.fromHtml.
		purchaseExplainTextView.setText(Html.fromHtml("<u>" + ResourceUtils.getString(activityContext, R.string.rent_explain) + "</u>"));

		// The loading panel is shown before the fetch, so the content stays hidden until
		// showContentDetail finishes.
		showLoading();
		// Text sizes are applied by DisplayHelper in groups, one call per point size.
		DisplayHelper.setTextSize(activityContext, 18f, buyTitleText, generalTitleText, installButton, priceButton, previewButton, playImageButton);

		DisplayHelper.setTextSize(activityContext, 20f, filmActorTextView, filmDirectorTextView, filmProduceTextView, filmSizeTextView, filmCategoryTextView
				,favourablePriceTextView,playTitleTextView, playRemindTextView, setVideoTitleTextView, setVideoTextView);

		DisplayHelper.setTextSize(activityContext, 21.5f, subtitleTextView);
		DisplayHelper.setTextSize(activityContext, 22f, nullPriceTextView, overviewSmallTextView, overviewTextView);
		DisplayHelper.setTextSize(activityContext, 24f, titleTextView1,titleTextView2,titleTextView3);
		DisplayHelper.setTextSize(activityContext, 25f, titleTextView);

		addImageButton.setOnClickListener(addClickListener);
		playImageButton.setOnClickListener(playClickListener);
		likeImageButton.setOnClickListener(likeClickListener);
		priceButton.setOnClickListener(priceClickListener);
		previewButton.setOnClickListener(previewClickListener);
		installButton.setOnClickListener(installClickListener);
		overviewTextView.setOnClickListener(overviewClickListener);
		overviewSmallTextView.setOnClickListener(overviewClickListener);
		overviewResizeBtn.setOnClickListener(overviewClickListener);
		purchaseExplainTextView.setOnClickListener(purchaseExplainClickListener);

		// Called last, so that every view field and listener already exists when the loaded data
		// is handled.
		loadMetaData();
	}

	@Override
	public void onPause() {
		Log.v("MetaPageActivity", "onPause");
		if (recommendRunnable != null)recommendRunnable.cancel();
		if (wishCheckRunnable != null)wishCheckRunnable.cancel();
		if (wishChangeRunnable != null)wishChangeRunnable.cancel();
		DialogManager.getInstance().dismiss();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		Log.v("MetaPageActivity", "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.v("MetaPageActivity", "onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.v("MetaPageActivity", "onStop");
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Log.v("MetaPageActivity", "onRestart");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		//set intent as current intent
		setIntent(intent);
	}

	/** 顯示影片介紹資料 **/
	final void loadMetaData() {
		// The loaded details are delivered through dataHandler. packingId is passed along with the
		// header id and media type.
		MetaDataLoader.load(activityContext, headerId, mediaType, dataHandler, packingId);

	}

	/**
	 * For example, a call while the flag is false shows the short text with the down arrow and
	 * sets the flag to true; the next call restores the full text with the up arrow.
	 */
	public final void toggleOverview() {
		if (overviewExpanded) {
			overviewTextView.setVisibility(View.VISIBLE);
			overviewSmallTextView.setVisibility(View.GONE);
			overviewResizeBtnImage.setBackgroundResource(R.drawable.meta_btn_overview_resize_up);
			overviewExpanded = false;
		} else {
			overviewTextView.setVisibility(View.GONE);
			overviewSmallTextView.setVisibility(View.VISIBLE);
			overviewResizeBtnImage.setBackgroundResource(R.drawable.meta_btn_overview_resize_down);
			overviewExpanded = true;
		}
	}

	/** 依購買狀態顯示購買或播放區塊，並取得推薦影片與收藏狀態 **/
	static void showPurchaseState(MetaPageActivity activity) {
		// Unpurchased and unentitled items show the buy panel when they have a price, or the null
		// panel when the price is empty. A movie in the monthly plan always gets the buy panel,
		// even with an empty price. Purchased or entitled items show the play panel for a movie
		// and the set panel for anything else.
		if (!activity.product.isPurchased() && !activity.product.isEntitled()) {
			if (activity.product.isMovie()) {
				if (!((MovieItem) activity.product).isInMonthlyPlan()) {
					if (AppUtils.isEmpty(activity.product.getPrice())) {
						activity.nullRelativeLayout.setVisibility(View.VISIBLE);
					} else {
						activity.buyRelativeLayout.setVisibility(View.VISIBLE);
					}
				} else {
					activity.buyRelativeLayout.setVisibility(View.VISIBLE);
				}
			} else if (AppUtils.isEmpty(activity.product.getPrice())) {
				activity.nullRelativeLayout.setVisibility(View.VISIBLE);
			} else {
				activity.buyRelativeLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (activity.product.isMovie()) {
				activity.playRelativeLayout.setVisibility(View.VISIBLE);
			} else {
				activity.setRelativeLayout.setVisibility(View.VISIBLE);
			}
			// Account timestamp stored in preferences, passed to formatPlayPeriod along with the
			// purchase time, expire time and rent period.
			String accountTimestamp = AppUtils.getPreference(activity.activityContext, "accountTimestamp");
			if (activity.product.isPacking()) {
				if (!AppUtils.isEmpty(activity.packProduct.getExpireTime())) {
					String playTitle = AppUtils.formatPlayPeriod(activity.activityContext, activity.packProduct.getPurchaseTime(),
							activity.packProduct.getExpireTime(), activity.packProduct.getRentPeriod(), accountTimestamp);
					activity.setVideoTitleTextView.setText(playTitle);
				}
			} else if (AppUtils.isEmpty(activity.serialProduct.getPurchaseDate())) {
				activity.playTitleTextView.setText("");
			} else {
				String playTitle = AppUtils.formatPlayPeriod(activity.activityContext, activity.product.getPurchaseTime(),
						activity.product.getExpireTime(), activity.product.getRentPeriod(), accountTimestamp);
				activity.playTitleTextView.setText(playTitle);
			}
		}
		// With a network, it starts the recommendation task and the wish-list check task on new
		// threads, cancelling any previous ones. Without a network, it only shows the no-network
		// dialog.
		if (AppUtils.isNetworkAvailable(activity.activityContext)) {
			if (activity.recommendRunnable != null)activity.recommendRunnable.cancel();
			activity.recommendRunnable = new RecommandContentRunnable(activity.recommendHandler, activity.activityContext,
					activity.product.getId(), activity.product.isMovie() ? 1 : 2);
			new Thread(activity.recommendRunnable).start();
			if (activity.wishCheckRunnable != null)activity.wishCheckRunnable.cancel();
			// The id goes into exactly one list. For example, a movie id fills movieIds and leaves
			// serialIds empty.
			List movieIds = new ArrayList<>();
			List serialIds = new ArrayList<>();
			if (activity.product.isMovie()) {
				movieIds.add(activity.product.getId());
			} else {
				serialIds.add(activity.product.getId());
			}
			activity.wishCheckRunnable = new WishListCheckRunnable(activity.wishCheckHandler, activity.activityContext, movieIds, serialIds);
			new Thread(activity.wishCheckRunnable).start();
		} else {
			DialogManager.getInstance().showNoNetworkDialog(((Activity) activity.activityContext).getParent(), false);
		}
	}

	/** 顯示影片明細與價格資訊 **/
	static void showContentDetail(MetaPageActivity activity) {
		// The item image is loaded through helper, and linkHandler is the handler passed along
		// with it. The text fields are then bound from packProduct for packages, or from
		// serialProduct otherwise.
		AppUtils.loadImage(activity.helper, activity.linkHandler, activity.product.getImageUrl());
		if (activity.product.isPacking()) {
			DisplayHelper.bindPackingDetail(activity.activityContext, activity.titleTextView, activity.subtitleTextView,
					activity.filmCategoryTextView, activity.overviewTextView, activity.overviewSmallTextView, activity.packProduct);
			activity.filmHDImageView.setVisibility(View.GONE);
		} else {
			DisplayHelper.bindContentDetail(activity.activityContext, activity.titleTextView, activity.subtitleTextView,
					activity.filmActorTextView, activity.filmDirectorTextView, activity.filmProduceTextView,
					activity.filmSizeTextView, activity.filmCategoryTextView, activity.overviewTextView,
					activity.overviewSmallTextView, activity.serialProduct);
			DisplayHelper.showHdIcon(activity.filmHDImageView, activity.serialProduct.getVideoQuality());
		}
		Context context = activity.activityContext;
		TextView generalTitle = activity.generalTitleText;
		Button price = activity.priceButton;
		TextView buyTitle = activity.buyTitleText;
		Button install = activity.installButton;
		RelativeLayout buyMonth = activity.buyMonthRelativeLayout;
		RelativeLayout buyPrice = activity.buyPriceRelativeLayout;
		TextView favourablePrice = activity.favourablePriceTextView;
		TextView deleteLine = activity.deleteLineTextView;
		ContentItem product = activity.product;
		// Only type 1 items in the monthly plan show the member title, the monthly-rent button and
		// buyMonth. All other items hide them.
		if (product.getType() == 1 && ((MovieItem) product).isInMonthlyPlan()) {
			buyMonth.setVisibility(View.VISIBLE);
			buyTitle.setVisibility(View.VISIBLE);
			install.setVisibility(View.VISIBLE);
			buyTitle.setText(ResourceUtils.getString(context, R.string.free_for_member));
			install.setText(ResourceUtils.getString(context, R.string.apply_for_monthly_rent));
		} else {
			buyTitle.setVisibility(View.INVISIBLE);
			install.setVisibility(View.INVISIBLE);
			buyMonth.setVisibility(View.GONE);
		}
		// The buy title is always hidden when the language setting equals ID-id, ignoring case.
		if (AppUtils.getLanguage(context).equalsIgnoreCase("ID-id")) {
			buyTitle.setVisibility(View.GONE);
		}
		// Price cases. A monthly-plan movie with no price hides the price area. No price otherwise
		// shows the not-on-shelf text and hides the buttons. An amount of 0 shows a free button in
		// orange. Any other price shows the regular rent price, plus the member offer when a
		// member price exists. With hasMemberDiscount, the member price moves onto the button and
		// the regular price goes to favourablePrice with the delete line.
		if (AppUtils.isEmpty(product.getPrice()) && product.isMovie() && ((MovieItem) product).isInMonthlyPlan()) {
			buyPrice.setVisibility(View.GONE);
		} else {
			// Resets the button to green first, so that only the zero-price case below ends up
			// orange.
			price.setBackgroundResource(R.drawable.common_btn_green_140x38);
			if (AppUtils.isEmpty(product.getPrice())) {
				generalTitle.setText(ResourceUtils.getString(context, R.string.no_provide_purchase_and_on_shelf));
				price.setVisibility(View.INVISIBLE);
				buyTitle.setVisibility(View.INVISIBLE);
				install.setVisibility(View.INVISIBLE);
				buyMonth.setVisibility(View.GONE);
			} else {
				favourablePrice.setVisibility(View.GONE);
				deleteLine.setVisibility(View.GONE);
				// Compared as a float. For example, an amount of 0 or 0.00 both count as free.
				if (product.getPrice().getAmount().floatValue() == 0.0F) {
					price.setText(ResourceUtils.getString(context, R.string.free));
					price.setBackgroundResource(R.drawable.common_btn_orange_140x38);
				} else {
					// Rent period text that fills the unit_rent format together with the price
					// text.
					String rentPeriod = AppUtils.formatRentPeriod(context, product.getRentPeriod());
					if (AppUtils.isEmpty(product.getMemberPrice())) {
						generalTitle.setText(ResourceUtils.getString(context, R.string.general_member));
						price.setText(ResourceUtils.formatString(context, R.string.unit_rent,
								new Object[]{product.getPrice().getText(), rentPeriod}));
					} else {
						favourablePrice.setVisibility(View.VISIBLE);
						if (!product.hasMemberDiscount()) {
							generalTitle.setText(ResourceUtils.getString(context, R.string.general_member));
							price.setText(ResourceUtils.formatString(context, R.string.unit_rent,
									new Object[]{product.getPrice().getText(), rentPeriod}));
							favourablePrice.setText(ResourceUtils.getString(context, R.string.special_offer_of_memeber) + " "
									+ ResourceUtils.formatString(context, R.string.unit_rent,
									new Object[]{product.getMemberPrice().getText(), rentPeriod}));
						} else {
							deleteLine.setVisibility(View.VISIBLE);
							generalTitle.setText(ResourceUtils.getString(context, R.string.special_offer_of_memeber));
							price.setText(ResourceUtils.formatString(context, R.string.unit_rent,
									new Object[]{product.getMemberPrice().getText(), rentPeriod}));
							favourablePrice.setText(ResourceUtils.getString(context, R.string.general_member) + " "
									+ ResourceUtils.formatString(context, R.string.unit_rent,
									new Object[]{product.getPrice().getText(), rentPeriod}));
						}
					}
				}
			}
		}
		// The preview button is visible only when the item has a preview URL.
		activity.previewButton.setVisibility(AppUtils.isEmpty(activity.product.getPreviewUrl()) ? View.INVISIBLE : View.VISIBLE);
		DisplayHelper.showGradeIcon(activity.filmGradeImageView, activity.product);
		// The fixed escaped string is used only for a movie opened with a non-empty packingId and
		// an empty price. Every other case uses the not-on-shelf resource text.
		if (activity.product.isMovie() && !AppUtils.isEmpty(activity.packingId) && AppUtils.isEmpty(activity.product.getPrice())) {
			activity.nullPriceTextView.setText("\u9650\u5168\u5957\u8cfc\u8cb7");
		} else {
			activity.nullPriceTextView.setText(activity.getString(R.string.no_provide_purchase_and_on_shelf));
		}
		if (AppUtils.isEmpty(activity.product.getPreviewUrl())) {
			activity.previewButton.setVisibility(View.INVISIBLE);
		}
		// 簡介文字過短時隱藏展開按鈕
		if (activity.product.isPacking()) {
			// Null or empty overviews count as length 0. The threshold is 85 characters for
			// packages and 130 for other items. For example, a 100-character overview keeps the
			// button for a package but hides it for a movie.
			if ((AppUtils.isEmpty(activity.packProduct.getOverview()) ? 0 : activity.packProduct.getOverview().length()) < 85) {
				activity.overviewResizeBtnRelativeLayout.setVisibility(View.GONE);
			}
		} else if ((AppUtils.isEmpty(activity.serialProduct.getOverview()) ? 0 : activity.serialProduct.getOverview().length()) < 130) {
			activity.overviewResizeBtnRelativeLayout.setVisibility(View.GONE);
		}
		// The last step reveals the content and hides the loading panel.
		activity.waittingRelativeLayout.setVisibility(View.GONE);
		activity.metaPageLinearLayout.setVisibility(View.VISIBLE);
	}

	/** 顯示套裝內的影片清單 **/
	static void showSerialList(MetaPageActivity activity) {
		// Does nothing for items that are not packages. A series package uses
		// SeriesEpisodeAdapter, and other packages use PackingContentAdapter. A missing package
		// detail or a null item list hides moreFilmRelativeLayout.
		if (activity.product.isPacking()) {
			if (activity.packProduct != null && activity.packProduct.getItems() != null) {
				if (((PackingContentItem) activity.product).isSeries()) {
					SeriesEpisodeAdapter adapter = new SeriesEpisodeAdapter(activity.activityContext,
							activity.packProduct.getItems(), activity.product.getId());
					activity.serialListView.setAdapter(adapter);
				} else {
					PackingContentAdapter adapter = new PackingContentAdapter(activity.activityContext,
							activity.packProduct.getItems(), activity.product.getId());
					activity.serialListView.setAdapter(adapter);
				}
			} else {
				activity.moreFilmRelativeLayout.setVisibility(View.GONE);
			}
		}
	}

	/** 顯示推薦影片清單 **/
	static void showRecommendList(MetaPageActivity activity) {
		// Binds RecommendAdapter only when recommendResult and its contents are non-null and
		// non-empty.
		if (activity.recommendResult != null && activity.recommendResult.getContents() != null
				&& !activity.recommendResult.getContents().isEmpty()) {
			RecommendAdapter adapter = new RecommendAdapter(activity.activityContext, activity.recommendResult.getContents());
			activity.recommendListView.setAdapter(adapter);
		} else {
			activity.recommRelativeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Scroll container, looked up again from the inflated layout on each onResume.
	 */
	ScrollView scrollView;

	/**
	 * The Handler fields are created when the activity is constructed, each holding this activity,
	 * so they exist before onResume starts any loader or thread that is given them.
	 */
	Handler wishChangeHandler = new MetaWishChangeHandler(this);

	/**
	 * Handler passed to AppUtils.loadImage in showContentDetail together with the item's image
	 * URL.
	 */
	Handler linkHandler = new MetaLinkHandler(this);

	/**
	 * 取得 影片明細 Handler
	 */
	private Handler dataHandler = new MetaDataHandler(this);

	/** 顯示收藏狀態 **/
	Handler wishCheckHandler = new MetaWishCheckHandler(this);

	/** 取得 推薦影片 Handler **/
	Handler recommendHandler = new MetaRecommendHandler(this);
}
