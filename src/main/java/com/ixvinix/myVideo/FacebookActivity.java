/*
 * Lets the user write a message and post a title to Facebook, the title being either a single
 * content item or a package. onCreate reads either a ContentDetail or a PackingDetail from the
 * intent extras and binds the text. It also starts the poster image load through
 * FacebookImageHandler and initialises FacebookShare. The share button builds a link in shareFilm
 * and posts it. Progress and outcome arrive through onFacebookResult as this activity's
 * FacebookListener. finish releases the share helper, so every exit path frees it.
 */
package com.ixvinix.myVideo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.social.FacebookAction;
import com.social.FacebookListener;
import com.social.FacebookShare;
import com.ixvinix.dialog.DialogManager;
import com.ixvinix.image.ImageLoader;
import com.ixvinix.util.AppUtils;
import com.ixvinix.util.DisplayHelper;
import com.solnonia.andromedo.core.constant.CoreConstant;
import com.solnonia.video.api.model.ContentDetail;
import com.solnonia.video.api.model.ContentItem;
import com.solnonia.video.api.model.PackingDetail;

public class FacebookActivity extends SelectionActivity implements FacebookListener {

	// for display ui
	private TextView titleText;
	private TextView subTitleText;
	private TextView filmActorText;
	private TextView filmDirectorText;
	private TextView filmProduceText;
	private TextView filmSizeText;
	private TextView filmCategoryText;
	private TextView titleText2;
	private TextView overviewText;
	private TextView overviewSmallText;
	private Button shareButton;
	private Button overviewResizeImageButton;
	private Button overviewResizeButton;
	private RelativeLayout overviewResizeLayout;
	ImageView filmImageView = null;
	private EditText messageEditText = null;
	private ProgressDialog progressDialog = null;

	// for get film detail
	ImageLoader imageLoader = new ImageLoader();
	/**
	 * The item that shareFilm reads for the id, name, description and poster.
	 */
	ContentItem film = null;
	/**
	 * Exactly one of contentDetail and packingDetail is set in onCreate; shareFilm tells the two
	 * cases apart by testing contentDetail for null.
	 */
	private ContentDetail contentDetail = null;
	private PackingDetail packingDetail = null;

	// for facebook share
	private FacebookShare facebookShare = new FacebookShare();
    private Context context = FacebookActivity.this;
    private DisplayHelper textSizer = new DisplayHelper();
    /**
     * When true, the small overview text is the one showing; toggleOverview flips it.
     */
    private Boolean overviewExpanded = false;
    
