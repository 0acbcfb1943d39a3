/*
 * Builds a page with a last-viewed panel, a playlist, a wish list and an MLB list, each filled
 * from a ContentList field. onResume shows a waiting overlay and starts four background runnables;
 * onPause stops them. Four Handler subclasses are built with this activity and passed to those
 * runnables, the wish-list adapter and the image loader. The static show methods rebuild a section
 * from its ContentList. showPlaylist does nothing until both loading flags are true, then fills
 * the last-viewed panel and the playlist together. Every list section ends in setupToggleList,
 * which collapses long lists to two rows, hides the overlay and wires the collapse toggle.
 */
package com.ixvinix.myVideo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixvinix.adapter.PlaylistAdapter;
import com.ixvinix.adapter.WishListAdapter;
import com.ixvinix.custom.ListPager;
import com.ixvinix.custom.MyListView;
import com.ixvinix.dialog.NetworkDialog;
import com.ixvinix.download.DownloadHelper;
import com.ixvinix.remote.RemoteReceiverActivity;
import com.ixvinix.runnable.ContentViewRunnable;
import com.ixvinix.thread.PurchasedContentRunnable;
import com.ixvinix.runnable.WishListRunnable;
import com.ixvinix.util.CommonUtil;
import com.ixvinix.util.ViewUtil;
import com.solnonia.sdk.api.model.ContentList;

public class MyMovieActivity extends RemoteReceiverActivity
{
	ContentList playlistContent, mlbContent;
	ContentList wishContent;
	ContentList lastViewContent;
	PlaylistAdapter playlistAdapter , mlbAdapter;	
	WishListAdapter wishListAdapter;
	private ContentViewRunnable contentRunnable , mlbRunnable;
	private PurchasedContentRunnable purchasedRunnable;
	private WishListRunnable wishListRunnable;
	LinearLayout playlistLayout , mlbLayout , wishListLayout;
	RelativeLayout lastViewLayout , buyLayout, qListLayout , mlbRelativeLayout;
	private RelativeLayout waitingLayout;
	ToggleButton buyCloseToggle , mlbCloseToggle , wishCloseToggle;
	TextView lastViewTitleText ,lastViewSubTitleText, isMonthFilmText ;
	private TextView titleText1 , titleText2 , titleText3 ;
	ImageView lastViewImage, filmGradeImage, filmHDImage ;
	Button playableMetaButton, lastPlayButton;
	ScrollView scrollView;
	MyListView playlistListView,wishListView, mlbListView;
	DownloadHelper helper = new DownloadHelper();
	Context context = this;
	/**
	 * Gate for showPlaylist: markPlaylistLoaded and markWishLoaded set these to true, and this
	 * class never sets them back to false.
	 */
	boolean playlistLoaded = false, wishLoaded = false;
	/**
	 * lastViewId persists between calls and is used to drop that item from the playlist.
	 * accountTimestamp is refreshed from preferences only by showPlaylist.
	 */
	String lastViewId , accountTimestamp = null;
	/**
	 * Captured just before each list is rebuilt; each posted scroll runnable receives the
	 * activity, so it can read these values.
	 */
	int savedScrollX ,savedScrollY;
	ViewUtil viewUtil = new ViewUtil();
	
	static void markPlaylistLoaded(MyMovieActivity activity)
	{
		activity.playlistLoaded = true;
	}
	
