/*
 * Shows one title's details and lets the user post it, with a typed message, to their Facebook
 * wall. The extra under SeriesTypeKey picks the data source. "0" loads a content detail by id, "3"
 * loads series info on a SeriesInfoThread, and any other value loads a packing detail by packing
 * id. onResume starts the matching load only when that model is still null and the network is up,
 * and onPause stops every load. showContentInfo and shareContent both read whichever of
 * contentDetail, seriesInfo or packingDetail matches seriesType. Facebook callbacks arrive in
 * onFacebookResult: a successful authorisation opens a progress dialog, and the post result closes
 * it.
 */
package com.ixvinix.vod.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.socialshare.FacebookAction;
import com.socialshare.FacebookListener;
import com.socialshare.FacebookShare;
import com.ixvinix.dialog.DialogManager;
import com.ixvinix.image.ImageLoader;
import com.ixvinix.util.AppUtils;
import com.ixvinix.util.DisplayHelper;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.SelectionActivity;
import com.ixvinix.runnable.ContentDetailRunnable;
import com.solnonia.domain.model.SeriesInfo;
import com.solnonia.andromedo.core.constant.CoreConstant;
import com.solnonia.service.api.data.ContentDetail;
import com.solnonia.service.api.data.PackingDetail;

/**
 * Receives authorisation and wall-post outcomes from FacebookShare through the FacebookListener
 * interface.
 */
public class VodFacebookActivity extends SelectionActivity implements FacebookListener
{
	ImageView filmImageButton = null;
	private Button shareButton;
	private EditText editText = null;
	TextView titleTextView;
	TextView subTitleTextView;
	private TextView filmActorTextView;
	private TextView filmDirectorTextView;
	private TextView filmProduceTextView;
	private TextView filmSizeTextView;
	TextView filmCategoryTextView;
	private TextView titleTextView2;
	TextView overviewTextView;
	TextView overviewSmallTextView;
	RelativeLayout overviewResizeBtnRelativeLayout;
	private Button overviewResizeBtn;
	private ImageView overviewResizeBtnImage;
	
	private ProgressDialog progressDialog = null;
	
	
	ImageLoader imageLoader = new ImageLoader();
	
	/**
	 * Stopped by setting its stopped flag rather than through a stop() call like the two runnables
	 * below.
	 */
	private SeriesInfoThread loadThread = null;	
	private ContentDetailRunnable contentDetailRunnable = null;
	private ContentDetailRunnable packingContentRunnable = null;
	
	String seriesType = null;	
	private String contentId = null;
	
	/**
	 * At most one of these three models is read for display, chosen by seriesType. The other two
	 * stay null.
	 */
	SeriesInfo seriesInfo = null;
	ContentDetail contentDetail = null;
	PackingDetail packingDetail = null;
	/**
	 * Stays "" when a series has fewer than three image URLs.
	 */
	String imageUrl = "";
	
    private FacebookShare facebookShare = new FacebookShare();
    
    Context context = this;
    
