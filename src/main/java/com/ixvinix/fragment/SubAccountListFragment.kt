/*
 * Shows the sub-accounts in a two-column grid, built with an IdentityAdapter whose flag is false,
 * above an optional promotional block. Entries come from the list SubAccountUtility already holds,
 * or from loadSubAccounts when it holds none. In the loading case FindSubAccountHandler fills
 * accounts on a 5000 result and then calls setupViews. Both paths add a create placeholder while
 * there are fewer than five entries. setupViews decides whether the promotion is visible and binds
 * the grid. Starting an entry switches the account through the delegate, create opens CREATE, and
 * the edit text opens ACCOUNT_LIST_EDIT.
 */
package com.ixvinix.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.R
import com.ixvinix.adapter.IdentityAdapter
import com.ixvinix.application.TwmApplication
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.utility.SubAccountUtility
import com.ixvinix.utility.SubAccountUtility.SubAccountPage
import com.solnonia.VOD_lib.domain.GroupWording
import com.solnonia.VOD_lib.domain.SubAccountList
import com.solnonia.VOD_lib.domain.SubAccountList.SubAccountInfo
import java.lang.ref.WeakReference

class SubAccountListFragment : Fragment() {

    /**
     * Assigned in onCreateView before either path can call setupViews, which reads it.
     */
    lateinit var layout: RelativeLayout

    lateinit var tvEdit: TextView

    /**
     * Public so that the nested FindSubAccountHandler, which is not an inner class, can fill it.
     */
    var accounts: ArrayList<SubAccountInfo> = ArrayList()
    /**
     * Created when the fragment is constructed; the no-argument Handler binds to that thread's
     * looper.
     */
    private val handler = FindSubAccountHandler(this)
    private var adapter: IdentityAdapter? = null

    var delegate: SubAccountUtility.SubAccountPageChangeDelegate? = null

    fun setupViews() {
        val wordingNull = layout.findViewById<RelativeLayout>(R.id.rl_wording)!!
        val wording = TwmApplication.getGroupWording()
        // The size includes the placeholder: 1 account plus the placeholder gives 2 and shows the
        // promotion, while 2 accounts plus the placeholder gives 3 and hides it. The wording must
        // also exist and be enabled.
        if (accounts.size <= 2 && wording != null && wording.isWordingEnabled) {
            wordingNull.visibility = View.VISIBLE

            val tvWordingTitle = layout.findViewById<TextView>(R.id.tv_wording_title)!!
            val tvWording = layout.findViewById<TextView>(R.id.tv_wording)!!
            tvWordingTitle.text = wording.aSubAccountPromoTitle
            tvWording.text = Html.fromHtml(wording.aSubAccountPromoContent, Html.FROM_HTML_MODE_LEGACY)

            val wording_link = layout.findViewById<LinearLayout>(R.id.ll_wording_link)!!
            val wordingText = wording.aSubAccountPromoLinkText
            // The URL counts only when the link text is also non-empty, so the link row needs both.
            val wordingUrl: String? = if (wordingText.isNullOrEmpty()) null else wording.aSubAccountPromoLinkUrl
            // The link row and its listener are set up only when both the link text and the URL
            // are non-empty.
            if (wordingUrl.isNullOrEmpty().not()) {
                wording_link.visibility = View.VISIBLE
                wording_link.setOnClickListener {
                    // openWording reads the URL from wording again rather than using wordingUrl.
                    openWording(wording, this, it)
                }

                val wordingLinkText = layout.findViewById<TextView>(R.id.tv_wording_link)!!
                wordingLinkText.text = wording.aSubAccountPromoLinkText
            } else {
                wording_link.visibility = View.GONE
            }

        } else {
            wordingNull.visibility = View.GONE
        }

        val recycler: RecyclerView = layout.findViewById<View>(R.id.recycler) as RecyclerView
        val gridLayoutManagerAccount = GridLayoutManager(context, 2)
        // Uses the same span rule as the edit list; for example, 5 items make position 4 span both
        // columns.
        gridLayoutManagerAccount.spanSizeLookup = GridManagerAccount(accounts.size)
        recycler.layoutManager = gridLayoutManagerAccount

        val adapter = IdentityAdapter(requireContext(), accounts, false)
        this.adapter = adapter
        adapter.delegate = IdentityDelegateImpl()
        recycler.adapter = adapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        layout = inflater.inflate(R.layout.fragment_add_sub_account_identity, container, false) as RelativeLayout

        tvEdit = layout.findViewById<TextView>(R.id.tv_sub_account_list_edit)!!
        tvEdit.setOnClickListener(EditClick())

        FirebaseManager.logScreenView(
            getString(R.string.main_title_sub_account_list),
            SubAccountListFragment::class.java.simpleName
        )

        val subAccountList = SubAccountUtility.getSubAccountList()
        // With a held list the grid is built at once; otherwise accounts stays empty until the
        // handler fills it.
        if (subAccountList != null) {
            subAccountList.copySubAccountsInto(accounts)
            if (accounts.size < 5) {
                // 補上尚可新建台
                val account1 = SubAccountInfo()
                account1.subAccountUid =
                    SubAccountUtility.getCreateAccountUid()
                accounts.add(account1)
            }
        } else {
            SubAccountUtility.loadSubAccounts(inflater.context, handler)
        }

        // In the held-list path, accounts always has at least one entry here, counting the
        // placeholder. This check therefore skips only the loading path, where the handler calls
        // setupViews instead.
        if (accounts.size != 0) {
            setupViews()
        }
        return layout
    }

