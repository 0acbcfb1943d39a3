/*
 * Shows a login screen with four buttons and two status lines, starting in the logged-out state.
 * Each button gets a listener built with this activity, and updateLoginState is the shared way to
 * refresh the status text and the button states. ssoClient only receives forwarded lifecycle calls
 * here, in onResume and, when needsRefresh is set, in onConfigurationChanged.
 */
package com.solnonia.android.ssosample;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.ixvinix.myVideo.R;
import com.solnonia.android.sso.TWMSSOClient;

/**
 * SSO 登入範例：登入、登出、確認狀態、訂閱，並顯示 subscriber id。
 */
public class SSOLoginSample extends Activity {

	// SSO client 物件
	TWMSSOClient ssoClient;

	// Button
	Button loginButton;
	private Button checkButton;
	private Button logoutButton;
	private Button subscribeButton;

	// TextView
	private TextView statusText;// 登入狀態
	private TextView subscriberText;// 顯示subscriber id
	TextView detailText;

	boolean needsRefresh = false;//需要更新

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_action_bar_decor);

		statusText = (TextView) findViewById(R.id.status_text);
		subscriberText = (TextView) findViewById(R.id.subscriber_text);
		detailText = (TextView) findViewById(R.id.detail_text);
		// Buttons
		subscribeButton = (Button) findViewById(R.id.subscribe_button);
		checkButton = (Button) findViewById(R.id.check_button);
		logoutButton = (Button) findViewById(R.id.logout_button);

		// login button 會隨著sso驗證的狀態轉換 所以另外宣告
		loginButton = (Button) findViewById(R.id.login_button);
		loginButton.setTextColor(Color.WHITE);
		// The alpha byte FF makes the blue background opaque.
		loginButton.setBackgroundColor(0xFF0000EE);

		// 剛建立的時候 狀態都還沒 按按鈕才會開始驗證
		updateLoginState(false, null);

		// 按下後動作
		loginButton.setOnClickListener(new LoginClickListener(this));
		// Each listener receives this activity, so it can call updateLoginState and use the
		// package-visible fields.
		checkButton.setOnClickListener(new CheckClickListener(this));
		logoutButton.setOnClickListener(new LogoutClickListener(this));
		subscribeButton.setOnClickListener(new SubscribeClickListener(this));

	}

	/**
	 * android lifecycle 中的 onResume. 呼叫 ssoClient.onResume() 處理相關動作
	 */
	protected void onResume() {
		super.onResume();
		// onCreate does not assign ssoClient, so it may still be null here.
		if (ssoClient != null)
			ssoClient.onResume();
	}

	/**
	 * android lifecycle 中的 configurationChanged. 需要更新時呼叫
	 * ssoClient.onResume() 處理相關動作
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// There is no null check here, so needsRefresh may only become true once ssoClient is
		// assigned.
		if (needsRefresh) {
			ssoClient.onResume();
		}
	}

	/**
	 * 依登入狀態更新畫面文字，並啟用各按鈕。
	 * 
	 * @param loggedIn
	 *            true : 此用戶登入中 , false: 此用戶未登入
	 * @param subscriberId
	 *            登入時顯示的 subscriber id
	 */
	final void updateLoginState(boolean loggedIn, String subscriberId) {
  
		// All three buttons are enabled in both states, and loginButton is left as it is.
		checkButton.setEnabled(true);
		logoutButton.setEnabled(true);
		subscribeButton.setEnabled(true);
   	
		if (loggedIn) {
			statusText.setText("已登入");
			// An id of abc shows "subscr_id : [abc]"; a null id would show null, which the first
			// call avoids by passing false.
			subscriberText.setText("subscr_id : [" + subscriberId + "]");
		} else {
			statusText.setText("尚未登入");
			subscriberText.setText("subscr_id : ");

		}
	}

}
