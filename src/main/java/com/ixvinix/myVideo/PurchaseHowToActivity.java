/*
 * Shows the billing how-to info page in a web view, with a close button that finishes the
 * activity.
 */
package com.ixvinix.myVideo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.ixvinix.remote.CommonActivity;
import com.ixvinix.util.AppUtils;

public class PurchaseHowToActivity extends CommonActivity {
	private Context context = this;
	private Button closeButton;
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_how_to);
		webView = (WebView) findViewById(R.id.infoWebView);
		closeButton = (Button) findViewById(R.id.btnClose);
		closeButton.setOnClickListener(closeListener);
		// An ID-id language, with case ignored, passes that locale to loadInfoPage; any other
		// language uses the call without a locale.
		if (AppUtils.getLanguage(this).equalsIgnoreCase("ID-id")) {
			AppUtils.loadInfoPage(context, webView, "billing", "main", "ID-id");
		} else {
			AppUtils.loadInfoPage(context, webView, "billing", "main");
		}

	}

	private View.OnClickListener closeListener = new View.OnClickListener() {
		public void onClick(View view) {
			finish();
		}
	};
}