	static void markWishLoaded(MyMovieActivity activity)
	{
		activity.wishLoaded = true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Log.v(getPageName(), "onCreate");
		setContentView(R.layout.qlistpage);

		scrollView = (ScrollView)findViewById(R.id.scrollView1) ;
		playlistListView = (MyListView) findViewById(R.id.playlistListView);
		wishListView = (MyListView) findViewById(R.id.wishlistListView);
		lastViewSubTitleText = (TextView)findViewById(R.id.lastViewSubTitleTextView);
		isMonthFilmText = (TextView)findViewById(R.id.ismonthfilmtextView);
		lastViewTitleText = (TextView)findViewById(R.id.lastviewtextView1);
		titleText1 = (TextView)findViewById(R.id.titleTextView1);
		titleText2 = (TextView)findViewById(R.id.titleTextView2);
		titleText3 = (TextView)findViewById(R.id.titleTextView3);
		lastViewImage = (ImageView)findViewById(R.id.lastviewimageView);
		filmGradeImage = (ImageView)findViewById(R.id.filmGradeImageView);
		filmHDImage = (ImageView)findViewById(R.id.filmHDImageView);
		playableMetaButton = (Button)findViewById(R.id.playableMetaButton);
		lastPlayButton = (Button)findViewById(R.id.lastPlayButton);
		playlistLayout = (LinearLayout)findViewById(R.id.playlistListViewLinearLayout);	
		wishListLayout = (LinearLayout)findViewById(R.id.wishlistListViewLinearLayout);	
		lastViewLayout = (RelativeLayout)findViewById(R.id.lastViewRelativeLayout);
		buyLayout = (RelativeLayout)findViewById(R.id.buyRelativeLayout);
		qListLayout = (RelativeLayout)findViewById(R.id.qListRelativeLayout);
		waitingLayout = (RelativeLayout)findViewById(R.id.waittingRelativeLayout);
		
		buyCloseToggle = (ToggleButton)findViewById(R.id.buyCloseButton);
		wishCloseToggle = (ToggleButton)findViewById(R.id.wishCloseButton);
		mlbRelativeLayout = (RelativeLayout)findViewById(R.id.MLBRelativeLayout);		
		mlbLayout = (LinearLayout)findViewById(R.id.MLBListViewLinearLayout);
		mlbListView = (MyListView) findViewById(R.id.MLBListView);
		mlbCloseToggle = (ToggleButton)findViewById(R.id.MLBCloseButton);
		
		viewUtil.setTextSize(context, 18, isMonthFilmText);
		viewUtil.setTextSize(context, 22, lastViewSubTitleText);
		viewUtil.setTextSize(context, 24, lastPlayButton); //繼續播放按鈕
		viewUtil.setTextSize(context, 25, titleText1,titleText2,titleText3,lastViewTitleText);
	}
		
	final void hideWaitingLayout(){	waitingLayout.setVisibility(View.GONE);}
	
	@Override
	public final String getPageName() {return "Act_QListPage";}
	
	/**
	 * contentHandler is shared by three runnables in onResume (content, purchased, wish list);
	 * mlbHandler serves only the MLB runnable.
	 */
	private Handler contentHandler = new MyMovieContentHandler(this), mlbHandler = new MyMovieMlbHandler(this);
	/**
	 * wishHandler is also handed to the WishListAdapter; lastViewHandler is passed to the image
	 * load for the last viewed item.
	 */
	Handler wishHandler = new MyMovieWishHandler(this), lastViewHandler = new MyMovieLastViewHandler(this);

