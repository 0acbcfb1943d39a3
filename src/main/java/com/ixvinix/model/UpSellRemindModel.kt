package com.ixvinix.model

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixvinix.R
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.UpsellInfo
import java.util.Calendar

class UpSellRemindModel(private val context: Context?, private val meta_page_remind: RelativeLayout?, private val upsellInfo: UpsellInfo) {

    var bIngore = false

    fun hide() {
        meta_page_remind?.visibility = View.GONE
    }

    /**
     * Reports false whenever context or layout is null, even though hide() only needs the layout.
     */
    fun isShow(): Boolean {
        context ?: return false
        meta_page_remind ?: return false

        return meta_page_remind.visibility == View.VISIBLE
    }

    fun show() {
        if (context != null && "Y".equals(upsellInfo.isShow, ignoreCase = true)) {
            val oldTime = VodUtility.getUpsellRemindTime(context)
            val curTime = Calendar.getInstance().timeInMillis

            // Integer division turns epoch milliseconds into whole UTC days, e.g. 90,000,000 ms
            // gives day 1, so a dismissal lasts until the next UTC midnight rather than 24 hours.
            val old_day = oldTime / 1000 / 60 / 60 / 24
            val cur_day = curTime / 1000 / 60 / 60 / 24

            if (old_day == cur_day) {
                meta_page_remind?.visibility = View.GONE
                return
            }

            // An empty listener makes the panel clickable, so taps on it do not reach views
            // underneath.
            meta_page_remind?.setOnClickListener {  }

            // set tag line
            val txv_tag_line = meta_page_remind?.findViewById<TextView>(R.id.txv_upsell_tag_line)
            if (upsellInfo.remindText.isNullOrEmpty()) {
                txv_tag_line?.visibility = View.GONE
            } else {
                txv_tag_line?.text = upsellInfo.remindText
                txv_tag_line?.visibility = View.VISIBLE
            }

            // set i understand button
            val btn_i_understand = meta_page_remind?.findViewById<Button>(R.id.btn_upsell_understand)
            btn_i_understand?.setOnClickListener {
                VodUtility.setUpsellRemindTime(context, Calendar.getInstance().timeInMillis)
                hide()
            }

            // setup link button
            val txv_learn_more = meta_page_remind?.findViewById<TextView>(R.id.txv_upsell_learn_more)
            if (upsellInfo.subscrText.isNullOrEmpty()) {
                txv_learn_more?.visibility = View.GONE
            } else {
                txv_learn_more?.text = upsellInfo.subscrText
                txv_learn_more?.visibility = View.VISIBLE

                // The panel is hidden even when linkUrl is empty or the launch fails, but no time
                // is stored, so the next show() displays it again.
                txv_learn_more?.setOnClickListener {

                    if (!upsellInfo.linkUrl.isNullOrEmpty()) {

                        try {
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(upsellInfo.linkUrl)))
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                        }
                    }

                    hide()
                }
            }

            meta_page_remind?.visibility = View.VISIBLE

            if (!bIngore)
            {
                bIngore = true
                return
            }
        } else {
            meta_page_remind?.visibility = View.GONE
        }
    }
}
