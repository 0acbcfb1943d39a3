/*
 * Shows a video's hashtags as orange tappable links in a text view, and hides the container when
 * there are none. showHashtags posts a HashtagLinkRunnable to the text view, so the line measuring
 * runs later on the view's queue and reads the parent's width then. The runnable builds link HTML
 * for the tags that fit in two lines, parses it, and replaces each URL span with a
 * TagClickableSpan. A tap logs analytics events and opens the tag page with the shown tag names
 * and the tapped one.
 */
package com.ixvinix.smpviewpanel

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixvinix.custom.TagClickableSpan
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.NewVideoDataV4
import com.solnonia.VOD_lib.domain.VideoHashtagData


import com.ixvinix.manager.CanvasMgr
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.myVideo.R

class SMPHashtagPanel(private val context: Context?, private val container: LinearLayout?) {

    class HashtagLinkRunnable(private val context: Context?,
                              private val textView: TextView?,
                              private val hashtags: ArrayList<VideoHashtagData.Hashtag>,
                              private val textViewParent: RelativeLayout?,
                              private val videoDataV4: NewVideoDataV4?)
        : Runnable {
        override fun run() {
            if (textView == null) {
                return
            }
            if (context == null || textView.textSize == 0f) {
                textView.text = ""
            }
            val tagsLinks = ArrayList<String>()
            var labelText = StringBuilder()
            var tagsLinkHtml = ""
            for (i in hashtags.indices) {
                var hashtag = "#${hashtags[i].dispName}"
                if (i > 0) {
                    hashtag = "　$hashtag"
                }
                labelText.append(hashtag)
                // The whole label so far is measured, not just this tag. A null parent gives a
                // width of 0.
                val lines = VodUtility.getLineCount(context, labelText.toString(),
                    textViewParent?.width ?: 0, textView.textSize)
                // only show the tags that fit in two lines
                if (lines > 2) {
                    // The loop stops at the first tag that overflows, so later tags are dropped
                    // even if they are shorter.
                    break
                }
                tagsLinks.add(hashtags[i].dispName)
                tagsLinkHtml += "<a href=\"https://${hashtags[i].dispName}\">$hashtag</a>"
            }
            if (tagsLinks.isNotEmpty()) {
                val spanned = Html.fromHtml(tagsLinkHtml) as Spannable
                val spans = spanned.getSpans(0, spanned.length, URLSpan::class.java)
                val ssb = SpannableStringBuilder(spanned)
                // Drops the URLSpans from Html.fromHtml so only TagClickableSpan handles taps;
                // positions are still read from the original spanned.
                ssb.clearSpans()
                spans.forEach { span ->
                    ssb.setSpan(TagClickableSpan(span.url, false, "#FF6B00") { url -> onHashtagClick(tagsLinks, url) },
                        spanned.getSpanStart(span), spanned.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                textView.text = ssb
                textView.movementMethod = LinkMovementMethod.getInstance()
            } else {
                textView.text = ""
            }
        }

        private fun onHashtagClick(tagsLink: ArrayList<String>, url: String) {
            if ((context as Activity).isFinishing) {
                return
            }
            val name = url.substring(url.indexOf("https://") + 8, url.length)
            FirebaseManager.logActionEvent("Click", "VideoInfo_Hashtag", "hashtag_$name")
            // Any seriesType other than "0" (compared ignoring case), including null, is reported
            // as a series.
            val is_series = if ("0".equals(videoDataV4?.seriesType, true)) "0" else "1"
            // For name cats, videoId 12 and seriesType "0", this gives
            // "ORGTAG=cats&CONTENT_ID=12&IS_SERIES=0". A null videoId is written as "null".
            val params_str =
                "ORGTAG=$name&CONTENT_ID=" + videoDataV4?.videoId + "&IS_SERIES=" + is_series
            VodUtility.sendActionLog(context, "TAGCLK", params_str)
            val eventData = Bundle()
            // The list holds only the tags that fit and were shown, not the full tag list.
            eventData.putStringArrayList("tag_list", tagsLink)
            eventData.putString("tag_name", name)
            CanvasMgr.getInstance().openTagPage(eventData)
        }

    }

    /**
     * Each view is looked up once, on first access, and is null when the container is null.
     */
    val textView: TextView? by lazy { container?.findViewById(R.id.hashtagTextView) as TextView? }
    val textViewParent: RelativeLayout? by lazy { container?.findViewById(R.id.hashtagTextViewParent) as RelativeLayout? }

    fun showHashtags(hashtagData: VideoHashtagData?, videoDataV4: NewVideoDataV4?) {
        // A null hashtagData or an empty tag list hides the whole container instead of showing
        // blank text.
        if (hashtagData != null && hashtagData.tagList.isNotEmpty()) {
            container?.visibility = View.VISIBLE
            textView?.post(HashtagLinkRunnable(context, textView, hashtagData.tagList, textViewParent, videoDataV4))
        } else {
            container?.visibility = View.GONE
        }
    }

}
