/*
 * Shows a paged grid of free-choice videos and sends the user's picks on to purchase or offers a
 * subscription instead. onResume asks VodMovieFreeRunnableManager for the first page, and results
 * come back to messageHandler. Code 23 stores the menu settings. It then either shows the grid at
 * once or first fetches a promotion flag, which arrives as code 21. Scrolling to the bottom
 * requests code 15 pages, which are appended to the videos. The fragment keeps the static
 * VodUtility.hasNextPage, selectStates and selectedCount in step with the adapter, and the confirm
 * button checks the pick count before anything is bought.
 */
package com.ixvinix.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvinix.activity.PurchaseSelectionActivity;
import com.ixvinix.adapter.vodMovieFreeGridAdapter;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.constant.VodInfo;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.manager.VodMovieFreeRunnableManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.utility.RedirectUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.Others_lib.domain.applicableToPromotion;
import com.solnonia.VOD_lib.domain.baseVideoDisplayData;
import com.solnonia.VOD_lib.domain.menuInfoFreeChoose;
import com.solnonia.VOD_lib.domain.videoList;

import java.util.ArrayList;

/**
 * Registers itself as the grid's scroll listener so onScroll can drive paging.
 */
public class FreeListPageFragment extends BaseFragment implements AbsListView.OnScrollListener{
	public Bundle arguments;
	/**
	 * Context saved in onAttach; it is used for toasts and the title bar, and is cast to Twm to
	 * start purchases.
	 */
	public Context activity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.activity = context;
	}

	private static final String TAG = "FreeListPageFragment";

	public LinearLayout messageLayout, subscribeLayout;
	
	public RelativeLayout contentLayout;
	public GridView gridView;
	public TextView infoText, emptyText;
	
	public vodMovieFreeGridAdapter gridAdapter;
	
	public PopupWindow popupWindow;
	public TextView popupText;

	public boolean[] checkedFlags = new boolean[12];
	
	public String accountId, contentId;
	
	public VodMovieFreeRunnableManager runnableManager;
	public RedirectUtility redirectUtility;
	
	/**
	 * Count of videos loaded over all pages; it feeds the hasNextPage test and the next page's
	 * start position.
	 */
	public int videoCount = 0;
	/**
	 * Every loaded video in grid order, grown page by page through concatVideoDatas.
	 */
	public baseVideoDisplayData[] videoDatas;
	/**
	 * Filled from the menu info. limitCount and unitPrice are parsed with Integer.parseInt, so
	 * non-numeric text ends the calling action in its catch.
	 */
	public String selectedName = "", contentType = "", promotionFlag, limitCount = "", unitPrice = "";
	public String packingId = "";

	/**
	 * Subscription details; startSubscribe goes ahead only when twmServiceId and price are both
	 * non-empty.
	 */
	public String packageName, twmServiceId, price;
	
	@Override
	public void onPreload() 
	{
		
	}
	
	@Override
	public void onAfterSelect()
	{
		// selectedName stays empty until the first page is applied, so the title is only restored
		// once data exists.
		if (!TextUtils.isEmpty(selectedName))
			VodUtility.setTitleBar(activity, selectedName);
	}

	public final void onConfirmSelection() 
	{
		try
		{
			// With a limit of "3" and selectedCount 2, the user gets the remaining-picks toast and
			// nothing is bought.
			if ( VodUtility.selectedCount < Integer.parseInt(limitCount))
			{
				showLimitMessage();
				
				return;
			}

			// contentType is tested first, so promotionFlag, which is fetched only for other
			// types, is never read for type "0".
			if (contentType.equals("0") || promotionFlag.equals("1"))
			{
				// The adapter's selected ids go to PurchaseSelectionActivity, with result request
				// code 1003.
				ArrayList<String> selList = gridAdapter.getSelectedIds();			
				
				Bundle bundle =  new Bundle();
				bundle.putBoolean("isFreeChose", true);
				bundle.putString("name", selectedName);
				bundle.putInt("price", Integer.parseInt(unitPrice));
				bundle.putString("packingId", packingId);
				bundle.putStringArrayList("selectionList", selList);
				((Twm)activity).startActivityForResultIfLoggedIn(PurchaseSelectionActivity.class, bundle, 1003);
			
			}
			else if(promotionFlag.equals("0"))
			{
				// Type "3" gets a message with no subscribe option, so the subscribe row is
				// hidden.
				if (contentType.equals("3"))
				{
					popupText.setText(R.string.msg_type_option_none);
					subscribeLayout.setVisibility(View.GONE);
				}
				else
				{
					popupText.setText(R.string.msg_type_option);
					subscribeLayout.setVisibility(View.VISIBLE);
				}
				
				showPopup();
			}		
		}
		catch (Exception e) 
		{
			Log.w(TAG, Log.getStackTraceString(e));
		}
	}
	
	/**
	 * Dispatches the async results: 23 for the first page, 21 for the promotion flag, 15 for each
	 * later page.
	 */
	public final Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// show package info
			switch(msg.what)
			{
				// first time show
				case 23:
				{
					videoList list = (videoList) msg.obj;
					menuInfoFreeChoose menuInfo = (menuInfoFreeChoose) list.getMenu();
					 System.out.println("a.myVodMovieFreeActivity videolist="+list.getTotalCount());
					try
					{
						// A null video array throws here, and the catch sets the count to 0.
						videoCount = list.getVideos().length;
					}
					catch(Exception e)
					{
						Log.w(TAG, Log.getStackTraceString(e));
						
						videoCount = 0;
					}

					// For example, a total of 20 with 9 loaded sets hasNextPage to true.
					VodUtility.hasNextPage = (list.getTotalCount() > videoCount) ? true : false;
						
					applyMenuInfo(menuInfo);
					
					videoDatas = list.getVideos();
									
					if (contentType.equals("0"))
					{
						boolean hasContent = (videoDatas != null && videoDatas.length > 0) ? true : false;
						updateContentState(hasContent);
					}
					else
					{
						// For types other than "0", the grid waits until the applicability result
						// comes back as message 21.
						runnableManager.prepareFreeApplica(messageHandler, accountId, contentId);	
			        	runnableManager.execute("movie_free_applica");
					}
					break;
				}
				case 21:
				{
					applicableToPromotion applic = (applicableToPromotion) msg.obj;
					promotionFlag = applic.getApplicable();
					
					boolean hasContent = false;
					
					try
					{
						// If videoDatas is null, the exception leaves hasContent false and the
						// empty state is shown.
						hasContent = (videoDatas.length > 0) ? true : false;
					}
					catch(Exception e)
					{
						Log.w(TAG, Log.getStackTraceString(e));
					}
					
					updateContentState(hasContent);
					break;
				}
				// next page show
				case 15:
				{
					videoList list = (videoList) msg.obj;
					
					baseVideoDisplayData[] tempVds = list.getVideos();
					
					// The old count is kept so the grid can return to the last item of the
					// previous page.
					int lastVideoCount = videoCount;
					videoCount += list.getVideos().length;
						
					VodUtility.hasNextPage = (list.getTotalCount() > videoCount) ? true : false;
					
					// create string array of merge select char
					String[] selectChars = new String[list.getVideos().length];
					// Uses the same mapping as showContent (bought "1" becomes "0", anything else
					// "2"), so each state keeps the index of its video.
					for(int j = 0; j < selectChars.length; j++)
					{
						selectChars[j] = (tempVds[j].getBought().equals("1")) ? "0" : "2";	
					}

					// Appending keeps selectStates index-aligned with videoDatas after the merge
					// below.
					VodUtility.selectStates = concatStrings(VodUtility.selectStates, selectChars);
					
					videoDatas = concatVideoDatas(videoDatas, tempVds);
					gridAdapter.setVideos(videoDatas);
					// With 9 videos already loaded, this selects position 8, the old last item.
					gridView.setSelection(lastVideoCount - 1);
					break;
				}
			}			
		}
	};
	
	/**
	 * Returns obj1 unchanged when obj2 is null; otherwise it returns a new array of obj1 then
	 * obj2, so lengths 9 and 9 give 18.
	 */
	public final String[] concatStrings(String[] obj1, String[] obj2)
	{
		if (obj2 == null)
		{
			return obj1;
		}
		
		String[] obj3 = new String[obj1.length + obj2.length];
		System.arraycopy(obj1, 0, obj3, 0, obj1.length);
		System.arraycopy(obj2, 0, obj3, obj1.length, obj2.length);

		return  obj3;
	}
	
	/**
	 * Same merge as concatStrings, but for video data.
	 */
	public final baseVideoDisplayData[] concatVideoDatas(baseVideoDisplayData[] obj1, baseVideoDisplayData[] obj2)
	{
		if (obj2 == null)
		{
			return obj1;
		}
		
		baseVideoDisplayData[] obj3 = new baseVideoDisplayData[obj1.length + obj2.length];
		System.arraycopy(obj1, 0, obj3, 0, obj1.length);
		System.arraycopy(obj2, 0, obj3, obj1.length, obj2.length);

		return  obj3;
	}
	
	public final void showPopup()
	{
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(messageLayout, Gravity.CENTER, 0, 0);
    }
	
	/**
	 * The popup is dismissed whichever branch runs, even after a failure toast.
	 */
	public final void startSubscribe()
	{
		if (hasServiceAndPrice(twmServiceId, price))
		{
			try
			{
				Bundle data = new Bundle();
				data.putString("name", packageName);
				data.putInt("price", Integer.parseInt(price));
				data.putString("packageId", "0");
				data.putBoolean("isSubscribe", true);
				data.putString("twmServiceId", twmServiceId);
				
                // The redirect bean records VodInfo.redirectPage for the purchase flow.
                data.putSerializable("redirect", redirectUtility.createRedirectBean(VodInfo.redirectPage, null));				
								
				((Twm)activity).startActivityIfLoggedIn(PurchaseSelectionActivity.class, data);	
			}
			catch(Exception e)
			{
				Log.w(TAG, Log.getStackTraceString(e));
			}
		}
		else
		{
			showErrorToast();
		}
		
		dismissPopup();
	}
	
	public final void dismissPopup()
	{
		popupWindow.dismiss();
	}
	
	public final void showErrorToast()
	{
		showToast(getString(R.string.dia_msg_load_data_fail), Toast.LENGTH_LONG);
	}
	
	public final void showToast(String text, int duration)
	{
		Toast toast = Toast.makeText(activity, text, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/**
	 * Each getter sits in its own try, so one failing field does not stop the rest from loading;
	 * the screen view is logged even if the name failed.
	 */
	public final void applyMenuInfo(menuInfoFreeChoose menuInfo)
	{
		try
		{	
			selectedName = menuInfo.getName();
			
			VodUtility.setTitleBar(activity, selectedName);	
		}
		catch(Exception e)
		{
			Log.w(TAG, Log.getStackTraceString(e));
		}
		
		FirebaseManager.logScreenView(selectedName, "FreeListPageFragment");
		
		try
		{
			contentType =menuInfo.getApplicableUser();
		}
		catch(Exception e)
		{
			Log.w(TAG, Log.getStackTraceString(e));
		}
		
		try
		{
			limitCount = menuInfo.getFreeChooseCount();
		}
		catch(Exception e)
		{
			Log.w(TAG, Log.getStackTraceString(e));	
		}
		
		try
		{
			unitPrice = menuInfo.getFreeChoosePrice();
		}
		catch(Exception e)
		{
			Log.w(TAG, Log.getStackTraceString(e));
		}
		
		try
		{
			twmServiceId = menuInfo.getStoreServiceId();
		}
		catch(Exception e)
		{
			Log.w(TAG, Log.getStackTraceString(e));
		}
		
		try
		{
			packingId = menuInfo.packingId;
		}
		catch(Exception e)
		{
			Log.w(TAG, Log.getStackTraceString(e));
		}
		
		try
		{
			packageName = menuInfo.getStoreServiceName();
			price = menuInfo.getStorePrice();
		}
		catch(Exception e)
		{
			Log.w(TAG, Log.getStackTraceString(e));
		}
	}
	
	public final boolean hasServiceAndPrice(String twmServiceId, String price)
	{
		// Both values must be non-empty; null counts as empty.
		return (!TextUtils.isEmpty(twmServiceId) && !TextUtils.isEmpty(price));
	}
	
	public final void updateContentState(boolean hasContent)
	{
		if(hasContent)
			showContent();
		else
		{
			showEmptyState();	
		}
	}
	
	public final void showContent()
	{
		// The limit and unit price are formatted into HTML text above the grid.
		infoText.setText(Html.fromHtml(VodUtility.getFormatString(activity, R.string.dia_msg_free_limit, limitCount, unitPrice)));

		// The states are rebuilt from scratch for the first page, one per video, using the bought
		// mapping.
		VodUtility.selectStates = new String[videoDatas.length];
		for(int j = 0; j < VodUtility.selectStates.length; j++)
		{
			VodUtility.selectStates[j] = (videoDatas[j].getBought().equals("1")) ? "0" : "2";	
		}
		
		// A new adapter is created each time content is shown, dropping earlier picks.
		gridAdapter = new vodMovieFreeGridAdapter(activity, videoDatas, limitCount, unitPrice);		
		gridView.setAdapter(gridAdapter);
		
		messageLayout.setVisibility(View.GONE);

		contentLayout.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.VISIBLE);	
	}
	
	public final void showEmptyState()
	{
		messageLayout.setVisibility(View.VISIBLE);
		emptyText.setText(R.string.msg_not_exists);
		
		contentLayout.setVisibility(View.GONE);
		gridView.setVisibility(View.GONE);		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);		
		initViews();
		
		if (getView() != null)
		{
			getView().setFocusableInTouchMode(true);
	        getView().requestFocus();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{	
		// The arguments are read only once and then cached.
		if (arguments == null)
		{
			arguments = getArguments();
		}
		
		// rootView is inflated once and reused, then detached from any old parent, because a view
		// can have only one parent when it is added again.
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.fragment_listpage, container, false);
		}
		
		ViewGroup parent = (ViewGroup)rootView.getParent();
		if(parent != null)
		{
			parent.removeView(rootView);
		}
		
        return rootView;
	}
	
	private void initViews() 
	{
		// Without a view there is nothing to bind, so the fields stay unset.
		if(getView() == null)
			return;		
		
		messageLayout = (LinearLayout) getView().findViewById(R.id.listpage_message_layout);
		contentLayout = (RelativeLayout) getView().findViewById(R.id.listpage_content_layout);
		gridView = (GridView) getView().findViewById(R.id.free_grid_view);
		gridView.setOnScrollListener(this);
		
		infoText = (TextView) getView().findViewById(R.id.free_limit_text);
		ImageView checkImg = (ImageView) getView().findViewById(R.id.free_check_img);
		emptyText = (TextView) getView().findViewById(R.id.listpage_text);

		LayoutInflater layoutInflater = (LayoutInflater) getActivity().getLayoutInflater();
		View popupView = layoutInflater.inflate(R.layout.select_dialog, null);
		// The popup is focusable and full width; its buttons come from the inflated select_dialog
		// layout.
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupText = (TextView) popupView.findViewById(R.id.popup_text);
		subscribeLayout = (LinearLayout) popupView.findViewById(R.id.popup_subscribe_layout);
		LinearLayout cancelLayout = (LinearLayout) popupView.findViewById(R.id.popup_cancel_layout);

		checkImg.setOnClickListener(this::onSelectClick);
		subscribeLayout.setOnClickListener(this::onSubscribeClick);
		
		cancelLayout.setOnClickListener(this::onCancelClick);
	}

	@Override
    public void onDestroy()
    {    
		// Closes the shared VodAlert dialogs so none outlive this fragment.
		VodAlert.getInstance().dismissProgressDialog();
		VodAlert.getInstance().dismissAlertDialog();
		
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
	}
	
	@Override
    public void onPause()
    {	
        super.onPause();
    }
	
	@Override
    public void onResume()
	{	
		super.onResume();
		
		// check canvas2 is active or not
        if (CanvasMgr.getInstance().isCanvas2Active() && !isHidden() && !isRemoving())
        {	
			loadAccountId();
			runnableManager = VodMovieFreeRunnableManager.getInstance(activity);
			
			redirectUtility = RedirectUtility.getInstance(activity);
			
			try
        	{
        		// ContentId comes from the fragment arguments; a failure is logged and the
        		// previous contentId is kept.
        		contentId = getArguments().getString("ContentId");			
        	}
        	catch(Exception e)
        	{
        		Log.w(TAG, Log.getStackTraceString(e));
        	}
        	
        	if(VodUtility.refreshFlag == 1)
        	{
        		VodUtility.refreshFlag = 0;
        	}
        	
        	// onScroll passes videoCount+1 in the same slot where "1" sits, so that argument is
        	// the 1-based start position; "9" is sent in both places.
        	runnableManager.prepareMovieFree(messageHandler, accountId, contentId, "1", "9");
        	runnableManager.execute("movie_free");  
        	
        }
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) 
	{
		// Paging waits until the first page has set a count.
		if(videoCount == 0)
			return;
		
		// hasNextPage is cleared before the request so that repeated scroll callbacks do not fire
		// duplicate fetches; message 15 sets it again. With 9 loaded, the request starts at "10".
		if((firstVisibleItem + visibleItemCount) == totalItemCount && VodUtility.hasNextPage)
		{
			VodUtility.hasNextPage = false;
			
			runnableManager.prepareMovieFreeNext(messageHandler, accountId, contentId, (videoCount+1) + "", "9");
			
			runnableManager.execute("movie_free_next");
		}		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	private void loadAccountId()
	{
	    try
	    {
	        // Falls back to an empty id when the lookup returns null or throws.
	        accountId = VodUtility.getUid(activity);
	        if (accountId == null)
	            accountId = "";
	    }
	    catch(Exception e)
	    {            
            Log.w(TAG, Log.getStackTraceString(e));      
            accountId = "";
	    }        
    }
	
	public final void onSelectClick(View v)
	{
		onConfirmSelection();
	}
	
	public final void onSubscribeClick(View v)
	{
		startSubscribe();
	}
	
	public final void onCancelClick(View v)
	{
		dismissPopup();
	}
	
	public final void showLimitMessage()
	{
		try
		{
			int remain = 0;
			
			// With a limit of "3" and one pick, the toast reports 2 remaining.
			remain = Integer.parseInt(limitCount) - gridAdapter.getSelectedIds().size();       
			showToast(getString(R.string.dia_msg_free_choose_price,
					limitCount, unitPrice, remain), Toast.LENGTH_LONG);
		}
		catch(Exception e)
		{
			Log.w(TAG, Log.getStackTraceString(e));
		}
	}
	
    @Override
    public void onStart()
    {
        // The canvas2 check matches onResume, but nothing is loaded here.
        super.onStart();
        
        // check canvas2 is active or not
        if (CanvasMgr.getInstance().isCanvas2Active() && !isHidden() && !isRemoving())
        {

        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
}