    private DisplayHelper displayHelper = new DisplayHelper();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.facebook);
	
		Bundle b = getIntent().getExtras();
		
		// Both keys are optional. A missing key leaves the field null.
		if (b.containsKey("SeriesTypeKey"))
		{
			seriesType = b.getString("SeriesTypeKey");
		}
		
		if (b.containsKey("ContentIdKey"))
		{
			contentId = b.getString("ContentIdKey");
		}

		titleTextView = (TextView) findViewById(R.id.titleTextView);
		subTitleTextView = (TextView) findViewById(R.id.subTitleTextView);
		filmActorTextView = (TextView) findViewById(R.id.filmActorTextView);
		filmDirectorTextView = (TextView) findViewById(R.id.filmDirectorTextView);
		filmProduceTextView = (TextView) findViewById(R.id.filmProduceTextView);
		filmSizeTextView = (TextView) findViewById(R.id.filmSizeTextView);
		filmCategoryTextView = (TextView) findViewById(R.id.filmCategoryTextView);
		overviewTextView = (TextView) findViewById(R.id.overviewTextView);

		filmImageButton = (ImageView) findViewById(R.id.filmImageButton);
		editText = (EditText) findViewById(R.id.edit_text);
		shareButton = (Button) findViewById(R.id.shareButton);
		titleTextView2 = (TextView) findViewById(R.id.titleTextView2);
		overviewSmallTextView = (TextView) findViewById(R.id.overviewSmallTextView);
		overviewResizeBtnImage = (ImageView) findViewById(R.id.overviewResizeBtnImage);
		overviewResizeBtn = (Button) findViewById(R.id.overviewResizeBtn);
		overviewResizeBtnRelativeLayout = (RelativeLayout) findViewById(R.id.overviewResizeBtnRelativeLayout);
		
		displayHelper.setTextSize(context, 20.0F, 
				filmActorTextView, 
				filmDirectorTextView, 
				filmProduceTextView, 
				filmSizeTextView, 
				filmCategoryTextView
				);
		displayHelper.setTextSize(context, 21.5F, subTitleTextView);
		displayHelper.setTextSize(context, 22.0F, overviewTextView, overviewSmallTextView);
		displayHelper.setTextSize(context, 24.0F, titleTextView2, shareButton);
		displayHelper.setTextSize(context, 25.0F, titleTextView);
		
		// The full overview, the short overview and the resize button all run the same toggle.
		overviewTextView.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				toggleOverview();
			}
		});
		overviewSmallTextView.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				toggleOverview();
			}
		});
		overviewResizeBtn.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				toggleOverview();
			}
		});
		shareButton.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				shareContent();
			}
		});
		
        // Registers this activity with the share helper, so its results come back through
        // onFacebookResult.
        facebookShare.init(this, "YOUR_FACEBOOK_APP_ID");
	}

	@Override
	public void finish() {
		// release() is static, so it is reached through the class even though the instance is
		// checked.
		if (facebookShare != null)
		{
			FacebookShare.release();
		}
		
		super.finish();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		if (seriesType.equalsIgnoreCase("0"))
		{
			// Any fetch still running from an earlier resume is stopped before a new one may
			// start.
			stopContentDetail();
			
			// Data already loaded is reused, so returning to the screen does not fetch again.
			if (contentDetail == null)
			{
				if (!AppUtils.isNetworkAvailable(context))
				{
					DialogManager.getInstance().showNoNetworkDialog(context, false);
				}
				else
				{	
					contentDetailRunnable = new ContentDetailRunnable(contentHandler, context, contentId, true, false);

					new Thread(contentDetailRunnable).start();
				}
			}
		}
		else if (seriesType.equalsIgnoreCase("3"))
		{
			// Same pattern as the "0" branch, using the series thread.
			stopLoadThread();
			
			if (seriesInfo == null)
			{
				if (!AppUtils.isNetworkAvailable(context))
				{
					DialogManager.getInstance().showNoNetworkDialog(context, false);
				}
				else
				{
					loadThread = new SeriesInfoThread(this, contentId);
					loadThread.start();
				}
			}
		}
		else
		{
			// Any seriesType other than "0" or "3" is treated as a packing.
			stopPackingContent();
			
			if (packingDetail == null)
			{
				if (!AppUtils.isNetworkAvailable(context))
				{
					DialogManager.getInstance().showNoNetworkDialog(context, false);
				}
				else
				{
					// The packing's own detail: a content detail asked by packing id.
					packingContentRunnable = new ContentDetailRunnable(packingHandler, context, null, contentId, true, false);
					new Thread(packingContentRunnable).start();	
				}	
			}
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// All three loads are stopped whatever the type. Each helper skips a load that was never
		// created.
		stopContentDetail();
		stopPackingContent();
		stopLoadThread();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode)
		{
			// Only this request code is handed to the Facebook helper. Other results go no further
			// than the superclass.
			case 32665:
				facebookShare.onActivityResult(
						requestCode, 
						resultCode, 
						data
						);
				break;
		}
	}
	
	/**
	 * Fills in title, subtitle, category and overview, then loads the poster image.
	 */
	void showContentInfo()
	{
		// The resize control is hidden for short overviews, with a limit of 200 characters for
		// content and 138 for series or packing. A 150-character overview hides it for content but
		// keeps it for a series. This method never shows the control again once it is hidden.
		if (seriesType.equalsIgnoreCase("0") && contentDetail != null)
		{
			if ((AppUtils.isEmpty(contentDetail.getOverview()) ? 0 : contentDetail.getOverview().length()) < 200)
			{
				overviewResizeBtnRelativeLayout.setVisibility(View.GONE);
			}
		}
		else
		{
			int overviewLength = 0;
			
			// When the type is "3" but seriesInfo is still null, the check falls through to
			// packingDetail.
			if (seriesType.equalsIgnoreCase("3") && seriesInfo != null)
			{
				overviewLength = AppUtils.isEmpty(seriesInfo.getOverview()) ? 0 : seriesInfo.getOverview().length();
			}
			else if (packingDetail != null)
			{
				overviewLength = AppUtils.isEmpty(packingDetail.getOverview()) ? 0 : packingDetail.getOverview().length();
			}
			
			if (overviewLength < 138)
			{
				overviewResizeBtnRelativeLayout.setVisibility(View.GONE);
			}
		}
		
		// Only content and packing supply a category. For a series it stays empty and the category
		// view is hidden.
		StringBuilder category = new StringBuilder();
		String title = "";
		String subTitle = "";
		String overview = "";
		
		if (seriesType.equalsIgnoreCase("0") && contentDetail != null)
		{
			if (!AppUtils.isEmpty(contentDetail.getCategory()))
			{
				category.append(context.getString(R.string.film_category, contentDetail.getCategory()));
			}
			if (!AppUtils.isEmpty(contentDetail.getTitle()))
			{
				title = contentDetail.getTitle();
			}
			if (!AppUtils.isEmpty(contentDetail.getSubTitle()))
			{
				subTitle = contentDetail.getSubTitle();
			}
			if (!AppUtils.isEmpty(contentDetail.getOverview()))
			{
				overview = contentDetail.getOverview();
			}
			imageUrl = contentDetail.getImageUrl();
		}
		else if (seriesType.equalsIgnoreCase("3") && seriesInfo != null)
		{
			if (!AppUtils.isEmpty(seriesInfo.getTitle()))
			{
				title = seriesInfo.getTitle();
			}
			if (!AppUtils.isEmpty(seriesInfo.getSubTitle()))
			{
				subTitle = seriesInfo.getSubTitle();
			}
			if (!AppUtils.isEmpty(seriesInfo.getOverview()))
			{
				overview = seriesInfo.getOverview();
			}
			// The poster is the third image URL, so the array needs at least three entries.
			if (seriesInfo.getImageUrls() != null && seriesInfo.getImageUrls().length >= 3)
			{
				imageUrl = seriesInfo.getImageUrls()[2];
			}
		}
		else if (packingDetail != null)
		{
			if (!AppUtils.isEmpty(packingDetail.getCategory()))
			{
				category.append(context.getString(R.string.film_category, packingDetail.getCategory()));
			}
			if (!AppUtils.isEmpty(packingDetail.getTitle()))
			{
				title = packingDetail.getTitle();
			}
			if (!AppUtils.isEmpty(packingDetail.getSubTitle()))
			{
				subTitle = packingDetail.getSubTitle();
			}
			if (!AppUtils.isEmpty(packingDetail.getOverview()))
			{
				overview = packingDetail.getOverview();
			}
			imageUrl = packingDetail.getImageUrl();
		}
		
		titleTextView.setText(title);
		subTitleTextView.setText(subTitle);
		
		if (category.length() > 0)
		{
			filmCategoryTextView.setText(category.toString());
			filmCategoryTextView.setVisibility(View.VISIBLE);
		}
		else
		{
			filmCategoryTextView.setVisibility(View.GONE);
		}
		
		overviewTextView.setText(overview);
		overviewSmallTextView.setText(overview);
		// imageUrl is filled by the branch above. The decoded image is delivered through
		// imageHandler.
		AppUtils.loadImage(imageLoader, imageHandler, imageUrl);
	}
	
	/**
	 * Builds the wall post from the model that matches seriesType. Fields are taken as returned,
	 * so they may be null or empty.
	 */
	public final void shareContent()
	{
		String message = editText.getText().toString();
		String description = "";
		String category = "";
		String caption = "";
		String pic = "";
		String url = "";
			
		if (seriesType.equalsIgnoreCase("0") && contentDetail != null)
		{
			description = contentDetail.getOverview();
			category = contentDetail.getSubTitle();
			caption = contentDetail.getTitle();
			pic = contentDetail.getSharePictureUrl();		
		}
		else if (seriesType.equalsIgnoreCase("3") && seriesInfo != null)
		{
			description = seriesInfo.getOverview();
			category = seriesInfo.getSubTitle();
			caption = seriesInfo.getTitle();
			
			// A series has no share-picture field, so the same third image used as the poster is
			// shared.
			if (seriesInfo.getImageUrls() != null && seriesInfo.getImageUrls().length >= 3)
			{
				pic = seriesInfo.getImageUrls()[2];
			}
		}
		else if (packingDetail != null)
		{
			description = packingDetail.getOverview();
			category = packingDetail.getSubTitle();
			caption = packingDetail.getTitle();
			pic = packingDetail.getSharePictureUrl();
		}

		// The link depends on the content type: 2 uses the nba path, 1 the mlb path, and others
		// the movie intro page with contentID. Every non-"0" case, or "0" with no detail loaded,
		// uses packingID. For example, seriesType "3" with contentId "123" gives
		// ...seriesType=3&packingID=123.
		if (seriesType.equalsIgnoreCase("0") && contentDetail != null)
		{
			if (contentDetail.getContentType() == 2)
			{
				url = String.format(
						CoreConstant.wwwBaseUrl + "nba/m/videoinfo/index1.do?content_id=%s"
						,
						contentId
						);
			}
			else if (contentDetail.getContentType() == 1)
			{
				url = String.format(
						CoreConstant.wwwBaseUrl + "mlb/m/videoinfo/index1.do?content_id=%s"
						,
						contentId
						);
			}
			else
			{
				url = String.format(
						CoreConstant.wwwBaseUrl + "TWM_Video/Portal/servlet_movie_intro1.jsp?seriesType=%s&contentID=%s"
						,
						seriesType, contentId
						);
			}
		}
		else
		{
			url = String.format(
					CoreConstant.wwwBaseUrl + "TWM_Video/Portal/servlet_movie_intro1.jsp?seriesType=%s&packingID=%s"
					,
					seriesType, contentId
					);
		}

		// Argument order: typed message, title as caption, subtitle as category, overview as
		// description, then link and picture.
		facebookShare.postToWall(message, caption, category, description, url, pic);
	}
	
	@Override
	public final void onFacebookResult(FacebookAction action, boolean success)
	{
		// 授權帳號
		if (action == FacebookAction.AUTHORIZE)
		{
			if (!success)
			{
				Toast.makeText(context, getString(R.string.authorize_fail), Toast.LENGTH_LONG).show();
			}
			else
			{
				// Opens an indeterminate dialog that cannot be cancelled. It stays up from a
				// successful authorisation until the post result arrives.
				progressDialog = ProgressDialog.show(context, "", getString(R.string.publishing), true, false);
			}
		}
		else if (action == FacebookAction.POST_MESSAGE_TO_WALL)
		{
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			
			// Cleared so that a later post result does not try to dismiss a dialog that is already
			// gone.
			progressDialog = null;
			DialogManager.getInstance().dismissDialog();
			
			if (!success)
			{
				Toast.makeText(context, getString(R.string.publish_fail), Toast.LENGTH_LONG).show();
			}
			else
			{
				// A successful post closes the screen, and finish() releases the share helper.
				finish();
			}
		}
	}
	
	/**
	 * Each handler is built with this activity, which it uses to reach the activity after a
	 * background load or image fetch.
	 */
	Handler imageHandler = new ImageHandler(this);
	
	private Handler contentHandler = new ContentDetailHandler(this);
	private Handler packingHandler = new PackingContentHandler(this);
	Handler seriesHandler = new SeriesInfoHandler(this);
	
	/**
	 * The selected state of the resize image records which overview is visible. When it is
	 * unselected, a tap shows the full overview and marks it selected. The next tap shows the
	 * short one and clears the mark.
	 */
	public final void toggleOverview()
	{
		if (overviewResizeBtnImage.isSelected())
		{
			overviewTextView.setVisibility(View.GONE);
			overviewSmallTextView.setVisibility(View.VISIBLE);
		}
		else
		{
			overviewTextView.setVisibility(View.VISIBLE);
			overviewSmallTextView.setVisibility(View.GONE);
		}
		
		overviewResizeBtnImage.setSelected(!overviewResizeBtnImage.isSelected());
	}
	
	private void stopContentDetail()
	{
		if (contentDetailRunnable != null)
		{
			contentDetailRunnable.stop();
		}
	}
	
	private void stopPackingContent()
	{
		if (packingContentRunnable != null)
		{
			packingContentRunnable.stop();
		}
	}
	
	private void stopLoadThread()
	{
		if (loadThread != null)
		{
			// Only sets the flag. The thread is neither interrupted nor joined here.
			loadThread.stopped = true;
		}
	}
}
