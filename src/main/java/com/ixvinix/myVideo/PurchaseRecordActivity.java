/*
 * Shows the user's purchase records in two sections: a year-type list nested as a header, and a
 * count-type list as the main adapter. onResume shows the waiting layout and calls loadRecords,
 * which starts two background runnables that report through the handler. The static helpers record
 * which request finished and build each section from countRecordData and yearRecordData.
 * showCountRecords reveals the list only once both loaded flags are true, so the two results can
 * arrive in either order.
 */
package com.ixvinix.myVideo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvinix.adapter.PurchaseRecordCountAdapter;
import com.ixvinix.adapter.PurchaseRecordYearAdapter;
import com.ixvinix.custom.MyListView;
import com.ixvinix.dialog.DialogManager;
import com.ixvinix.thread.PurchaseRecordRunnable;
import com.ixvinix.thread.QueryPackageTicketRunnable;
import com.ixvinix.util.AppUtils;
import com.solnonia.sdk.api.data.PackageTicket;
import com.solnonia.sdk.api.data.PurchaseRecordResponse;

public class PurchaseRecordActivity extends MenuActivity{
	private static String tag = "PurchaseRecordActivity";	
    /**
     * Points at the most recently created activity from onCreate; nothing in this class clears it.
     */
    public static PurchaseRecordActivity instance = null;
    RelativeLayout waitingLayout;
    LayoutInflater inflater;
    Context context;
    MyListView yearListView;
    ListView recordListView;
    PurchaseRecordResponse countRecordData;
    PackageTicket yearRecordData;
    /**
     * Set true only through the static setters; showCountRecords waits until both are true.
     */
    boolean countLoaded;
    boolean yearLoaded;
    PurchaseRecordCountAdapter countAdapter = null;

    private PurchaseRecordRunnable recordRunnable;
    private QueryPackageTicketRunnable ticketRunnable;
    
    View yearHeader = null;
    View countHeader = null;
    /**
     * Ensures yearListView is added as a header of recordListView only once across refreshes.
     */
    boolean headerAdded = false;

    private Handler handler = new PurchaseRecordHandler(this);
	
    /**
     * Assigned in the constructor, so context is already this when onCreate builds yearListView
     * and loadRecords creates the runnables.
     */
    public PurchaseRecordActivity() {
		context = this;
	}

	static void setYearLoaded(PurchaseRecordActivity activity) {
		activity.yearLoaded = true;
	}

	static void setCountLoaded(PurchaseRecordActivity activity) {
		activity.countLoaded = true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.purchase_record);
		super.onCreate(savedInstanceState);			
		Log.v(tag, "onCreate");
		
		instance = this;
		
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		waitingLayout = (RelativeLayout) findViewById(R.id.waittingRelativeLayout);
		recordListView = (ListView)findViewById(R.id.purchaseRecordListView);
		yearListView = new MyListView(context);
   }
	
	public final void loadRecords()
	{
		if (AppUtils.isNetworkAvailable(context)) {
			// Any earlier runnable is cancelled before being replaced, so each call starts one
			// fresh record request and one fresh ticket request.
			if (recordRunnable != null) {
	    		recordRunnable.cancel();
			}
			recordRunnable = new PurchaseRecordRunnable(handler, context);
			Thread thread = new Thread(recordRunnable);
			thread.start();
			// Load package ticket information
			if (ticketRunnable != null) {
				ticketRunnable.cancel();
			}
			ticketRunnable = new QueryPackageTicketRunnable(handler,
					context);
			thread = new Thread(ticketRunnable);
			thread.start();
		} else {
			// Without a network, the error dialog is shown on this activity's parent.
			DialogManager.getInstance().showNetworkError(((Activity) context).getParent(), false);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.v(tag, "onResume");
		// Each resume hides the list behind the waiting layout until showCountRecords reveals it
		// again.
		waitingLayout.setVisibility(View.VISIBLE);
		recordListView.setVisibility(View.GONE);
		loadRecords();
	}

	@Override	
	public void onPause() {
		Log.v(tag, "onPause");
		// Both requests are cancelled and all dialogs dismissed when the activity leaves the
		// foreground.
		if(ticketRunnable!=null)
	       	 ticketRunnable.cancel();
		if(recordRunnable!=null)
			recordRunnable.cancel();
		DialogManager.getInstance().dismissAll();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v(tag, "onDestroy");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.v(tag, "onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.v(tag, "onStop");
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Log.v(tag, "onRestart");
	}

	static void showYearRecords(PurchaseRecordActivity activity) {
		// Needs yearRecordData to be set; an empty year list adds no section. The header is
		// inflated once, but a new adapter replaces the old one on each call.
		if (!activity.yearRecordData.getRecords().isEmpty()) {
			if (activity.yearHeader == null) {
				activity.yearHeader = activity.inflater.inflate(R.layout.purchase_record_header, null);
				TextView titleTextView = (TextView) activity.yearHeader.findViewById(R.id.titleTextView2);
				((TextView) activity.yearHeader.findViewById(R.id.textView1)).setVisibility(View.VISIBLE);
				titleTextView.setText("\u203b \u5e74\u5ea6\u578b");
				activity.recordListView.addHeaderView(activity.yearHeader);
			}
			PurchaseRecordYearAdapter yearAdapter = new PurchaseRecordYearAdapter(activity.context,
					activity.yearRecordData.getRecords());
			activity.yearListView.setAdapter(yearAdapter);
			if (!activity.headerAdded) {
				activity.headerAdded = true;
				activity.recordListView.addHeaderView(activity.yearListView);
			}
		}
	}

	static void showCountRecords(PurchaseRecordActivity activity) {
		// wait until both requests have finished
		if (activity.countLoaded && activity.yearLoaded) {
			// An empty count list gets no header or adapter, yet the waiting layout is still
			// swapped for the list below.
			if (!activity.countRecordData.getRecords().isEmpty()) {
				if (activity.countHeader == null) {
					activity.countHeader = activity.inflater.inflate(R.layout.purchase_record_header, null);
					TextView titleTextView = (TextView) activity.countHeader.findViewById(R.id.titleTextView2);
					TextView noteTextView = (TextView) activity.countHeader.findViewById(R.id.textView1);
					// The note text is shown on the count header only when no year header exists,
					// since the year header already shows it.
					if (activity.yearHeader == null) {
						noteTextView.setVisibility(View.VISIBLE);
					}
					titleTextView.setText("\u203b \u8a08\u6b21\u578b");
					activity.recordListView.addHeaderView(activity.countHeader);
				}
				// The adapter is created and attached once; later calls only hand it the new
				// record list.
				if (activity.countAdapter == null) {
					activity.countAdapter = new PurchaseRecordCountAdapter(activity.context,
							activity.countRecordData.getRecords());
					activity.recordListView.setAdapter(activity.countAdapter);
				} else {
					activity.countAdapter.setRecords(activity.countRecordData.getRecords());
				}
			}
			activity.waitingLayout.setVisibility(View.GONE);
			activity.recordListView.setVisibility(View.VISIBLE);
		}
	}
}
