/*
 * Lists service announcements in a RecyclerView and loads them on a background thread.
 * onViewCreated builds the list, its divider and an adapter, plus an empty-state observer on
 * tablets. If the network is available it starts QueryAnnounceThread, which calls
 * CsgGwDaoMgr.queryAnnounce and posts a Message to QueryAnnounceHandler. The handler passes a
 * successful result (what 5000) to showAnnounces and answers anything else with
 * CanvasMgr.handleBack. The thread and cancelQuery lock on the handler and share the cancelled
 * flag, so no result is posted once a query is cancelled. The host's action button marks every
 * item read, and VodUtility.announceFlag lets the "CSAN" action log fire once per view creation.
 */
package com.ixvinix.fragment

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.ixvinix.adapter.AdapterForMailBoxPage
import com.ixvinix.alert.VodAlert
import com.ixvinix.application.TwmApplication
import com.ixvinix.foundation.extension.isTablet
import com.ixvinix.foundation.ui.EmptyDataSetObserver
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.model.CastRouteModel
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.Twm
import com.ixvinix.myVideo.databinding.MailBoxMainLayoutBinding
import com.ixvinix.utility.VodUtility
import com.solnonia.csg_lib.CsgGwDaoMgr
import com.solnonia.csg_lib.domain.AnnounceData
import com.solnonia.csg_lib.domain.AnnounceDatas
import java.lang.ref.WeakReference

class ServiceAnnPageFragment : BaseFragment() {
    private var _binding: MailBoxMainLayoutBinding? = null
    private val binding get() = _binding!!

    private var adapter: AdapterForMailBoxPage<AnnounceData>? = null
    private var queryThread: QueryAnnounceThread? = null
    /**
     * Handler() binds to the Looper of the thread that constructs the fragment, so query results
     * are handled on that thread rather than on the worker.
     */
    private val handler = QueryAnnounceHandler(this)
    /**
     * Stays empty until showTitleAndLoad or onResume fills it.
     */
    private var title: String = ""
    /**
     * Only created in tablet mode, so it stays null on handsets.
     */
    private var emptyObserver: EmptyDataSetObserver? = null

    override fun onDataLoaded() {
    }

