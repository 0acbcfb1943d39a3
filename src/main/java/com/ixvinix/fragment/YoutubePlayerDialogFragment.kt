/*
 * Shows a full-screen dialog that plays one YouTube video inside a WebView. `showDialog` attaches
 * the caller's Bundle as the fragment arguments. `onViewCreated` then sets the window flags,
 * forces landscape on phones and reads those arguments. It picks the video id from one of three
 * sources and calls `loadPlayer`, which builds a local HTML page around the YouTube iframe player.
 * `onDestroyView` undoes the flags and orientation. The view binding is only usable between
 * `onCreateView` and `onDestroyView`.
 */
package com.ixvinix.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.ixvinix.foundation.extension.isTablet
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.model.UpdateToViewListModel
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.FragmentYoutubePlayerDialogBinding
import com.solnonia.VOD_lib.domain.BundleVideo
import com.solnonia.VOD_lib.domain.NewVideoDataV4
import com.solnonia.VOD_lib.domain.VideoPlayRightInfo

class YoutubePlayerDialogFragment : DialogFragment() {

    companion object {

        private val TAG = "YoutubePlayerDialogFragment"

        @JvmStatic
        val fragmentTag: String get() = TAG

        @JvmStatic
        fun showDialog(activity: FragmentActivity, data: Bundle, tag: String) {
            // The Bundle becomes the fragment arguments, so `readArguments` can read the same
            // values again after the fragment is recreated.
            val fragment = YoutubePlayerDialogFragment().apply { arguments = data }
            fragment.show(activity.supportFragmentManager, tag)
        }
    }

private val allowedHosts = listOf("www.youtube.com","m.youtube.com")
   /**
    * Holds the YouTube id that goes into the embed URL. It is filled from the `channelName`
    * argument or overwritten by a `youtubeId` field in `onViewCreated`.
    */
   private var videoId: String? = null
    private var youtubeId: String? = null
    /**
     * Id passed to `UpdateToViewListModel.startUpdate` after a player is loaded from `videoData`
     * or `bundleVideo`.
     */
    private var contentId: String? = null
    private var liveNews: Boolean? = false
    private var videoData: NewVideoDataV4? = null
    private var bundleVideo: BundleVideo? = null
    private var playRightInfo: VideoPlayRightInfo? = null

    private var _binding: FragmentYoutubePlayerDialogBinding? = null

    /**
     * Throws if read while `_binding` is null, so it must only be used while the view exists;
     * `onPause` and `onResume` fall inside that span.
     */
    private val binding get() = _binding!!

