/*
 * Runs one redeem query at a time on a background thread and turns its replies into listener
 * callbacks that carry numeric codes. Callers set the query type, the subscriber id and, for
 * exchanges, the code, and then call startQuery. handleMessage routes each reply by its what code
 * to handleStatus or handleVoucher.
 */
package com.ixvinix.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixvinix.listener.OnRedeemVoucherQueryListener;
import com.ixvinix.runnable.RedeemQueryType;
import com.ixvinix.runnable.RedeemVoucherRunnable;
import com.solnonia.Others_lib.domain.redeemStatus;
import com.solnonia.Others_lib.domain.redeemVoucher;

/**
 * Handler's no-argument constructor is used here, so the manager binds to the Looper of the thread
 * that creates it.
 */
public class RedeemRunnableManager extends Handler
{
	public OnRedeemVoucherQueryListener listener;
	public RedeemQueryType queryType;
	public RedeemVoucherRunnable runnable;
	public Context context;
	public String exchangeCode;
	public String subscriberId;

	public RedeemRunnableManager(Context context,OnRedeemVoucherQueryListener listener) 
	{
		this.context = context;
		this.listener = listener;
	}
	
	public void startQuery()
	{
		// Only drops the reference; a thread already started keeps running, but its results are
		// no longer delivered here.
		clearRunnable();
		// With no query type or no listener, nothing starts, but the old query has already been
		// detached.
		if(queryType != null && listener != null)
		{
			runnable = createRunnable(queryType);
			// This replaces the handler that createRunnable set, so every reply passes the
			// identity check before it reaches this manager.
			runnable.setHandler(createForwardingHandler(runnable));
			new Thread(runnable).start();
		}
	}

	private Handler createForwardingHandler(final RedeemVoucherRunnable current)
	{
		return new Handler(getLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				// Once runnable has been replaced or cleared, replies from the older query fail
				// this identity check and are dropped.
				if(runnable == current)
				{
					RedeemRunnableManager.this.handleMessage(msg);
				}
			}
		};
	}
	
	public final RedeemVoucherRunnable createRunnable(RedeemQueryType queryType)
	{
		RedeemVoucherRunnable runnable = new RedeemVoucherRunnable(context);
		runnable.setQueryType(queryType);
		runnable.setHandler(this);

		runnable.setRedeemId(subscriberId);
		// Only an exchange sends the code; the subscriber id goes with every query type.
		if(queryType == RedeemQueryType.EXCHANGE_REDEEM)
		{
			runnable.setCode(exchangeCode);
		}

		return runnable;
	}
	
	public final void handleVoucher(redeemVoucher voucher)
	{
		String redeemStatus = voucher.getRedeemStatus();
		// Both strings must be non-null here. For example, code "0" with status "1" under
		// CHECK_STATUS gives onQueryFailed(2), and any status other than 0, 1 or 2 under code "0"
		// gives no callback.
		if(voucher.getVoucherCode().equals("0"))
		{
			if(redeemStatus.equals("0"))
			{
				listener.onQueryResult(3, voucher);
			}
			else if(redeemStatus.equals("1"))
			{
				if(queryType == RedeemQueryType.CHECK_STATUS)
				{
					listener.onQueryFailed(2,voucher);
				}
				else
				{
					listener.onQueryFailed(4,voucher);
				}
			}
			else if(redeemStatus.equals("2"))
			{
				listener.onQueryFailed(5,voucher);
			}
		}
		else
		{
			// Any voucher code other than "0" succeeds with 6 unless the status is "2".
			if(redeemStatus.equals("2"))
			{
				listener.onQueryFailed(5,voucher);
			}
			else
			{
				listener.onQuerySuccess(6,voucher);
			}
		}
	}
	
	public void setQueryType(RedeemQueryType queryType)
	{
		this.queryType = queryType;
	}
	
	public void setExchangeCode(String exchangeCode)
	{
		this.exchangeCode = exchangeCode;
	}
	
	public void setSubscriberId(String subscriberId)
	{
		this.subscriberId = subscriberId;
	}
	
	public void clearRunnable()
	{
		if(runnable != null)
		{
			runnable = null;
		}
	}

	@Override
	public void handleMessage(Message msg)
	{
		if(msg.what == 24)
		{
			if(queryType == RedeemQueryType.CHECK_STATUS)
			{
				listener.onQuerySuccess(6,msg.obj);
			}
			else
			{
				listener.onQuerySuccess(7, msg.obj);
			}
		}
		else
		{
			Object obj = msg.obj;
			// Every what code other than 24 and 1 is cast to redeemVoucher.
			if(msg.what == 1)
			{
				handleStatus((redeemStatus)obj);
			}
			else
			{
				handleVoucher((redeemVoucher)obj);
			}
		}
	}

	public final void handleStatus(redeemStatus status) {
		String code = status.getStatus();
		// A status other than "0" or "1" gives no callback.
		if (code.equals("0")) {
			this.listener.onQueryResult(1, status);
		} else {
			if (code.equals("1")) {
				this.listener.onQueryFailed(2, status);
			}
		}
	}

}
