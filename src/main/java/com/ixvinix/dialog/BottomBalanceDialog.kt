/*
 * Shows one order's details in a dialog pinned to the bottom of the screen at full width.
 * onCreateView inflates the layout, fills each text view from the OrderInfo given to the
 * constructor, wires the close icon and the optional confirm button, then starts a slide-up
 * animation on the root view. onStart then changes the dialog window's placement, width and
 * background. The order and the listener are the only state the methods share, and both are
 * read-only vals.
 */
package com.ixvinix.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ixvinix.myVideo.R
import com.solnonia.Others_lib.domain.OrderInfo

/**
 * orderInfo supplies every value shown, and actionListener decides whether the confirm button
 * appears at all.
 */
class BottomBalanceDialog(val orderInfo: OrderInfo, val actionListener: View.OnClickListener?) : DialogFragment() {

    /**
     * 關閉彈跳視窗
     */
    private fun dismissDialog(view: View) {
        dismiss()
    }

    /**
     * 關閉彈跳視窗
     */
    private fun onConfirmClick(view: View) {
        // The listener runs before dismiss, so it gets the clicked button while the dialog is
        // still showing.
        actionListener?.onClick(view)
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This is requested before the view is returned because the dialog sets its content
        // afterwards, and a window feature must be requested before content is set.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val view = inflater.inflate(R.layout.dialog_balance, container, false)

        val imgClose = view.findViewById<ImageView>(R.id.imgClose)
        val textValidity = view.findViewById<TextView>(R.id.textValidity)
        val textStatus = view.findViewById<TextView>(R.id.textStatus)
        val textPrice = view.findViewById<TextView>(R.id.textPrice)
        val textType = view.findViewById<TextView>(R.id.textType)
        val textDate = view.findViewById<TextView>(R.id.textDate)
        val buttonConfirm = view.findViewById<Button>(R.id.buttonConfirm)

        textValidity.text = getString(R.string.text_balance_validity_x_days, orderInfo.subExpireTime)
        // Status codes are compared ignoring case, and any value other than "1" through "5" shows
        // the unknown text.
        if ("1".equals(orderInfo.orderStatus, true))
            textStatus.text = getString(R.string.text_balance_status_1)
        else if ("2".equals(orderInfo.orderStatus, true))
            textStatus.text = getString(R.string.text_balance_status_2)
        else if ("3".equals(orderInfo.orderStatus, true))
            textStatus.text = getString(R.string.text_balance_status_3)
        else if ("4".equals(orderInfo.orderStatus, true))
            textStatus.text = getString(R.string.text_balance_status_4)
        else if ("5".equals(orderInfo.orderStatus, true))
            textStatus.text = getString(R.string.text_balance_status_5)
        else
            textStatus.text = getString(R.string.text_unknown)
        // The amount and the order time are shown exactly as stored, with no formatting applied
        // here.
        textPrice.text = orderInfo.amount
        // Only pay types "1", "2" and "5" have labels; getText keeps any styling in those string
        // resources, while getString for the status gives plain strings.
        if ("1".equals(orderInfo.payType, true))
            textType.text = getText(R.string.text_balance_type_1)
        else if ("2".equals(orderInfo.payType, true))
            textType.text = getText(R.string.text_balance_type_2)
        else if ("5".equals(orderInfo.payType, true))
            textType.text = getText(R.string.text_balance_type_5)
        else
            textType.text = getText(R.string.text_unknown)
        textDate.text = orderInfo.orderTime

        imgClose.setOnClickListener { view: View -> dismissDialog(view) }
        // GONE removes the button from the layout entirely, so without a listener the close icon
        // is the only control wired here.
        if (actionListener == null)
            buttonConfirm.visibility = View.GONE
        else
            buttonConfirm.setOnClickListener { view: View -> onConfirmClick(view) }

        // The animation starts on the newly inflated root, so the content slides in as it is first
        // drawn.
        slideToUp(view)

        return view
    }

    override fun onStart() {
        super.onStart()
        // BOTTOM gravity with MATCH_PARENT width anchors the dialog across the screen's bottom
        // edge, and the transparent drawable replaces the window's default background so only the
        // layout's own background shows.
        dialog?.window?.let {
            val params: WindowManager.LayoutParams = it.attributes
            params.gravity = Gravity.BOTTOM
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = params

            // Background 透明
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * 底部滑入動畫
     */
    fun slideToUp(view: View) {
        // Y runs from 1f to 0f of the view's own height, so a 600 px tall view starts 600 px below
        // its resting place and rises into it over 200 ms while X stays at 0; fillAfter with
        // isFillEnabled holds the end position, and every listener callback is empty.
        val bottomUp = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF
            , 1f, Animation.RELATIVE_TO_SELF, 0f ).apply {
                duration = 200
                fillAfter = true
                isFillEnabled = true
                setAnimationListener(object:Animation.AnimationListener{
                    override fun onAnimationRepeat(animation: Animation) {
                    }

                    override fun onAnimationStart(animation: Animation) {
                    }

                    override fun onAnimationEnd(animation: Animation) {
                    }

                })
            }
        view.startAnimation(bottomUp)
    }
}
