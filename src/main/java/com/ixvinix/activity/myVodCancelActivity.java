package com.ixvinix.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the order center's cancel page for a prepaid order ("productURL"). The page returns to
 * the app through the address "balance://" that the caller gave it (a6), which closes this screen.
 */
public class myVodCancelActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("balance://")) {
                    finish();
                    return true;
                }
                return false;
            }
        });
        setContentView(webView);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getString("productURL") != null) {
            webView.loadUrl(extras.getString("productURL"));
        }
    }
}
