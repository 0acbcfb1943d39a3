/*
 * Fills an entitlement panel row from a RemindInfoData2, turning [link]text[/link] markers in the
 * reminder text into tappable, underlined links. bind() rewrites the markers as HTML anchors and
 * parses them with Html.fromHtml. It then copies the result into a SpannableString with every span
 * removed, and puts a ClickableSpan over each original URLSpan range so taps go through
 * VodUtility.openUrl. The action button logs a click event and opens the first androidPhone button
 * action. create() inflates the binding without attaching it to the parent.
 */
package com.ixvinix.viewholder

import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat

import com.ixvinix.manager.FirebaseManager
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.ItemEntitlementPanelBinding
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.RemindInfoData2

@StabilityInferred(parameters = 0)
class EntitlementPanelViewHolder constructor(val binding: ItemEntitlementPanelBinding) {

    /**
     * The regex is non-greedy, so "[link]a[/link] or [link]b[/link]" becomes two separate anchors.
     * Both use the actionBody of the first remindActionList entry whose platform is
     * "androidPhone".
     */
    fun bind(remindInfo: RemindInfoData2) {
        // Parse [link]text[/link] to Spannable
        val interceptedText = remindInfo.remindText
            .replace(
                Regex(
                    "\\[link](.*?)\\[/link]"
                ) // regex match [link]text[/link]
            ) { matchResult ->
                val url =
                    remindInfo.remindActionList
                        .find { // find url base on androidPhone
                            it.platform == "androidPhone"
                        }?.actionBody
                return@replace "<a href=\"$url\">${matchResult.groupValues[1]}</a>"
            }.let {
                Html.fromHtml(
                    it
                )
            }

        // Remove all existing spans.
        val spannableText = SpannableString(interceptedText).apply {
            // All parsed spans, including URLSpans and any HTML styling, are removed. The next
            // step then adds back only the custom clickable spans.
            getSpans(0, length, Any::class.java).forEach {
                removeSpan(it)
            }
        }

        // Span positions are read from the parsed text; the copy has the same characters, so the
        // ranges match.
        interceptedText.getSpans(
            0,
            interceptedText.length,
            URLSpan::class.java
        ).forEach { urlSpan ->
            spannableText.setSpan(
                object : ClickableSpan() {
                    override fun onClick(view: View) {
                        VodUtility.openUrl(
                            view.context,
                            urlSpan.url
                        )
                    }

                    // Link color comes from the meta_page_tabs_model_color resource, and links are
                    // always underlined.
                    override fun updateDrawState(textPaint: TextPaint) {
                        // replaces the default link color
                        textPaint.color = ContextCompat.getColor(binding.root.context, R.color.meta_page_tabs_model_color)
                        // underlines hyperlink text
                        textPaint.isUnderlineText = true
                    }
                },
                interceptedText.getSpanStart(urlSpan),
                interceptedText.getSpanEnd(urlSpan),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        binding.text.apply {
            text = spannableText
            // LinkMovementMethod is needed for the ClickableSpans to receive taps.
            movementMethod = LinkMovementMethod.getInstance()
            // INVISIBLE rather than GONE keeps the view's space in the layout when the text is
            // empty.
            visibility = if (spannableText.isNotEmpty()) View.VISIBLE else View.INVISIBLE
        }

        binding.actionButton.apply {
            this.text = remindInfo.btnText
            visibility = if (remindInfo.btnText.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            // The click is always logged, but a URL is opened only if btnActionList has an
            // androidPhone entry.
            setOnClickListener {
                FirebaseManager.logActionEvent("Click", remindInfo.btnEventText)
                remindInfo.btnActionList.find { // find url base on androidPhone
                    it.platform == "androidPhone"
                }?.let { actionList ->
                    VodUtility.openUrl(
                        binding.root.context,
                        actionList.actionBody
                    )
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun create(parent: ViewGroup): EntitlementPanelViewHolder {
            // attachToRoot is false, so the caller decides when the inflated root is added to the
            // parent.
            val binding =
                ItemEntitlementPanelBinding
                    .inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            return EntitlementPanelViewHolder(binding)
        }
    }
}
