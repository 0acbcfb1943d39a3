/*
 * Shows the question-and-answer pages, with the "qa" page loaded once in onCreate into a main web
 * view and an info web view. The other lifecycle methods only log.
 */
package com.ixvinix.myVideo;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.ixvinix.util.AppUtils;

public class FAQActivity extends MenuActivity {
	private static String logTag = "FAQActivity";
	private Context context = FAQActivity.this;
	private WebView mainWebView, infoWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.faq);
		super.onCreate(savedInstanceState);
		Log.v(logTag, "onCreate");
		
		mainWebView = (WebView) findViewById(R.id.mainWebView);
		infoWebView = (WebView) findViewById(R.id.infoWebView);

		// set webviews
		AppUtils.loadWebView(context, mainWebView, "qa", "main");
		// Same page key, but the "info" section goes into the second view.
		AppUtils.loadWebView(context, infoWebView, "qa", "info");

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v(logTag, "onDestroy");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.v(logTag, "onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.v(logTag, "onStop");
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Log.v(logTag, "onRestart");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v(logTag, "onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.v(logTag, "onPause");
	}
}
