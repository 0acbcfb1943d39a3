/*
 * Shows the in-app purchase description web page in a WebView. onCreateView inflates the layout;
 * onActivityCreated, which runs after the view exists, looks up the WebView, enables JavaScript
 * and sets default clients so pages load inside the view. It then loads the page and logs a screen
 * view.
 */
package com.ixvinix.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.myVideo.R

/**
　* A simple [Fragment] subclass.
 */
class IAPDescriptionFragment : BaseFragment() {
    /**
     * Returns null before the view is created or after it is destroyed.
     */
    private fun findWebView(): WebView? {
        return view?.findViewById(R.id.web_view)
    }
    fun getWebView(): WebView? = findWebView()

    override fun onPrepareContent() {
    }

    override fun onRefreshContent() {
    }

    override fun onCreateView(
                               inflater: LayoutInflater, container: ViewGroup?,
                               savedInstanceState: Bundle?
                               ): View {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_iap_description, container, false)
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Each getWebView call looks the view up again, and every call is null-safe.
        getWebView()?.settings?.javaScriptEnabled = true
        getWebView()?.webViewClient = WebViewClient()
        getWebView()?.webChromeClient = WebChromeClient()
        getWebView()?.loadUrl("https://www.media-portal.example/event/in-app-purchase/")
        FirebaseManager.logScreenView(getString(R.string.myVideo_GA_screen_purchaseDescription),"IAPDescriptionFragment")
    }

	companion object

}
