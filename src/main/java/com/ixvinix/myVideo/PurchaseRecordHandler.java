package com.ixvinix.myVideo;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.solnonia.sdk.api.data.PackageTicket;
import com.solnonia.sdk.api.data.PurchaseRecordResponse;

import java.lang.ref.WeakReference;

/**
 * The answers of PurchaseRecordActivity's commands (arg1 7): what 45 the yearly package tickets
 * (QueryPackageTicketRunnable), what 40 the single purchases collected so far
 * (PurchaseRecordRunnable, once a page). The single purchases show once both have answered; a
 * failed answer counts as answered with nothing to show, so the screen still leaves its waiting
 * view.
 */
class PurchaseRecordHandler extends Handler {
	private final WeakReference<PurchaseRecordActivity> activityRef;

	PurchaseRecordHandler(PurchaseRecordActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		PurchaseRecordActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing() || msg.arg1 != 7) {
			return;
		}
		switch (msg.what) {
			case 45:
				PackageTicket tickets = (PackageTicket) msg.obj;
				activity.yearRecordData = tickets != null && tickets.getErrorCode() == 0 ? tickets : new PackageTicket();
				PurchaseRecordActivity.setYearLoaded(activity);
				PurchaseRecordActivity.showYearRecords(activity);
				showCountRecords(activity);
				break;
			case 40:
				PurchaseRecordResponse records = (PurchaseRecordResponse) msg.obj;
				activity.countRecordData = records != null && records.getErrorCode() == 0 && records.getRecords() != null ? records : null;
				PurchaseRecordActivity.setCountLoaded(activity);
				showCountRecords(activity);
				break;
		}
	}

	private static void showCountRecords(PurchaseRecordActivity activity) {
		if (activity.countRecordData != null) {
			PurchaseRecordActivity.showCountRecords(activity);
		} else if (activity.countLoaded && activity.yearLoaded) {
			activity.waitingLayout.setVisibility(View.GONE);
			activity.recordListView.setVisibility(View.VISIBLE);
		}
	}
}
