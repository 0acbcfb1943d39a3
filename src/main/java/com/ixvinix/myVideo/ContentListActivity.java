/*
 * Shows a content rank list with an ad gallery as its header view, switched by tab buttons.
 * onCreate starts an ad channel task. onResume starts an ad task and reloads the current category,
 * as a rank through loadRank or, for ONSALE, a catalog through loadOnSale. All four runnables post
 * to the same contentHandler, and onPause cancels them. Static helpers take the activity and
 * update its views: checkOnSaleChannel turns on compact mode and the on-sale button,
 * showContentRank fills the list, and setupAdGallery starts a Timer running AdTimerTask.
 * currentCategory ties the tab clicks, onResume and highlightTab together.
 */
package com.ixvinix.myVideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvinix.adapter.AdGalleryAdapter;
import com.ixvinix.adapter.ContentListAdapter;
import com.ixvinix.dialog.DialogManager;
import com.ixvinix.custom.CustomGallery;
import com.ixvinix.util.AppUtils;
import com.ixvinix.remote.RemoteReceiverActivity;
import com.ixvinix.thread.AllAdChannelRunnable;
import com.ixvinix.thread.AllAdRunnable;
import com.ixvinix.thread.CatalogContentRunnable;
import com.ixvinix.thread.ContentRankRunnable;
import com.solnonia.sdk.api.data.AdItem;
import com.solnonia.sdk.api.data.ChannelData;
import com.solnonia.sdk.api.data.ChannelGroup;
import com.solnonia.sdk.api.data.ContentData;

import java.util.Timer;

/**
 * Content page with a rank list under an ad gallery header, and tabs for Recommand, Hot, New and
 * ONSALE. The classify button opens the classification page instead of switching tabs.
 */
public class ContentListActivity extends RemoteReceiverActivity {
  /**
   * Stays null until checkOnSaleChannel finds a matching item; loadOnSale and onResume read its
   * link.
   */
  AdItem currentAd;
  Button recommendButton;
  Button hotButton;
  Button newestButton;
  Button classifyButton;
  Button onSaleButton;
  CustomGallery adGallery;
  ListView contentListView;
  TextView adTextView;
  TextView emptyTextView;
  ContentListAdapter contentAdapter;
  RelativeLayout waitingLayout;
  private ContentRankRunnable contentRankTask;
  private CatalogContentRunnable catalogTask;
  private AllAdRunnable adTask;
  ChannelData channelData;
  private AllAdChannelRunnable adChannelTask;
  String ownerId;
  String currentCategory;
  ChannelData rankData;
  /**
   * Selects the small drawables; it is set true only by checkOnSaleChannel and set false only in
   * onCreate.
   */
  boolean compactMode;
  View headerView = null;
  Context context = this;
  /**
   * Reset to 0 by stopAdTimer.
   */
  int adIndex = 0;
  Timer adTimer = null;
 private View.OnClickListener recommendClickListener = new RecommendClickListener(this);
 private  View.OnClickListener hotClickListener = new HotClickListener(this); 
  private View.OnClickListener newestClickListener = new NewestClickListener(this);
 private  View.OnClickListener onSaleClickListener =  new OnSaleClickListener(this);
 private  View.OnClickListener classifyClickListener =  new ClassifyClickListener(this); 
	/**
	 * Shared by the rank, catalog, ad and ad channel tasks.
	 */
	private Handler contentHandler = new ContentHandler(this); 
	Handler timerHandler = new TimerHandler(this);