    @SuppressLint("UseRequireInsteadOfGet", "NewApi")
    @Suppress("DEPRECATION")
    private fun readArguments() {
        // API 33 and up use the typed `getSerializable`, and older releases use the deprecated
        // untyped call with a cast. A missing key leaves its field null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.apply {
                if (containsKey("NewVideoDataV4")) videoData = getSerializable("NewVideoDataV4", NewVideoDataV4::class.java)
                if (containsKey("BundleVideo")) bundleVideo = getSerializable("BundleVideo", BundleVideo::class.java)
                if (containsKey("VideoPlayRightInfo")) playRightInfo = getSerializable("VideoPlayRightInfo", VideoPlayRightInfo::class.java)
            }
        } else {
            arguments?.apply {
                if (containsKey("NewVideoDataV4")) videoData = getSerializable("NewVideoDataV4") as NewVideoDataV4?
                if (containsKey("BundleVideo")) bundleVideo = getSerializable("BundleVideo") as BundleVideo?
                if (containsKey("VideoPlayRightInfo")) playRightInfo = getSerializable("VideoPlayRightInfo") as VideoPlayRightInfo?
            }
        }

        // The `channelName` string is stored as `videoId`, and it becomes the embed id when no
        // `videoData` is present.
        arguments?.apply {
            if (containsKey("youtubeId")) youtubeId = getString("youtubeId")
            if (containsKey("channelName")) videoId = getString("channelName")
            if (containsKey("isLiveNews")) liveNews = getBoolean("isLiveNews")
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val container = RelativeLayout(activity).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        // `requestWindowFeature` has to come before `setContentView`, because Android refuses
        // window features once content is added.
        val dialog = Dialog(requireContext()).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(container)
        }

        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        // The dialog window fills the screen.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentYoutubePlayerDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here releases the view hierarchy, including the WebView, while the
        // fragment instance may live on.
        _binding = null
        // Clears exactly the three flags added in `onViewCreated`. On phones it also puts the
        // activity back to portrait after the forced landscape.
        dialog?.window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        }
        if (!isTablet()) {
            getActivity()?.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    override fun onPause() {
        super.onPause()
        // Forwards the fragment's pause to the WebView so the page stops its extra processing
        // while the fragment is not resumed.
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()

        binding.webView.onResume()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        }
        if (!isTablet()) {
            getActivity()?.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        }
        // Must run before the branch below, which depends on the fields it fills.
        readArguments()

        // Sources are tried in this order. For example, if both `NewVideoDataV4` and `channelName`
        // are supplied, `videoData.youtubeId` replaces the `channelName` value. If no source
        // matches, nothing is loaded, but the screen view is still logged.
        if (videoData != null) {
            videoId = videoData!!.youtubeId
            contentId = videoData!!.videoId
            loadPlayer()
            UpdateToViewListModel(context).startUpdate(contentId, "3", "0", null)
        } else if (videoId != null) {
            loadPlayer()
        } else if (bundleVideo != null && playRightInfo != null) {
            videoId = playRightInfo!!.youtubeId
            contentId = bundleVideo!!.id
            loadPlayer()
            UpdateToViewListModel(context).startUpdate(contentId, "3", "0", null)
        }
        FirebaseManager.logScreenView(getString(R.string.screen_youtube_live_player)
            , TAG)

    }

    private fun loadPlayer() {
        val settings = binding.webView.settings
        // Lets the page start media and run scripts with no tap from the user, which the autoplay
        // script relies on.
        settings.mediaPlaybackRequiresUserGesture = false
        settings.javaScriptEnabled = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.loadsImagesAutomatically = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        settings.cacheMode = WebSettings.LOAD_NO_CACHE

        binding.webView.apply {
            webViewClient = object : WebViewClient() {
                // Only https links to the allowed YouTube hosts may load inside the player
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    val url = request?.url
                    if (url?.scheme.equals("https") && url?.host in allowedHosts) {
                        // Returning false lets the WebView load the URL itself, while returning
                        // true cancels the navigation.
                        return false
                    } else {
                        Log.w("XXX", "URL Blocked. Not in the whitelisted urls. $url")
                        return true
                    }
                }

                override fun onPageFinished(view: WebView, url: String) {
                    // Runs after every finished page load and asks the first `<video>` element to
                    // play. On a page with no video element, the script fails inside the page.
                    view.loadUrl("javascript:(function() { document.getElementsByTagName('video')[0].play(); })()")
                }
            }

            webChromeClient = WebChromeClient()

            // Each `&amp;` is later decoded to `&`, so the options form a normal query string
            // appended after `?` in the iframe `src`.
            val playOptions = "enablejsapi=1&amp;" +
                    "rel=0&amp;" +
                    "playsinline=1&amp;" +
                    "autoplay=1&amp;" +
                    "showinfo=0&amp;" +
                    "autohide=1&amp;" +
                    "controls=0&amp;" +
                    "modestbranding=1"
            val videoUrl = "https://www.youtube.com/embed/${Uri.encode(videoId ?: "")}"
            // Loads the iframe API script, which calls `onYouTubeIframeAPIReady`. That function
            // binds `YT.Player` to the iframe with id `playerId`, and once ready the player is
            // muted, set to volume 0 and started.
            val data = "&lt;html&gt;&lt;body style='margin:0px;padding:0px;'&gt;\n" +
                    "        &lt;script type='text/javascript' src='https://www.youtube.com/iframe_api'&gt;&lt;/script&gt;" +
                    "&lt;script type='text/javascript'&gt;\n" +
                    "                var player;\n" +
                    "        function onYouTubeIframeAPIReady()\n" +
                    "        {player=new YT.Player('playerId',{events:{onReady:onPlayerReady}})}\n" +
                    "        function onPlayerReady(event){player.mute();player.setVolume(0);player.playVideo();}\n" +
                    "        &lt;/script&gt;\n" +
                    "        &lt;iframe id='playerId' type='text/html' width='100%' height='100%'\n" +
                    "        src='$videoUrl?$playOptions' frameborder='0'&gt;\n" +
                    "        &lt;/body&gt;&lt;/html&gt;"
            // The markup and query string are written with escaped entities, and Html.fromHtml
            // decodes them before loading. For example, "&lt;html&gt;" becomes "<html>" and each
            // "&amp;" between options becomes "&".
            loadData("" + Html.fromHtml(data), "text/html", "UTF-8")
        }
    }

}
