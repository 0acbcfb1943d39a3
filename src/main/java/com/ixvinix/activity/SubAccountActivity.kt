/*
 * Hosts the sub-account pages as fragments inside R.id.layout. The action extra given at launch
 * picks the first page. PageDelegate builds, caches and swaps the pages after that.
 * onAttachFragment passes the same delegates to every attached fragment, including ones the system
 * recreates. Back presses are resolved from the visible fragment and the launch action, and some
 * of them end the activity with result codes 305 or 306. Account creation reports 302. An account
 * switch runs on ChangeSubAccountThread and reports back through ChangeSubAccountHandler, which
 * finishes with 301.
 */
package com.ixvinix.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.ixvinix.foundation.extension.setOrientationByDevice
import com.ixvinix.fragment.SubAccountCreate
import com.ixvinix.fragment.SubAccountEdit
import com.ixvinix.fragment.SubAccountInputInfo
import com.ixvinix.fragment.SubAccountListEditFragment
import com.ixvinix.fragment.SubAccountListFragment
import com.ixvinix.fragment.SubAccountLock
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.myVideo.R
import com.ixvinix.utility.ChangeSubAccountThread
import com.ixvinix.utility.SubAccountUtility
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.SubAccountIconAndWording
import com.solnonia.VOD_lib.domain.SubAccountList
import com.solnonia.VOD_lib.domain.SubAccountUpdate
import java.lang.ref.WeakReference

class SubAccountActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate from supportFragmentManager, and read by back handling and by every
     * page switch.
     */
    lateinit var fragmentManager : FragmentManager
    lateinit var pageDelegate : PageDelegate
    /**
     * True only when the activity was started with the account-list action. This lets back on the
     * list close the activity with 306 instead of popping the stack.
     */
    private var isAccountListRoot : Boolean = false
    /**
     * The last page shown through switchPage; it stays NONE until the first switch.
     */
    var currentPage : SubAccountUtility.SubAccountPage = SubAccountUtility.SubAccountPage.NONE
    /**
     * One cached fragment per page, reused by switchPage. It is emptied on destroy and after an
     * account is created.
     */
    val pageFragments : HashMap<SubAccountUtility.SubAccountPage, Fragment> = hashMapOf()
    /**
     * Defaults to the account-list action when the launch extras carry none. It is reset to that
     * value after a sub-account is created.
     */
    var action :String = SubAccountUtility.accountListAction()

    /**
     * Decides by the fragment type in R.id.layout and the launch action whether back closes the
     * activity or pops the stack. For example, if the activity was launched with the lock action
     * and the lock is still locked, back sets 305 and finishes.
     */
    override fun onBackPressed() {
        var handled = false
        val fragment = fragmentManager.findFragmentById(R.id.layout)
        if(fragment is SubAccountCreate){
            // the create page may step back internally first
            handled = fragment.goToPreviousPage()
            // The create page did not consume back, and creation was the launch action, so the
            // activity closes instead of popping.
            if(!handled && action == SubAccountUtility.createAction()){
                finish()
                return
            }
        }else if (fragment is SubAccountInputInfo){
            finish()
            return
        }else if(fragment is SubAccountListEditFragment){
            if(action == SubAccountUtility.accountListEditAction()){
                finish()
                return
            }
        }else if(fragment is SubAccountLock) {
            if(action == SubAccountUtility.lockAction()){
                // Result 305 is set only when the lock page is left without unlocking.
                if(!fragment.isUnlocked){
                    this.setResult(305)
                }
                finish()
                return
            }
        }else if ((fragment is SubAccountListFragment) && action == SubAccountUtility.accountListAction() && isAccountListRoot) {
            this.setResult(306)
            finish()
            return
        }

        // handled becomes true only when the create page consumed the press. Otherwise the default
        // pops the entry that the last switchPage added.
        if(!handled) super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is created before super.onCreate, because restoring fragments there can attach them
        // and call onAttachFragment, which reads pageDelegate.
        pageDelegate = PageDelegate()
        super.onCreate(savedInstanceState)
        setOrientationByDevice()
        setContentView(R.layout.activity_sub_account)
        FirebaseManager.logScreenViewWithUser(getString(R.string.subAccountActivity),"SubAccountActivity",this);
        fragmentManager = supportFragmentManager
        val bundle : Bundle? = intent.extras
        val accessAction : String? = bundle?.getString(SubAccountUtility.actionExtraKey())
        if (savedInstanceState != null){
            // Restored pages are kept as they were; only the entry flag is recovered.
            isAccountListRoot = accessAction == SubAccountUtility.accountListAction()
        }else if (accessAction == SubAccountUtility.userInfoAction()){
            pageDelegate.switchPage(SubAccountUtility.SubAccountPage.USER_INFO, null)
        }else if(accessAction == SubAccountUtility.accountListEditAction()){
            pageDelegate.switchPage(SubAccountUtility.SubAccountPage.ACCOUNT_LIST_EDIT, bundle)
        }else if(accessAction == SubAccountUtility.createAction()){
            pageDelegate.switchPage(SubAccountUtility.SubAccountPage.CREATE, null)
        }else if(accessAction == SubAccountUtility.accountListAction()){
            isAccountListRoot = true
            pageDelegate.switchPage(SubAccountUtility.SubAccountPage.ACCOUNT_LIST, null)
        }else if(accessAction == SubAccountUtility.lockAction()){
            // The lock page gets a bundle that sets its lock-mode key.
            val lockBundle = Bundle()
            lockBundle.putString(SubAccountUtility.lockModeKey(), SubAccountUtility.lockExtraValue())
            pageDelegate.switchPage(SubAccountUtility.SubAccountPage.LOCK, lockBundle)
        }
        // With no extras, none of the branches above run and action keeps its account-list
        // default.
        action = bundle?.getString(SubAccountUtility.actionExtraKey()) ?: action
    }

    override fun onDestroy() {
        super.onDestroy()
        pageFragments.clear()
    }

    /**
     * Fragments recreated by the system never pass through switchPage, so their callbacks are
     * reconnected here when they attach.
     */
    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        when(fragment){
            is SubAccountListFragment -> fragment.delegate = pageDelegate
            is SubAccountListEditFragment -> fragment.delegate = pageDelegate
            is SubAccountCreate -> { fragment.successCallback = CreateAccountDelegate()
                                     fragment.changeHeadInfo = HeadEdit()
                                     fragment.pageChangeDelegate = pageDelegate }
            is SubAccountEdit -> fragment.pageDelegate = pageDelegate
            is SubAccountLock -> { fragment.setPageChangeDelegate(pageDelegate)
                                   fragment.setLogoutClickDelegate(LogoutDelegate()) }
            is SubAccountInputInfo -> fragment.delegate = pageDelegate
        }
    }

    inner class LogoutDelegate : SubAccountLock.LogoutClickDelegate{

    }

    inner class PageDelegate : SubAccountUtility.SubAccountPageChangeDelegate{

        /**
         * Needs the stored uid, SSO session and device token, because each is forced non-null. The
         * work runs on a separate thread, and its outcome reaches ChangeSubAccountHandler.
         */
        override fun changeSubAccount(newUid : String) {
            val handler = ChangeSubAccountHandler(this@SubAccountActivity)
            val prevUid = VodUtility.getUid(this@SubAccountActivity)
            val sessionId = VodUtility.getSsoSession(this@SubAccountActivity)
            val deviceToken = VodUtility.getDeviceToken(this@SubAccountActivity)
            val fcmToken = VodUtility.fcmToken
            ChangeSubAccountThread(prevUid!!, sessionId!!, newUid, deviceToken!!, fcmToken, handler).start()
        }

        /**
         * Goes through the same back logic as a hardware back press.
         */
        override fun goBack() {
            this@SubAccountActivity.onBackPressed()
        }

        override fun switchPage(to : SubAccountUtility.SubAccountPage, bundle : Bundle?) {
            val page : Fragment
            // reuse a page that was already created, otherwise build and cache it
            page = if(this@SubAccountActivity.pageFragments.containsKey(to)){
                this@SubAccountActivity.pageFragments[to]!!
            }else{
                // Pages without a case here, such as NONE, return without changing currentPage or
                // the screen.
                when(to){
                    SubAccountUtility.SubAccountPage.ACCOUNT_LIST -> SubAccountListFragment().apply { this.delegate = this@PageDelegate }
                    SubAccountUtility.SubAccountPage.ACCOUNT_LIST_EDIT -> SubAccountListEditFragment().apply { this.delegate = this@PageDelegate }
                    SubAccountUtility.SubAccountPage.CREATE -> SubAccountCreate().apply { this.successCallback = CreateAccountDelegate()
                                                                                          this.changeHeadInfo = HeadEdit()
                                                                                          this.pageChangeDelegate = this@PageDelegate}
                    SubAccountUtility.SubAccountPage.SETTING -> SubAccountEdit().apply { this.pageDelegate = this@PageDelegate }
                    SubAccountUtility.SubAccountPage.LOCK -> SubAccountLock().apply { this.setPageChangeDelegate(this@PageDelegate)
                                                                                      this.setLogoutClickDelegate(LogoutDelegate()) }
                    SubAccountUtility.SubAccountPage.USER_INFO -> SubAccountInputInfo().apply { this.delegate = this@PageDelegate }
                    else -> return
                }.also {
                    this@SubAccountActivity.pageFragments[to] = it
                }
            }
            this@SubAccountActivity.currentPage = to
            val transaction = this@SubAccountActivity.fragmentManager.beginTransaction()
            transaction.replace(R.id.layout, page)
            // Each switch adds a back-stack entry, so the default back press returns to the
            // previous page.
            transaction.addToBackStack(null)
            // The arguments are replaced on reuse as well; a null bundle leaves a cached page
            // without arguments.
            page.arguments = bundle
            transaction.commit()
        }
    }

    inner class CreateAccountDelegate : SubAccountCreate.CreateAccountSuccess{

        /**
         * Reports 302 and stores the new list. It then pops every back-stack entry and drops the
         * cache, and shows a fresh list page as the only page.
         */
        override fun onAccountCreated(subAccountList : SubAccountList) {
            this@SubAccountActivity.setResult(302)
            SubAccountUtility.setSubAccountList(subAccountList)
            val transaction = this@SubAccountActivity.fragmentManager.beginTransaction()
            val backStackCount = this@SubAccountActivity.fragmentManager.backStackEntryCount
            // One pop per entry: three entries give three pops.
            for(i in 0 until backStackCount){
                this@SubAccountActivity.fragmentManager.popBackStack()
            }
            this@SubAccountActivity.pageFragments.clear()
            this@SubAccountActivity.action = SubAccountUtility.accountListAction()
            val fragment = SubAccountListFragment().apply { this.delegate = this@SubAccountActivity.pageDelegate }
            this@SubAccountActivity.pageFragments[SubAccountUtility.SubAccountPage.ACCOUNT_LIST] = fragment
            // This page is not added to the back stack, so back from it goes straight to
            // onBackPressed's own rules.
            transaction.replace(R.id.layout, fragment)
            transaction.commit()
        }
    }

    inner class HeadEdit : SubAccountCreate.ChangeHeadInfo{
        override fun onIconSelected(info : SubAccountIconAndWording.SubAccountIcon) {
            // The chosen icon is forwarded only if a setting page is already cached.
            this@SubAccountActivity.pageFragments[SubAccountUtility.SubAccountPage.SETTING]?.let {
                if(it is SubAccountEdit){
                    it.setIcon(info)
                }
            }
        }
    }

    class ChangeSubAccountHandler(activity : FragmentActivity) : Handler(){

        /**
         * A weak reference, so a late message does nothing once the activity is gone.
         */
        private val activityRef = WeakReference(activity)
        override fun handleMessage(msg : Message) {
            super.handleMessage(msg)
            activityRef.get()?.let {
                // Only code 5000 is acted on. It removes the "hello_time" preference, applies the
                // SubAccountUpdate from msg.obj, sets 301 and finishes. Other codes are ignored.
                if(msg.what == 5000){
                    VodUtility.removePref(it, "hello_time")
                    SubAccountUtility.updateSubAccount(it, msg.obj as SubAccountUpdate)
                    it.setResult(301)
                    it.finish()
                }
            }
        }
    }
}