	// runs only after both loading flags have been set
	static void showPlaylist(MyMovieActivity activity){
		int i = 0;
		if(activity.wishLoaded && activity.playlistLoaded){
			// Offsets are read before any view or adapter changes, so they reflect the position
			// the user had.
			activity.savedScrollX = activity.scrollView.getScrollX();
			activity.savedScrollY = activity.scrollView.getScrollY();
			activity.accountTimestamp = CommonUtil.getPreference(activity.context, "accountTimeStamp");
			// Only the first item is used. An empty list leaves the panel untouched and lastViewId
			// at its earlier value. For any non-empty list the overlay is hidden, whether or not
			// the first item is valid.
			if(activity.lastViewContent.getItems().size() > 0){
				if(activity.lastViewContent.getItems().get(0).isValid()){
					activity.lastViewLayout.setVisibility(View.VISIBLE);
					activity.lastViewId = activity.lastViewContent.getItems().get(0).getContentId();
					activity.lastViewTitleText.setText(activity.lastViewContent.getItems().get(0).getTitle());
					if(!activity.lastViewContent.getItems().get(0).isInfoHidden()){
						activity.lastViewSubTitleText.setText(activity.lastViewContent.getItems().get(0).getSubTitle());
						activity.viewUtil.setGradeImage(activity.filmGradeImage, activity.lastViewContent.getItems().get(0));
						activity.viewUtil.setHdImage(activity.filmHDImage, activity.lastViewContent.getItems().get(0).getQuality());
					}else{
						// Clearing the subtitle and removing both backgrounds (resource 0) keeps
						// values from an earlier item from showing.
						activity.lastViewSubTitleText.setText(null);
						activity.filmGradeImage.setBackgroundResource(0);
						activity.filmHDImage.setBackgroundResource(0);
					}
					// New listeners replace the previous ones on every call, so they always act on
					// the current activity state.
					activity.lastPlayButton.setOnClickListener(new MyMovieLastPlayClickListener(activity));
					activity.playableMetaButton.setOnClickListener(new MyMovieMetaClickListener(activity));
					CommonUtil.loadImage(activity.helper, activity.lastViewHandler, activity.lastViewContent.getItems().get(0).getImageUrl());
					// Expiry text is set only when an expire time exists; otherwise
					// isMonthFilmText keeps whatever it showed before.
					if(!CommonUtil.isEmpty(activity.lastViewContent.getItems().get(0).getExpireTime())){
						String text = CommonUtil.getExpireText(activity.context, true,
								activity.lastViewContent.getItems().get(0).getExpireTime(),
								activity.lastViewContent.getItems().get(0).getPurchaseType(), activity.accountTimestamp);
						activity.isMonthFilmText.setText(text);
					}
				}
				activity.hideWaitingLayout();
			}
			// the last viewed item is not listed again in the playlist
			for(; i < activity.playlistContent.getItems().size(); i++){
				// Series items are skipped even when their id matches. The break stops after one
				// removal, so indices shifted by remove() are never visited. Example: items
				// [S(series, id 7), M(id 7), N] with lastViewId 7 end as [S, N].
				if(!activity.playlistContent.getItems().get(i).isSeries()
						&& activity.playlistContent.getItems().get(i).getContentId().equals(activity.lastViewId)){
					activity.playlistContent.getItems().remove(i);
					break;
				}
			}
			// The adapter is created once. On that first call it is attached only if the list is
			// non-empty; later calls replace its items and attach it if it is not attached yet.
			if(activity.playlistAdapter == null){
				activity.playlistAdapter = new PlaylistAdapter(activity.context, activity.playlistContent.getItems(), activity.accountTimestamp);
				if(activity.playlistContent.getItems().size() != 0){
					activity.playlistListView.setAdapter(activity.playlistAdapter);
				}
			}else{
				activity.playlistAdapter.setItems(activity.playlistContent.getItems());
				if(activity.playlistListView.getAdapter() == null) activity.playlistListView.setAdapter(activity.playlistAdapter);
			}
			// This call also hides the overlay, which ends waiting when lastViewContent was empty.
			activity.setupToggleList(activity.playlistAdapter, activity.buyLayout, activity.playlistContent, activity.buyCloseToggle);
			activity.scrollView.post(new MyMoviePlaylistScrollRunnable(activity));
		}
	}
	
	/**
	 * No flag gate here. Unlike the playlist, the adapter is attached on creation even when the
	 * wish list is empty.
	 */
	static void showWishList(MyMovieActivity activity){
		activity.savedScrollX = activity.scrollView.getScrollX();
		activity.savedScrollY = activity.scrollView.getScrollY();
		if(activity.wishListAdapter == null){
			activity.wishListAdapter = new WishListAdapter(activity.context, activity.wishContent.getItems(), activity.wishHandler);
			activity.wishListView.setAdapter(activity.wishListAdapter);
		}else{
			activity.wishListAdapter.setItems(activity.wishContent.getItems());
		}
		activity.setupToggleList(activity.wishListAdapter, activity.qListLayout, activity.wishContent, activity.wishCloseToggle);
		activity.scrollView.post(new MyMovieWishScrollRunnable(activity));
	}
	
