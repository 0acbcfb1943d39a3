/*
 * Inflates the tablet top bar for the stills page, which holds a cast button and a close button.
 * Clicks on both buttons go to the listener given through setClickListener, which tells them apart
 * by the view's id. setupChromeCast builds a new cast model on the cast view in this layout.
 */
package com.ixvinix.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.ixvinix.metapage.MetaDataModel
import com.ixvinix.metapage.MetaPageChromeCastModel
import com.ixvinix.myVideo.R

/**
 * 控制 MetaPage 上方的 Bar 的 view
 *
 * 包含了 ChromeCast 投影按鍵、關閉按鍵
 */
class MetaPageTopBarViewOfStillsTablet(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
) : RelativeLayout(context, attrs, defStyle), View.OnClickListener {

    private var clickListener: OnClickListener? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        inflate(context, R.layout.view_meta_page_top_bar_of_stills_tablet, this)
        // The cast button and the close button share this view as their click handler.
        findViewById<LinearLayout>(R.id.llChromeCastBtn).also {
            it.setOnClickListener(this)
        }
        findViewById<ImageView>(R.id.ivClose).also {
            it.setOnClickListener(this)
        }
    }

    /**
     * 設定 Chrome cast 投影
     */
    fun setupChromeCast(data: MetaDataModel, autoPlay: Boolean, delegate: MetaPageChromeCastModel.MetaPageChromeDelegate?) {
        // A new model on each call, not kept by this view.
        val chrome = MetaPageChromeCastModel()
        chrome.initialize(context, findViewById(R.id.meta_page_chromeCast_view_stills_tablet), data)
        chrome.delegate = delegate
        chrome.autoPlay = autoPlay
    }

    /**
     * Does nothing until setClickListener has been called.
     */
    override fun onClick(v: View?) {
        clickListener?.onClick(v)
    }

    fun setClickListener(l: OnClickListener) {
        clickListener = l
    }

}
