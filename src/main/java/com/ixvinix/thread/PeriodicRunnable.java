package com.ixvinix.thread;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixvinix.vod.run.ServiceCheckRunnable;

/**
 * The periodic refresh of the search keywords for a signed-in user, until cancelled: each round
 * answers as the older screens wait for it (what 0, the Bundle's "handlerIndex" HANDLER_INDEX and
 * "status" 1 when the keywords came, 0 otherwise), then waits PERIOD.
 */
public class PeriodicRunnable implements Runnable {

	public static final int HANDLER_INDEX = 31;

	/** Time between two refreshes, in ms. */
	public static final long PERIOD = 30 * 60 * 1000L;

	private final Context context;
	private final Handler handler;
	private volatile boolean cancelled = false;

	public PeriodicRunnable(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public synchronized void cancel() {
		cancelled = true;
		notifyAll();
	}

	@Override
	public void run() {
		while (!cancelled) {
			boolean refreshed = ServiceCheckRunnable.refreshKeywords();
			if (cancelled) return;
			Bundle data = new Bundle();
			data.putInt("handlerIndex", HANDLER_INDEX);
			data.putInt("status", refreshed ? 1 : 0);
			Message message = Message.obtain(handler, 0);
			message.setData(data);
			handler.sendMessage(message);
			synchronized (this) {
				try {
					if (!cancelled) wait(PERIOD);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
}