	Handler handler = new FacebookImageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.facebook);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The extras must exist and must hold either "ContentDetail" or, failing that,
		// "PackingDetail". The key chosen decides which detail field is filled.
		if (bundle.containsKey("ContentDetail")) {
			contentDetail = (ContentDetail) bundle.getSerializable("ContentDetail");
			film = contentDetail.getContentItem();
		} else {
			packingDetail = (PackingDetail) bundle.getSerializable("PackingDetail");
			film = packingDetail.getContentItem();
		}

		titleText = (TextView) findViewById(R.id.titleTextView);
		subTitleText = (TextView) findViewById(R.id.subTitleTextView);

		filmActorText = (TextView) findViewById(R.id.filmActorTextView);
		filmDirectorText = (TextView) findViewById(R.id.filmDirectorTextView);
		filmProduceText = (TextView) findViewById(R.id.filmProduceTextView);
		filmSizeText = (TextView) findViewById(R.id.filmSizeTextView);
		filmCategoryText = (TextView) findViewById(R.id.filmCategoryTextView);
		overviewText = (TextView) findViewById(R.id.overviewTextView);

		filmImageView = (ImageView) findViewById(R.id.filmImageButton);
		messageEditText = (EditText) findViewById(R.id.edit_text);

		shareButton = (Button) findViewById(R.id.shareButton);

		titleText2 = (TextView) findViewById(R.id.titleTextView2);
		overviewSmallText = (TextView) findViewById(R.id.overviewSmallTextView);

		overviewResizeImageButton = (Button) findViewById(R.id.overviewResizeBtnImage);
		overviewResizeButton = (Button) findViewById(R.id.overviewResizeBtn);
		overviewResizeLayout = (RelativeLayout) findViewById(R.id.overviewResizeBtnRelativeLayout);
		// The full text, the small text and the resize button all toggle the same state, so any of
		// them switches between the two overview views.
		overviewText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				toggleOverview();
			}
		});
		overviewSmallText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				toggleOverview();
			}	
		});
		overviewResizeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				toggleOverview();
			}	
		});

		// Font size set
		if( film.isPacking() ){
			textSizer.bindPackingDetail(context, titleText, subTitleText, 
					filmCategoryText, overviewText, overviewSmallText, packingDetail);
		}
		else{
			textSizer.bindContentDetail(context, titleText, subTitleText, filmActorText, filmDirectorText, 
					filmProduceText, filmSizeText, filmCategoryText, overviewText, overviewSmallText, contentDetail);
		}
		textSizer.setTextSize(context,20, filmActorText, filmDirectorText, filmProduceText, filmSizeText, filmCategoryText);
		textSizer.setTextSize(context,21.5f, subTitleText);
		textSizer.setTextSize(context,22, overviewText, overviewSmallText);
		textSizer.setTextSize(context,24, titleText2, shareButton);
		textSizer.setTextSize(context,25, titleText);
		
		// get film image
		AppUtils.loadImage(imageLoader, handler, film.getIconUrl());

		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				shareFilm();
			}
		});

		// Init for facebook share
		facebookShare.init(this, "YOUR_FACEBOOK_APP_ID");
	}

	@Override
	public void finish() {
		// The helper is released before the activity finishes, including the finish called after a
		// successful post.
		if (facebookShare != null) {
			facebookShare.release();
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only results with this request code are handed to facebookShare; all other codes are
		// ignored.
		case 32665:
			facebookShare.handleActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	public final void shareFilm() {
		String title = "";
		if( contentDetail != null )
			title = contentDetail.getTitle();
		else
			title = packingDetail.getTitle();
		
		// An empty or null description becomes a single space, so the post always has a non-empty
		// body.
		String body = film.getDescription();
		if ( body == null || body.length() <= 0) {
			body = " ";
		}
		
		String url = "";
		// There are three link shapes. For content whose isMlb is true, the id is formatted into
		// the first page path. For other content it goes into the movie intro page as contentID.
		// For a package it goes into the same page as packingID. In each case the %s is replaced
		// by film.getId().
		if( contentDetail != null ){
			if( contentDetail.isMlb() )
				url = String.format( CoreConstant.wwwBaseUrl + "mlb/videoinfo/index1.do?content_id=%s",
						film.getId() );
			else
				url = String.format( CoreConstant.wwwBaseUrl + "TWM_Video/Mobile/movie_intro.jsp?contentID=%s",
						 film.getId() );
		}
		else
			url = String.format( CoreConstant.wwwBaseUrl + "TWM_Video/Mobile/movie_intro.jsp?packingID=%s",
					 film.getId() );
		
		// Posts the user's typed message together with the item's name, body, title, link and
		// poster URL.
		facebookShare.postToWall(messageEditText.getText().toString(), 
				film.getName(),
				body,
				title,
				url,
				film.getPosterUrl() );
	}

	@Override
	public final void onFacebookResult(FacebookAction action, boolean result) {
		// A successful authorisation opens a progress dialog that cannot be cancelled. It stays up
		// until the wall-post result arrives below.
		if (action == FacebookAction.AUTHORIZE) {
			if (!result) {
				Toast.makeText(this, getString(R.string.authorize_fail), Toast.LENGTH_LONG).show();
			} else {
				progressDialog = ProgressDialog.show(this, "", getString(R.string.publishing), true, false);
			}
		} else if (action == FacebookAction.POST_MESSAGE_TO_WALL) {
			// Both this activity's own dialog and any dialog shown by DialogManager are closed
			// before the result is reported. The field is cleared so a later call does not touch a
			// dismissed dialog.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
			DialogManager.getInstance().dismissProgressDialog();

			if (!result) {
				Toast.makeText(this, getString(R.string.publish_fail), Toast.LENGTH_LONG).show();
			} else
			{
				// Leaving on success also runs the overridden finish, which releases
				// facebookShare.
				this.finish();
			}
		}
	}
	
	/**
	 * Swaps which overview view is visible and changes the resize icon to match.
	 */
	public final void toggleOverview(){

		if( overviewExpanded ){
			overviewText.setVisibility(View.VISIBLE);
			overviewSmallText.setVisibility(View.GONE);
			overviewResizeImageButton.setBackgroundResource(R.drawable.meta_btn_overview_resize_up);
			overviewExpanded = false;
		}
		else{
			overviewText.setVisibility(View.GONE);
			overviewSmallText.setVisibility(View.VISIBLE);
			overviewResizeImageButton.setBackgroundResource(R.drawable.meta_btn_overview_resize_down);
			overviewExpanded = true;
		}
	}
}
