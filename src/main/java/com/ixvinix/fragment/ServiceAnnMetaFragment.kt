/*
 * Shows the detail of one announcement, taken from the fragment arguments under the key
 * "announceData". onCreateView inflates the detail layout. In tablet mode it registers that layout
 * as a page through addPage, keyed by ServiceAnnPageFragment's simple name. Otherwise it reuses
 * rootView and detaches it from any earlier parent. onViewCreated then calls fillAnnounceData,
 * which sets up the host bar and writes the title, start date and content into the bound views.
 * Progress and alert dialogs from VodAlert are dismissed when the fragment is destroyed.
 */
package com.ixvinix.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixvinix.alert.VodAlert
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.model.CastRouteModel
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.Twm
import com.ixvinix.myVideo.databinding.MailBoxMetaFragmentBinding
import com.ixvinix.utility.VodUtility
import com.solnonia.csg_lib.domain.AnnounceData

class ServiceAnnMetaFragment : InwardBaseFragment() {
    private var _binding: MailBoxMetaFragmentBinding? = null
    private val binding get() = _binding!!

    override fun onDataLoaded() {
    }

    override fun showTitleAndLoad() {
        if (tabletMode) {
            setTitle(mContext.getString(R.string.service_notification))
            VodUtility.refreshTitleBar(mContext)
        } else {
            VodUtility.showToast(
                mContext, mContext.getString(
                    R.string.service_notification
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // An argumentBundle that is already set is kept, and arguments are copied in only when
        // none exists.
        if (argumentBundle == null) {
            argumentBundle = arguments
        }
        _binding = MailBoxMetaFragmentBinding.inflate(inflater, container, false)
        if (tabletMode) {
            // In tablet mode the inflated root goes to addPage under the simple name of
            // ServiceAnnPageFragment, and rootView is not assigned in this branch.
            ServiceAnnPageFragment::class.simpleName?.let { addPage(binding.root, it) }
        } else {
            // rootView survives view recreation, so the first inflated root is reused, and it is
            // detached so it can be attached again without a parent conflict.
            if (rootView == null) {
                rootView = binding.root
            }
            val parent = rootView?.parent
            if (parent is ViewGroup) {
                parent.removeView(rootView)
            }
        }
        return rootView
    }

    override fun onDestroy() {
        // Dialogs are dismissed before super so none outlives the fragment.
        VodAlert.getInstance().dismissProgressDialog();
        VodAlert.getInstance().dismissAlertDialog();
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (CanvasMgr.getInstance().isCanvas2Active()) {
            if (isHidden || isRemoving) {
                return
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
        fillAnnounceData()
        if (tabletMode) {
            CastRouteModel.getInstance().onStart()
        }
        view.isFocusableInTouchMode = true
        view.requestFocus()
    }

    private fun fillAnnounceData() {
        // fillAnnounceData reads binding, so without a view there is nothing to fill.
        if (view == null) {
            return
        }
        // Only a Twm host gets its promo area and action button hidden, and other contexts are
        // left untouched.
        if (mContext is Twm) {
            (mContext as Twm).setPromoVisible(false)
            (mContext as Twm).setActionButton(false, null)
        }
        if (tabletMode) {
            setTitle(mContext.getString(R.string.service_notification))
            VodUtility.refreshTitleBar(mContext)
        } else {
            VodUtility.showToast(
                mContext,
                getString(R.string.service_notification)
            )
        }
        FirebaseManager.logScreenView(getString(R.string.csag), "ServiceAnnMetaFragment")
        // The safe cast gives null when the key is missing or holds another type; the text views
        // then keep their layout defaults, and the delete layout is still hidden below.
        val announceData = arguments?.getSerializable("announceData") as? AnnounceData
        if (announceData != null) {
            binding.deleteMailBoxTitle.text = announceData.title
            // The detail layout reuses mail-box views, so the count view carries dateFrom and the
            // header view carries the announcement body.
            binding.messageCountTextView.text = announceData.dateFrom
            binding.headerTextView.text = announceData.content
        }
        binding.deleteMailBoxLayout.visibility = GONE
    }

    companion object {
        private const val GONE = View.GONE
    }
}