    /**
     * This clears only messages already queued. A message sent later is still handled, and the
     * weak reference and the activity check guard it.
     */
    override fun onDestroy() {
        // 移除所有对该handler实例的延迟运行的消息和runnable。
        handler.removeCallbacksAndMessages(null)
        // 调用父类的销毁方法。
        super.onDestroy()
    }

    /**
     * itemCount is fixed at construction; for 4 items every position spans 1 column, and for 5
     * items only position 4 spans 2.
     */
    class GridManagerAccount(private val itemCount: Int) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return if (itemCount % 2 != 0 && (position == itemCount - 1)) {
                2 // 如果总数是奇数且当前位置是最后一个元素，则该元素将占据两列。
            } else {
                1 // 其他情况下，每个元素占据一列，即保持默认的每列一个元素的显示方式。
            }
        }
    }

    inner class EditClick : View.OnClickListener {
        override fun onClick(v: View?) {
            val bundle = Bundle()

            // Passes an empty Bundle rather than null.
            delegate?.switchPage(SubAccountPage.ACCOUNT_LIST_EDIT, bundle)
        }
    }

    inner class IdentityDelegateImpl : IdentityAdapter.IdentityDelegate {

        /**
         * The tapped entry's uid goes to the delegate to switch the active sub-account.
         */
        override fun onStart(newUid: String) {
            delegate?.changeSubAccount(newUid)
        }

        /**
         * Empty in list mode; editing goes through the edit page instead.
         */
        override fun onEdit(info: SubAccountInfo) {
        }

        override fun onCreate() {
            delegate?.switchPage(SubAccountPage.CREATE, null)
        }
    }

    /**
     * Acts only on what == 5000 while the fragment is alive and attached; any other code is
     * ignored, so the list stays empty and no grid is built.
     */
    class FindSubAccountHandler(fragment: SubAccountListFragment): Handler() {
        private val fragmentRef: WeakReference<SubAccountListFragment> = WeakReference(fragment)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            val fragment = fragmentRef.get() // 尝试从弱引用中获取Fragment实例。
            fragment?.let {
                if (it.activity != null) {
                    if (msg.what == 5000) {
                        // An unchecked cast: a 5000 message must carry a SubAccountList, or this
                        // throws.
                        val subAccountList = msg.obj as SubAccountList
                        subAccountList.copySubAccountsInto(it.accounts)
                        if (it.accounts.size < 5) {
                            // 補上尚可新建台
                            val account1 = SubAccountInfo()
                            account1.subAccountUid =
                                SubAccountUtility.getCreateAccountUid()
                            it.accounts.add(account1)
                        }
                        it.setupViews()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Opens the promotion URL with ACTION_VIEW. Any exception, such as no app to handle the
         * URI or a detached fragment, is caught and only printed.
         */
        private fun openWording(wording: GroupWording, fragment: SubAccountListFragment, view: View?) {
            try {
                val uri = Uri.parse(wording.aSubAccountPromoLinkUrl)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                fragment.requireContext().startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
