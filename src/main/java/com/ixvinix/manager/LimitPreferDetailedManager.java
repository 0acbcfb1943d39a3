/*
 * Fills the views of one limited-time promotion item, in either an MLB layout or a VOD layout,
 * from a promotionVideo, and turns background query results into listener calls. A caller binds
 * views with bindPromotionViews or bindVideoViews, then calls bindMlbPromotion or
 * bindVodPromotion. Those record showType and queryDate, which the refresh loop and bindDates read
 * later. Query results arrive on loginHandler or zeroBuyHandler, chosen by getHandler, and are
 * passed on to videoDataListener. run starts a refresh that repeats every 10 seconds through
 * refreshHandler until clearInstance removes its pending messages.
 */
package com.ixvinix.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.fragment.PromotionMetaPageFragment;
import com.ixvinix.listener.OnLimitPromotionListener;
import com.ixvinix.myVideo.PicassoHelper;
import com.ixvinix.myVideo.R;
import com.ixvinix.runnable.LimitPreferQueryType;
import com.ixvinix.utility.CommonUtility;
import com.ixvinix.utility.PromotionUtils;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.returnStatus;
import com.solnonia.VOD_lib.domain.promotionDetail;
import com.solnonia.VOD_lib.domain.promotionVideo;
import com.solnonia.VOD_lib.domain.promotionWithDate;

import java.util.Calendar;
import java.util.Date;

public class LimitPreferDetailedManager implements Runnable {

	public TextView dateText;
	public ImageView posterImage;
	public TextView nameText;
	public Button buyButton;
	public TextView priceText;
	public TextView validText;
	public TextView expiryText;
	public TextView titleText;
	public TextView zeroTitleText;
	public TextView zeroDateText;

	/**
	 * Set to today by both bind methods; bindDates measures the 30-day off-date window from it, so
	 * a bind method must run before bindDates.
	 */
	public Date queryDate;
	public Context context;
	public View.OnClickListener clickListener;
	public OnLimitPromotionListener.OnLimitVideoDataListener videoDataListener;
	/**
	 * Shared instance; getInstance ignores its arguments once this is set, so a new context or
	 * listener needs clearInstance first.
	 */
	public static LimitPreferDetailedManager instance;
	/**
	 * Read by refreshHandler; stays null until bindMlbPromotion or bindVodPromotion runs.
	 */
	public PromotionMetaPageFragment.LIMIT_SHOW_TYPE showType;
	/**
	 * Index into the poster array of a VOD video, read once from VodUtility when the object is
	 * built.
	 */
	public int imageIndex;
	public TextView dateLabel;
	public TextView validLabel;
	public TextView expiryLabel;
	public TextView priceLabel;
	public ImageView badgeImage;
	public ImageView iconImage;
	public View divider;
	public ImageView thumbImage;
	public Button actionButton;
	public TextView statusText;

	/**
	 * Handles results of the logged-in queries; arg2 == 1 marks a promotion query, any other value
	 * a video query.
	 */
	public Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LimitPreferQueryType type;
			
			if (msg.arg2 == 1)
				type = LimitPreferQueryType.LOGIN_PROMOTION;
			else
				type = LimitPreferQueryType.LOGIN_VIDEO;
			
			// arg1 7 carries a result object in obj, and arg1 4 reports the query type to the
			// listener; any other arg1 is ignored.
			switch (msg.arg1) {
			case 7:
				if (type == LimitPreferQueryType.LOGIN_PROMOTION) {
					promotionDetail apply = (promotionDetail) msg.obj;
					// A null promotion result is reported as a PROMOTION query and not as
					// LOGIN_PROMOTION.
					if (apply == null) {
						videoDataListener.onPromotionQuery(LimitPreferQueryType.PROMOTION);
					} else {
						videoDataListener.onPromotionDetail(apply);
					}
				} else {
					promotionVideo video = (promotionVideo) msg.obj;
					dispatchResult(type, video);
				}
				break;
			case 4:
				videoDataListener.onPromotionQuery(type);
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Handles results of the zero-buy request created for LimitPreferQueryType.ZERO_BUY, keyed on
	 * msg.what rather than arg1.
	 */
	public Handler zeroBuyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 21:
				String message;
				returnStatus status = (returnStatus) msg.obj;
				
				if (status != null) {
					// A code of "0" refreshes the video list; any other code passes the status
					// message to onVideoError. A null code would throw NullPointerException.
					if (status.getCode().equals("0")) {
						videoDataListener.onVideoRefresh();
					} else {
						message = status.getMessage();
						videoDataListener.onVideoError(message);
					}
				} else
					VodAlert.getInstance().dismissProgressDialog();
				break;
			// For what == 24, obj must be a String, or the cast throws ClassCastException.
			case 24:
				message = (String) msg.obj;
				videoDataListener.onVideoError(message);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Only the VOD show type invalidates the poster. Every message handled here also schedules
	 * the next refresh message in 10 seconds.
	 */
	public Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			// Switching on a null showType throws NullPointerException, so a bind method must run
			// before the first refresh message arrives; the VOD case also needs posterImage from
			// bindVideoViews.
			switch (showType) {
			case VOD:
				posterImage.invalidate();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
			// Rescheduling after every message keeps the loop going until clearInstance removes
			// the pending messages.
			scheduleRefresh();
		}
	};

