/*
 * Lists inbox messages or announcements in one RecyclerView and handles marking them read and
 * swipe-deleting them. Each element of list is type-checked at runtime. An InboxMessage uses title
 * as its read flag and date "empty" as a placeholder; an AnnounceData uses hasRead and title
 * "empty". Personal-message work runs MemPersonalMsgRunnable on worker threads that report to
 * messageHandler on the main looper. Announcement queries run on QueryAnnounceThread and report to
 * announceHandler, which opens the detail page. A left swipe sends a delete request, queues a
 * reload behind it and removes the row locally.
 */
package com.ixvinix.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.ixvinix.alert.VodAlert
import com.ixvinix.application.TwmApplication
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.Twm
import com.ixvinix.myVideo.databinding.MailBoxItemBinding
import com.ixvinix.myVideo.databinding.MailBoxNoDataBinding
import com.ixvinix.runnable.MemPersonalMsgRunnable
import com.ixvinix.utility.CommonUtility
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.BaseInboxMessage
import com.solnonia.VOD_lib.domain.InboxMessage
import com.solnonia.csg_lib.CsgGwDaoMgr
import com.solnonia.csg_lib.domain.AnnounceData
import com.solnonia.csg_lib.domain.AnnounceDatas

/**
 * T is unconstrained; only elements that are InboxMessage or AnnounceData get message rows, and
 * anything else is shown as the no-data row.
 */
