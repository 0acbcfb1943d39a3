/*
 * Shows the sub-accounts in edit mode as a two-column grid, built with an IdentityAdapter whose
 * flag is true. The entries are copied from SubAccountUtility's list, and a create placeholder is
 * added while there are fewer than five. Editing an entry sends it in a Bundle to the SETTING
 * page, create opens CREATE, and back returns through the delegate. Span sizes come from
 * SubAccountListFragment.GridManagerAccount, so an odd last item fills both columns.
 */
package com.ixvinix.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.R
import com.ixvinix.adapter.IdentityAdapter
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.utility.SubAccountUtility
import com.ixvinix.utility.SubAccountUtility.SubAccountPage
import com.solnonia.VOD_lib.domain.SubAccountList.SubAccountInfo

class SubAccountListEditFragment : Fragment() {

    /**
     * Assigned in onCreateView before initRecyclerView runs; calling initRecyclerView earlier
     * throws.
     */
    lateinit var layout: RelativeLayout

    var delegate: SubAccountUtility.SubAccountPageChangeDelegate? = null

    private var adapter: IdentityAdapter? = null
    /**
     * This list is handed to IdentityAdapter in initRecyclerView and holds both the real entries
     * and the placeholder.
     */
    private var accounts: ArrayList<SubAccountInfo> = ArrayList()

    /**
     * The span lookup captures accounts.size at this moment; for example, 2 accounts plus the
     * placeholder make 3 items, so the third spans both columns.
     */
    fun initRecyclerView() {
        val recycler: RecyclerView = layout.findViewById<View>(R.id.recycler) as RecyclerView

        val gridLayoutManagerAccount = GridLayoutManager(context, 2)
        gridLayoutManagerAccount.spanSizeLookup = SubAccountListFragment.GridManagerAccount(accounts.size)
        recycler.layoutManager = gridLayoutManagerAccount

        // requireContext throws if the fragment is not attached.
        val adapter = IdentityAdapter(requireContext(), accounts, true)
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
        layout =
            inflater.inflate(
                R.layout.fragment_add_sub_account_edit_identity,
                container,
                false
            ) as RelativeLayout


        // Button
        val back = layout.findViewById<LinearLayout>(R.id.back)!!
        back.setOnClickListener(BackClick())

        FirebaseManager.logScreenView(
            getString(R.string.add_sub_list_title),
            SubAccountListEditFragment::class.java.simpleName
        )

        val subAccountList = SubAccountUtility.getSubAccountList()
        if (subAccountList != null) {
            // copySubAccountsInto fills accounts from the list held by SubAccountUtility.
            subAccountList.copySubAccountsInto(accounts)
        } else {
            accounts = ArrayList()
        }
        // The threshold counts the real entries: 4 accounts get a placeholder and become 5, while
        // 5 or more get none, so no create entry appears.
        if (accounts.size < 5) {
            // 補上尚可新建台
            val account1 = SubAccountInfo()
            // The placeholder sets only its uid, which comes from getCreateAccountUid.
            account1.subAccountUid =
                SubAccountUtility.getCreateAccountUid()
            accounts.add(account1)
        }


        // RecyclerView
        initRecyclerView()

        return layout
    }

    inner class IdentityDelegateImpl : IdentityAdapter.IdentityDelegate {

        /**
         * Empty in edit mode, so a start action from the adapter has no effect here.
         */
        override fun onStart(newUid: String) {
        }

        override fun onEdit(info: SubAccountInfo) {
            val bundle = Bundle()
            // The tapped entry goes to the SETTING page as a Serializable under the shared key.
            bundle.putSerializable(SubAccountUtility.getSubAccountInfoKey(), info)

            delegate?.switchPage(SubAccountPage.SETTING, bundle)
        }

        override fun onCreate() {
            delegate?.switchPage(SubAccountPage.CREATE, null)
        }
    }

    inner class BackClick : View.OnClickListener {
        override fun onClick(v: View?) {
            delegate?.goBack()
        }
    }

    companion object
}