	@Override
	public final String getPageName() {
		return "ContentListActivity";
	}

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.v("ContentListActivity", "onCreate");
    setContentView(R.layout.contentlist);
    ownerId = AppUtils.getServiceType(context);
    // Category strings are also the rank keys passed to ContentRankRunnable and the keys compared
    // in highlightTab, so all three must match exactly.
    currentCategory = "Recommand";
    compactMode = false;
    // Here the network check is passed the parent activity, while loadOnSale and loadRank pass
    // this activity.
    if (AppUtils.isNetworkAvailable(((Activity) context).getParent()) == false) {
      DialogManager.getInstance().showNetworkDialog(((Activity) context).getParent(), false);
    }
    else {
      if (adChannelTask != null) adChannelTask.cancel();
      adChannelTask = new AllAdChannelRunnable(contentHandler, context);
      new Thread(adChannelTask).start();
    }
    onSaleButton = (Button) findViewById(R.id.onsaleButton);
    recommendButton = (Button) findViewById(R.id.recommeButton);
    hotButton = (Button) findViewById(R.id.hotButton);
    newestButton = (Button) findViewById(R.id.newestButton);
    classifyButton = (Button) findViewById(R.id.classifiButton);
    contentListView = (ListView) findViewById(R.id.contentListView);
    // The header is inflated once here but added to the list only in showContentRank, just before
    // the first setAdapter, which older ListView versions require.
    headerView = LayoutInflater.from(this).inflate(R.layout.header, null);
    adGallery = (CustomGallery) headerView.findViewById(R.id.adGallery);
    adTextView = (TextView) headerView.findViewById(R.id.adtextView);
    emptyTextView = (TextView) findViewById(R.id.nothingInContentRankTextView);
    waitingLayout = (RelativeLayout) findViewById(R.id.waittingRelativeLayout);
    recommendButton.setOnClickListener(recommendClickListener);
    hotButton.setOnClickListener(hotClickListener);
    newestButton.setOnClickListener(newestClickListener);
    onSaleButton.setOnClickListener(onSaleClickListener);
    classifyButton.setOnClickListener(classifyClickListener);

  }

  /**
   * 顯示等待畫面並隱藏列表
   */
  static void showWaiting(ContentListActivity activity) {
    activity.waitingLayout.setVisibility(View.VISIBLE);
    activity.contentListView.setVisibility(View.GONE);
  }

  /**
   * 讀取本期特賣
   */
  final void loadOnSale() {
    if (AppUtils.isNetworkAvailable(context) == false) {
      DialogManager.getInstance().showNetworkDialog(((Activity) context).getParent(), false);
    }
    else if (currentAd.getLink().contains("catalogType")) {
      System.out.println(currentAd.getLink());
      String catalogType = null;
      String[] catID = currentAd.getLink().split("&");
      for (String id : catID) {
        if (id.contains("catalogType")) {
          catalogType = id.split("=")[1];
          break;
        }
      }
      System.out.println(catalogType);

      // Any earlier catalog task is cancelled so only the newest one posts results.
      if (catalogTask != null) catalogTask.cancel();
      catalogTask = new CatalogContentRunnable(contentHandler, context, catalogType);
      new Thread(catalogTask).start();
    }
    else {
      Uri uri = Uri.parse(currentAd.getLink());
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      context.startActivity(intent);
    }
  }

  /**
   * 重設按鈕背景
   */
  final void resetTabBackgrounds() {
    // The full-size branch touches four buttons; the on-sale button is made visible only by
    // checkOnSaleChannel, which also turns on compact mode.
    if (compactMode == true) {
      recommendButton.setBackgroundResource(R.drawable.main_btn_recommend_unclick_small);
      hotButton.setBackgroundResource(R.drawable.main_btn_hot_unclick_small);
      newestButton.setBackgroundResource(R.drawable.main_btn_new_unclick_small);
      onSaleButton.setBackgroundResource(R.drawable.main_btn_onsale_unclick_small);
      classifyButton.setBackgroundResource(R.drawable.main_btn_all_unclick_small);
    }
    else {
    	 recommendButton.setBackgroundResource(R.drawable.main_btn_recommend_unclick);
    	 hotButton.setBackgroundResource(R.drawable.main_btn_hot_unclick);
    	 newestButton.setBackgroundResource(R.drawable.main_btn_new_unclick);
         classifyButton.setBackgroundResource(R.drawable.main_btn_all_unclick);
    }
  }

  /** 
   * 依目前選取的類別設定按鈕背景
   * @param data 目前選取的類別
   */
  private void highlightTab(String data) {
    resetTabBackgrounds();
    // Any category other than the three rank keys, such as "ONSALE", falls to the last branch.
    if (data.equals("Recommand")) {
      if (compactMode == true) recommendButton.setBackgroundResource(R.drawable.main_btn_recommend_click_small);
      else recommendButton.setBackgroundResource(R.drawable.main_btn_recommend_click);
    }
    else if (data.equals("Hot")) {
      if (compactMode == true) hotButton.setBackgroundResource(R.drawable.main_btn_hot_click_small);
        else hotButton.setBackgroundResource(R.drawable.main_btn_hot_click);
    }
    else if (data.equals("New")) {
      if (compactMode == true) newestButton.setBackgroundResource(R.drawable.main_btn_new_click_small);
      else newestButton.setBackgroundResource(R.drawable.main_btn_new_click);
    }
    else {
      onSaleButton.setBackgroundResource(R.drawable.main_btn_onsale_click_small);
    }
  }

  /**
   * 讀取排行榜
   * @param rank 排行類別
   */
 final boolean loadRank(String rank) {
  // Returns whether a rank task was started; the tab listeners change the highlight and category
  // only on true, so when offline the previous tab stays selected.
  if (AppUtils.isNetworkAvailable(context)) {
    if (contentRankTask != null) contentRankTask.cancel();
    contentRankTask = new ContentRankRunnable(contentHandler, context, ownerId, rank);
    new Thread(contentRankTask).start();
    return true;
  }
  else {
    DialogManager.getInstance().showNetworkDialog(((Activity) context).getParent(), false);
    return false;
  }
}

  /**
   * 尋找「新片預告」項目，找到時顯示特賣按鈕並改用小按鈕
   */
  static void checkOnSaleChannel(ContentListActivity activity) {
    // Finds the first group whose type matches ownerId, ignoring case, then the first item in it
    // whose name equals the fixed escaped string. If there is no match, nothing changes. On a
    // match the item is stored in currentAd and the page switches to compact buttons, with
    // Recommend drawn as selected.
    if (activity.rankData != null && activity.rankData.getGroups() != null && activity.rankData.getGroups().size() > 0) {
      ChannelGroup group = null;
      for (int i = 0; i < activity.rankData.getGroups().size(); i++) {
        if (activity.rankData.getGroups().get(i).getType().equalsIgnoreCase(activity.ownerId)) {
          group = activity.rankData.getGroups().get(i);
          break;
        }
      }
      if (group != null && group.getItems() != null && group.getItems().size() > 0) {
        for (int i = 0; i < group.getItems().size(); i++) {
          if (group.getItems().get(i).getName().equalsIgnoreCase("\u65b0\u7247\u9810\u544a")) {
            activity.currentAd = group.getItems().get(i);
            activity.compactMode = true;
            activity.onSaleButton.setVisibility(View.VISIBLE);
            activity.recommendButton.setBackgroundResource(R.drawable.main_btn_recommend_click_small);
            activity.hotButton.setBackgroundResource(R.drawable.main_btn_hot_unclick_small);
            activity.newestButton.setBackgroundResource(R.drawable.main_btn_new_unclick_small);
            activity.onSaleButton.setBackgroundResource(R.drawable.main_btn_onsale_unclick_small);
            activity.classifyButton.setBackgroundResource(R.drawable.main_btn_all_unclick_small);
            return;
          }
        }
        return;
      }
      return;
    }
  }

  /**
   * 顯示排行榜內容
   */
  static void showContentRank(ContentListActivity activity, ContentData rankList) {
    // An empty result shows the empty-text view but still shows the list, so the ad header stays
    // visible.
    if (rankList.getContents().size() != 0) {
      activity.emptyTextView.setVisibility(View.GONE);
    }
    else {
      activity.emptyTextView.setVisibility(View.VISIBLE);
    }
    // The first result creates the adapter and adds the header; later results only replace the
    // adapter's data.
    if (activity.contentAdapter == null) {
      activity.contentListView.addHeaderView(activity.headerView);
      activity.contentAdapter = new ContentListAdapter(activity.context, rankList.getContents());
      activity.contentListView.setAdapter(activity.contentAdapter);
    }
    else {
      activity.contentListView.setVisibility(View.GONE);
      activity.contentAdapter.updateData(rankList.getContents());
      activity.contentListView.setVisibility(View.VISIBLE);
    }
    activity.waitingLayout.setVisibility(View.GONE);
    activity.contentListView.setVisibility(View.VISIBLE);
  }

  /**
   * 設定廣告輪播
   */
  static void setupAdGallery(ContentListActivity activity) {
    // Only the first channel group's items feed the gallery, and only when that group has at least
    // one item.
    if (activity.channelData != null && !activity.channelData.getGroups().isEmpty()
        && activity.channelData.getGroups().get(0).getItems() != null
        && !activity.channelData.getGroups().get(0).getItems().isEmpty()) {
      activity.adGallery.setAdapter(new AdGalleryAdapter(activity.context, activity.channelData.getGroups().get(0).getItems()));
      activity.adGallery.setOnItemClickListener(new AdItemClickListener(activity));
      activity.adGallery.setOnItemSelectedListener(new AdItemSelectedListener(activity));
      // Any earlier timer is stopped first so repeated calls do not stack timers. The task first
      // runs 5000 ms after scheduling and then every 3000 ms, at 5 s, 8 s, 11 s and so on.
      activity.stopAdTimer();
      activity.adTimer = new Timer();
      activity.adTimer.schedule(new AdTimerTask(activity), 5000L, 3000L);
    }
  }

