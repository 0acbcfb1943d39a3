/*
 * Shows a title, a price and three subtitle/text pairs, with up to two buttons, in a dialog pinned
 * to the bottom of the screen at full width. Every value is fixed in the constructor. onCreateView
 * copies each value into its view, hides any button whose listener is null, and starts the
 * slide-up animation. onStart then moves the window to the bottom, widens it and clears its
 * background.
 */
package com.ixvinix.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spanned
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

/**
 * price is a Spanned, so styled text reaches tvPrice intact, and each null listener hides its
 * matching button.
 */
class BottomDetailDialog(val title: String, val price: Spanned, val subtitle1: String, val text1: String, val subtitle2: String, val text2: String, val subtitle3: String, val text3: String, val leftBtnText: String, val rightBtnText: String, val leftButtonListener: View.OnClickListener?, val rightButtonListener: View.OnClickListener?): DialogFragment() {

    /**
     * 關閉彈跳視窗
     */
    private fun dismissDialog(view: View) {
        dismiss()
    }

    /**
     * 左側按鈕點擊
     */
    private fun onLeftButtonClick(view: View) {
        // Unlike the right button, the left one leaves the dialog showing after its listener runs,
        // so closing it then is up to the listener's code.
        leftButtonListener?.onClick(view)
    }

    /**
     * 右側按鈕點擊後關閉彈跳視窗
     */
    private fun onRightButtonClick(view: View) {
        // The listener runs first and the dialog closes afterwards, so the listener acts while the
        // dialog is still showing.
        rightButtonListener?.onClick(view)
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This is requested before the view is returned because the dialog sets its content after
        // onCreateView, and features must be requested before content is set.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val view = inflater.inflate(R.layout.dialog_detail, container, false)

        // The !! makes a missing id throw here, right after inflation, instead of at the first
        // text assignment.
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)!!
        val imgClose = view.findViewById<ImageView>(R.id.imgClose)!!
        val tvPrice = view.findViewById<TextView>(R.id.tvPrice)!!
        val tvSubtitle1 = view.findViewById<TextView>(R.id.tvSubtitle1)!!
        val tvText1 = view.findViewById<TextView>(R.id.tvText1)!!
        val tvSubtitle2 = view.findViewById<TextView>(R.id.tvSubtitle2)!!
        val tvText2 = view.findViewById<TextView>(R.id.text2)!!
        val tvSubtitle3 = view.findViewById<TextView>(R.id.tvSubtitle3)!!
        val tvText3 = view.findViewById<TextView>(R.id.tvText3)!!
        val btLeft = view.findViewById<Button>(R.id.btLeft)!!
        val btRight = view.findViewById<Button>(R.id.btRight)!!

        tvTitle.text = title

        tvPrice.text = price

        tvSubtitle1.text = subtitle1
        tvText1.text = text1

        tvSubtitle2.text = subtitle2
        tvText2.text = text2

        tvSubtitle3.text = subtitle3
        tvText3.text = text3

        // Labels are set even on buttons hidden below, so a hidden button still carries its text.
        btLeft.text = leftBtnText
        btRight.text = rightBtnText

        imgClose.setOnClickListener { view: View -> dismissDialog(view) }
        // Each button is decided on its own; with both listeners null only the close icon stays
        // wired, and GONE also frees each button's space in the layout.
        if (leftButtonListener == null)
            btLeft.visibility = View.GONE
        else
            btLeft.setOnClickListener { view: View -> onLeftButtonClick(view) }
        if (rightButtonListener == null)
            btRight.visibility = View.GONE
        else
            btRight.setOnClickListener { view: View -> onRightButtonClick(view) }

        slideToUp(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        // BOTTOM gravity with MATCH_PARENT width spans the dialog along the screen's bottom edge,
        // and the transparent drawable removes the window's default background so only the
        // layout's own drawing shows.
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
    private fun slideToUp(view: View) {
        // Y runs from 1f to 0f of the view's height, so a 400 px view starts 400 px below its
        // resting place and rises into it over 200 ms while X stays put; fillAfter and
        // isFillEnabled keep the final position, and the listener does nothing on any callback.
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
