/*
 * Shows a titled list of caller-supplied options in a dialog docked to the bottom of the screen.
 * onCreateView fills the title, close icon and list, then slides the content up from below.
 * onStart sets the window's gravity, width and background. Tapping a row passes the tap to the
 * caller's listener and then closes the dialog.
 */
package com.ixvinix.dialog

import android.content.Context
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
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.ixvinix.foundation.extension.isTablet
import com.ixvinix.myVideo.R

/**
 * Options are held in constructor fields; the title appears in the layout's own header and each
 * option string becomes one row. The fragment manager rebuilds it with the defaults after the
 * activity is recreated; without its options and listener it then closes.
 */
class BottomOptionsDialog(
	private val title: String = "",
	private val options: ArrayList<String?> = arrayListOf(),
	private val itemClickListener: AdapterView.OnItemClickListener? = null,
) : DialogFragment() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		if (savedInstanceState != null) dismiss()
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		val dialog = dialog
		// The dialog is null when the fragment is not shown as a dialog, so the call is then
		// skipped.
		dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
		val view = inflater.inflate(R.layout.dialog_with_bottom_options, container, false)
		// On tablets the content gets its own background here, and onStart caps the window width.
		if (isTablet()) {
			view.setBackgroundResource(R.drawable.tablet_module_btn_index)
		}
		// The !! makes inflation fail with an exception if the layout lacks any of these ids.
		val txtTitle = view.findViewById<TextView>(R.id.txtTitle)!!
		val imgClose = view.findViewById<ImageView>(R.id.imgClose)!!
		val listView = view.findViewById<ListView>(R.id.listView)!!
		txtTitle.text = title
		imgClose.setOnClickListener { onCloseClick(it) }
		listView.adapter = OptionsAdapter(view.context, options)
		// The list gets a wrapper rather than itemClickListener itself, so the dialog also closes
		// after each tap.
		listView.onItemClickListener = ListItemClick()

		slideToUp(view)
		return view
	}

	private fun onCloseClick(v: View?) {
		dismiss()
	}

	private fun slideToUp(view: View) {
		// X stays fixed while Y starts one full view height below its resting place (1.0 of its
		// own height) and ends at 0, so the content rises from below in 200 ms.
		val slide = TranslateAnimation(
			Animation.RELATIVE_TO_SELF,
			0.0f,
			Animation.RELATIVE_TO_SELF,
			0.0f,
			Animation.RELATIVE_TO_SELF,
			1.0f,
			Animation.RELATIVE_TO_SELF,
			0.0f,
		)
		slide.duration = 200
		// Both flags keep the view at its end position once the animation finishes.
		slide.fillAfter = true
		slide.isFillEnabled = true
		view.startAnimation(slide)
		// The listener is attached after the animation starts, and all three callbacks are empty.
		slide.setAnimationListener(object : Animation.AnimationListener {
			override fun onAnimationStart(animation: Animation) {
			}

			override fun onAnimationEnd(animation: Animation) {
			}

			override fun onAnimationRepeat(animation: Animation) {
			}
		})
	}

	private inner class ListItemClick : AdapterView.OnItemClickListener {
		override fun onItemClick(
			parent: AdapterView<*>?,
			view: View?,
			position: Int,
			id: Long,
		) {
			// Position indexes the options list. With a null listener the tap only closes the
			// dialog.
			itemClickListener?.onItemClick(parent, view, position, id)
			dismiss()
		}
	}

	class OptionsAdapter(
		context: Context,
		private val options: ArrayList<String?>,
	) : BaseAdapter() {
		var inflater: LayoutInflater = LayoutInflater.from(context)
		override fun getCount(): Int = options.size
		/**
		 * Returns the position, not the option text, so code that needs the string must read
		 * options[position].
		 */
		override fun getItem(position: Int): Any = position
		override fun getItemId(position: Int): Long = position.toLong()

		override fun getView(
			position: Int,
			convertView: View?,
			parent: ViewGroup?,
		): View {
			// A new row is inflated on every call and convertView is never reused.
			val convertedView = inflater.inflate(R.layout.listitem_simple, parent, false)
			val textView = convertedView.findViewById<TextView>(R.id.text)!!
			// A null entry leaves the row's text empty.
			textView.text = options[position]
			return convertedView
		}
	}

	override fun onStart() {
		super.onStart()
		val dialog = dialog
		val window = dialog?.window
		val windowWidth = if (isTablet()) {
			// Converts 660 dp to pixels. For example, density 2.0 gives 1320 px, while phones use
			// the full width.
			660.times(resources.displayMetrics.density).toInt()
		} else {
			WindowManager.LayoutParams.MATCH_PARENT
		}
		if (window != null) {
			val params = window.attributes
			params.gravity = Gravity.BOTTOM
			params.width = windowWidth
			window.attributes = params
			// A transparent window background leaves only the layout's own background visible.
			window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		}
	}
}