/**
 * 停止廣告輪播Timer
 */
final void stopAdTimer() {
    // A cancelled Timer cannot be scheduled again, so setupAdGallery creates a new one; adIndex is
    // reset so the next rotation starts from the first ad.
    if (adTimer != null) {
      adIndex = 0;
      adTimer.cancel();
      adTimer.purge();
    }
}

  /**
   * Each listener keeps the activity it was given and calls back into it.
   */
  private class RecommendClickListener implements View.OnClickListener {
	  ContentListActivity mThisContentListActivity;
	  public RecommendClickListener(ContentListActivity pContentListActivity){
		  mThisContentListActivity = pContentListActivity;
	  }
      public void onClick(View v) {
  	        // The highlight and category change only when loadRank started a task.
  	        boolean loadStatus = mThisContentListActivity.loadRank("Recommand");
  	        if (loadStatus == true) {
  	          mThisContentListActivity.highlightTab("Recommand");
  	          mThisContentListActivity.currentCategory = "Recommand";
  	        }
  	        
  		}
    	  
      }
  
  private class HotClickListener implements View.OnClickListener {
	  ContentListActivity mThisContentListActivity;
	  public HotClickListener(ContentListActivity pContentListActivity){
		  mThisContentListActivity  = pContentListActivity;
	  }
      public void onClick(View v) {
        boolean loadStatus = mThisContentListActivity.loadRank("Hot");
        if (loadStatus == true) {
          mThisContentListActivity.highlightTab("Hot");
          mThisContentListActivity.currentCategory = "Hot";
        }
      }

    }

  private class NewestClickListener implements View.OnClickListener {
	  ContentListActivity mThisContentListActivity;

	  public NewestClickListener(ContentListActivity pContentListActivity){
		  mThisContentListActivity  = pContentListActivity;
	 }

      public void onClick(View v) {
        boolean loadStatus = mThisContentListActivity.loadRank("New");
        if (loadStatus == true) {
          mThisContentListActivity.highlightTab("New");
          mThisContentListActivity.currentCategory = "New";
        }
      }

    }

  

  private class OnSaleClickListener implements View.OnClickListener {
	  ContentListActivity mThisContentListActivity;
	  public OnSaleClickListener(ContentListActivity pContentListActivity){
		  mThisContentListActivity  = pContentListActivity;
	  }

      /**
       * Unlike the rank tabs, the category switches to ONSALE even when loadOnSale finds no
       * network; onResume calls loadOnSale again for a catalog link.
       */
      public void onClick(View v) {
        mThisContentListActivity.loadOnSale();
        mThisContentListActivity.highlightTab("ONSALE");
        mThisContentListActivity.currentCategory = "ONSALE";
      }

    }

  

  private class ClassifyClickListener implements View.OnClickListener {
	  ContentListActivity mThisContentListActivity;
	  public ClassifyClickListener(ContentListActivity pContentListActivity){
		  mThisContentListActivity  = pContentListActivity;
	  }

      public void onClick(View v) {
        // The intent is built with the outer activity's context, while the listener's stored
        // activity starts it.
        Intent intent = new Intent(context, ClassificationListActivity.class);
        // Passes this page's ownerId to the classification page under the extra key "ownerId".
        intent.putExtra("ownerId", ownerId);
        mThisContentListActivity.startActivity(intent);
      }

    }

  @Override
  protected void onDestroy() {
    Log.v("ContentListActivity", "onDestroy");
    // The ad Timer is stopped only here, not in onPause, so it keeps running while the page is
    // paused.
    this.stopAdTimer();
    super.onDestroy();
  }

  @Override
  public void onStart() {
    super.onStart();
    Log.v("ContentListActivity", "onStart");
  }
  
  @Override
  public void onStop() {
    super.onStop();
    Log.v("ContentListActivity", "onStop");
  }

  @Override
  public void onRestart() {
    super.onRestart();
    Log.v("ContentListActivity", "onRestart");
  }

  @Override
  public void onResume() {
    super.onResume();
    Log.v("ContentListActivity", "onResume");

    // A fresh ad task is started on every resume, replacing any earlier one.
    if (AppUtils.isNetworkAvailable(((Activity) context).getParent()) == true) {
      if (adTask != null) adTask.cancel();
      adTask = new AllAdRunnable(contentHandler, context, ownerId);
      new Thread(adTask).start();
    }
    else {
      DialogManager.getInstance().showNetworkDialog(((Activity) context).getParent(), false);
    }
    if (currentCategory.equals("ONSALE")) {
      // An ordinary web link was already opened by the tap, so only a catalog link is reloaded.
      if (currentAd.getLink().contains("catalogType")) loadOnSale();
    }
    else {
      // onCreate sets currentCategory to "Recommand", so the first resume loads that rank.
      loadRank(currentCategory);
    }

    // The tab is highlighted even when the reload above did not start.
    highlightTab(currentCategory);

  }

  @Override
  public void onPause() {
    Log.v("ContentListActivity", "onPause");
    // Every task started in this activity is cancelled here and restarted in onResume, apart from
    // the ad channel task, which only onCreate starts.
    if (contentRankTask != null) contentRankTask.cancel();
    if (adTask != null) adTask.cancel();
    if (adChannelTask != null) adChannelTask.cancel();
    if (catalogTask != null) catalogTask.cancel();
    DialogManager.getInstance().dismissDialog();
    super.onPause();
  }
};
