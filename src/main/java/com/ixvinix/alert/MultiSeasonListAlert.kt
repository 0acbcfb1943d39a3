/*
 * Shows a full-screen translucent dialog listing the episodes of a multi-season bundle and opens
 * whichever episode is tapped. The constructor inflates the layout and sets up the window, but
 * nothing is shown until bind fills the header image, title and episode list and then calls show,
 * so bind must follow construction. Tapping the top area calls close, which dismisses the dialog
 * and notifies the optional listener. Cancelling with back runs the empty onCancel, so the
 * listener is not told.
 */
package com.ixvinix.alert

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import adapter.MultiSeasonAdapter

import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.ixvinix.myVideo.PicassoHelper
import com.ixvinix.myVideo.R
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.BundleVideoListData
import com.solnonia.VOD_lib.domain.MultiSeasonVideoData
import com.solnonia.VOD_lib.domain.NewVideoDataV4

class MultiSeasonListAlert(private val context: Context, private val listener: DismissListener?) : MultiSeasonAdapter.VideoClickListener {

    private val inflater = LayoutInflater.from(context)
    private val contentView = inflater.inflate(R.layout.alert_multi_season_episodes, null, false)
    private val dialog = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar)

    /**
     * These lazy lookups run on first use in bind, after contentView has been attached by the init
     * block.
     */
    private val topLayout: ConstraintLayout by lazy { contentView.findViewById<ConstraintLayout>(R.id.multi_season_episodes_top_area) }

    private val videoPicImage: ImageView by lazy { contentView.findViewById<ImageView>(R.id.multi_season_episodes_video_img) }

    private val seasonImage: ImageView by lazy { contentView.findViewById<ImageView>(R.id.multi_season_episodes_img) }

    private val seasonText: TextView by lazy { contentView.findViewById<TextView>(R.id.multi_season_episodes_textView) }

    private val recycleView: RecyclerView by lazy { contentView.findViewById<RecyclerView>(R.id.multi_season_episodes_recycleView) }

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(contentView)

        val window = dialog.window
        val layoutParams = window?.attributes
        layoutParams?.let {
            it.gravity = Gravity.CENTER

            //取消背景模糊
            it.flags = it.flags and WindowManager.LayoutParams.FLAG_BLUR_BEHIND.inv()
        }
        // Writing the attributes back applies the centred gravity and the cleared blur flag; the
        // other flags are kept by the bitwise and.
        window?.attributes = layoutParams

        // Both sizes are MATCH_PARENT, so the dialog covers the screen and the translucent theme
        // lets the activity show through.
        val windowWidth = WindowManager.LayoutParams.MATCH_PARENT
        val windowHeight = WindowManager.LayoutParams.MATCH_PARENT

        dialog.window?.setLayout(windowWidth, windowHeight)

        dialog.setOnCancelListener { onCancel(it) }
    }

    override fun onVideoClick(v: View?, content: MultiSeasonVideoData) {
        // The last argument is always null here.
        VodUtility.openVideo(content.seriesType, content.id, content.contentName, null)
    }

    /**
     * The context is cast to Activity, so it must be one or this throws. The listener is called
     * even when nothing was dismissed, and it is called again on each call.
     */
    fun close() {
        if (dialog.isShowing) {
            if (!(context as Activity).isFinishing) {
                dialog.dismiss()
            }
        }

        listener?.onDismiss()
    }

    fun bind(videoData: NewVideoDataV4, bundleVideoListData: BundleVideoListData) {
        //點整體的空白處可以dismiss Dialog
        topLayout.setOnClickListener { v -> onCloseClick(v) }
        // Image priority is the shell stillUrl, then the video's mainStill, then the second entry
        // of videoPics. A value that is only spaces or control characters, such as "  ", fails the
        // trim check and falls through.
        var videoImg: String? = null
        val mData = bundleVideoListData.multiSeasonShell
        if (mData != null && !mData.stillUrl.isNullOrEmpty() && mData.stillUrl.toString().trim { it <= ' ' } != "") {
            videoImg = mData.stillUrl.toString()
        } else if (!videoData.mainStill.isNullOrEmpty() && videoData.mainStill.trim { it <= ' ' } != "") {
                videoImg = videoData.mainStill.toString()

            } else {
                // This fallback uses imageList[1] when present; only here is
                // videoPicImage shown, loaded with the same URL as seasonImage.
                videoImg = videoData.videoPics.getOrNull(1)
                // In the other two branches videoPicImage keeps the visibility the layout gives
                // it.
                videoPicImage.visibility = View.VISIBLE
                Picasso.get()
                    .load(PicassoHelper.emptyToNull(videoImg))
                    .placeholder(android.R.color.black)
                    .error(R.drawable.default_vertical)
                    .networkPolicy(NetworkPolicy.NO_STORE)
                    .config(Bitmap.Config.RGB_565)
                    .noFade()
                    .tag("PICASSO")
                    .into(videoPicImage)
            }

        // NO_STORE keeps these images out of the disk cache, and RGB_565 uses 2 bytes per pixel
        // instead of 4.
        Picasso.get()
            .load(PicassoHelper.emptyToNull(videoImg))
            .placeholder(android.R.color.black)
            .error(R.drawable.default_horizontal)
            .networkPolicy(NetworkPolicy.NO_STORE)
            .config(Bitmap.Config.RGB_565)
            .noFade()
            .tag("PICASSO")
            .into(seasonImage)

        // When dispName is null or empty, the title keeps the layout's default text.
        if (bundleVideoListData.multiSeasonShell != null && !bundleVideoListData.multiSeasonShell.dispName.isNullOrEmpty())
            seasonText.text = bundleVideoListData.multiSeasonShell.dispName

        // The adapter gets the current video id and this alert as its click listener, so taps
        // reach onVideoClick.
        val adapter = MultiSeasonAdapter(bundleVideoListData.multiSeasonVideos, videoData.videoId, this)
        recycleView.adapter = adapter
        val layoutManager = LinearLayoutManager(context)
        recycleView.layoutManager = layoutManager
        recycleView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // 10dp in pixels, for example 20 at density 2.0, so two neighbouring items are 40
                // px apart. A one-item list takes the first branch and gets no fading-edge
                // padding, and a NO_POSITION result of -1 takes the middle branch.
                val playlistItemMargin = (context.resources.displayMetrics.density * 10.0).toInt()
                var position = parent.getChildAdapterPosition(view)
                if (position == 0) {
                    outRect.set(0, 0, 0, playlistItemMargin)
                } else if (position == bundleVideoListData.multiSeasonVideos.size - 1) {
                    outRect.set(0, playlistItemMargin, 0, recycleView.verticalFadingEdgeLength)
                } else {
                    outRect.set(0, playlistItemMargin, 0, playlistItemMargin)
                }
            }
        })

        // The dialog is shown only after every view has been filled.
        dialog.show()
    }

    private fun onCloseClick(v: View) {
        close()
    }

    private fun onCancel(dialog: DialogInterface?) {
        // nothing to do when the dialog is cancelled
    }

    /**
     * Called only from close.
     */
    interface DismissListener {
        fun onDismiss()
    }
}