    override fun showTitleAndLoad() {
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.service_announcement)
        }
        VodUtility.showToast(mContext, "")
        if (mContext is Twm) {
            (mContext as Twm).setPromoVisible(true)
            (mContext as Twm).setNameText(title)
            // The button is shown only when the adapter exists and has unread items. With a null
            // adapter the first check already fails, so the button is hidden.
            if (adapter != null && !(adapter?.allRead() ?: false)) {
                (mContext as Twm).setActionButton(
                    true,
                    View.OnClickListener { onCloseClick(it) })
            } else {
                (mContext as Twm).setActionButton(false, null)
            }
            if (tabletMode) {
                // On tablets a device that is not ready hides the button even when unread items
                // exist, and the cast route is always hidden.
                if (!VodUtility.isDeviceReady(mContext)) {
                    (mContext as Twm).setActionButton(false, null)
                }
                (mContext as Twm).setCastRouteVisible(false, null)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        if (argumentBundle == null) {
            argumentBundle = arguments
        }
        _binding = MailBoxMainLayoutBinding.inflate(inflater, container, false)
        // rootView is replaced by each new binding root and detached from any leftover parent
        // before it is returned.
        rootView = binding.root
        (rootView?.parent as? ViewGroup)?.removeView(rootView)

        // Never null here, because it was assigned above.
        return rootView!!
    }

    override fun onDestroy() {
        VodAlert.getInstance().dismissProgressDialog();
        VodAlert.getInstance().dismissAlertDialog();
        (mContext as? Twm)?.also { twm ->
            twm.setPromoVisible(false)
            twm.setActionButton(false, null)
            twm.queryAnnounces()
        }
        if (isTablet()) {
            CastRouteModel.getInstance().onStart()
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here drops queued handler messages and stops a running thread from posting
        // after the view is gone.
        cancelQuery()
        // The observer is unregistered so the adapter no longer notifies views of the destroyed
        // layout.
        adapter?.let { a ->
            emptyObserver?.let(a::unregisterAdapterDataObserver)
        }
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        if (CanvasMgr.getInstance().isCanvas2Active()) {
            if (isHidden || isRemoving) {
                return
            }
            // The default title is set first. parseTitle of the titleArgKey argument replaces it,
            // and any exception, including null arguments through !!, leaves the default in place.
            title = mContext.getString(R.string.service_announcement)
            try {
                title = VodUtility.parseTitle(
                    arguments!!.getString(
                        VodUtility.titleArgKey
                    )
                )
            } catch (e: Exception) {
                // keep the default title
            }
            VodUtility.showToast(mContext, "")
            if (mContext is Twm) {
                (mContext as Twm).setPromoVisible(true)
                (mContext as Twm).setNameText(title)
                (mContext as Twm).setActionButton(
                    true,
                    View.OnClickListener { onBackClick(it) })
                if (isTablet()) {
                    if (!VodUtility.isDeviceReady(mContext)) {
                        (mContext as Twm).setActionButton(false, null)
                    }
                    (mContext as Twm).setCastRouteVisible(false, null)
                }
            }
            // onViewCreated sets the flag to 1, so the first resume after view creation sends the
            // "CSAN" log once, and later resumes skip it. This whole block runs only while canvas
            // 2 is active.
            if (VodUtility.announceFlag == 1) {
                VodUtility.announceFlag = 0
                VodUtility.sendActionLog(mContext, "CSAN", "")
            }

        }
    }

    override fun onStart() {
        super.onStart()
        if (CanvasMgr.getInstance().isCanvas2Active()) {
            if (isHidden || isRemoving) {
                return
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.mailBoxList.layoutManager =
            LinearLayoutManager(mContext)
        // A null animator turns off item change animations.
        binding.mailBoxList.setItemAnimator(null)
        if (tabletMode) {
            // The lazy local is evaluated at once by addItemDecoration, so it behaves like a plain
            // value.
            val divider by lazy {
                MaterialDividerItemDecoration(
                    requireContext(),
                    LinearLayoutManager.VERTICAL
                ).apply {
                    setDividerColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.gray_a6a6a6
                        )
                    )
                    isLastItemDecorated = false
                    // Thickness is one pixel, and each divider starts inset by the dp15 dimension.
                    dividerThickness = 1
                    dividerInsetStart = resources.getDimensionPixelSize(R.dimen.dp15)
                }
            }
            binding.mailBoxList.addItemDecoration(divider)
        } else {
            val divider =
                DividerItemDecoration(binding.mailBoxList.context, DividerItemDecoration.VERTICAL)
            binding.mailBoxList.addItemDecoration(divider)
        }

        // The adapter starts empty and is filled by showAnnounces when the query returns.
        val mailBoxMetas: MutableList<AnnounceData> = ArrayList()
        adapter = AdapterForMailBoxPage(mContext, mailBoxMetas)
        binding.mailBoxList.adapter = adapter
        if (tabletMode) {
            emptyObserver =
                EmptyDataSetObserver(binding.mailBoxList, binding.noDataView!!.root)
            adapter?.registerAdapterDataObserver(emptyObserver!!)
        }
        // Arms the one-shot "CSAN" log that onResume sends.
        VodUtility.announceFlag = 1
        view.isFocusableInTouchMode = true
        view.requestFocus()
        if (VodUtility.isNetworkAvailable(mContext)) {
            startQuery()
        } else {
            VodAlert.getInstance().showNetworkErrorDialog(mContext, true)
        }
        FirebaseManager.logScreenView(getString(R.string.csaa), "ServiceAnnPageFragment")
    }

    private fun startQuery() {
        // The previous thread is cancelled first, so at most one live query can post a result. The
        // arguments map to id "", onlyVisible "Y" and hasDetail "N".
        cancelQuery()
        queryThread = QueryAnnounceThread("", "Y", "N")
        queryThread?.start()
    }

    private fun cancelQuery() {
        // This takes the same lock the thread holds while posting. After this block a running
        // thread sees cancelled and does not send, and removeCallbacksAndMessages(null) drops
        // anything already queued.
        synchronized(handler) {
            if (queryThread != null) {
                queryThread?.cancelled = true
            }
            handler.removeCallbacksAndMessages(null)
        }
    }

    class QueryAnnounceHandler(referent: ServiceAnnPageFragment) : Handler() {
        /**
         * The weak reference lets a queued message outlive a destroyed fragment without keeping it
         * in memory.
         */
        private val fragmentRef: WeakReference<ServiceAnnPageFragment> = WeakReference(referent)
        override fun handleMessage(msg: Message) {
            val f = fragmentRef.get()
            // Messages are ignored when the fragment is removing, hidden, detached, or has no
            // context, and also when its activity is finishing.
            if (f != null && !f.isRemoving && !f.isHidden && f.activity != null && f.mContext != null) {
                val activity = f.activity
                if (activity != null && activity.isFinishing) {
                    return
                }
                // 5000: query succeeded, msg.obj holds the announces
                if (msg.what == 5000) {
                    // what is set to 5000 only together with a non-null AnnounceDatas in obj, so
                    // this cast matches.
                    val datas = msg.obj as AnnounceDatas
                    f.showAnnounces(datas)
                } else {
                    // Every other result, including 5001 from a null reply or an exception,
                    // navigates back.
                    CanvasMgr.getInstance().handleBack()
                }
                super.handleMessage(msg)
            }
        }
    }

    /**
     * onBackClick and onCloseClick do the same thing: mark every item read and hide the host
     * button.
     */
    private fun onBackClick(v: View?) {
        if (adapter != null) {
            adapter?.markAllRead()
        }
        (mContext as Twm).setActionButton(false, null)
    }

    private fun onCloseClick(v: View?) {
        if (adapter != null) {
            adapter?.markAllRead()
        }
        (mContext as Twm).setActionButton(false, null)
    }

    private inner class QueryAnnounceThread(
        private val id: String,
        private val onlyVisible: String,
        private val hasDetail: String
    ) :
        Thread() {
        @Volatile
        var cancelled = false
        override fun run() {
            super.run()
            // Starts as a failure message, so only a non-null reply turns it into a success.
            val msg = Message()
            // 5001 marks a failed query unless replaced below
            msg.what = 5001
            try {
                // Returning here sends no message at all. A context that is not an Activity throws
                // ClassCastException, which is caught and reported as 5001.
                if (mContext == null || (mContext as Activity).isFinishing) {
                    return
                }
                val sessionToken = VodUtility.getSsoSession(mContext)
                val platform = "android"
                val year = ""
                val month = ""
                val type = ""
                val channel = "Handset"
                val appVersion = VodUtility.getAppVersion(mContext)
                // Year, month, type and one further parameter are passed empty, and channel and
                // platform are fixed strings.
                val datas: AnnounceDatas? = CsgGwDaoMgr.getInstance().queryAnnounce(
                    sessionToken,
                    id,
                    onlyVisible,
                    hasDetail,
                    year,
                    month,
                    type,
                    "",
                    channel,
                    platform,
                    appVersion
                )
                if (datas != null) {
                    msg.what = 5000
                    msg.obj = datas
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // The exception goes into obj with what still 5001, and the handler does not read
                // obj for that case.
                msg.obj = e
            }
            // Checking cancelled under the handler lock makes the check and the send atomic with
            // respect to cancelQuery.
            synchronized(handler) {
                if (!cancelled) {
                    handler.sendMessage(msg)
                }
            }
        }
    }

    private fun showAnnounces(datas: AnnounceDatas) {
        // This list is used only by the empty-result branch.
        val announces: MutableList<AnnounceData> = ArrayList()
        // With totalRecords 0 the adapter receives a single AnnounceData titled "empty" instead of
        // real items, and the host button is hidden.
        if (datas.totalRecords > 0) {
            adapter?.setItems(datas.announces)
            if (mContext is Twm) {
                // The host's left menu is rebuilt from the application's mainMenuList only when
                // that list is non-null.
                val mainMenuList = (activity?.application as TwmApplication).mainMenuList
                mainMenuList?.let {
                    (mContext as Twm).setupLeftMenu(
                        it
                    )
                }
            }
            // If the loaded items are all read already, there is nothing for the button to do, so
            // it is hidden.
            if (adapter?.allRead() == true) {
                (mContext as Twm).setActionButton(false, null)
            }
        } else {
            if (mContext is Twm) {
                (mContext as Twm).setActionButton(false, null)
            }
            val dummy = AnnounceData()
            dummy.setTitle("empty")
            announces.add(dummy)
            adapter?.setItems(announces)
        }
    }

    companion object
}
