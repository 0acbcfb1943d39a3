/*
 * Builds an expandable classification menu from two background loads plus channel and film-type
 * data cached on the application object. onResume shows the waiting layout and starts a content
 * task. A second task starts only when the current service type equals the default one; otherwise
 * the second flag is set at once. showClassifyList does nothing until firstLoaded and secondLoaded
 * are both true. It then fills two parallel lists, menudata with one child list per group and
 * submenudata with one HeaderItem per group, always appended in the same order, and passes both to
 * ClassifyAdapter. onPause cancels both tasks.
 */
package com.ixvinix.myVideo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.ixvinix.adapter.ClassifyAdapter;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.dialog.DialogManager;
import com.ixvinix.util.AppUtils;
import com.ixvinix.util.ResourceUtils;
import com.ixvinix.remote.CommonActivity;
import com.ixvinix.thread.PackRunnable;
import com.solnonia.sdk.api.data.AdItem;
import com.solnonia.sdk.api.data.ChannelData;
import com.solnonia.sdk.api.data.ChannelGroup;
import com.solnonia.sdk.api.data.ClassifyItem;
import com.solnonia.sdk.api.data.FilmType;
import com.solnonia.sdk.api.data.FilmTypeData;
import com.solnonia.sdk.api.data.PackageList;

import java.util.ArrayList;
import java.util.List;

public class ClassificationListActivity extends CommonActivity {
	Context context = this;
	ExpandableListView listView = null;
	RelativeLayout waitingLayout;
	private static String TAG = "ClassificationListActivity";
	boolean firstLoaded = false;// 這兩個bool是用來記錄兩筆資料是否都已載入完成
	ClassifyAdapter adapter;
	private PackRunnable contentTask;
	private PackRunnable classifyTask;// 廣告
	int viewMode;
	/**
	 * Both handlers receive this activity during field initialization, so they exist before
	 * onCreate runs.
	 */
	private Handler contentHandler = new ClassifyHandler(this);
	private Handler classifyHandler = new ClassifyHandler2(this);
	boolean secondLoaded = false;// 這兩個bool是用來記錄兩筆資料是否都已載入完成
	PackageList rentData;
	PackageList adData;

	/**
	 * Static, so code holding only an activity reference can set the flag; showClassifyList checks
	 * both flags together.
	 */
	static void setFirstLoaded(ClassificationListActivity activity) {
		activity.firstLoaded = true;
	}

	static void setSecondLoaded(ClassificationListActivity activity) {
		activity.secondLoaded = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.classifipage);
		Log.v(TAG, "onCreate");

