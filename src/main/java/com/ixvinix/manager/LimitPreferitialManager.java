/*
 * Drives the header of a limited-time promotion page: it inflates the detail layout, shows the
 * promotion's name, period, message and note, loads its poster, and gates entry behind an optional
 * passcode. Query results arrive on queryHandler, which stores a promotionDetail as currentDetail
 * and sends it through checkAccess, or passes a video list on to the listener. onClick,
 * verifyPassCode and checkPassCode all read currentDetail, so a promotion result must arrive
 * before any of them runs. It also keeps category names and codes by list position and scrolls a
 * horizontal strip of child views.
 */
package com.ixvinix.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixvinix.custom.LazyHorizontalScrollView;
import com.ixvinix.delegate.LimitPreferialDelegate;
import com.ixvinix.listener.OnLimitPromotionListener;
import com.ixvinix.myVideo.PicassoHelper;
import com.ixvinix.myVideo.R;
import com.ixvinix.runnable.LimitPreferQueryType;
import com.ixvinix.utility.CommonUtility;
import com.ixvinix.utility.PromotionUtils;
import com.ixvinix.utility.SecurityUtils;
import com.ixvinix.utility.SharedPreferenceUtils;
import com.solnonia.Others_lib.domain.baseInfoCategory;
import com.solnonia.VOD_lib.domain.promotionDetail;
import com.solnonia.VOD_lib.domain.promotionVideoList;
import com.solnonia.VOD_lib.domain.promotionWithDate;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LimitPreferitialManager implements View.OnClickListener {

	public ImageView posterImage;
	public TextView titleText;
	public TextView dateText;
	public TextView subtitleText;
	public TextView noteText;
	public LinearLayout container;
	public LazyHorizontalScrollView scrollView;
	public promotionDetail currentDetail;

	public Context context;
	public LayoutInflater inflater;
	public static LimitPreferitialManager instance;
	public OnLimitPromotionListener listener;
	public LimitPreferialDelegate delegate;
	/**
	 * Both arrays are keyed by list position, so the same index gives a category's name and its
	 * code.
	 */
	public SparseArray categoryNames = new SparseArray();
	public SparseArray categoryCodes = new SparseArray();

	/**
	 * Arguments are ignored once an instance exists; clearInstance must run before a new context
	 * or delegate takes effect.
	 */
	public static LimitPreferitialManager getInstance(Context context, LimitPreferialDelegate r, OnLimitPromotionListener l) {
		if (instance == null) {
			instance = new LimitPreferitialManager(context, r, l);
		}

		return instance;
	}

	public LimitPreferitialManager(Context context, LimitPreferialDelegate r, OnLimitPromotionListener l) {
		this.context = context;
		this.listener = l;
		this.delegate = r;
		inflater = LayoutInflater.from(context);
	}
	
	public Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			posterImage.invalidate();
			super.handleMessage(msg);
		}
	};

	public void setSubtitle(String s) {
		bindSubtitle(s);
	}

	public void bindDetail(promotionDetail apply) {
		String name = apply.getPromotionName();
		Calendar c = apply.getStartDate();
		String startDate = c == null ? null : CommonUtility.formatCalendar(c,
				"yyyy/MM/dd");
		c = apply.getEndDate();
		String endDate = c != null ? CommonUtility.formatCalendar(c,
				"yyyy/MM/dd") : null;
		String message = apply.getPromotionMessage();
		String note = apply.getNote();

		setTitle(name);
		setDates(startDate, endDate);
		bindSubtitle(message);
		setNote(note);
	}

	public void setScrollViews(LazyHorizontalScrollView scroller,
			LinearLayout container) {
		this.scrollView = scroller;
		this.container = container;
	}

	/**
	 * A non-null list is delivered through a cast, so the listener must also implement
	 * OnLimitVideoListListener, or a ClassCastException is thrown.
	 */
	public final void dispatchList(LimitPreferQueryType type, promotionVideoList list) {
		if (list == null)
			listener.onPromotionQuery(type);
		else
			((OnLimitPromotionListener.OnLimitVideoListListener) listener).onVideoListLoaded(list);
	}

	/**
	 * On a match, the promotion id is remembered in shared preferences, so needsPassCode returns
	 * false for it afterwards; currentDetail must be set, or a NullPointerException is thrown.
	 */
	public void verifyPassCode(String passCode) {
		if (checkPassCode(passCode)) {
			SharedPreferenceUtils.setPasscodeEnabled(context,
					currentDetail.getPromotionId());
			delegate.onPassCodeResult(
					LIMIT_PASSCODE_ACTION.PASS_CODE_VAILD);
		} else {
			delegate.onPassCodeResult(
					LIMIT_PASSCODE_ACTION.PASS_CODE_FAILD);
		}
	}

	public void loadCategories(List list) {
		String title;
		String code;
		baseInfoCategory category;
		SparseArray sparseTitle = categoryNames;
		SparseArray sparseCode = categoryCodes;

		// Clearing first means a shorter list leaves no stale entries; positions with no entry
		// then return null from the getters.
		sparseTitle.clear();
		sparseCode.clear();

		for (int i = 0; i < list.size(); i++) {
			// Every element must be a baseInfoCategory, or the cast throws ClassCastException.
			category = (baseInfoCategory) list.get(i);
			title = category.getCategoryName();
			code = category.getCategoryCode();

			sparseTitle.put(i, title);
			sparseCode.put(i, code);
		}
	}

	public View createView() {
		View v = inflater.inflate(R.layout.limit_preferitial_detailed, null);
		posterImage = (ImageView) v.findViewById(R.id.limit_pref_poster);
		titleText = (TextView) v.findViewById(R.id.limit_pref_title);
		dateText = (TextView) v.findViewById(R.id.limit_pref_duration);
		subtitleText = (TextView) v.findViewById(R.id.limit_pref_subtitle);
		noteText = (TextView) v.findViewById(R.id.limit_pref_note);
		// Only the buy button gets this listener here; the scroll cases in onClick need their
		// views to be registered elsewhere.
		v.findViewById(R.id.limit_buy_action_button).setOnClickListener(this);
		return v;
	}

	public String getCategoryCode(int position) {
		return (String) categoryCodes.get(position);
	}

	public String getCategoryName(int position) {
		return (String) categoryNames.get(position);
	}

	public View createEmptyView() {
		return inflater.inflate(R.layout.limit_preferitial_manager, null);
	}

	public Handler getQueryHandler() {
		return queryHandler;
	}

	/**
	 * A passcode is needed only when the promotion has one and no earlier successful entry for its
	 * id is stored.
	 */
	public final boolean needsPassCode(promotionDetail apply) {
		boolean needQuery = !TextUtils.isEmpty(apply.getPassCode());
		return needQuery
				&& !SharedPreferenceUtils.isPasscodeSet(context,
						apply.getPromotionId());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.limit_buy_action_button:
			if (delegate != null) {
				delegate.onExplainClick(currentDetail);
			}
			break;
		case R.id.limit_prev_scroll:
			// Each arrow moves the strip by a fixed offset of 240, left or right.
			scrollView.smoothScrollByOffset(-240);
			break;
		case R.id.limit_next_scroll:
			scrollView.smoothScrollByOffset(240);
			break;
		}
	}

	public boolean isValidDate(promotionWithDate db) {
		Date now = CommonUtility.now("yyyy/MM/dd");
		return PromotionUtils.isWithinPromotion(now, db);
	}

	public boolean isMlbType(String competitionType) {
		// Case-insensitive, so "mlb" also matches; a null type throws NullPointerException.
		return competitionType.equalsIgnoreCase("MLB");
	}

	public final boolean checkPassCode(String passCode) {
		// The entered code is hashed and compared with the stored value, so the promotion must
		// hold the hashed form.
		return SecurityUtils.hash(passCode)
				.equals(currentDetail.getPassCode());
	}

	public final void checkAccess(promotionDetail apply) {
		// A missing detail asks the listener to query again, a locked promotion asks the delegate
		// for a passcode, and otherwise the detail goes to the listener.
		if (apply == null)
			listener.onPromotionQuery(LimitPreferQueryType.PROMOTION);
		else if (needsPassCode(apply))
			delegate.onPassCodeResult(
					LIMIT_PASSCODE_ACTION.PASS_CODE_NEED);
		else
			listener.onPromotionDetail(apply);
	}

	public void clearInstance() {
		instance = null;
	}

	public void onScrolled(int direction, int delta) {
		// When the first value is larger, with 5 children an index of 4 jumps to the right end,
		// and any other index steps 60 forward; otherwise index 0 jumps to the left end, and any
		// other index steps 60 back.
		if (direction > delta) {
			if (direction == container.getChildCount() - 1) {
				scrollView.scrollToRight();
			} else {
				int length = 60;
				scrollView.smoothScrollByOffset(length);
			}
		} else {
			if (direction == 0) {
				scrollView.scrollToLeft();
			} else {
				int length = 60;
				scrollView.smoothScrollByOffset(-length);
			}
		}
	}

	public void loadPoster(String poster) {
		final int defIcon = R.drawable.default_vod_vertical;
		Picasso.get().load(PicassoHelper.emptyToNull(poster))
				.placeholder(defIcon)
				.error(defIcon)
				.config(Bitmap.Config.RGB_565)
				.noFade()
				.tag("PICASSO")
				.into(posterImage);
	}

	public final void setNote(String note) {
		int visible = 0;
		String result = null;

		if (!TextUtils.isEmpty(note)) {
			visible = View.VISIBLE;
			// Non-empty notes go through the zero-buy date formatter; empty notes hide the view.
			result = context.getString(R.string.formatter_zerobuy_date, note);
		} else {
			result = null;
			visible = View.GONE;
		}

		noteText.setText(result);
		noteText.setVisibility(visible);
	}

	public final void bindSubtitle(String description) {
		description = context
				.getString(R.string.formatter_video_title, description);
		subtitleText.setText(description);
	}

	public final void setDates(String startDate, String endDate) {
		String finalStr = null;
		int visible = 0;

		// Both dates give the period format; only one shows that date alone, for example an end
		// date of 2020/01/31 alone shows just that string; neither hides the view.
		if (TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)) {
			finalStr = null;
			visible = View.GONE;
		} else if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
			visible = View.VISIBLE;
			finalStr = context.getString(R.string.formatter_peference_period,
					startDate, endDate);
		} else {
			if (TextUtils.isEmpty(startDate)) {
				finalStr = endDate;
				visible = View.VISIBLE;
			} else {
				finalStr = startDate;
				visible = View.VISIBLE;
			}
		}

		// the text is left untouched when both dates are missing
		if (visible == View.VISIBLE) {
			dateText.setText(finalStr);
		}
		dateText.setVisibility(visible);
	}

	public final void setTitle(String title) {
		if (TextUtils.isEmpty(title)) {
			titleText.setVisibility(View.GONE);
		} else {
			titleText.setText(title);
			titleText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 密碼類別
	 */
	public enum LIMIT_PASSCODE_ACTION {
		/**
		 * checkAccess sends PASS_CODE_NEED; verifyPassCode sends PASS_CODE_VAILD on a match and
		 * PASS_CODE_FAILD otherwise.
		 */
		PASS_CODE_NEED, PASS_CODE_FAILD, PASS_CODE_VAILD;
	}

	public Handler queryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LimitPreferQueryType type;

			// arg2 == 1 marks a promotion query and any other value a video-list query.
			if (msg.arg2 == 1)
				type = LimitPreferQueryType.PROMOTION;
			else
				type = LimitPreferQueryType.VIDEO;

			switch (msg.arg1) {
			case 7:
				if (type == LimitPreferQueryType.PROMOTION) {
					promotionDetail apply = (promotionDetail) msg.obj;
					// Stored before checkAccess, even when null, so later passcode checks use the
					// latest result.
					currentDetail = apply;
					checkAccess(currentDetail);
				} else {
					promotionVideoList list = (promotionVideoList) msg.obj;
					dispatchList(type, list);
				}
				break;
			// arg1 4 only reports the query type back to the listener; arg1 values other than 7
			// and 4 are ignored.
			case 4:
				listener.onPromotionQuery(type);
				break;
			}
			super.handleMessage(msg);
		}
	};

}
