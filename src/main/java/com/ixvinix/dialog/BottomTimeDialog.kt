/*
 * Shows a bottom-docked, full-width list of four fixed viewing-time choices: three preset limits
 * and a custom entry. A row tap closes the dialog and then handles the position. A preset saves
 * its value through VodUtility.setEyeTime and reports it to timePickDelegate, while the custom row
 * asks the delegate to show a picker. The delegate is a plain property the caller must set, so an
 * instance rebuilt by the fragment manager has it null.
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
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.ixvinix.myVideo.R
import com.ixvinix.utility.SendLikeUtility
import com.ixvinix.utility.SubAccountUtility
import com.ixvinix.utility.VodUtility

class BottomTimeDialog : DialogFragment() {

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		val dialog = dialog
		// The dialog is null when the fragment is not shown as a dialog, so the call is then
		// skipped.
		dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
		val view = inflater.inflate(R.layout.dialog_bottom_time, container, false)
		val listView = view.findViewById<ListView>(R.id.listView)!!
		listView.adapter = TimePickAdapter(view.context)
		listView.onItemClickListener = ListItemClick()

		SendLikeUtility.slideUpIn(view)
		return view
	}

	/**
	 * If this is null, a preset is still saved but nobody is notified, and the custom row does
	 * nothing.
	 */
	var timePickDelegate: SubAccountUtility.WhenChildTimePickDelegate? = null

	// Positions 0-2 are preset limits of 30, 60 and 90 minutes; position 3 asks for a custom time.
	private fun onItemClick(position: Int) {
		if (position == 0 ||
			position == 1 ||
			position == 2
		) {
			// Uses the same formula as the adapter's labels, so the stored value always matches
			// the row text.
			val time = 30 + position * 30
			// The value is stored before the delegate hears about it.
			VodUtility.setEyeTime(activity, time)
			timePickDelegate?.onTimeSelected(time)
		} else if (position == 3) {
			timePickDelegate?.onShowPicker()
		}
	}

	private inner class ListItemClick : AdapterView.OnItemClickListener {
		override fun onItemClick(
			parent: AdapterView<*>?,
			view: View?,
			position: Int,
			id: Long,
		) {
			dismiss()
			onItemClick(position)
		}
	}

	class TimePickAdapter(context: Context) : BaseAdapter() {
		var inflater: LayoutInflater = LayoutInflater.from(context)
		override fun getItem(position: Int): Any = position
		override fun getItemId(position: Int): Long = position.toLong()
		/**
		 * The count of 4 must stay in step with the positions handled in onItemClick and getView.
		 */
		override fun getCount(): Int = 4
		override fun getView(
			position: Int,
			convertView: View?,
			parent: ViewGroup?,
		): View {
			// A new row is inflated on every call and convertView is never reused.
			val convertedView = inflater.inflate(R.layout.listitem_simple_hcenter, parent, false)!!
			val textView = convertedView.findViewById<TextView>(R.id.textTime)!!
			// Any position above 3 gets an empty label, but that cannot happen while the count
			// stays at 4.
			val text = if (position == 0 || position == 1 || position == 2) {
				val minute = 30 + position * 30
				convertedView.context.getString(R.string.time_child_set_minute, minute)
			} else if (position == 3) {
				convertedView.context.getString(R.string.time_child_set_custom)
			} else {
				""
			}
			textView.text = text
			return convertedView
		}
	}

	override fun onStart() {
		super.onStart()
		val dialog = dialog
		val window = dialog?.window
		// The width is always full screen here, including on tablets.
		val windowWidth = WindowManager.LayoutParams.MATCH_PARENT
		if (window != null) {
			val params = window.attributes
			params.gravity = Gravity.BOTTOM
			params.width = windowWidth
			window.attributes = params
			window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		}
	}
}
