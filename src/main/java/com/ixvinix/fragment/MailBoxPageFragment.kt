/*
 * Shows an inbox as a paged list. Background runnables fetch messages and post the results to a
 * main-thread handler. The handler merges each page into the shared messages list, advances offset
 * and hasMore, and pushes the list to the adapter. Scrolling to the last item asks for the next
 * page while hasMore allows it. onViewCreated sets mailBoxRefreshFlag, and onVisible consumes it
 * to refetch, set the host's title and mark-all-read button, and update read state. After
 * onDestroy the dest flag makes late list responses be ignored.
 */
package com.ixvinix.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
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
import com.ixvinix.runnable.MemPersonalMsgRunnable
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.BaseInboxMessage
import com.solnonia.VOD_lib.domain.InboxMessage
import com.solnonia.VOD_lib.domain.InboxMessageList

@StabilityInferred(parameters = 0)
class MailBoxPageFragment : BaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView. Reading binding outside that window
     * throws.
     */
    private var _binding: MailBoxMainLayoutBinding? = null
    private val binding: MailBoxMainLayoutBinding
        get() = _binding!!
    private var title: String = ""
    /**
     * True while the last list response reported more items than offset covers. The scroll
     * listener clears it before fetching, so only one page request starts per scroll.
     */
    private var hasMore: Boolean = false
    private var adapter: AdapterForMailBoxPage<InboxMessage>? = null
    private var messages: ArrayList<InboxMessage> = ArrayList<InboxMessage>()
    /**
     * Sum of the page values from every list response so far. Zero means no page has arrived yet,
     * which also disables scroll paging.
     */
    private var offset: Int = 0
    /**
     * Set in onDestroy so that list responses still queued on uiHandler are dropped.
     */
    private var dest: Boolean = false
    private var emptyObserver: EmptyDataSetObserver? = null
    /**
     * Last merged list. onVisible offers mark-all-read only when it holds messages.
     */
    private var loadedMessages: ArrayList<InboxMessage>? = null

    /**
     * Runs on the main looper, so results posted by the background runnables update views on the
     * UI thread. Every message first dismisses the progress dialog.
     */
    private val uiHandler: Handler = object : Handler(Looper.getMainLooper()) {
        public override fun handleMessage(msg: Message) {
            VodAlert.getInstance().dismissProgressDialog()
            // arg1 7 marks a response of the personal message API
            if (msg.arg1 != 7 && msg.what == 1 && offset > 0) {
                // A later page failed: the messages shown stay, and the next scroll asks again.
                hasMore = true
            } else if (msg.arg1 != 7) {
                // Any other non-API message, or a failed first page, shows the empty state.
                emptyList(msg.what)
            } else {
                when (msg.what) {
                    1 -> {
                        val mailList = msg.obj as InboxMessageList
                        onMessageListReceived(mailList)
                    }

                    3 -> {
                        val count = msg.obj as String
                        onCountReceived(count)
                    }

                    6 -> onLoadFailed()
                    else -> onMessageReceived(msg.obj as InboxMessage)
                }

            }
            super.handleMessage(msg)
        }
    }

    public override fun onPrepare() {}

    public override fun onVisible() {
        // The title is loaded lazily. A failed lookup leaves it empty, and the lookup is tried
        // again on the next visit.
        if (TextUtils.isEmpty(title)) {
            try {
                title = mContext.getString(R.string.mail_box_page_text)
            } catch (e: Exception) {
            }
        }
        VodUtility.sendScreenName(mContext, "")
        val isLogin: Boolean= isLoggedIn
        if (isLogin) {
            val isAnonymous: Boolean = VodUtility.isAnonymous(mContext)
            if (!isAnonymous) {
                (mContext as Twm).setActionButton(false, null)
            }
            (mContext as Twm).setCastRouteVisible(false, null)
        }
        // onViewCreated sets the flag to 1 and this block resets it, so the refresh runs once per
        // created view unless the flag is set again.
        if (VodUtility.mailBoxRefreshFlag == 1) {
            VodUtility.mailBoxRefreshFlag = 0
            VodUtility.setPrefString(mContext, "MCMSG", "")
            fetchMessages()
            refreshBadge()
            binding.mailBoxList.requestLayout()
            if (mContext is Twm) {
                (mContext as Twm).setPromoVisible(true)
                (mContext as Twm).setNameText(title)
                // Mark-all-read is offered only when a page has loaded and the adapter still has
                // unread items. Otherwise the button is hidden.
                if (loadedMessages != null && !loadedMessages!!.isEmpty() && adapter != null && !adapter!!.allRead()) {
                    (mContext as Twm).setActionButton(true, View.OnClickListener {
                        if (adapter != null) {
                            adapter!!.markAllRead()
                        }
                        (mContext as Twm).setActionButton(false, null)
                    })
                    return
                }
                (mContext as Twm).setActionButton(false, null)
            }
        }
    }

    private fun emptyList(msgId: Int) {
        if (mContext is Twm) {
            (mContext as Twm).setActionButton(false, null)
        }
        val isLogin: Boolean = isLoggedIn
        if (isLogin) {
            // For a logged-in user the adapter is just emptied.
            if (adapter != null) {
                adapter!!.setItems(ArrayList<InboxMessage>())
                return
            }
            return
        }
        // A signed-out user instead sees a single placeholder row whose date is "empty". It is
        // added only when the list is empty, so repeated calls never duplicate it.
        val emptyRow = InboxMessage()
        emptyRow.setDate("empty")
        if (messages.isEmpty()) messages.add(emptyRow)
        if (adapter != null) {
            adapter!!.setItems(messages)
        }
    }

    fun onLoadFailed() {
    }

    fun onMessageReceived(message: InboxMessage) {
    }

    /**
     * Merges a received page into messages. For example, offset 0 with page 1 and total 3 gives
     * offset 1 and hasMore true, so the next scroll asks for page index 2. A page with no messages
     * shows the empty state instead.
     */
    fun onMessageListReceived(mailList: InboxMessageList) {
        if (dest) {
            return
        }
        val receivedMessages = mailList.messages
        if (receivedMessages != null && !receivedMessages.isEmpty()) {
            val adding: List<BaseInboxMessage> = receivedMessages.toList()
            if (!adding.isEmpty()) {
                messages = VodUtility.mergeLists(messages, adding) as ArrayList<InboxMessage>
                offset += mailList.page
                hasMore = mailList.total > offset
                if (adapter != null) {
                    adapter!!.setItems(messages)
                }
                loadedMessages = messages
            }
            // The button follows the adapter after the merge. It is hidden when everything is
            // read; otherwise a click marks all messages read and hides the button.
            if (adapter != null && adapter!!.allRead()) {
                (mContext as Twm).setActionButton(false, null)
            } else if (adapter != null) {
                (mContext as Twm).setActionButton(true, View.OnClickListener {
                    if (adapter != null) {
                        adapter!!.markAllRead()
                    }
                    (mContext as Twm).setActionButton(false, null)
                })
            }
            if (dest) {
                return
            }
        } else {
            emptyList(1)
        }
        VodUtility.sendScreenName(mContext, "")
    }

    /**
     * The string is stored as the application's session token when it is non-empty. The left menu
     * is then rebuilt from the application's main menu list when one exists. Each step catches its
     * own exceptions, so a failure in the first does not block the second.
     */
    fun onCountReceived(count: String) {
        try {
            val token = count
            if (!TextUtils.isEmpty(token)) {
                (activity?.application as TwmApplication).setSessionToken(token)
            }
        } catch (e: Exception) {
        }
        try {
            if (mContext is Twm) {
                val mainMenuList = (requireActivity().getApplication() as TwmApplication).getMainMenuList()
                if (mainMenuList != null) {
                    (mContext as Twm).setupLeftMenu(mainMenuList)
                }
            }
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
    }

    /**
     * Loads one page on a background thread, and the runnable posts its result to uiHandler.
     */
    private fun fetchPage(pageIndex: Int) {
        if (VodUtility.isNetworkAvailable(mContext)) {
            // Requests 15 items per page. Offline, only the error dialog shows and no message
            // reaches uiHandler, so a later page is asked for again on the next scroll.
            Thread(MemPersonalMsgRunnable(mContext, uiHandler, pageIndex.toString(), "15")).start()
            return
        }
        VodAlert.getInstance().showNetworkErrorDialog(mContext, false)
        // With offset 0 nothing has loaded, so hasMore stays false. The scroll listener also needs
        // offset above 0, so a failed first page is never retried from scrolling.
        hasMore = offset > 0
    }

    /**
     * Requests messages without page arguments. The result is posted to the same uiHandler as
     * paged loads.
     */
    private fun fetchMessages() {
        Thread(MemPersonalMsgRunnable(mContext, uiHandler)).start()
    }

    /**
     * The application's ready flag is consumed once. When it is set, it is only cleared.
     * Otherwise, if messages are present, the adapter marks its selected items read, and any error
     * is ignored.
     */
    private fun refreshBadge() {
        val application: TwmApplication = TwmApplication.getInstance() as TwmApplication
        if (application.isReady()) {
            application.setReady(false)
        } else if (messages.isNotEmpty()) {
            try {
                if (adapter != null) {
                    adapter!!.markSelectedRead()
                }
            } catch (e: Exception) {
            }
        }
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Previously held arguments are kept, and getArguments is used only when none are held.
        if (argumentBundle == null) {
            argumentBundle = getArguments()
        }
        _binding = MailBoxMainLayoutBinding.inflate(inflater, container, false)
        val unwrappedRoot = binding.getRoot()
        // rootView follows the root inflated for the current view. It is detached from any old
        // parent because a view cannot be added to two parents.
        if (rootView !== unwrappedRoot) {
            rootView = unwrappedRoot
        }
        if (rootView.getParent() is ViewGroup) {
            (rootView.getParent() as ViewGroup).removeView(rootView)
        }
        return rootView
    }

    /**
     * Dismisses both dialogs, marks the fragment destroyed, empties the list, and hides the host's
     * promo and action button.
     */
    public override fun onDestroy() {
        VodAlert.getInstance().dismissProgressDialog()
        VodAlert.getInstance().dismissAlertDialog()
        dest = true
        messages.clear()
        if (mContext is Twm) {
            (mContext as Twm).setPromoVisible(false)
            (mContext as Twm).setActionButton(false, null)
        }
        // onResume hides the cast route on tablets, and here CastRouteModel.onStart is called on
        // tablets as the page is destroyed.
        if (isTablet()) {
            CastRouteModel.getInstance().onStart()
        }
        super.onDestroy()
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        // The observer is unregistered before the binding is dropped, because it was built with
        // this view's list and no-data views.
        if (!(adapter == null || emptyObserver == null)) {
            adapter!!.unregisterAdapterDataObserver(emptyObserver!!)
        }
        _binding = null
    }

    public override fun onResume() {
        super.onResume()
        // Runs only while isCanvas2Active is true and the fragment is shown and not being removed.
        if (CanvasMgr.getInstance().isCanvas2Active() && !isHidden() && !isRemoving()) {
            // The string resource is the fallback title. A title argument replaces it when present
            // and parsable.
            title = mContext.getString(R.string.mail_box_page_text)
            try {
                title = VodUtility.parseTitle(getArguments()!!.getString(VodUtility.TITLE_KEY))
            } catch (e: Exception) {
            }
            VodUtility.sendScreenName(mContext, "")
            if (mContext is Twm) {
                (mContext as Twm).setPromoVisible(true)
                (mContext as Twm).setNameText(title)
                (mContext as Twm).setActionButton(true, View.OnClickListener {
                    if (adapter != null) {
                        adapter!!.markAllRead()
                    }
                    (mContext as Twm).setActionButton(false, null)
                })
            }
            if (VodUtility.mailBoxRefreshFlag == 1) {
                VodUtility.mailBoxRefreshFlag = 0
                VodUtility.setPrefString(mContext, "MCMSG", "")
            }
            if (isTablet()) {
                val isAnonymous: Boolean = VodUtility.isAnonymous(mContext)
                if (!isAnonymous) {
                    (mContext as Twm).setActionButton(false, null)
                }
                (mContext as Twm).setCastRouteVisible(false, null)
            }
            // Unlike onVisible, every qualifying resume refetches and updates read state whatever
            // the flag holds.
            fetchMessages()
            refreshBadge()
            binding.mailBoxList.requestLayout()
        }
    }

    public override fun onStart() {
        super.onStart()
        if (CanvasMgr.getInstance().isCanvas2Active()
                && !isHidden()) {
            isRemoving()
        }
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.mailBoxList.setLayoutManager(LinearLayoutManager(mContext))
        // Orientation 1 is vertical, matching the default LinearLayoutManager.
        binding.mailBoxList.addItemDecoration(DividerItemDecoration(binding.mailBoxList.getContext(), 1))
        (binding.mailBoxList.getItemAnimator() as SimpleItemAnimator).setSupportsChangeAnimations(false)
        // Loads the next page only after the first page has arrived, and only when the last item
        // is fully visible.
        binding.mailBoxList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.getLayoutManager() as LinearLayoutManager?
                if (offset > 0 && hasMore && layoutManager != null && layoutManager!!.findLastCompletelyVisibleItemPosition() == messages.size - 1) {
                    // Cleared before fetching so repeated onScrolled calls do not start duplicate
                    // requests. The next list response sets it again, and a later page that fails
                    // or is asked for offline sets it back.
                    hasMore = false
                    fetchPage(offset + 1)
                }
            }
        })
        // The adapter starts on the list that messages holds now. Later merges replace messages
        // and push the new list with setItems.
        adapter = AdapterForMailBoxPage(mContext, messages)
        binding.mailBoxList.setAdapter(adapter)
        // The empty-data observer is attached only for logged-in users. Signed-out users get the
        // placeholder row from emptyList instead.
        if (isLoggedIn) {
            emptyObserver = EmptyDataSetObserver(binding.mailBoxList, binding.noDataView!!.getRoot())
            if (adapter != null) {
                adapter!!.registerAdapterDataObserver(emptyObserver!!)
                adapter!!.attachToRecyclerView(binding.mailBoxList)
            }
        }
        // Arms the one-time refresh in onVisible.
        VodUtility.mailBoxRefreshFlag = 1
        // Focus in touch mode lets this view receive key events.
        view.setFocusableInTouchMode(true)
        view.requestFocus()
        // Page index 0 loads the first page, and offset stays 0 until its response arrives.
        fetchPage(0)
        FirebaseManager.logScreenView(getString(R.string.screen_mail_box_page), "MailBoxPageFragment")
    }

    companion object
}
