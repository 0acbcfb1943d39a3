/*
 * Screen that signs the user in through Facebook or the FlnetLoginHelper flow, checks the stored
 * credentials with the backend, and reports back through result codes: 1 on success, 2 when the
 * user backs out, 3 on failure and 4 when the settings link is tapped. Each provider step ends in
 * a message to fbLoginHandler or flnetLoginHandler. Message 0 there hides the choices and calls
 * startAccountLogin, which runs a LoginAccountRunnable on a new thread; that worker's reply
 * arrives in loginResultHandler. The provider methods store the login type and SSO flag in
 * AppUtils before handing off, and startAccountLogin reads them back to pick the channel name, so
 * that order must hold.
 */
package com.ixvinix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ixvinix.dialog.DialogManager;
import com.ixvinix.ga.AnalyticsTracker;
import com.ixvinix.login.FbLoginHelper;
import com.ixvinix.login.FlnetLoginHelper;
import com.ixvinix.myVideo.R;
import com.ixvinix.util.AppUtils;
import com.ixvinix.runnable.LoginAccountRunnable;
import com.solnonia.andromedo.core.response.LoginResponse;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPageActivity_bu extends FragmentActivity
{
	private Context context = null;
	private ImageView backImage = null;
	private Button ssoButton = null;
	private Button fbButton = null;
	private Button flnetButton = null;
	private Button twmButton = null;
	private LinearLayout loginChoiceLayout = null;
	private CheckBox autoLoginCheckBox = null;
	private ImageView check3gImage = null;
	private TextView titleView = null;
	/**
	 * Worker for the latest backend login, kept so that a new attempt can stop the previous one
	 * first.
	 */
	private LoginAccountRunnable accountRunnable = null;
	/**
	 * Read from the launching intent; when true the login choices are hidden.
	 */
	private boolean isChangeSimCard = false;
	/**
	 * Mirrors the persisted isAutoLoginBy3G preference, which is only loaded and toggled when the
	 * network type is not WIFI.
	 */
	private boolean autoLoginBy3G = false ;
	private AnalyticsTracker analyticsTracker = null;
	
	/* Facebook 相關 */
	private CallbackManager callbackManager;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.vod_login);

		// Must exist before any Facebook login starts, because fbLogin2 registers its callback on
		// it and onActivityResult forwards results to it.
		callbackManager = CallbackManager.Factory.create();
		
		context = LoginPageActivity_bu.this;
		analyticsTracker = AnalyticsTracker.getInstance(context);
		analyticsTracker.sendScreenView(this.context.getString(R.string.ga_fixed_login));
		
		Intent intent = getIntent();
		// Defaults to false when the extra is missing, which shows the normal login choices.
		isChangeSimCard = intent.getBooleanExtra("isChangeSimCard", false);

		this.setupViews();
		
		AppUtils.trackEvent(this.context, "LGN", "");
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		AppUtils.logBundle("LoginPageActivity : onResume", getIntent().getExtras());
	}
	
	@Override
	protected void onPause()
	{
		// Closes any progress or alert dialog before the activity leaves the foreground, so none
		// stays attached to a window that may be destroyed.
		DialogManager.getInstance().dismissProgressDialog();
		DialogManager.getInstance().dismissAlertDialog();

		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// Drops any provider result still queued on either handler, so no queued message starts an
		// account login or shows a dialog after destroy.
		this.fbLoginHandler.removeCallbacksAndMessages(null);
		this.flnetLoginHandler.removeCallbacksAndMessages(null);
		
		if (this.ssoButton != null)
		{
			this.ssoButton.setOnClickListener(null);
		}
		
		if (this.fbButton != null)
		{
			this.fbButton.setOnClickListener(null);
		}
		
		if (this.flnetButton != null)
		{
			this.flnetButton.setOnClickListener(null);
		}
		
		if (this.twmButton != null)
		{
			this.twmButton.setOnClickListener(null);
		}
		
		if (this.backImage != null)
		{
			this.backImage.setOnClickListener(null);
		}
		
		if (this.autoLoginCheckBox != null)
        {
			this.autoLoginCheckBox.setOnClickListener(null);
        } 

		super.onDestroy();
	}
	
	@Override
	public void onBackPressed()
	{
		// Result code 2 marks a user cancel, as do the back icon and the negative button of both
		// failure dialogs; it is set before super finishes the activity.
		setResult(2);
		super.onBackPressed();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(callbackManager!=null){
	    	// Hands the login activity's result to the Facebook SDK, which then invokes the
	    	// FacebookCallback registered in fbLogin2.
	    	callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	// Private Functions
	private void setupViews()
	{
		loginChoiceLayout = (LinearLayout) findViewById(R.id.loginChoseRelativeLayout);
		titleView = (TextView) findViewById(R.id.login_title);
		
		if (isChangeSimCard)
		{
			// INVISIBLE hides the choices but keeps their space in the layout.
			loginChoiceLayout.setVisibility(View.INVISIBLE);
		}
		else
		{
			loginChoiceLayout.setVisibility(View.VISIBLE);
		}

		LinearLayout is3GLayout = (LinearLayout) findViewById(R.id.is_3g_network);
		check3gImage = (ImageView) findViewById(R.id.check3gimg);
		
		// Any network type other than WIFI (case-insensitive) shows the 3G auto-login toggle with
		// its saved state; on WIFI the whole row is removed.
		if(!AppUtils.getNetworkType(this.context).equalsIgnoreCase("WIFI")){
			is3GLayout.setVisibility(View.VISIBLE);
			check3gImage.setVisibility(View.VISIBLE);
			autoLoginBy3G = AppUtils.loadBoolean(context, "isAutoLoginBy3G");
			if(this.autoLoginBy3G){
				check3gImage.setImageResource(R.drawable.phone_check_on);
			}else{
				check3gImage.setImageResource(R.drawable.phone_check_off);
			}
			check3gImage.setOnClickListener(this.check3gClickListener);
		}else{
			is3GLayout.setVisibility(View.GONE);
		}

		((Button) findViewById(R.id.ssoLoginButton)).setOnClickListener(this.ssoClickListener);
		
		((Button) findViewById(R.id.fb_login_btn)).setOnClickListener(this.fbClickListener);
		
		((Button) findViewById(R.id.flnet_login_btn)).setOnClickListener(this.flnetClickListener);
		
		((ImageView) findViewById(R.id.back_iv)).setOnClickListener(this.backClickListener);
		
		TextView tv = (TextView) findViewById(R.id.gotoSettingPage);
		String str = "<font color=\"#EA6017\">「設定」</font>";
		// The coloured HTML fragment fills the format placeholder of the string resource and is
		// rendered with Html.fromHtml.
		String s = String.format(context.getString(R.string.vod_login_setting_smod), str);
		tv.setText(Html.fromHtml(s));
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Result code 4 tells the caller the user wants the settings page.
				setResult(4);
				finish();
			}
		});
	}
	
	/**
	 * Starts Facebook login: it checks the network, registers a callback on callbackManager, then
	 * requests the email and public_profile read permissions. The callback is registered again on
	 * every call, including retries from the failure dialog.
	 */
	private void fbLogin2()
	{
		if (!AppUtils.isNetworkAvailable(this.context))
		{
			DialogManager.getInstance().showNetworkErrorDialog(this.context, true);
			return;
		}
		
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback() 
		{
	        @Override
	        public void onSuccess(Object object) {
	        	final LoginResult loginResult = (LoginResult) object;
	        	
	        	// After login, this fetches id, name, email and gender with the new access token;
	        	// the request runs asynchronously and its callback passes the values to
	        	// loginWithFacebook.
	        	GraphRequest request =
		        		GraphRequest.newMeRequest(loginResult.getAccessToken(),
		        		new GraphRequest.GraphJSONObjectCallback() {
		        			@Override
		        			public void onCompleted(JSONObject object, GraphResponse response) {
		        				// Fields that are absent or JSON null stay empty strings, so
		        				// loginWithFacebook always gets non-null values; a JSONException
		        				// ends the flow with only a stack trace.
		        				String email="",id="",name="",gender ="";
		        				// A Graph error only logs and shows a toast; no retry dialog
		        				// appears on this path.
		        				if(response.getError() != null){
		        					Log.e("LoginPageActivity","GraphRequest.newMeRequest : Error  = "+response.getError().getErrorMessage());
		        					if(context != null && !isFinishing())
		        						Toast.makeText(context, "GraphRequest.newMeRequest : Error = "+response.getError().getErrorMessage(), Toast.LENGTH_LONG).show();
		        					
		        				}else{
		        					Log.d("LoginPageActivity","fbLogin() ==>Success");
		        					try {
		        						
		        						Log.d("LoginPageActivity","fbLogin() ==>JSON Result"+object);
		        						
		        						if (!object.isNull("email")) {
		        							email = object.getString("email");
		        						}

		        						if (!object.isNull("id")) {
		        							id = object.getString("id");
		        							
		        						}
		        						if (!object.isNull("name")){
		        							name = object.getString("name");
		        							
		        						}
		        						if (!object.isNull("gender")){
		        							gender = object.getString("gender");
		        							
		        						}

		        						loginWithFacebook(id, name, gender, email);
		        						
		        					} catch (JSONException e) {
		        						e.printStackTrace();
		        					}
		        					
		        					
		        				}
		        				
		        				
		        			}});
	        		        	
	        	Bundle parameters = new Bundle();
				parameters.putString("fields", "id,name,email,gender");
		        request.setParameters(parameters);
		        request.executeAsync();
	        	
	        	
	        }

	        @Override
	        public void onCancel() {
	        	// A cancel only logs, leaving the user on the choice screen.
	        	Log.d("LoginPageActivity","fbLogin() ==>On cancel");

	        }

	        @Override
	        public void onError(FacebookException exception) {
	            Log.e("LoginPageActivity","fbLogin() ==>onError :"+exception.toString());
	            
	            // An authorization failure with a current token signs out first, then the toast
	            // and retry dialog follow.
	            if (exception instanceof FacebookAuthorizationException) {
	                if (AccessToken.getCurrentAccessToken() != null) {
	                	LoginManager.getInstance().logOut();
	                }
	            }
	            
	            if(context != null && !isFinishing())
	            	Toast.makeText(context, R.string.fb_login_fail, Toast.LENGTH_LONG).show();

	            showFbLoginFailDialog();

	          }
	    });
	    
	    LoginManager.getInstance().logInWithReadPermissions(
	            this, 
	            Arrays.asList("email", "public_profile"));
	}

	/**
	 * Stores login type 2 and clears the SSO flag before starting the helper, so startAccountLogin
	 * later picks channel FLNET; the helper reports back through flnetLoginHandler.
	 */
	private void flnetLogin()
	{
		if (!AppUtils.isNetworkAvailable(this.context))
		{				
			DialogManager.getInstance().showNetworkErrorDialog(this.context, true);
			return;
		}
		analyticsTracker.sendScreenView(this.context.getString(R.string.ga_fixed_login_flnet));
		AppUtils.setSsoLogin(this.context, false);
		AppUtils.setLoginType(this.context, Integer.valueOf(2));
		FlnetLoginHelper.getInstance().login(this.context, this.flnetLoginHandler);
	}

	private void loginWithFacebook(String id, String name, String gender, String email)
	{
		
		// Ignores a late Graph callback once the activity is finishing.
		if (this.context == null || isFinishing())
			return;
		analyticsTracker.sendScreenView(this.context.getString(R.string.ga_fixed_login_fb));
		AppUtils.setSsoLogin(this.context, false);
		// Login type 1 makes startAccountLogin pick channel FB; FbLoginHelper answers through
		// fbLoginHandler.
		AppUtils.setLoginType(this.context, Integer.valueOf(1));
		
		// Turns a null or empty email into an empty string.
		String emailString = "";
		if(!TextUtils.isEmpty(email)){
			emailString = email;
		}
		FbLoginHelper.getInstance().login(this.context, this.fbLoginHandler, id, name, gender, emailString);
		
		
	}

	/**
	 * Sets the SSO flag, which makes startAccountLogin use channel SSO whatever login type is
	 * stored.
	 */
	private void twmLogin()
	{
		if (!AppUtils.isNetworkAvailable(this.context))
		{
			DialogManager.getInstance().showNetworkErrorDialog(this.context, true);
			return;
		}

		analyticsTracker.sendScreenView(this.context.getString(R.string.ga_fixed_login_twm));
		AppUtils.setSsoLogin(this.context, true);
	}
	
	private void startAccountLogin()
	{
		if (!AppUtils.isNetworkAvailable(this.context))
		{					
				DialogManager.getInstance().showNetworkErrorDialog(this.context, true);
				return;
		}
				
		// Stops the previous worker so only the latest attempt keeps running.
		if (this.accountRunnable != null)
		{
			this.accountRunnable.stop();
		}
		
		String autoLoginChannel;
			
		// Example: after flnetLogin the SSO flag is false and the type is 2, giving FLNET; any
		// type other than 1 or 2 falls through to GOOGLE.
		if(AppUtils.isSsoLogin(this.context)){
			autoLoginChannel = "SSO";
		}else{
			switch(AppUtils.getLoginType(this.context)) {
				case 	1:
						autoLoginChannel = "FB";
					    break;
				case 	2:
						autoLoginChannel = "FLNET";
						break;
				default: 
						autoLoginChannel = "GOOGLE";
						break;
				
			}
		}

		// Stored login id, name, token and device data go with the channel; the worker runs off
		// the main thread and posts its result to loginResultHandler.
		this.accountRunnable = new LoginAccountRunnable(loginResultHandler, this.context, AppUtils.getLoginId(this.context), AppUtils.getLoginName(this.context), AppUtils.getLoginToken(this.context), autoLoginChannel, AppUtils.getDeviceId(this.context), AppUtils.getDeviceName(this.context));
		new Thread(accountRunnable).start();
	}

	private void hideLoginViews()
	{
		// Called before the account login or the failure dialog, so the provider buttons are gone
		// while either runs.
		this.titleView.setVisibility(View.GONE);
		this.loginChoiceLayout.setVisibility(View.GONE);
	}

	/**
	 * Offers a retry that reruns fbLogin2, or a cancel that finishes with result 2.
	 */
	private void showFbLoginFailDialog()
	{
		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				fbLogin2();
			}
		};
		
		DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				setResult(2);
				finish();

				
			}
		};

		DialogManager.getInstance().showFbLoginFailDialog(this.context, positiveListener, negativeListener);
	}

	/**
	 * Same as the Facebook dialog, but the retry reruns flnetLogin.
	 */
	private void showFlnetLoginFailDialog()
	{
		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				flnetLogin();
			}
		};
		
		DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				setResult(2);
				finish();
			}
		};

		DialogManager.getInstance().showFlnetLoginFailDialog(this.context, positiveListener, negativeListener);
	}


	// Private Addition Listener
	private View.OnClickListener ssoClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			AppUtils.trackEvent(context, "TWMLGN", "");
			
			twmLogin();
		}
	};

	private View.OnClickListener fbClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			AppUtils.trackEvent(context, "FBLGN", "");
			
			fbLogin2();
		}
	};

	private View.OnClickListener flnetClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			AppUtils.trackEvent(context, "FlnetLGN", "");
			
			flnetLogin();
		}
	};

	private View.OnClickListener check3gClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Flips the flag and the icon together and saves the new value at once.
			if(autoLoginBy3G){
				autoLoginBy3G = false;
				check3gImage.setImageResource(R.drawable.phone_check_off);
			}else{
				autoLoginBy3G = true;
				check3gImage.setImageResource(R.drawable.phone_check_on);
			}
			AppUtils.saveBoolean(context, "isAutoLoginBy3G", autoLoginBy3G);
		}
	};

	private View.OnClickListener backClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			setResult(2);
			finish();
		}
	};
	// Handles Addition
	private Handler loginResultHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Only message 26 with arg1 7 is handled; its obj is the worker's LoginResponse, or
			// null.
			if(msg.what == 26)
			{
				switch (msg.arg1)
				{
					case 7:
							LoginResponse response = (LoginResponse) msg.obj;
							// Code 0 is success: member info is saved, the device is marked
							// registered, and result 1 is returned.
							if(response != null && response.getCode() == 0)
							{
								AppUtils.saveMemberInfo(context, response.getMemberInfo());
								
								// memberTWMAccount falls back in order: the TWM account, then the
								// login account when a login id is stored, then the member id.
								if(!TextUtils.isEmpty(response.getMemberInfo().getTwmAccount())){
									AppUtils.saveString(context, "memberTWMAccount", response.getMemberInfo().getTwmAccount());
								}else if(!TextUtils.isEmpty(AppUtils.getLoginId(context))){
									AppUtils.saveString(context, "memberTWMAccount", response.getMemberInfo().getLoginAccount());
								}else{
									AppUtils.saveString(context, "memberTWMAccount", response.getMemberInfo().getMemberId());
								}
								AppUtils.saveBoolean(context, "deviceRegisted", true);
								
								setResult(1);
								finish();
							}
							else
							{
								// Code 433 also clears the device info; every failure clears the
								// login info.
								if(response != null && response.getCode() == 433){											
									AppUtils.clearLoginInfo(context);
									AppUtils.clearDeviceInfo(context);
								}
								AppUtils.clearLoginInfo(context);
								
								if (context != null && !((Activity) context).isFinishing())
								{
									// A null response shows the generic system error text instead
									// of a server message.
									String message = response == null ? context.getString(R.string.system_error) :AppUtils.getErrorMessage(context, response);
									Toast.makeText(context, message, Toast.LENGTH_LONG).show();
								}
								
								// Result 3 is set, but the activity stays open.
								setResult(3);
								
							}
						break;		
				}
			}

			super.handleMessage(msg);
		}
	};
	
	
	private Handler fbLoginHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Message 0 means the provider login succeeded and account login follows; 1 means it
			// failed, so result 3 is set and a retry is offered; 2 is a timeout handed to the
			// helper.
			switch (msg.what)
			{
				case 0:
						hideLoginViews();
						startAccountLogin();
					break;

				case 1:
						hideLoginViews();
						
						setResult(3);
						showFbLoginFailDialog();
					break;

				case 2:
						FbLoginHelper.getInstance().handleTimeout(context);
					break;
			}

			super.handleMessage(msg);
		}
	};
	
	private Handler flnetLoginHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Same message codes as fbLoginHandler, using the Flnet helper and dialog.
			switch (msg.what)
			{
				case 0:
						hideLoginViews();
						startAccountLogin();
					break;

				case 1:
						hideLoginViews();
						
						setResult(3);
						showFlnetLoginFailDialog();
					break;

				case 2:
						FlnetLoginHelper.getInstance().handleTimeout(context);
					break;
			}

			super.handleMessage(msg);
		}
	};

}
