/*
 * Shows a web page for changing the member's email: the URL comes from the fragment arguments and
 * is loaded into a WebView with caching turned off once the view exists. The binding lives from
 * onCreateView to onDestroyView, so binding may only be read between those two calls. The title
 * bar is set through updateTitle, which runs when the lazy loader reports the page visible, and on
 * resume while Canvas2 is active and the fragment is shown.
 */
package com.ixvinix.membercenter.personSetting.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixvinix.fragment.InwardBaseFragment
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.FragmentChangeEmailBinding
import com.ixvinix.utility.VodUtility

class ChangeEmailFragment : InwardBaseFragment() {
    private var _binding: FragmentChangeEmailBinding? = null

    private val binding: FragmentChangeEmailBinding
        get() = _binding!!

    /**
     * Read on first use in onViewCreated, on the main thread, so NONE needs no locking; if the
     * argument is missing or not a String, the cast throws.
     */
    private val url by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get("url") as String
    }

    override fun onLazyLoadVisible() {
        // updateTitle dereferences hostContext, so it is skipped while no host is attached.
        if (hostContext == null) return
        updateTitle()
    }

    override fun onLazyLoad() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentChangeEmailBinding.inflate(LayoutInflater.from(hostContext))

        if (isTablet) {
            addPage(binding.root, ChangeEmailFragment::class.java.simpleName)
        } else {
            val root = binding.root
            // On phones, a rootView that is already set is kept rather than replaced.
            if (rootView == null) {
                rootView = root
            }
            // Detach the reused root view from any previous parent
            (rootView.parent as? ViewGroup)?.removeView(rootView)
        }

        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Hidden or removing fragments are skipped, so only the page that is shown sets the title.
        if (CanvasMgr.getInstance().isCanvas2Active && !isHidden && !isRemoving) {
            updateTitle()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding.webView) {
            isVerticalScrollBarEnabled = true
            isHorizontalScrollBarEnabled = true
            scrollBarStyle = WebView.SCROLLBARS_INSIDE_OVERLAY
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // Returning false lets this WebView load every navigation itself instead of
                    // handing it to another app.
                    return false
                }
            }
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                }

                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                }
            }
            // Clearing the cache and using LOAD_NO_CACHE together make each load fetch the page
            // from the network.
            clearCache(true)
            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.loadsImagesAutomatically = true
            // Wide viewport plus overview mode lays the page out at its own viewport width and
            // zooms out to fit the screen.
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.builtInZoomControls = true
            settings.setSupportZoom(true)
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            loadUrl(this@ChangeEmailFragment.url)
        }
        FirebaseManager.logScreenView(
            getString(R.string.fs_memberSetting_changeMail),
            "ChangeEmailFragment"
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun updateTitle() {
        val title = hostContext.getString(R.string.modify_email)
        // Tablets set the fragment's own title and then refresh the shared bar; phones write the
        // title straight into the bar.
        if (isTablet) {
            setTitle(title)
            VodUtility.refreshTitleBar(hostContext)
        } else {
            VodUtility.setTitleBar(hostContext, title)
        }
    }

    companion object
}