class AdapterForMailBoxPage<T>(private val context: Context, private var list: MutableList<T>) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * -1 means nothing is selected. The click handlers set this value, and markSelectedRead reads
     * it.
     */
    private var selectedPosition:Int = -1
    /**
     * Holds the thread from the latest sendMessageRequest so that startLoadingMessages can wait
     * for it.
     */
    private var requestThread: Thread? = null
    /**
     * getItemViewType returns this for placeholder rows; any other value makes onCreateViewHolder
     * build a MsgViewHolder.
     */
    val EMPTY_TYPE = 1
    /**
     * Holds the latest announcement query; starting a new one flags this one cancelled so its
     * result is dropped.
     */
    var queryThread: QueryAnnounceThread? = null

    // Swipe-to-delete handling
    val dragCallback = ItemDragHelperCallBack()
    /**
     * The swipe handling takes effect only after attachToRecyclerView has been called with the
     * list's RecyclerView.
     */
    val touchHelper = ItemTouchHelper(dragCallback)
    fun attachToRecyclerView(recyclerView: RecyclerView) {
        touchHelper.attachToRecyclerView(recyclerView)
    }

    /**
     * Runs on the main thread because it is built on the main looper, so the worker threads can
     * post results here that touch views and dialogs. It dismisses the progress dialog on every
     * message, whether it reports success or failure.
     */
    private val messageHandler: Handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                VodAlert.getInstance().dismissProgressDialog()

                // arg1 of 7 takes the success path: what 3 carries a session token string in obj,
                // and any other what enables personal messages. Any other arg1 sends what to
                // handleErrorCode.
                if (msg.arg1 == 7) {
                    if (msg.what == 3) {
                        updateMenu(msg.obj as String)
                    } else {
                        enablePersonalMessage()
                    }
                } else {
                    handleErrorCode(msg.what)
                }

                super.handleMessage(msg)
            }
    }

    /**
     * onSwiped calls this with the swiped message's id; the request code 2 is passed to the
     * runnable unchanged.
     */
    fun requestPersonalMessage(msgId:String){
        sendMessageRequest(2, msgId)
    }

    fun handleErrorCode(errorCode:Int){
        // Only code 6 has handling: it clears the app's ready flag and shows the PIN failure
        // toast. Every other code is ignored.
        when (errorCode) {
            6 -> {
                val app = TwmApplication.getInstance() as TwmApplication
                app.setReady(false)
                VodUtility.showToast(context, R.string.msg_get_pin_fail, Toast.LENGTH_SHORT)
            }
        }
    }

    fun enablePersonalMessage(){
        VodUtility.showToast(context, R.string.msg_set_pin_success, Toast.LENGTH_SHORT)
        val app = TwmApplication.getInstance() as TwmApplication
        app.setReady(true)
    }

    /**
     * An empty token leaves the stored token unchanged, and failures there are swallowed silently.
     * The left menu is rebuilt only when context is a Twm and mainMenuList is non-null.
     */
    fun updateMenu(sessionToken:String){
        try {
            if(!TextUtils.isEmpty(sessionToken)) {
                val app = TwmApplication.getInstance() as TwmApplication
                app.sessionToken = sessionToken
            }
        }catch (e: Exception){}

        try {
            if(context is Twm) {
                val app = TwmApplication.getInstance() as TwmApplication
                val mainMenu = app.mainMenuList
                if (mainMenu != null) {
                    context.setupLeftMenu(mainMenu)
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * The join runs inside the new worker, so the caller is never blocked. The reload starts after
     * the thread that was pending at call time finishes, or at once if there is none. A request
     * started later is not waited for.
     */
    fun startLoadingMessages(){
        val pending = requestThread
        val thread = Thread {
            pending?.join()
            MemPersonalMsgRunnable(context, messageHandler).run()
        }
        thread.start()
    }

    /**
     * Shows a progress dialog that messageHandler dismisses on any reply. Overwriting
     * requestThread means only the newest request can be joined.
     */
    fun sendMessageRequest(requestCode: Int, messageId: String) {
        VodAlert.getInstance().showProgressDialog(context)
        val thread = Thread(
            MemPersonalMsgRunnable(
                context,
                messageHandler,
                messageId,
                requestCode
            )
        )
        requestThread = thread
        thread.start()
    }


    /**
     * An InboxMessage is marked read only locally. Each AnnounceData is also marked on the server
     * when the network is up; when it is down, a network error dialog appears for each
     * announcement. Each query cancels the previous one, so only the last one started delivers its
     * result. That result goes to a plain Handler, which does not act on it. Every index is
     * notified, whatever its type.
     */
    fun markAllRead(){
        for ((index, item) in list.withIndex()) {
            if (item is InboxMessage) {
                item.title = "Y"
            } else if (item is AnnounceData) {
                if(VodUtility.isNetworkAvailable(context)) {
                    item.hasRead = "Y"
                    if (queryThread != null) { // 取消之前沒有完成的
                        queryThread!!.isCancelled = true
                    }
                    queryThread = QueryAnnounceThread(Handler(), item.id, "Y", "Y")
                    queryThread!!.start()
                }else {
                    VodAlert.getInstance().showNetworkErrorDialog(context, true)
                }
            }
            notifyItemChanged(index)
        }
    }

    /**
     * Returns false at the first element whose flag is exactly "N". Any other value and any other
     * type count as read, so an empty list gives true.
     */
    fun allRead(): Boolean{
        list.forEach {
            if (it is InboxMessage) {
                if("N".equals(it.title)) {
                    return false
                }
            } else if (it is AnnounceData) {
                if("N".equals(it.hasRead)) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Replaces the list reference and rebinds every row; selectedPosition is left as it was.
     */
    fun setItems(list: MutableList<T>){
        this.list = list
        notifyDataSetChanged()
    }

    fun markSelectedRead(){
        // This check covers both the -1 "none" value and a position past the end of a list that
        // has since shrunk.
        if(selectedPosition >= 0 && list.size > selectedPosition) {
            if (list[selectedPosition] is InboxMessage) {
                (list[selectedPosition] as InboxMessage).title = "Y"
            } else if (list[selectedPosition] is AnnounceData) {
                (list[selectedPosition] as AnnounceData).hasRead = "Y"
            }
            notifyItemChanged(selectedPosition)
        }
    }

    /**
     * For example, an InboxMessage dated "empty" gives EMPTY_TYPE, and one with a real date gives
     * the default type 0. An element of any other type also gives EMPTY_TYPE.
     */
    override fun getItemViewType(position: Int): Int {
        val item = list.get(position)
        if (item is InboxMessage) {
            if (item.date == "empty") {
                return EMPTY_TYPE
            } else {
                return super.getItemViewType(position)
            }
        } else if (item is AnnounceData) {
            if (item.title == "empty") {
                return EMPTY_TYPE
            } else {
                return super.getItemViewType(position)
            }
        }
        return EMPTY_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if(viewType == EMPTY_TYPE) {
            val binding: MailBoxNoDataBinding =
                MailBoxNoDataBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return EmptyViewHolder(binding)
        } else {
            val binding: MailBoxItemBinding =
                MailBoxItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return MsgViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position:Int) {
        // The type is recomputed from the position so that each cast matches the holder
        // onCreateViewHolder built for it.
        if(getItemViewType(position) == EMPTY_TYPE) {
            (holder as AdapterForMailBoxPage<T>.EmptyViewHolder).bindEmpty(list[position])
        } else {
            (holder as AdapterForMailBoxPage<T>.MsgViewHolder).bind(list[position], position)
        }
    }

    override fun getItemCount(): Int = list.size

    /**
     * Allows a left swipe only. There is no drag-to-reorder, so onMove always refuses.
     */
    inner class ItemDragHelperCallBack: ItemTouchHelper.Callback() {
        override fun getSwipeThreshold(viewHolder: ViewHolder): Float {
            // A row must travel half its width before the swipe counts.
            return 0.50f
        }
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
            // Passing ACTION_STATE_IDLE (0) as the drag flags turns dragging off.
            return makeMovementFlags(ItemTouchHelper.ACTION_STATE_IDLE, ItemTouchHelper.LEFT)
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: ViewHolder,
            target: ViewHolder
        ): Boolean {
            return false
        }

        override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
        ) {

            val itemView = viewHolder.itemView
            val itemWidth = itemView.width
            // Draw a background
            val backgroundColor = Color.parseColor("#FF3B30");
            // The background grows from the right edge and is as wide as the swipe distance,
            // because dX is negative when swiping left.
            if (dX < 0) {
                val background = RectF(
                    itemView.width + dX,
                    itemView.top.toFloat(),
                    itemView.width.toFloat(),
                    itemView.bottom.toFloat()
                )

                val p1 = Paint()
                p1.setColor(backgroundColor)
                p1.setStyle(Paint.Style.FILL)
                c.drawRect(background, p1)

            }

            //Draw a delete icon
            val deleteIcon = context.getResources().getDrawable(R.drawable.ic_trash, null);
            if (dX < 0) {
                val iconRect: Rect
                // The icon appears only once the swipe reaches the row's height, as a square of
                // that size at the right end. Before then its bounds are empty. For example, with
                // a height of 120 and a width of 1000, dX -80 draws nothing, and dX -150 draws
                // over x 880 to 1000.
                if(Math.abs(dX) >= itemView.height) {
                    iconRect = Rect(itemWidth - itemView.height, itemView.top, itemWidth, itemView.bottom)
                } else {
                    iconRect = Rect(0, 0, 0, 0)
                }
                deleteIcon.bounds = iconRect
                deleteIcon.draw(c)
            }
            // The backgrounds are drawn before super moves the row, so they show behind it.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }

        override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
            // The position is read before removal because removeAt shifts every later row.
            val position = viewHolder.absoluteAdapterPosition
            val item = list[position]
            val msgId = (item as InboxMessage).inboxMessageId
            // 刪除郵件
            requestPersonalMessage(msgId)
            // The reload waits for the delete request's thread to finish. The row is removed
            // locally without waiting for either.
            startLoadingMessages()
            // The row is removed at once, before the server replies to the delete or the reload.
            list.removeAt(position)
            notifyItemRemoved(position)
        }

        override fun getSwipeVelocityThreshold(defaultValue: Float): Float {
            // Together with the next override, this stops a fling from ever counting as a swipe,
            // so only dragging past the threshold deletes.
            return Float.MAX_VALUE
        }

        override fun getSwipeEscapeVelocity(defaultValue: Float): Float {
            return Float.MAX_VALUE
        }
    }

    /**
     * Binds a single row layout for both inbox messages and announcements, choosing the fields by
     * runtime type.
     */
    inner class MsgViewHolder(private val binding: MailBoxItemBinding) : ViewHolder(binding.root) {

        /**
         * Only records the position; the row is marked read later, when something calls
         * markSelectedRead.
         */
        private fun onMessageClick(adapterForMailBoxPage: AdapterForMailBoxPage<T>, item:Any, position:Int, view:View) {
            val message = item as InboxMessage
            FirebaseManager.logActionEvent("Click", context.getString(R.string.str_item_mail_inbox), context.getString(R.string.str_message_content, message.inboxMessageId))
            selectedPosition = position
            VodUtility.openInboxMessage(message.inboxMessageId)
        }

        /**
         * Marks the row read locally at once, then sends the read flag to the server.
         * announceHandler receives the reply.
         */
        private fun onAnnounceClick(adapterForMailBoxPage: AdapterForMailBoxPage<T>,position:Int, item:Any, view:View) {
            selectedPosition = position
            markSelectedRead()
            if(VodUtility.isNetworkAvailable(context)) {
                if(queryThread != null) {
                    queryThread!!.isCancelled = true
                }
                queryThread = QueryAnnounceThread(announceHandler, (item as AnnounceData).id, "Y", "Y")
                queryThread?.start()
            } else {
                VodAlert.getInstance().showNetworkErrorDialog(context, true)
            }
        }

        fun bind(item:Any?, position:Int){
            val isInbox:Boolean = item is InboxMessage
            if(isInbox) {
                val messageItem: InboxMessage = item as InboxMessage
                // A title of "Y", in any case, means read: the icon is hidden and the text uses
                // frequency_text. Any other value shows the icon with white text.
                binding.newMailIcon.visibility =  if("Y".equals(messageItem.title, ignoreCase = true)) { View.INVISIBLE } else { View.VISIBLE }

                binding.newMailIconText.setTextColor(ContextCompat.getColor(context, if("Y".equals(messageItem.title, ignoreCase = true)) { R.color.frequency_text } else { R.color.white }));
                binding.newMailIconText.text = messageItem.date;

                // For type "2" the line shows the voucher text with its expiry date, formatting an
                // empty string when there is no voucher. Other types show createTime.
                val msg = if(messageItem.type == "2") {
                    val voucher = (item as InboxMessage).voucher
                    if(voucher != null){
                        context.getString(R.string.str_message_list_voucher_content, formatDate(voucher.expireDate))
                    } else {
                        context.getString(R.string.str_message_list_voucher_content, formatDate(""))
                    }
                } else {
                    formatDate(messageItem.createTime)
                }
                binding.mailItemTitle.text = msg

                // bindingAdapterPosition is read at click time, so the position stays correct
                // after rows are removed or inserted.
                binding.root.setOnClickListener {
                        view-> onMessageClick(this@AdapterForMailBoxPage, item, bindingAdapterPosition, view)
                }
            }

            if (item is AnnounceData) {
                binding.newMailIcon.visibility =  if("Y".equals(((item as AnnounceData).hasRead), ignoreCase = true)) { View.INVISIBLE } else { View.VISIBLE }

                binding.newMailIconText.setTextColor(ContextCompat.getColor(context, if("Y".equals(((item as AnnounceData).hasRead), ignoreCase = true)) { R.color.frequency_text } else { R.color.white }));
                binding.newMailIconText.text = (item as AnnounceData).title
                binding.mailItemTitle.text = (item as AnnounceData).dateFrom

                binding.root.setOnClickListener {
                        view-> onAnnounceClick(this@AdapterForMailBoxPage, bindingAdapterPosition, item, view)
                }
            }
        }

        private fun formatDate(str:String):String{
            // Every date shown in a row goes through this one pattern.
            return CommonUtility.formatDateString(str, "yyyy-MM-dd")
        }
    }

    inner class EmptyViewHolder(private val binding: MailBoxNoDataBinding) : ViewHolder(binding.root) {

        fun bindEmpty(item:Any?){
            // The placeholder's type picks the empty-state text; any other type leaves the header
            // as the layout set it.
            if(item is InboxMessage){
                binding.noMessageHeader.setText(context.getString(R.string.mail_box_empty_message))
            } else if (item is AnnounceData) {
                binding.noMessageHeader.setText(context.getString(R.string.announce_empty_message))
            }
        }
    }

    /**
     * Ignores replies once the Activity is finishing. what 5000, which QueryAnnounceThread sets
     * only when it got a non-null result, opens the first announcement's detail. Any other what
     * goes back instead.
     */
    private val announceHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (context == null || (context as Activity).isFinishing()) {
                return
            }

            if (msg.what == 5000) {
                val aDatas = msg.obj as AnnounceDatas
                val aData = aDatas.announces.get(0) as AnnounceData

                val bundle = Bundle()
                bundle.putSerializable("announceData", aData)
                VodUtility.showAnnounceDetail(bundle)
            } else {
                CanvasMgr.getInstance().handleBack()
            }

            super.handleMessage(msg)
        }
    }

    inner class QueryAnnounceThread(
        private val handler: Handler,
        private val id: String,
        private val onlyVisible: String,
        private val hasDetail: String
    ) : Thread() {
        /**
         * Checked only before the result is sent; the network query itself always runs to the end.
         */
        var isCancelled = false

        override fun run() {
            super.run()
            val msg = Message()
            // 5001 is the default, so an exception or a null result takes announceHandler's back
            // path.
            msg.what = 5001

            try {
                // Returning here sends no message, so the handler is never called.
                if (context == null || (context as Activity).isFinishing()) {
                    return
                }

                val sid = VodUtility.getUid(context)
                val locale = VodUtility.getLang(context)
                // Four parameters are empty strings, and the last three are fixed device, platform
                // and language values.
                val at = CsgGwDaoMgr.getInstance()
                    .queryAnnounce(
                        sid, id, onlyVisible, hasDetail,
                        "", "", "", "",
                        "Handset", "android", locale
                    )

                if (at != null) {
                    msg.what = 5000
                    msg.obj = at
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // The exception is placed in obj while what stays 5001.
                msg.obj = e
            }

            // A cancelled thread still completes its query but drops the result, so only the
            // newest query reaches the handler.
            if (!isCancelled) {
                handler.sendMessage(msg)
            }
        }
    }

}
