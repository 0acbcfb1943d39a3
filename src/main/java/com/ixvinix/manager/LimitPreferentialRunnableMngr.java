/*
 * Builds the background task for each kind of promotion query from parameters that callers store
 * on the shared instance beforehand. createRunnable receives a LimitPreferQueryType as its object
 * argument. It returns a LimitPreferentialRunnable configured for that type, or, for ZERO_BUY, a
 * myVodPromoRunnable with the user id, promotion code, passcode and zeroBuyFlag.
 */
package com.ixvinix.manager;

import android.content.Context;
import android.os.Handler;

import com.ixvinix.runnable.LimitPreferQueryType;
import com.ixvinix.runnable.LimitPreferentialRunnable;
import com.ixvinix.runnable.myVodPromoRunnable;
import com.ixvinix.utility.VodUtility;

public class LimitPreferentialRunnableMngr extends RunnableAbstractManager {

	public boolean isLoggedIn;
	public String promotionCode;
	public String videoCode;
	public String passCode;
	public String categoryCode;
	/**
	 * Sent with the zero-buy request; setLoginParams sets it to "1" when logged in and "0"
	 * otherwise.
	 */
	public String zeroBuyFlag = "0";
	
	public static LimitPreferentialRunnableMngr instance;

	public synchronized static LimitPreferentialRunnableMngr getInstance(Context context) {
		if (instance == null)
			instance = new LimitPreferentialRunnableMngr(context);
		
		return instance;
	}
	
	public LimitPreferentialRunnableMngr(Context context) {
		super(context);
	}
	
	@Override
	public Runnable createRunnable(Object object, Handler handler) {
		// 必需要抓到目前的狀態，才能確定要使用哪一努力的
		LimitPreferQueryType type = (LimitPreferQueryType) object;
		Runnable r = null;
		// ZERO_BUY skips this branch because its runnable is a different class, built in the
		// switch below.
		if (object != LimitPreferQueryType.ZERO_BUY) {
			r = new LimitPreferentialRunnable(context);
			((LimitPreferentialRunnable)r).setQueryType(type);
		}
		
		// A null type throws NullPointerException here; the PROMOTION and LOGIN_PROMOTION types
		// configure the runnable the same way.
		switch (type) {
		case PROMOTION:
			((LimitPreferentialRunnable)r).setQuery(promotionCode, handler);
			break;
		case VIDEO:
			((LimitPreferentialRunnable)r).setVideoQuery(promotionCode, videoCode, categoryCode, handler);
			break;
		case LOGIN_PROMOTION:
			((LimitPreferentialRunnable)r).setQuery(promotionCode, handler);
			break;
		case LOGIN_VIDEO:
			((LimitPreferentialRunnable)r).setLoginQuery(isLoggedIn, promotionCode, passCode, handler);
			break;
		case ZERO_BUY:
			r = new myVodPromoRunnable(context, handler, 
					"zero", VodUtility.getUid(context), promotionCode, passCode, zeroBuyFlag, "");
			break;
		}
		return r;
	}

	public void clearInstance() {
		instance = null;
	}

	/**
	 * A non-String argument throws ClassCastException.
	 */
	public void setPromotionCode(Object promottionCode) {
		this.promotionCode = (String) promottionCode;
	}
	
	public void setQueryParams(String videoCode, String categoryCode, String promotionCode) {
		setPromotionCode(videoCode);
		this.videoCode = categoryCode;
		this.categoryCode = promotionCode;
	}
	
	/**
	 * Logging in also switches the zero-buy flag, so this must run before a ZERO_BUY runnable is
	 * created.
	 */
	public void setLoginParams(boolean isLoggedIn, String videoCode, String passCode) {
		this.isLoggedIn = isLoggedIn;
		promotionCode = videoCode;
		this.passCode = passCode;
		this.zeroBuyFlag = isLoggedIn ? "1" : "0";
	}
}
