/*
 * Shows the play-record list. Each resume hides the list and the no-record panel, shows a waiting
 * overlay, and starts one ContentViewRunnable on a new thread, handing it a PlayRecordHandler
 * built with this activity. showPlayRecords then shows either a fresh adapter over
 * playRecordContent's items or the no-record panel. onPause stops the runnable and drops
 * playRecordContent.
 */
package com.ixvinix.myVideo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixvinix.adapter.PlayRecordAdapter;
import com.ixvinix.dialog.NetworkDialog;
import com.ixvinix.runnable.ContentViewRunnable;
import com.ixvinix.util.CommonUtil;
import com.solnonia.andromedo.core.model.ContentListResponse;

public class PlayRecordActivity extends MenuActivity {
	private static String tag = "PlayRecordActivity";
	ListView playRecordListView;
	ContentListResponse playRecordContent;	
	Context context = this;
	RelativeLayout noRecordLayout;
	RelativeLayout waitingLayout;
	private ContentViewRunnable contentRunnable;
	private Handler handler = new PlayRecordHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place when the superclass's
		// onCreate runs.
		setContentView(R.layout.playrecord);
		super.onCreate(savedInstanceState);
		Log.v(tag, "onCreate");
		playRecordListView = (ListView)findViewById(R.id.playRecordListView);
		noRecordLayout = (RelativeLayout)findViewById(R.id.noRecordRelativeLayout);
		waitingLayout = (RelativeLayout)findViewById(R.id.waittingRelativeLayout);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.v(tag, "onResume");
		waitingLayout.setVisibility(View.VISIBLE);
		noRecordLayout.setVisibility(View.GONE);
		playRecordListView.setVisibility(View.GONE);
		// The network check and the offline dialog both use the parent activity. When offline, the
		// overlay stays visible and no load starts.
		if(CommonUtil.isNetworkAvailable(((Activity)context).getParent())){
			// The previous runnable is stopped before its field is replaced by a new one.
			if (this.contentRunnable != null) this.contentRunnable.stop();
	        contentRunnable = new ContentViewRunnable(handler, context, 0, 20, 10, false, false, null, true);
	        new Thread(contentRunnable).start();
		}else{
			NetworkDialog.getInstance().show(((Activity)context).getParent(),false);
		}
	}

	@Override
	public void onPause() {
		Log.v(tag, "onPause");		
		if (this.contentRunnable != null) this.contentRunnable.stop();
		NetworkDialog.getInstance().dismiss();
		// Clearing this means showPlayRecords shows the no-record panel unless playRecordContent
		// is set again after the next resume.
		if(playRecordContent != null){ playRecordContent = null;}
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
	
	static void showPlayRecords(PlayRecordActivity activity) {
		// A null response, a null item list and an empty list all lead to the no-record panel.
		if(activity.playRecordContent != null && activity.playRecordContent.getContentItems() != null && !activity.playRecordContent.getContentItems().isEmpty()){
			activity.noRecordLayout.setVisibility(View.GONE);
			// A new adapter is built on each call rather than updating the previous one.
			PlayRecordAdapter adapter = new PlayRecordAdapter(activity.context, activity.playRecordContent.getContentItems());
			activity.playRecordListView.setAdapter(adapter);
			activity.waitingLayout.setVisibility(View.GONE);
			activity.playRecordListView.setVisibility(View.VISIBLE);
		}else{
			activity.waitingLayout.setVisibility(View.GONE);
			activity.noRecordLayout.setVisibility(View.VISIBLE);
		}
	}
}
