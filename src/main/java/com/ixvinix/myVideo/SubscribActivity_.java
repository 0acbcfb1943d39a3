/*
 * Shows subscription packs in three lists: packs related to a content id, monthly packs and year
 * packs, with an info web view above them. onResume shows a waiting layout and starts up to two
 * background runnables: one keyed by the content id when present, and one for the general pack
 * list. The shared handler stores each reply and calls updateViews. updateViews acts only once
 * both contentLoaded and listsLoaded are set, so the replies may arrive in either order. onPause
 * cancels both runnables and drops the loaded lists, so each resume starts over.
 */
package com.ixvinix.myVideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvinix.adapter.ListAdapter;
import com.ixvinix.custom.MyListView;
import com.ixvinix.dialog.DialogManager;
import com.ixvinix.thread.entity.PackByContentRunnable;
import com.ixvinix.thread.entity.PackRunnable;
import com.ixvinix.util.AppUtils;
import com.ixvinix.util.DisplayHelper;
import com.solnonia.entity.api.data.ClassifyItem;
import com.solnonia.entity.api.data.PackageList;

import java.util.ArrayList;
import java.util.List;

public class SubscribActivity_ extends MenuActivity{	
	private static String logTag = "SubscribActivity";
	private MyListView relativeListView, monthListView, yearListView;
	private RelativeLayout relativeRelativeLayout, monthRelativeLayout, yearRelativeLayout, 
	serviceWordingRelativeLayout, waittingRelativeLayout;
	private TextView titleTextView1, titleTextView2, titleTextView3;
	private WebView infoWebView;
	private ScrollView subscribScrollView;
	private PackByContentRunnable packByContentRunnable;
	private PackRunnable packRunnable;
	private boolean isFromMemberPage;
	private DisplayHelper subscribHelper = new DisplayHelper();
	
