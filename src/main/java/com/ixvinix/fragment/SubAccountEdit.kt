/*
 * Lets the user edit one sub-account's icon, nickname and kid mode, remove the account, and change
 * the lock and eye-time settings. onCreateView copies the account passed in the arguments into two
 * objects. originalInfo is the working copy that the click and setting listeners write into.
 * editedInfo is a frozen snapshot used by isInfoChanged. Save and remove both start an
 * UpdateSubAccountThread whose reply reaches SaveAccountHandler, which updates the shared login
 * data and navigates back through pageDelegate.
 */
package com.ixvinix.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.squareup.picasso.Picasso
import com.ixvinix.R
import com.ixvinix.adapter.SubAccountSettingAdapter
import com.ixvinix.dialog.BottomTimeDialog
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.utility.SubAccountUtility
import com.ixvinix.utility.UpdateSubAccountThread
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.SubAccountIconAndWording.SubAccountIcon
import com.solnonia.VOD_lib.domain.SubAccountList
import com.solnonia.VOD_lib.domain.SubAccountList.SubAccountInfo
import com.solnonia.andromedo.core.application.LibApplication
import java.lang.ref.WeakReference

class SubAccountEdit : Fragment(){
    /**
     * Working copy that receives every edit (nickname, kid mode, pending icon), despite its name;
     * Save sends it to the update thread.
     */
    var originalInfo : SubAccountInfo? = null
        private set
    /**
     * Snapshot taken before any edit is applied; it is never modified afterwards, so isInfoChanged
     * compares against it.
     */
    private var editedInfo : SubAccountInfo? = null
    lateinit var etName : EditText
    lateinit var settingAdapter : SubAccountSettingAdapter
    lateinit var ivHead : ImageView
    /**
     * Navigation callback set by the host; while it is null, every goBack and switchPage call here
     * does nothing.
     */
    var pageDelegate : SubAccountUtility.SubAccountPageChangeDelegate? = null
    companion object {}
    /**
     * Opens a confirmation dialog; the account is removed only from the positive button, and
     * Cancel just dismisses it.
     */
    inner class DeleteAccountClick : View.OnClickListener{
        override fun onClick(v: View?) {
            if (context != null){
                val builder = MaterialAlertDialogBuilder(ContextThemeWrapper(context, R.style.RemoveSubAccountStyle))
                    .setTitle(R.string.remove)
                    .setMessage(R.string.are_you_sure_you_want_to_remove_this_sub_account)
                    .setPositiveButton(R.string.confirm, ConfirmClick())
                    .setNegativeButton(R.string.cancel, CancelClick())
                builder.show()
            }
        }
        inner class ConfirmClick : DialogInterface.OnClickListener{
            override fun onClick(dialog: DialogInterface?, which: Int) {
                if (context != null){
                    // The handler is created on the main thread, so the thread's reply is handled
                    // on the main looper.
                    val handler = SaveAccountHandler(this@SubAccountEdit)
                    val subUid = VodUtility.getUid(context)
                    val kepler = VodUtility.getSsoSession(context)
                    originalInfo?.run {
                        // Empty icon and nickname with "0" and "3" are sent, where Save sends the
                        // edited values with "2"; nothing runs if originalInfo is null.
                        UpdateSubAccountThread(handler, subUid!!, kepler!!, subAccountUid, "", "", "0", "3").start()
                    }
                }
            }
        }
        inner class CancelClick : DialogInterface.OnClickListener{
            override fun onClick(dialog: DialogInterface?, which: Int) {
                dialog?.dismiss()
            }
        }
    }
    /**
     * Holds the fragment weakly, so a reply that arrives after the fragment is gone or detached is
     * dropped.
     */
    class SaveAccountHandler(fragment: SubAccountEdit) : Handler(){
        val editRef = WeakReference<SubAccountEdit>(fragment)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            editRef.get()?.run {
                if (activity != null) {
                    // Only what == 5000 is handled; any other reply is ignored and the page stays
                    // open.
                    when(msg.what){
                        5000 ->{
                            // Result 302 is the default; it is replaced by 301 below only when the
                            // signed-in account's kid mode actually changed.
                            activity?.setResult(302)
                            SubAccountUtility.setSubAccountList(msg.obj as SubAccountList)
                            val loginData = SubAccountUtility.loginData
                            // Login data is updated only when the edited account is the signed-in
                            // uid (case-insensitive). For example, if loginData.kidMode is "0" and
                            // the saved value is "1", the new kidModeCategoryId is copied from the
                            // reply and the result becomes 301.
                            if (VodUtility.getUid(activity).equals(originalInfo?.subAccountUid, true)){
                                if (loginData.kidMode != originalInfo?.kidMode) {
                                    loginData.kidModeCategoryId = (msg.obj as SubAccountList).kidModeCategoryId
                                    activity?.setResult(301)
                                }
                                VodUtility.setKidMode(activity, originalInfo?.kidMode)
                                LibApplication.setKidMode(originalInfo?.kidMode)
                                loginData.kidMode = originalInfo?.kidMode
                                loginData.subAccountNickName = originalInfo?.nickname
                                loginData.subAccountIcon = originalInfo?.iconIdx
                            }
                            pageDelegate?.goBack()
                        }
                    }
                }
            }
        }
    }
    /**
     * Compares icon index, nickname and kid mode case-insensitively, so renaming "Amy" to "amy"
     * counts as no change. Returns false when either copy is null.
     */
    fun isInfoChanged(): Boolean{
        originalInfo?.let { current ->
            editedInfo?.let { initial ->
                if (current.iconIdx.equals(initial.iconIdx, true) && current.nickname.equals(initial.nickname, true) &&
                        current.kidMode.equals(initial.kidMode, true)){
                    return false
                }
                return true
            }
        }
        return false
    }
    /**
     * Opens the CREATE page in change-head mode, seeded with the current icon id; the chosen icon
     * comes back through setIcon.
     */
    inner class EditHeadClick : View.OnClickListener{
        override fun onClick(v: View?) {
            val bundle = Bundle()
            bundle.putString(SubAccountUtility.createModeKey(), SubAccountUtility.changeHeadMode())
            bundle.putString(SubAccountUtility.iconIdKey(), originalInfo?.iconIdx)
            pageDelegate?.switchPage(SubAccountUtility.SubAccountPage.CREATE, bundle)
        }
    }
    inner class SettingDelegate : SubAccountSettingAdapter.SettingDelegate{
        /**
         * Only the three known lock types are put in the bundle; any other value still opens the
         * LOCK page, with an empty bundle.
         */
        override fun onLockChanged(lockType: String) {
            val bundle = Bundle()
            if (lockType == SubAccountUtility.lockModeSetup()){
                bundle.putString(SubAccountUtility.lockModeKey(), SubAccountUtility.lockModeSetup())
            }else if (lockType == SubAccountUtility.lockModeModify()){
                bundle.putString(SubAccountUtility.lockModeKey(), SubAccountUtility.lockModeModify())
            }else if (lockType == SubAccountUtility.lockModeDisable()){
                bundle.putString(SubAccountUtility.lockModeKey(), SubAccountUtility.lockModeDisable())
            }
            pageDelegate?.switchPage(SubAccountUtility.SubAccountPage.LOCK, bundle)
        }
        override fun onKidModeChanged(isOn: Boolean) {
            // Changes only the working copy; nothing is sent until Save.
            originalInfo?.run { kidMode = if (isOn) "1" else "0" }
        }
        override fun onEditEyeTime() {
            // Any existing "time_pick" dialog is removed in the same transaction, so at most one
            // picker is shown; show() commits the transaction with the back-stack entry.
            activity?.run {
                val transaction = supportFragmentManager.beginTransaction()
                val prev = supportFragmentManager.findFragmentByTag("time_pick")
                if (prev != null) {
                    transaction.remove(prev)
                }
                transaction.addToBackStack(null)
                val timePickDialog: BottomTimeDialog = BottomTimeDialog()
                timePickDialog.timePickDelegate = TimePickDelegate()
                timePickDialog.show(transaction, "time_pick")
            }
        }
        override fun onEyeTimeChanged(minutes: Int) {
            // The eye time is stored at once, independently of Save.
            VodUtility.setEyeTime(activity, minutes)
        }
    }
    inner class CancelEditClick : View.OnClickListener{
        override fun onClick(v: View?) {
            pageDelegate?.goBack()
        }
    }
    inner class SaveClick : View.OnClickListener{
        override fun onClick(v: View?) {
            if (context != null) {
                // A blank name field keeps the previous nickname instead of sending an empty one.
                if (!TextUtils.isEmpty(etName.text.toString())){
                    originalInfo?.let {
                        it.nickname = etName.text.toString()
                    }
                }
                // Unchanged data skips the server call and just goes back.
                if (isInfoChanged() && originalInfo != null){
                    //do change
                    val handler = SaveAccountHandler(this@SubAccountEdit)
                    val subUid = VodUtility.getUid(context)
                    val kepler = VodUtility.getSsoSession(context)
                    originalInfo?.run {
                        UpdateSubAccountThread(handler, subUid!!, kepler!!, subAccountUid, iconIdx, nickname, kidMode, "2").start()
                    }
                }
                else{
                    pageDelegate?.goBack()
                }
            }
        }
    }
    /**
     * Builds a new object so edits never touch the instance held in the arguments; only these six
     * fields are carried over.
     */
    fun copyInfo(from: SubAccountInfo): SubAccountInfo{
        val info = SubAccountInfo()
        info.subAccountUid = from.subAccountUid
        info.nickname = from.nickname
        info.kidMode = from.kidMode
        info.iconIdx = from.iconIdx
        info.iconUrl = from.iconUrl
        info.iconDesc = from.iconDesc
        return info
    }
    private fun refreshNameField() {
        etName.text = Editable.Factory.getInstance().newEditable(originalInfo?.nickname)
    }
    /**
     * Icon chosen on the CREATE page, held until the view is next built, then applied to the
     * working copy and cleared.
     */
    private var pendingIcon : SubAccountIcon? = null
    fun setIcon(icon: SubAccountIcon) {
        pendingIcon = icon
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_sub_account_edit, container, false)
        ivHead = view.findViewById<ImageView>(R.id.sub_acc_edit_icon)!!
        etName = view.findViewById<EditText>(R.id.sub_acc_edit_name)!!
        val cancelEdit = view.findViewById<TextView>(R.id.sub_acc_edit_cancel)!!
        cancelEdit.setOnClickListener(CancelEditClick())
        val saveEdit = view.findViewById<TextView>(R.id.sub_acc_edit_save)!!
        saveEdit.setOnClickListener(SaveClick())
        FirebaseManager.logScreenView(
            getString(R.string.User_profile),
            "SubAccountEdit"
        )

        // The working copy is rebuilt from the arguments each time the view is created, so unsaved
        // edits from the previous view are replaced by the argument values.
        val b = arguments?.getSerializable(SubAccountUtility.getSubAccountInfoKey())
        if (b != null){
            val info = b as SubAccountInfo
            originalInfo = copyInfo(info)
            editedInfo = copyInfo(originalInfo!!)
            // The pending icon is applied after the snapshot is taken, so a newly chosen icon
            // makes isInfoChanged return true.
            pendingIcon?.also { page ->
                originalInfo?.also {
                    it.iconIdx = page.iconIdx
                    it.iconUrl = page.iconUrl
                    it.iconDesc = page.iconDesc
                    pendingIcon = null
                }
            }
            if (!TextUtils.isEmpty(originalInfo?.iconUrl)){
                Picasso.get().load(originalInfo?.iconUrl).config(Bitmap.Config.RGB_565).noFade().into(ivHead)
            }
            // Posting defers the text until after onCreateView returns, so any saved EditText
            // state restored afterwards does not overwrite the nickname.
            etName.post {
                refreshNameField()
            }
            val deleteLayout = view.findViewById<LinearLayout>(R.id.sub_acc_edit_delete_layout)!!
            val subAccounts = SubAccountUtility.getSubAccountList()
            // An unknown (null) list is not treated as the last account. A list holding exactly
            // one account hides the delete option.
            val isLastOne = subAccounts != null && subAccounts.subAccounts.size <= 1
            // Removal is offered only for an account other than the signed-in uid, and only while
            // more than one account exists.
            if (!editedInfo?.subAccountUid.equals(VodUtility.getUid(context), true) && !isLastOne){
                deleteLayout.visibility = View.VISIBLE
                deleteLayout.setOnClickListener(DeleteAccountClick())
            }else{
                deleteLayout.visibility = View.GONE
            }
        }else{
            // With no account in the arguments, navigation goes back but the view is still built,
            // with originalInfo left null.
            pageDelegate?.goBack()
        }
        val edit = view.findViewById<TextView>(R.id.sub_acc_edit_change_head)!!
        edit.setOnClickListener(EditHeadClick())

        val listView : ListView = view.findViewById(R.id.sub_acc_edit_setting_list)!!
        settingAdapter = SubAccountSettingAdapter(false, listView.context)
        if (originalInfo?.kidMode != null){
            // Only "1" (any case) turns the kid-mode switch on; null or any other value leaves the
            // adapter's default.
            if (originalInfo!!.kidMode.equals("1", true)){
                settingAdapter.kidModeEnabled = true
            }
        }
        // The lock shows as enabled whenever any password is stored.
        if (VodUtility.getLockPassword(context) != null){
            settingAdapter.lockEnabled = true
        }
        settingAdapter.eyeTimeMinutes = VodUtility.getEyeTime(context)
        settingAdapter.delegate = SettingDelegate()
        listView.adapter = settingAdapter
        return view
    }
    /**
     * Receives results from the bottom time picker: each path stores the minutes and refreshes the
     * setting row.
     */
    inner class TimePickDelegate : SubAccountUtility.WhenChildTimePickDelegate{
        override fun onTimeSelected(minutes: Int) {
            VodUtility.setEyeTime(activity, minutes)
            settingAdapter.eyeTimeMinutes = minutes
            // Needed so the list redraws the row with the new minutes.
            settingAdapter.notifyDataSetChanged()
        }

        override fun onShowPicker() {
            activity?.run {
                val nTimeDialog = Dialog(this, R.style.Theme_Dialog_Translucent_NoTitle)
                nTimeDialog.setContentView(R.layout.dialog_time_5_to_60)

                val dm = DisplayMetrics()
                windowManager?.defaultDisplay?.getMetrics(dm)
                nTimeDialog.window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
                // The dialog first wraps its content, then its width attribute is set to 78% of
                // the screen; for example, 1080 px gives 842 px.
                nTimeDialog.window?.attributes?.width = (dm.widthPixels * 0.78).toInt()

                nTimeDialog.findViewById<TextView>(R.id.sub_acc_edit_cancel)!!.setOnClickListener(CancelClick(nTimeDialog))
                nTimeDialog.findViewById<TextView>(R.id.when_on_dialog_confirm)!!.setOnClickListener(ConfirmClick(nTimeDialog))
                nTimeDialog.show()
            }
        }
        inner class CancelClick(val dialog: Dialog) : View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        }
        inner class ConfirmClick(val dialog: Dialog) : View.OnClickListener{
            override fun onClick(v: View?) {
                try {
                    // Empty or non-numeric input throws NumberFormatException, which is caught;
                    // the dialog stays open.
                    val time = dialog.findViewById<EditText>(R.id.when_on_dialog_time_edit)!!.text.toString().toInt()
                    // Zero or negative values are ignored and the dialog stays open; any positive
                    // value is stored, because no upper bound is checked here.
                    if (time > 0) {
                        VodUtility.setEyeTime(activity, time)
                        settingAdapter.eyeTimeMinutes = time
                        settingAdapter.notifyDataSetChanged()
                        dialog.dismiss()
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
