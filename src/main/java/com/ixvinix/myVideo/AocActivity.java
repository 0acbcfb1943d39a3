/*
 * Shows the agreement page. onCreate inflates the layout and labels the agree and exit buttons
 * from string resources. It loads the aoc/main web page into the WebView, adding an ID-id argument
 * unless the device country code is tw, and then attaches the click listeners.
 */
package com.ixvinix.myVideo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.ixvinix.util.AppUtils;
import com.ixvinix.util.ResourceUtils;
import com.ixvinix.remote.CommonActivity;

/**
 * 處理AOC相關事宜<br>
 * 
 */
public class AocActivity extends CommonActivity {
	private static String TAG = "AocActivity";

	private Context context;

	private Button agreeButton;
	private Button leaveButton;
	private WebView webView;

	/**
	 * Field initializers run before onCreate, so these listeners and the handler receive the
	 * activity before any view exists.
	 */
	private View.OnClickListener agreeListener = new AocAgreeListener(this);
	private View.OnClickListener leaveListener = new AocLeaveListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 設置Layout 檔
		this.setContentView(R.layout.aoc);
		this.context = this;
		Log.v(TAG, "onCreate");

		this.agreeButton = (Button) this.findViewById(R.id.agreeButton);
		this.leaveButton = (Button) this.findViewById(R.id.leaveButton);
		this.webView = (WebView) this.findViewById(R.id.aocWebView);

		this.agreeButton.setText(ResourceUtils.getString(context,
				R.string.agree));
		this.leaveButton.setText(ResourceUtils.getString(context,
				R.string.exit));

		// The comparison ignores case, so TW also takes the first branch.
		if (AppUtils.getCountryCode(AocActivity.this).equalsIgnoreCase(
				"tw")) {
			AppUtils.loadWebPage(this, webView,
					"aoc", "main");
		} else {
			AppUtils.loadWebPage(this, webView,
					"aoc", "main", "ID-id");
		}

		// 加入監聽事件
		agreeButton.setOnClickListener(agreeListener);
		leaveButton.setOnClickListener(leaveListener);
	}


	Handler handler = new AocHandler(this);
}