	Context context = this;
	/**
	 * packList is trimmed in place by splitYearPacks and fillMonthList, contentList holds the
	 * packs returned for the content id, and singlePackList holds the year packs split out of
	 * packList.
	 */
	PackageList packList, contentList, singlePackList;
	/**
	 * The two flags work as a join: each handler branch sets its own flag, and updateViews does
	 * nothing until both are true.
	 */
	boolean contentLoaded = false;
	boolean listsLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.installservice_header2);
		super.onCreate(savedInstanceState);
		Log.v(logTag, "onCreate");

		// init display views
		subscribScrollView = (ScrollView) this.findViewById(R.id.subscribScrollView);
		titleTextView1 = (TextView) this.findViewById(R.id.titleTextView1);
		titleTextView2 = (TextView) this.findViewById(R.id.titleTextView2);
		titleTextView3 = (TextView) this.findViewById(R.id.titleTextView3);
		infoWebView = (WebView) this.findViewById(R.id.infoWebView);
		serviceWordingRelativeLayout = (RelativeLayout) this.findViewById(R.id.serviceWordingRelativeLayout);
		monthListView = (MyListView) this.findViewById(R.id.monthListView);
		relativeListView = (MyListView) this.findViewById(R.id.relativeListView);
		yearListView = (MyListView) this.findViewById(R.id.yearListView);
		waittingRelativeLayout = (RelativeLayout) this.findViewById(R.id.waittingRelativeLayout);
		relativeRelativeLayout = (RelativeLayout) this.findViewById(R.id.relativeRelativeLayout);
		monthRelativeLayout = (RelativeLayout) this.findViewById(R.id.monthRelativeLayout);
		yearRelativeLayout = (RelativeLayout) this.findViewById(R.id.yearRelativeLayout);
		DisplayHelper.setTextSize(context, 24.0F, titleTextView1,titleTextView2,titleTextView3);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent makes onResume read the extras of the newest intent, not those of
		// the intent that first created the activity.
		setIntent(intent);
	}
	private void hideMonthLayout(){
		monthRelativeLayout.setVisibility(View.GONE);
	}
	private void showMonthLayout(){
		monthRelativeLayout.setVisibility(View.VISIBLE);
	}
	public void onResume() {
		super.onResume();
		Log.v(logTag, "onResume");

		// The lists stay hidden behind the waiting layout until updateViews has both results.
		waittingRelativeLayout.setVisibility(View.VISIBLE);
		subscribScrollView.setVisibility(View.GONE);
		isFromMemberPage = getIntent().getBooleanExtra("isFromMemberPageIntoSubsrcPage", false);
		String contentSourceId = null;
		// Coming from the member page leaves contentSourceId null, so the content request is
		// skipped.
		if(!isFromMemberPage)contentSourceId = getIntent().getExtras().getString("contentSourceId");

		if(AppUtils.isNetworkAvailable(context)){
			AppUtils.loadWebInfo(context, infoWebView, "monthlysubscribe", "main");
			// With no content id, the content half is marked done at once; this updateViews call
			// returns early until the pack list reply sets listsLoaded.
			if(contentSourceId == null){
				contentLoaded = true;
				updateViews();
			}else if(contentSourceId != null){
				// Any runnable from an earlier resume is cancelled before its field is replaced.
				if(packByContentRunnable != null)packByContentRunnable.cancel();
				packByContentRunnable = new PackByContentRunnable(handler, context, contentSourceId);
				new Thread(packByContentRunnable).start();
			}
			if(packRunnable != null)packRunnable.cancel();
			packRunnable = new PackRunnable(handler, context, 0,null); // request the pack list
			new Thread(packRunnable).start();
		}else {	
			// With no network, no request starts and neither flag is set, so the waiting layout
			// stays on screen; the error dialog is shown on the parent activity.
			DialogManager.getInstance().showNetworkError(((Activity)context).getParent(), false);
		}
	}


	public void onDestroy() {
		Log.v(logTag, "onDestroy");
		super.onDestroy();
	}

	public void onStart() {
		super.onStart();
		Log.v(logTag, "onStart");
	}

	public void onStop() {
		super.onStop();
		Log.v(logTag, "onStop");
	}
	public void onRestart() {
		super.onRestart();
		Log.v(logTag, "onRestart");
	}
	public void onPause() {
		Log.v(logTag, "onPause");
		if(packByContentRunnable != null)packByContentRunnable.cancel();
		if(packRunnable != null)packRunnable.cancel();
		if(packList!=null)packList = null;
		if(contentList != null)contentList = null;
		// Clearing subscribedList keeps fillMonthList from appending the same packs again after
		// the next resume.
		if(subscribedList != null)subscribedList.clear();
		DialogManager.getInstance().dismissDialog();
		super.onPause();
	}

	// moves packs whose only option is an active type "4" option into the year list
	// and drops packs and options that are inactive
	private void splitYearPacks(PackageList packages){
		singlePackList = new PackageList();
		// Each removal is followed by i--, so the element that slides into slot i is checked next.
		// For example, if A in [A, B] is removed at i = 0, i becomes -1 and then 0, and B is
		// examined.
		for(int i = 0; i < packages.getList().size(); i++){
			List options = packages.getList().get(i).getOptions();
			if(options != null && !options.isEmpty()){
				// A pack with a single option goes to the year list when that option has type "4"
				// and status "1". It is dropped when the status is "0", and otherwise stays, so
				// type "2" with status "1" remains in the month list.
				if(options.size() == 1){
					String status = ((ClassifyItem) options.get(0)).getStatus();
					if(((ClassifyItem) options.get(0)).getType().equals("4") && status.equals("1")){
						singlePackList.addItem(packages.getList().get(i));
						packages.getList().remove(i);
						i--;
					}else if(status.equals("0")){
						packages.getList().remove(i);
						i--;
					}
				}else{
					// With several options, only the inactive options are removed; the pack itself
					// stays even if every option goes.
					for(int j = 0; j < options.size(); j++){
						if(((ClassifyItem) options.get(j)).getStatus().equals("0")){
							options.remove(j);
							j--;
						}
					}
				}
			}else{
				// A pack with null or empty options is removed outright.
				packages.getList().remove(i);
				i--;
			}
		}
	}

	private void showYearList(){
		// singlePackList is valid here because the status-1 branch runs splitYearPacks before
		// setting listsLoaded.
		if(!singlePackList.getList().isEmpty()){
			ListAdapter yearListAdapter = new ListAdapter(this, singlePackList.getList());
			yearListView.setAdapter(yearListAdapter);
			yearRelativeLayout.setVisibility(View.VISIBLE);
		}else yearRelativeLayout.setVisibility(View.GONE);
	}
	private void hideServiceWording(){
		serviceWordingRelativeLayout.setVisibility(View.GONE);
	}
	final void updateViews(){
		if(contentLoaded && listsLoaded){
			// Both flags are reset, so a later refresh must again wait for both replies.
			contentLoaded = false;
			listsLoaded = false;
			// The service wording is shown by default and hidden whenever either list has entries,
			// so it stays visible only when both are empty.
			serviceWordingRelativeLayout.setVisibility(View.VISIBLE);
			if(contentList != null && contentList.getList() != null && contentList.getList().size() > 0){ 
				hideServiceWording();
				relativeRelativeLayout.setVisibility(View.VISIBLE);
				if(packList != null && packList.getList() != null && packList.getList().size() > 0){
					fillMonthList();
					showYearList();
					showMonthLayout();
				}
				else {
					hideMonthLayout();
				}	    	
				// subscribedList gains entries only through fillMonthList, which runs only when
				// packList has entries; otherwise the adapter gets the list cleared in onPause.
				ListAdapter relativeListAdapter = new ListAdapter(this, subscribedList);
				relativeListView.setAdapter(relativeListAdapter);
			}else{
				relativeRelativeLayout.setVisibility(View.GONE);
				if(packList != null && packList.getList() != null && packList.getList().size() > 0){ // no related pack found for this content
					hideServiceWording();
					fillMonthList();
					showYearList();
					showMonthLayout();
				}
				else {
					hideMonthLayout();
				}
			}
			// The waiting layout is swapped for the scroll view only after both replies are in.
			waittingRelativeLayout.setVisibility(View.GONE);
			subscribScrollView.setVisibility(View.VISIBLE);
		}
	}



	/**
	 * Messages with what 0 carry handlerIndex to identify which runnable replied, plus a status.
	 * The Handler runs on the looper of the thread that creates the activity, so views are touched
	 * on that thread.
	 */
	private Handler handler = new Handler() { // handle result of pack runnables
		@Override
		public void handleMessage(Message message) {
			Bundle bundle;
			switch (message.what) {
			case 0:
				bundle = message.getData();
				int h = bundle.getInt("handlerIndex");
				switch (h) {
				case PackByContentRunnable.HANDLER_INDEX:
					bundle = message.getData();
					// Status 0 keeps contentList as it was, which is null after onPause, but still
					// marks the content half done so the screen is not left waiting. Other status
					// values set no flag.
					switch (bundle.getInt("status")) {
					case 1:
						contentList =packByContentRunnable.getResult();
						contentLoaded = true;
						updateViews();
						break;
					case 0:
						contentLoaded = true;
						updateViews();
						break;
					}
					break;
				case PackRunnable.HANDLER_INDEX:
					bundle = message.getData();
					switch (bundle.getInt("status")) {
					case 1:
						packList =packRunnable.getResult();
						// The year packs are split off before listsLoaded is set, so updateViews
						// sees the trimmed packList.
						splitYearPacks(packList);
						listsLoaded = true;
						updateViews();
						break;
					case 0:
					// Statuses 0, -1 and -2 count as finished with no new list, leaving packList
					// null after onPause.
					case -1:
					case -2:
						listsLoaded = true;
						updateViews();
						break;
					}
					break;
				}
				break;
			case 1:

				break;
			}
		}
	};
	/**
	 * Holds packs moved out of packList because their pack id matches one in contentList; it backs
	 * the related list adapter.
	 */
	private ArrayList subscribedList = new ArrayList();
	/**
	 * Moves each pack whose id matches any content pack into subscribedList and leaves the rest in
	 * packList for the month list. For example, pack ids [P1, P2, P3] with content id [P2] give a
	 * related list [P2] and a month list [P1, P3].
	 */
	private void fillMonthList(){
		if(contentList != null && !contentList.getList().isEmpty()){
			for(int i = 0; i < packList.getList().size(); i++){
				for(int m = 0; m < contentList.getList().size(); m++){
					if(packList.getList().get(i).getPackId().equals(contentList.getList().get(m).getPackId())){
						subscribedList.add(packList.getList().get(i)); // move the matching pack into the related list
						packList.getList().remove(i);
						i--;
						// The break stops the inner scan after the first match, so each pack is
						// moved at most once, and i-- re-checks the pack that moved into slot i.
						break;
					}
				}
			}
		}
		// The month adapter gets packList's own list, which no longer holds the moved packs.
		ListAdapter monthListAdapter = new ListAdapter(this, packList.getList());
		monthListView.setAdapter(monthListAdapter);
	}
}
