/*
 * Shows a web page in a WebView, naming the page from the pageview extra, and logs each lifecycle
 * step. onResume records a screen view unless AppConfig.pageEnterState is 1; in that case it only
 * resets the flag to 0.
 */
package com.ixvinix.myVideo;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.ixvinix.util.AppConfig;
import com.ixvinix.util.AppUtils;

public class ServiceFeaturesActivity extends MenuActivity {
  private static String logTag = "ServiceFeaturesActivity";
  private Context context = this;
  private String pageView = "";
  private WebView webView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.servicefeatures);
    super.onCreate(savedInstanceState);
    // If the intent has no extras, the exception is swallowed and pageView keeps its initial
    // value.
    try {
      pageView = getIntent().getExtras().getString("pageview");
    } catch (Exception e) {
    }
    Log.v(logTag, "onCreate");

    webView = (WebView) findViewById(R.id.mainWebView);
    AppUtils.loadWebView(context, webView, pageView, "main");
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
    // The flag suppresses exactly one screen log and is then cleared, so the next resume logs
    // again.
    if (AppConfig.pageEnterState == 1) {
      AppConfig.pageEnterState = 0;
    }
    else {
      logScreen(getString(R.string.ga_fixed_service_info));
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    Log.v(logTag, "onPause");
  }
}
