/*
 * Fills the intro block of a meta page from video data. bind stores the fragment, the layout and
 * the meta data, then one pass sets the title, the description pair, the underlined link and the
 * spacers between them. The description appears in two views that swap visibility on click, and a
 * one-shot layout listener removes that toggle when the text fits in two lines. Click handlers
 * read the fragment field at click time, so a later bind changes which fragment they check and
 * use.
 */
package com.ixvinix.metapage

import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixvinix.R
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.utility.SubAccountUtility
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.NewVideoDataV4

class MetaPageIntro2Model {

    private var fragment: Fragment? = null
    private var layout: RelativeLayout? = null
    private var metaData: MetaDataModel? = null

    /**
     * Stays true while a line-count listener is pending, so repeated bind() calls register only one
     * listener at a time.
     */
    private var lineCountChecked = false
    /**
     * Line count of the first description view as measured after layout; it is null when the view
     * is missing.
     */
    private var lineCount: Int? = 0

    /**
     * Works entirely through null-safe lookups, so a layout without ll_meta_page_intro24 leaves
     * every view untouched.
     */
    private fun bindIntroViews() {
        val videoData: NewVideoDataV4? = this.metaData?.videoData

        val llIntro: LinearLayout? = this.layout?.findViewById(R.id.ll_meta_page_intro24)

        // The whole block is hidden only when subtitle, link title and description are all null or
        // empty; any one of them keeps it visible.
        if (videoData?.subTitle.isNullOrEmpty() && videoData?.linkIntroTitle.isNullOrEmpty() &&
            videoData?.videoDesc.isNullOrEmpty()) {
            llIntro?.visibility = View.GONE
            return
        }

        llIntro?.visibility = View.VISIBLE

        val tvIntroTitle: TextView? = llIntro?.findViewById(R.id.tv_meta_page_title)
        val vIntroTitle: Space? = llIntro?.findViewById(R.id.v_meta_page_title4)
        var tvIntroFirstBtn: TextView? = llIntro?.findViewById(R.id.tv_meta_page_first_button)
        val rlytIntroFirstBtn: RelativeLayout? = llIntro?.findViewById(R.id.rlyt_meta_page_first_button)
        var tvIntroSecondBtn: TextView? = llIntro?.findViewById(R.id.tv_meta_page_second_button)
        val rlytIntroSecondBtn: RelativeLayout? = llIntro?.findViewById(
            R.id.rlyt_meta_page_second_button
        )
        val vIntroLink: Space? = llIntro?.findViewById(R.id.v_meta_page_link)
        val lnkText: TextView? = llIntro?.findViewById(R.id.tv_meta_page_lnk_text)

        if (!videoData?.subTitle.isNullOrEmpty()) {
            tvIntroTitle?.text = videoData?.subTitle
            tvIntroTitle?.visibility = View.VISIBLE
        } else {
            tvIntroTitle?.visibility = View.GONE
        }

        // Both description views get the same text. The first pair starts visible and the second
        // hidden, and each click swaps the pairs.
        if (!videoData?.videoDesc.isNullOrEmpty()) {
            tvIntroFirstBtn?.text = videoData?.videoDesc
            tvIntroFirstBtn?.visibility = View.VISIBLE
            rlytIntroFirstBtn?.visibility = View.VISIBLE

            // Clicks are ignored while the fragment is hidden, being removed, or its activity is
            // finishing.
            val introFirstBtnClickListener = View.OnClickListener { v ->
                if (fragment?.isHidden == true) return@OnClickListener
                if (fragment?.isRemoving == true) return@OnClickListener
                if (fragment?.activity?.isFinishing == true) return@OnClickListener

                tvIntroFirstBtn?.visibility = View.GONE
                rlytIntroFirstBtn?.visibility = View.GONE

                tvIntroSecondBtn?.visibility = View.VISIBLE
                rlytIntroSecondBtn?.visibility = View.VISIBLE
            }

            tvIntroFirstBtn?.setOnClickListener(introFirstBtnClickListener)
            rlytIntroFirstBtn?.setOnClickListener(introFirstBtnClickListener)

            tvIntroSecondBtn?.text = videoData?.videoDesc
            tvIntroSecondBtn?.visibility = View.GONE
            rlytIntroSecondBtn?.visibility = View.GONE

            val introSecondBtnClickListener = View.OnClickListener { v ->
                if (fragment?.isHidden == true) return@OnClickListener
                if (fragment?.isRemoving == true) return@OnClickListener
                if (fragment?.activity?.isFinishing == true) return@OnClickListener

                tvIntroFirstBtn?.visibility = View.VISIBLE
                rlytIntroFirstBtn?.visibility = View.VISIBLE

                tvIntroSecondBtn?.visibility = View.GONE
                rlytIntroSecondBtn?.visibility = View.GONE
            }

            tvIntroSecondBtn?.setOnClickListener(introSecondBtnClickListener)
            rlytIntroSecondBtn?.setOnClickListener(introSecondBtnClickListener)
        } else {
            tvIntroFirstBtn?.visibility = View.GONE
            rlytIntroFirstBtn?.visibility = View.GONE
            tvIntroSecondBtn?.visibility = View.GONE
            rlytIntroSecondBtn?.visibility = View.GONE
        }

        if (!videoData?.linkIntroTitle.isNullOrEmpty()) {
            // The underline spans the full link title, from 0 to its length.
            val spannableString: SpannableString? = SpannableString(videoData?.linkIntroTitle)
            spannableString?.setSpan(UnderlineSpan(), 0, videoData?.linkIntroTitle?.length ?: 0,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            lnkText?.text = spannableString
            lnkText?.visibility = View.VISIBLE
            // The content id travels on the view tag and is read back in the click handler.
            lnkText?.tag = videoData?.linkIntroContentId

            lnkText?.setOnClickListener { view: View ->
                val id: String = view.tag as String

                if (fragment?.isHidden == true) return@setOnClickListener
                if (fragment?.isRemoving == true) return@setOnClickListener
                if (fragment?.activity?.isFinishing == true) return@setOnClickListener

                val eventName: String ? = fragment?.getString(
                    R.string.ga_action_video_title)
                if (eventName != null) {
                    FirebaseManager.logEventWithSubUid(
                        "Click",
                        eventName,
                        metaData?.videoData?.videoTitle,
                        SubAccountUtility.getCurrentAccount().subUid
                    )
                }

                // The link opens the content id prefixed with "ct:", so an id of 123 opens
                // "ct:123".
                VodUtility.openAction(fragment?.context, "ct:$id")
            }
        } else {
            lnkText?.text = ""
            lnkText?.visibility = View.GONE
        }

        // The spacer under the title shows only when the title and at least one element below it
        // are both visible.
        if (tvIntroTitle?.visibility == View.VISIBLE &&
            (tvIntroFirstBtn?.visibility == View.VISIBLE ||
                    tvIntroSecondBtn?.visibility == View.VISIBLE ||
                    lnkText?.visibility == View.VISIBLE)) {
            vIntroTitle?.visibility = View.VISIBLE
        } else {
            vIntroTitle?.visibility = View.GONE
        }

        // The spacer before the link shows only when a description view and the link are both
        // visible.
        if ((tvIntroFirstBtn?.visibility == View.VISIBLE ||
                    tvIntroSecondBtn?.visibility == View.VISIBLE) &&
            lnkText?.visibility == View.VISIBLE) {
            vIntroLink?.visibility = View.VISIBLE
        } else {
            vIntroLink?.visibility = View.GONE
        }

        // Registered on the first description view whatever the description branch set its
        // visibility to.
        if (!lineCountChecked) {
            lineCountChecked = true

            val vto: ViewTreeObserver? = tvIntroFirstBtn?.viewTreeObserver
            vto?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Layout has run by now, so lineCount reflects the wrapped text. With three
                    // lines the toggle stays. With two, the text stays in the first view, but its
                    // container and the second pair are hidden.
                    lineCount = tvIntroFirstBtn?.lineCount

                    Log.d("MetaPageIntro2Model", "lineCount=$lineCount")

                    // A description of at most two lines needs no expand/collapse toggle
                    if (lineCount != null && lineCount!! <= 2) {
                        rlytIntroFirstBtn?.visibility = View.GONE

                        tvIntroSecondBtn?.visibility = View.GONE
                        rlytIntroSecondBtn?.visibility = View.GONE
                    }

                    // The listener removes itself after the first layout pass and clears the flag,
                    // so the next bind can register a new one.
                    tvIntroFirstBtn?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    lineCountChecked = false
                }
            })
        }
    }

    /**
     * Each call rebinds every intro view from the given data and replaces their click listeners.
     */
    fun bind(fragment: Fragment?, relativeLayout: RelativeLayout?, metaData: MetaDataModel?) {
        this.fragment = fragment
        this.layout = relativeLayout
        this.metaData = metaData

        this.bindIntroViews()
    }
}