	static void showMlbList(MyMovieActivity activity){
		activity.savedScrollX = activity.scrollView.getScrollX();
		activity.savedScrollY = activity.scrollView.getScrollY();
		if(activity.mlbAdapter == null){
			// accountTimestamp is the value showPlaylist last read, or null if showPlaylist has
			// not yet passed its flag check.
			activity.mlbAdapter = new PlaylistAdapter(activity.context, activity.mlbContent.getItems(), activity.accountTimestamp);
			if(activity.mlbContent.getItems().size() != 0){
				activity.mlbListView.setAdapter(activity.mlbAdapter);
			}
		}else{
			activity.mlbAdapter.setItems(activity.mlbContent.getItems());
			if(activity.mlbListView.getAdapter() == null) activity.mlbListView.setAdapter(activity.mlbAdapter);
		}
		activity.setupToggleList(activity.mlbAdapter, activity.mlbRelativeLayout, activity.mlbContent, activity.mlbCloseToggle);
		activity.scrollView.post(new MyMovieMlbScrollRunnable(activity));
	}

	/**
	 * With the toggle unchecked and more than two items, only two rows are shown. Example: 5 items
	 * → setShowCount(2) and toggle visible; 2 items → no call and toggle hidden. A checked toggle
	 * leaves the pager's count alone.
	 */
	final void setupToggleList(final ListPager listPager ,final RelativeLayout normalLayout, ContentList content,ToggleButton closeToggle){
		if(!closeToggle.isChecked()){
			if(content.getItems().size() > 2){
				listPager.setShowCount(2);
			}
		}
		
		updateToggleVisibility(content.getItems().size(), closeToggle);
		
		hideWaitingLayout();		
		normalLayout.setVisibility(View.VISIBLE);
		
		// Installing a new listener replaces the previous one, so it always holds the pager and
		// content from this call.
		closeToggle.setOnCheckedChangeListener(new MyMovieToggleListener(this,listPager,content));
	}
	
	static void updateToggleVisibility(final int size ,final ToggleButton toggle){
		// The threshold of 3 matches the size > 2 check above, so the toggle is visible exactly
		// when the list is long enough to be cut to two rows.
		if(size < 3){
			toggle.setVisibility(View.GONE);
		}else{
			toggle.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy()
	{
		Log.v(getPageName(), "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		Log.v(getPageName(), "onStart");
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		Log.v(getPageName(), "onStop");
	}

	@Override
	public void onRestart()
	{
		super.onRestart();
		Log.v(getPageName(), "onRestart");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Log.v(getPageName(), "onResume");
		// Shown on every resume; the show methods hide it once data has been displayed.
		waitingLayout.setVisibility(View.VISIBLE);
		if (!CommonUtil.isNetworkAvailable(context)) //沒網路
		{
			// Offline, no loads start and the overlay stays visible; the dialog is shown on the
			// parent activity.
			NetworkDialog.getInstance().show(((Activity)context).getParent(),false);
		}
		else
		{
			// Each previous runnable is stopped before its field is replaced by a new one; onPause
			// does the same for all four.
			if (this.contentRunnable != null) this.contentRunnable.stop();
			// Stopping first keeps an older thread from outliving its replacement in this field.
			contentRunnable = new ContentViewRunnable(contentHandler, context, 1, false, null);
			new Thread(contentRunnable).start();
			
			if (this.purchasedRunnable != null) this.purchasedRunnable.cancel();
			purchasedRunnable = new PurchasedContentRunnable(contentHandler, context);
			new Thread(purchasedRunnable).start();
			
			if (this.wishListRunnable != null) this.wishListRunnable.stop();
			wishListRunnable = new WishListRunnable(contentHandler, context);
			new Thread(wishListRunnable).start();
			
			if (this.mlbRunnable != null) this.mlbRunnable.stop();
			// Same runnable type as the content load, but it reports to mlbHandler and gets 1000
			// and "MLB" as arguments.
			mlbRunnable = new ContentViewRunnable(mlbHandler, context, 1000, false, "MLB");
			new Thread(mlbRunnable).start();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		Log.v(getPageName(), "onPause");
		// All four loads are stopped; the purchased runnable uses cancel() rather than stop().
		if (this.mlbRunnable != null) {		this.mlbRunnable.stop();	}
		if (this.contentRunnable != null) this.contentRunnable.stop();
		if (this.purchasedRunnable != null) this.purchasedRunnable.cancel();
		if (this.wishListRunnable != null) this.wishListRunnable.stop();
		
		NetworkDialog.getInstance().dismiss();
	}
}
