/*
 * Inflates the top bar of the meta page, with its back button, title and content area, and exposes
 * methods to show or hide parts of it. A click on the back button is forwarded to the listener
 * given through setClickListener, so clicks are dropped until one is set. setupChromeCast builds a
 * fresh cast model bound to the cast view in the layout.
 */
package com.ixvinix.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixvinix.metapage.MetaDataModel
import com.ixvinix.metapage.MetaPageChromeCastModel
import com.ixvinix.myVideo.R

/**
 * 控制 MetaPage 上方的 Bar 的 view
 *
 * 包含了返回按鍵、 ChromeCast 投影按鍵、標題
 */
class MetaPageTopBarView(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
) : RelativeLayout(context, attrs, defStyle), View.OnClickListener {

    private var titleView: TextView? = null
    private var contentLayout: LinearLayout? = null
    private var clickListener: OnClickListener? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The view ids looked up below must exist in the inflated layout, or findViewById returns
     * null.
     */
    init {
        inflate(context, R.layout.view_meta_page_top_bar, this)
        // Sets its own layout params as full width and wrap-content height, replacing whatever the
        // parent would give it.
        layoutParams = FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // Only the back button is wired to this view's onClick.
        findViewById<ImageButton>(R.id.backBtn).also {
            it.setOnClickListener(this)
        }
        titleView = findViewById(R.id.titleView)
        contentLayout = findViewById(R.id.ll_page_top_bar)
    }

    /**
     * 設定 Chrome cast 投影
     */
    fun setupChromeCast(data: MetaDataModel, autoPlay: Boolean, delegate: MetaPageChromeCastModel.MetaPageChromeDelegate?) {
        // A new model is made on every call and no reference to it is kept here; the data,
        // delegate and autoPlay are handed to it.
        val chrome = MetaPageChromeCastModel()
        chrome.initialize(context, findViewById(R.id.meta_page_chromeCast_view), data)
        chrome.delegate = delegate
        chrome.autoPlay = autoPlay
    }

    /**
     * 設置 View 的 Visibility.
     */
    fun setViewVisibility(id: Int, visibility: Int) {
        // Only the title id is handled; any other id is ignored.
        when(id) {
            R.id.titleView -> {
                titleView?.visibility = visibility
            }
        }
    }

    fun showContent() {
        contentLayout?.visibility = View.VISIBLE
    }

    /**
     * Passes the clicked view on, so the listener can tell buttons apart by id.
     */
    override fun onClick(v: View?) {
        clickListener?.onClick(v)
    }

    fun setClickListener(l: OnClickListener) {
        clickListener = l
    }

}