	public static LimitPreferDetailedManager getInstance(Context context, View.OnClickListener clickListener, OnLimitPromotionListener.OnLimitVideoDataListener listener) {
		if (instance == null) {
			instance = new LimitPreferDetailedManager(context, clickListener, listener);
		}

		return instance;
	}

	public LimitPreferDetailedManager(Context context, View.OnClickListener clickListener, OnLimitPromotionListener.OnLimitVideoDataListener l) {
		this.context = context;
		this.clickListener = clickListener;
		this.videoDataListener = l;
		// The picture index is fixed for the life of the instance.
		imageIndex = VodUtility.getPicIndex(context);
	}
	
	public int getImageIndex() {
		return imageIndex;
	}

	/**
	 * Every type other than ZERO_BUY shares loginHandler.
	 */
	public Handler getHandler(LimitPreferQueryType type) {
		if (type == LimitPreferQueryType.ZERO_BUY)
			return zeroBuyHandler;
			
		return loginHandler;
	}
	
	public void setZeroBuyViews(TextView title, TextView date) {
		zeroTitleText = title;
		zeroDateText = date;
	}

	public void bindPromotionViews(View v) {		
		nameText = (TextView) v.findViewById(R.id.media_video_name);
		// The name view is hidden in the MLB layout; priceLabel, bound to the price id, shows the
		// title instead.
		nameText.setVisibility(View.GONE);
		dateLabel = (TextView) v.findViewById(R.id.date_label);
		priceLabel = (TextView) v.findViewById(R.id.media_video_price);
		validLabel = (TextView) v.findViewById(R.id.media_valid_label);
		expiryLabel = (TextView) v.findViewById(R.id.media_expiry_date_label);
		divider = v.findViewById(R.id.divider);
		thumbImage = (ImageView) v.findViewById(R.id.media_item_thumb);
		iconImage = (ImageView) v.findViewById(R.id.media_item_image);
		badgeImage = (ImageView) v.findViewById(R.id.media_badge_image);
		buyButton = (Button) v.findViewById(R.id.buy_action_button);
		// Strike-through marks the original-price label, which bindValidity fills.
		strikeThrough(validLabel);
	}
	
	public void bindVideoViews(View v) {
		titleText = (TextView) v.findViewById(R.id.media_video_name);
		priceText = (TextView) v.findViewById(R.id.media_video_price);
		validText = (TextView) v.findViewById(R.id.media_valid_label);
		expiryText = (TextView) v.findViewById(R.id.media_expiry_date_label);
		dateText = (TextView) v.findViewById(R.id.media_video_duration);
		statusText = (TextView) v.findViewById(R.id.date_label);
		posterImage = (ImageView) v.findViewById(R.id.video_poster);
		actionButton = (Button) v.findViewById(R.id.buy_action_button);
		strikeThrough(validText);
	}
	
	public boolean isValidDate(promotionWithDate db) {
		Date now = CommonUtility.now("yyyy/MM/dd");
		return PromotionUtils.isWithinPromotion(now, db);
	}
	
	public void clearInstance() {
		// Removing pending messages first stops the 10-second refresh chain from firing on a
		// discarded instance.
		refreshHandler.removeCallbacksAndMessages(null);
		instance = null;
	}

	public void setZeroBuyDate(String date) {
		boolean hasDate = !TextUtils.isEmpty(date);
		
		// The date is formatted even when empty, but the view is then hidden, so empty input shows
		// nothing.
		String s = context.getString(R.string.formatter_zerobuy_date, date);
		zeroDateText.setText(s);
		
		zeroDateText.setVisibility(hasDate ? View.VISIBLE : View.GONE);
	}

	public final void setButtonState(Button b, promotionVideo video) {
		boolean bought = video.isBought();
		boolean playable = PromotionUtils.isVideoPurchasable(video);
		// Bought gives the watch label; not bought but purchasable gives the buy label; otherwise
		// the past label. Only the buy case leaves the button selected.
		int resId = bought ? R.string.buy_action_watch : (playable ? R.string.buy_action_buy : R.string.buy_action_past);
		b.setText(context.getString(resId));
		b.setSelected(!bought && playable);
	}
	
	public final void updateThumbVisibility(promotionVideo video) {
		String type = video.getSportType();
		// Null or empty sport type becomes -1; a non-numeric value throws NumberFormatException.
		int typeCode = TextUtils.isEmpty(type) ? -1 : Integer.parseInt(type);
		// A positive code such as "3" hides the thumb and shows the divider, while "0" or an empty
		// value shows the thumb and hides the divider; INVISIBLE keeps the layout space either
		// way.
		boolean has = typeCode > 0;
		thumbImage.setVisibility(has ? View.INVISIBLE : View.VISIBLE);
		divider.setVisibility(has ? View.VISIBLE : View.INVISIBLE);
	}
	