		listView = (ExpandableListView) findViewById(R.id.classifielv);
		waitingLayout = (RelativeLayout) findViewById(R.id.waittingRelativeLayout);


	}

	@Override
	public void onDestroy() {
		Log.v(TAG, "onDestroy");

		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.v(TAG, "onStart");
	}
	@Override
	public void onStop() {
		Log.v(TAG, "onStop");

		super.onStop();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Log.v(TAG, "onRestart");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v(TAG, "onResume");
		// 第一次先跑這裡
		waitingLayout.setVisibility(View.VISIBLE);	
		listView.setVisibility(View.GONE);
		if (AppUtils.isNetworkAvailable(context) == false) // network available?
		{
			DialogManager.getInstance().showNetworkDialog(
					((Activity) context).getParent(), false);
		} else {
			// onResume runs on every return to the page, so any earlier task is cancelled before a
			// new one is started on the same handler.
			if(contentTask!=null)
				contentTask.cancel();
				
			contentTask = new PackRunnable(contentHandler, context,		// 電影種類
						0,
						AppUtils.getServiceType(context));
				new Thread(contentTask).start();
				
			// The default service type is an int turned into a string and compared without case;
			// for example a default of 1 and a current type of "1" start the second task.
			if(Integer.toString(AppUtils.getDefaultServiceType(context)).equalsIgnoreCase(AppUtils.getServiceType(context))){
				if(classifyTask!=null)
					classifyTask.cancel();
				classifyTask = new PackRunnable(classifyHandler, context,		// 所有的廣告
						7,
						null);
				new Thread(classifyTask).start();
			}else{
				secondLoaded = true;// 如果沒有要顯示的廣告，這個廣告的flag就是true
			}
				

		}
	}

	@Override
	public void onPause() {
		Log.v(TAG, "onPause");
		// The cancels here pair with the restarts in onResume.
		DialogManager.getInstance().dismissDialog();
		if (contentTask != null)
			contentTask.cancel();
		if (classifyTask != null)
			classifyTask.cancel();
		super.onPause();
	}

	// 兩筆資料都載入完成後才建立列表
	static void showClassifyList(ClassificationListActivity activity) {
		// Calling this before both flags are true has no effect, so it may be called after each
		// load.
		if (activity.firstLoaded && activity.secondLoaded) {
			ArrayList menudata = new ArrayList();
			ArrayList submenudata = new ArrayList();
			// This empty child list pairs with the "all" header added next, so index i of menudata
			// stays matched to index i of submenudata.
			menudata.add(new ArrayList());
			activity.addHeaderItem(AppUtils.getServiceType(activity.context),
					ResourceUtils.getString(activity.context, R.string.all), 0, submenudata);
			activity.addGroupItems(menudata, submenudata);
			activity.addRentItems(menudata, submenudata);
			// Only the first ad item is used, and only when adData holds at least one item.
			if (activity.adData != null && activity.adData.getItems() != null
					&& activity.adData.getItems().size() > 0) {
				menudata.add(new ArrayList());
				activity.addHeaderItem(activity.adData.getItems().get(0).getId(),
						activity.adData.getItems().get(0).getName(), 2, submenudata);
			}
			// filmTypes is null when no film-type data is cached or no type matches, and it is
			// passed to the adapter as it is.
			List filmTypes = activity.addFilmTypeItems(menudata, submenudata);
			if (activity.adData != null && activity.adData.getItems() != null
					&& activity.adData.getItems().size() > 0) {
				activity.adapter = new ClassifyAdapter(activity.context, menudata,
						activity.rentData != null ? activity.rentData.getItems() : null,
						filmTypes, activity.adData.getItems().get(0), activity.viewMode, submenudata);
			} else {
				activity.adapter = new ClassifyAdapter(activity.context, menudata,
						activity.rentData != null ? activity.rentData.getItems() : null,
						filmTypes, null, activity.viewMode, submenudata);
			}
			activity.listView.setAdapter(activity.adapter);
			// Every group is expanded so all children show without tapping.
			for (int i = 0; i < activity.adapter.getGroupCount(); i++) {
				activity.listView.expandGroup(i);
			}
			activity.waitingLayout.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
		}
	}

	// 加入館別
	private void addGroupItems(ArrayList menudata, ArrayList submenudata) {// menudata為各目錄底下的條目清單，submenudata為目錄標題
		// Returns without adding any group when the cached channel data or its group list is
		// missing or empty.
		ChannelData classifyList = ((TwmApplication) getApplication()).getChannelData();
		if (classifyList == null
				|| classifyList.getGroups() == null
				|| classifyList.getGroups().size() <= 0)
			return;
		ChannelGroup selectedChannelGroup = null;// 選中的平台，取第一個符合者
		// The first group whose type matches the current service type, ignoring case, is used.
		for (int i = 0; i < classifyList.getGroups().size(); i++) {
			if (classifyList.getGroups().get(i).getType().equalsIgnoreCase(
					AppUtils.getServiceType(context))) {
				selectedChannelGroup = classifyList.getGroups().get(i);
				break;
			}

		}
		if (selectedChannelGroup == null
				|| selectedChannelGroup.getItems() == null
				|| selectedChannelGroup.getItems().size() <= 0)
			return;

		// Each channel item becomes its own group with an empty child list; the header id is the
		// item's link and its type is 0.
		for (int iii = 0; iii < selectedChannelGroup.getItems().size(); iii++) {
			AdItem thisAd = selectedChannelGroup.getItems().get(iii);
			ArrayList children = new ArrayList();
			menudata.add(children);

			addHeaderItem(thisAd.getLink(), thisAd.getName(), 0, submenudata);

		}

	}

	/**
	 * Adds one group whose children are the rent item names, with the literal id "null" and type
	 * 1; nothing is added when there are no rent items.
	 */
	final void addRentItems(ArrayList menudata, ArrayList submenudata) {
		if (rentData == null || 
				rentData.getItems() == null||
				rentData.getItems().size() <= 0) 
			return;
		else{

			//新增一個二階目錄
			ArrayList children = new ArrayList();
			for (ClassifyItem item : rentData.getItems()) {
				children.add(item.getName());
			}
			menudata.add(children);
			
			//加入目錄
			addHeaderItem("null", ResourceUtils.getString(context,
					R.string.monthly_rent), 1, submenudata);
		
		
		}
	
		
	}
	
	
	/**
	 * No film-type data returns null and adds nothing. A matching type with subtypes adds their
	 * names as children and returns them. A match with no subtypes, or no match at all, still adds
	 * an empty group and header and returns the null or empty subtype list.
	 */
	final List addFilmTypeItems(ArrayList menudata, ArrayList submenudata) {// menudata為各目錄底下的條目清單，submenudata為目錄標題
		FilmTypeData thisData = ((TwmApplication) ((Activity) context)
				.getApplication()).getFilmTypeData();
		if (thisData == null
				|| thisData.getFilmTypes() == null
				|| thisData.getFilmTypes().size() <= 0)
			return null;
		List<FilmType> selectSmsItems=null;// 選中平台的影片類型，取第一個符合者
		//新增一個二階目錄
		ArrayList children = new ArrayList();
		String selectServeiceType = AppUtils.getServiceType(context);

		for (FilmType tempSmsFilmType : thisData.getFilmTypes()) {

			// Unlike addGroupItems, this match is case-sensitive.
			if (tempSmsFilmType.getServiceType().equals(selectServeiceType)) {

				selectSmsItems = tempSmsFilmType.getSubTypes();

				// An empty or null subtype list leaves children empty, but the header is still added
				// below.
				if (selectSmsItems==null||selectSmsItems.size()==0)
					break;

				for (FilmType item : selectSmsItems) {
					children.add(item.getName());
				}
				break;
			}

		}
		menudata.add(children);
		//加入目錄
		addHeaderItem("null", ResourceUtils.getString(context,
				R.string.film_type), 0, submenudata);
		
		return selectSmsItems;

	}



	/**
	 * Callers add the matching child list to menudata before calling this, which keeps both lists
	 * the same length.
	 */
	final void addHeaderItem(String adId, String contentTV, int type,
			ArrayList submenudata) {

		HeaderItem item = new HeaderItem(this);
		item.setId(adId);//分類id
		item.setName(contentTV);//顯示名稱
		item.setType(type);// 0為一般分類別，1為租用分類別，2為廣告類
		
		submenudata.add(item);

	}



}
