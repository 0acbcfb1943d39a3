/*
 * Renders sub-account settings rows (kid mode, lock, eye time) in a list and reports user taps to
 * a SettingDelegate. The owner sets the three state fields and the delegate, and getView reads
 * those fields each time it binds a row. Click listeners are inner classes, so they read and write
 * the same fields: kid mode and eye time change their own field before calling the delegate, while
 * the lock listeners change nothing locally and only pass a lock type string from
 * SubAccountUtility to the delegate.
 */
package com.ixvinix.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.ixvinix.R
import com.ixvinix.utility.SubAccountUtility

class SubAccountSettingAdapter(
    private val subAccountMode: Boolean,
    context: Context,
) : BaseAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Receives every tap event; when null, taps still flip kidModeEnabled and eyeTimeMinutes but
     * nothing outside the adapter hears of them.
     */
    var delegate: SettingDelegate? = null
    /**
     * Set by the owner; the lock listeners only read it, so the owner must update it and refresh
     * the list after onLockChanged.
     */
    var lockEnabled: Boolean = false
    var kidModeEnabled: Boolean = false
    /**
     * Zero means the eye-time limit is off; any other value is shown as the active number of
     * minutes.
     */
    var eyeTimeMinutes: Int = 0

    /**
     * The list shows a single row, bound at position 0.
     */
    override fun getCount(): Int {
        return 1
    }

    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Reuses a recycled row when given, so every view state set below must be reset on each
        // bind.
        val view = convertView ?: inflater.inflate(R.layout.list_item_sub_account_settings, parent, false)
        val mTitleText = view.findViewById<TextView>(R.id.title_text)
        val mSubTitleText = view.findViewById<TextView>(R.id.sub_title_text)
        val mEditText = view.findViewById<TextView>(R.id.edit_text)
        val mSwitch = view.findViewById<Switch>(R.id.switch_btn)
        val mEditViewContainer = view.findViewById<LinearLayout>(R.id.edit_view_container)
        val mValueText = view.findViewById<TextView>(R.id.value_text)
        val mImageView = view.findViewById<ImageView>(R.id.icon)
        // Cleared on every bind because a recycled row may still show the eye-time value; only the
        // eye-time branch makes it visible again.
        mValueText.visibility = View.GONE
        when (position) {
            0 -> {
                // The listener is replaced on every bind so a recycled switch doesn't keep a
                // listener from another row.
                mSwitch.setOnClickListener(KidModeClick())
                mTitleText.setText(R.string.sub_account_kid_mode)
                mSubTitleText.setText(R.string.sub_account_kid_mode_hint)
                mEditViewContainer.visibility = View.GONE
                Picasso.get()
                    .load(R.drawable.kid_mode_icon)
                    .placeholder(R.drawable.kid_mode_icon)
                    .error(R.drawable.kid_mode_icon)
                    .tag("PICASSO").noFade().fit().into(mImageView)
                mSwitch.setChecked(kidModeEnabled)
            }
            1 -> {
                mSwitch.setOnClickListener(LockSetClick())
                mTitleText.setText(R.string.sub_account_lock_time)
                mSubTitleText.setText(R.string.sub_account_lock_time_setting)
                mValueText.visibility = View.GONE
                Picasso.get()
                    .load(R.drawable.btn_bg_lock_time)
                    .placeholder(R.drawable.btn_bg_lock_time)
                    .error(R.drawable.btn_bg_lock_time)
                    .tag("PICASSO").noFade().fit().into(mImageView)

                // When the lock is on, the switch is checked and an edit area is shown; tapping it
                // asks the delegate to modify the lock.
                if (lockEnabled) {
                    mSwitch.setChecked(true)
                    mEditViewContainer.visibility = View.VISIBLE
                    mEditText.setText(R.string.sub_account_settings_lock_change)
                    mEditViewContainer.setOnClickListener(LockEditClick())
                } else {
                    mSwitch.setChecked(false)
                    mEditViewContainer.visibility = View.GONE
                }
            }
            2 -> {
                mSwitch.setOnClickListener(EyeTimeSwitchClick())
                mTitleText.setText(R.string.sub_account_setting_title_eye_time)
                mSubTitleText.setText(R.string.sub_account_setting_sub_eye_time)
                Picasso.get()
                    .load(R.drawable.ic_phone)
                    .placeholder(R.drawable.ic_phone)
                    .error(R.drawable.ic_phone)
                    .tag("PICASSO").noFade().fit().into(mImageView)
                // For example, eyeTimeMinutes = 45 checks the switch and shows 45 formatted with
                // sub_account_setting_mins; 0 hides the value and edit area.
                if (eyeTimeMinutes != 0) {
                    mSwitch.setChecked(true)
                    mValueText.visibility = View.VISIBLE
                    mEditText.setText(R.string.action_edit)
                    mValueText.setText(mValueText.context.getString(R.string.sub_account_setting_mins, eyeTimeMinutes))
                    mEditViewContainer.visibility = View.VISIBLE
                    mEditViewContainer.setOnClickListener(EditEyeTimeClick())
                } else {
                    mSwitch.setChecked(false)
                    mEditViewContainer.visibility = View.GONE
                }
            }
            else -> {}
        }
        return view
    }

    inner class EditEyeTimeClick : View.OnClickListener {
        override fun onClick(v: View?) {
            delegate?.onEditEyeTime()
        }
    }

    inner class LockEditClick : View.OnClickListener {
        override fun onClick(v: View?) {
            delegate?.onLockChanged(SubAccountUtility.lockModeModify())
        }
    }

    inner class KidModeClick : View.OnClickListener {
        override fun onClick(v: View?) {
            if (v is Switch) {
                // The flag is flipped, not read from the switch, so it stays right only if the
                // owner set it to match the switch's state; no refresh is needed because the
                // switch toggles itself.
                kidModeEnabled = !kidModeEnabled
                delegate?.onKidModeChanged(kidModeEnabled)
            }
        }
    }

    inner class EyeTimeSwitchClick : View.OnClickListener {
        override fun onClick(v: View?) {
            // Any nonzero value turns the limit off; off turns it on with a default of 30 minutes.
            eyeTimeMinutes = if (eyeTimeMinutes != 0) {
                0
            } else {
                30
            }
            delegate?.onEyeTimeChanged(eyeTimeMinutes)
            // Redraws the rows so the value text and edit area match the new minutes.
            notifyDataSetChanged()
        }
    }

    inner class LockSetClick : View.OnClickListener {
        override fun onClick(v: View?) {
            // Picks disable or setup from the current flag; lockEnabled itself is left for the
            // owner to change.
            if (lockEnabled) {
                //disable
                delegate?.onLockChanged(SubAccountUtility.lockModeDisable())
            } else {
                //enable
                delegate?.onLockChanged(SubAccountUtility.lockModeSetup())
            }
        }
    }

    /**
     * Callbacks implemented by the screen that owns this adapter; lockType carries the string from
     * SubAccountUtility for the chosen lock action.
     */
    interface SettingDelegate {
        fun onEditEyeTime()
        fun onKidModeChanged(enabled: Boolean)
        fun onEyeTimeChanged(minutes: Int)
        fun onLockChanged(lockType: String)
    }

}