	public void bindMlbPromotion(promotionVideo video) {
		showType = PromotionMetaPageFragment.LIMIT_SHOW_TYPE.MLB;
		// Needs bindPromotionViews to have run, since every label used here comes from it.
		queryDate = CommonUtility.now("yyyy/MM/dd");
		priceLabel.setText(video.getVideoTitle());
		String onDate = CommonUtility.formatCalendar(video.getOnDate(), "yyyy/MM/dd");
		dateLabel.setText(onDate);
		bindValidity(validLabel, expiryLabel, video);
		updateThumbVisibility(video);
		bindButton(buyButton, video);
	}

	public final void bindValidity(TextView valid, TextView expiry, promotionVideo video) {
		String originalPrice = video.getOriginalPrice();
		String salePrice = video.getPromotionPrice();
		
		// An empty original price hides the struck-through label but keeps its space, and the
		// label's text is still set to that empty value.
		if (!TextUtils.isEmpty(originalPrice)) {
			originalPrice = context.getString(R.string.formatter_rmb, originalPrice);
			valid.setVisibility(View.VISIBLE);
		} else
			valid.setVisibility(View.INVISIBLE);
		
		// An empty sale price or exactly "0" shows the free text; "5" goes through the
		// promotion-price formatter, while "0.0" is not treated as free.
		if (TextUtils.isEmpty(salePrice) || salePrice.equals("0"))
			salePrice = context.getString(R.string.terms_validity_free);
		else
			salePrice = context.getString(R.string.formatter_promotion_price, salePrice);
		valid.setText(originalPrice);
		expiry.setText(salePrice);
	}

	public void bindVodPromotion(promotionVideo video) {
		showType = PromotionMetaPageFragment.LIMIT_SHOW_TYPE.VOD;
		queryDate = CommonUtility.now("yyyy/MM/dd");		
		priceText.setText(video.getVideoTitle());
		String[] posters = video.getVideoPics();

		// At least three pictures are required before indexing with imageIndex; with fewer, the
		// poster view keeps whatever it showed before.
		if (posters != null && posters.length >= 3) {
			String imgSrc = posters[imageIndex];
			final int defIcon = R.drawable.default_vod_horizontal;
			Picasso.get().load(PicassoHelper.emptyToNull(imgSrc)) 
					.placeholder(defIcon)
					.error(defIcon)
					.config(Bitmap.Config.RGB_565)
					.noFade()
					.tag("PICASSO")
					.into(posterImage);
		}

		bindValidity(validText, expiryText, video);
		// statusText receives the off-date line and dateText the watch length.
		bindDates(dateText, statusText, video);
		bindButton(actionButton, video);
	}
	
	@Override
	public void run() {
		// Each call starts its own chain of delayed refresh messages.
		scheduleRefresh();		
	}	

	public final void bindButton(Button b, promotionVideo video) {
		setButtonState(b, video);
		b.setOnClickListener(clickListener);
		// The video is stored as the button's tag so the shared click listener can tell which item
		// was pressed.
		b.setTag(video);
	}

	public final void strikeThrough(TextView text) {
		Paint painter = text.getPaint();
		// setFlags replaces every paint flag with strike-through, so anti-aliasing is switched
		// back on right after.
		painter.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		painter.setAntiAlias(true);
	}
	
	public void setZeroTitle(String title) {
		String s = context.getString(R.string.formatter_video_title, title);
		zeroTitleText.setText(s);
	}
	
	public final void bindDates(TextView date, TextView expiry, promotionVideo video) {
		Calendar offDate = video.getOffDate();
		String length = video.getWatchDuration();
		String dateString = null;
		boolean showExpiry = false;
		boolean showDate = false;
		
		if (length != null) {
			length = context.getString(R.string.formatter_watch_play_length, length);
			showDate = true;
		}
		
		// The off date is shown only when PromotionUtils finds it within 30 days of queryDate; a
		// null off date hides the line.
		if (offDate != null && PromotionUtils.isWithin30Days(queryDate, offDate.getTime())) {
			dateString = CommonUtility.formatCalendar(offDate, "yyyy/MM/dd");
			dateString = context.getString(R.string.formatter_off_date, dateString);
			showExpiry = true;
		}
		
		date.setText(length);
		expiry.setText(dateString);
		date.setVisibility(showDate ? View.VISIBLE : View.GONE);
		expiry.setVisibility(showExpiry ? View.VISIBLE : View.GONE);
	}

	/**
	 * An empty message is sent to refreshHandler, whose handleMessage calls back here, so each
	 * refresh schedules the next one 10 × 1000 = 10000 ms later.
	 */
	public final void scheduleRefresh() {
		final long refresh = 10 * DateUtils.SECOND_IN_MILLIS;
		refreshHandler.sendEmptyMessageDelayed(0, refresh);
	}

	public final void dispatchResult(LimitPreferQueryType type, promotionVideo video) {
		// A null video tells the listener to query again for the same type.
		if (video == null) {
			videoDataListener.onPromotionQuery(type);
		} else {
			videoDataListener.onPromotionVideo(video);
		}
	}
}
