/*
 * Shows videos in a vertical grid, taking the items and an optional title from the fragment
 * arguments. onCreateView inflates the view binding, onViewCreated configures the RecyclerView,
 * and each qualifying onResume starts a myVodContentRunnable on a new thread with the handler.
 * When the handler receives message 35 while the fragment is still showing, it builds a VodAdapter
 * from the baseVideoDisplayData argument array, or shows the bottom layout if there are no items.
 * It then refreshes the title. The binding exists only between onCreateView and onDestroyView, and
 * the binding getter throws outside that span.
 */
package com.ixvinix.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.adapter.VodAdapter
import com.ixvinix.alert.VodAlert
import com.ixvinix.custom.isb.SizeUtils
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.RankListPageFragmentBinding
import com.ixvinix.runnable.myVodContentRunnable
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.baseVideoDisplayData
import java.lang.ref.WeakReference
import java.util.Arrays

class SMPMaybeYouLoveFragment : InwardBaseFragment() {

    companion object

    /**
     * Set in onCreateView and cleared in onDestroyView; the handler checks it before touching any
     * views.
     */
    private var listBinding: RankListPageFragmentBinding? = null
    private val binding: RankListPageFragmentBinding
        get() = listBinding!!

    /**
     * Holds only the latest runnable; the thread running it keeps its own reference.
     */
    private var contentRunnable: myVodContentRunnable? = null
    private var gridLayoutManager: GridLayoutManager? = null
    private var adapter: VodAdapter? = null
    /**
     * Set to the maybe_you_love string in setupRecycler and replaced by a non-empty title argument
     * when message 35 arrives.
     */
    private var title = ""

    /**
     * Builds a grid of 5 columns on tablets and 3 on handsets. Each cell gets 4 dp on both sides
     * and 24 dp (tablet) or 22 dp below. At density 2 that is 8 px on each side and 48 or 44 px at
     * the bottom.
     */
    private fun setupRecycler() {
        view ?: return
        title = mContext.getString(R.string.maybe_you_love)

        val maxColumn = if (isTablet) 5 else 3
        val density = mContext.resources.displayMetrics.density

        gridLayoutManager = GridLayoutManager(context, maxColumn, RecyclerView.VERTICAL, false)
        binding.recyclerView.layoutManager = gridLayoutManager
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)

                if (isTablet) {
                    val space = (density * 4.0).toInt()
                    val bottomSpace = (density * 24.0).toInt()
                    outRect.set(space, 0, space, bottomSpace)
                } else {
                    val space = (density * 4.0).toInt()
                    val bottomSpace = (density * 22.0).toInt()
                    outRect.set(space, 0, space, bottomSpace)
                }
            }
        })

        // Tablets also get 24 dp horizontal padding, a transparent background and no footer.
        if (isTablet) {
            binding.recyclerView.setPadding(SizeUtils.dp2px(context, 24f), 0, SizeUtils.dp2px(context, 24f), 0)
            binding.recyclerView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent))
            binding.footerLayout.visibility = View.GONE
        }
    }

    /**
     * Shows contentLayout and hides the list until the handler replies.
     */
    private fun loadMaybeYouLove() {
        binding.contentLayout.visibility = View.VISIBLE
        binding.listLayout.visibility = View.GONE

        contentRunnable = null
        contentRunnable = myVodContentRunnable(handler, "maybeyoulove")
        Thread(contentRunnable).start()
    }

    /**
     * As an inner class, the unqualified mContext, isHidden, isRemoving, activity and adapter
     * refer to the enclosing fragment. The other accesses go through the weakly held fragment.
     */
    inner class MaybeYouLoveHandler(fragment: SMPMaybeYouLoveFragment) : Handler() {

        private val fragmentRef = WeakReference<SMPMaybeYouLoveFragment>(fragment)

        override fun handleMessage(msg: Message) {

            val fragment = fragmentRef.get() ?: return

            // state checks run against the enclosing fragment
            if (mContext == null || fragment.listBinding == null ||
                isHidden || isRemoving || activity?.isFinishing == true) {
                return
            }

            // Nothing happens unless isCanvas2Active is true. Inside that branch only what 35
            // builds the list, but the title is refreshed for any message.
            when (CanvasMgr.getInstance().isCanvas2Active()) {
                true -> {
                    when (msg.what) {
                        35 -> {
                            // The list comes from the fragment arguments, not from msg.obj, so
                            // message 35 only signals when to display it.
                            val list: Array<baseVideoDisplayData?>?
                            val arguments = fragment.arguments
                            if (arguments != null) {
                                // An empty or missing title argument keeps the current title; the
                                // screen view is logged only when arguments exist.
                                if (!TextUtils.isEmpty(arguments.getString("title"))) {
                                    fragment.title = arguments.getString("title", "")
                                }
                                FirebaseManager.logScreenView(fragment.title, "SMPMaybeYouLoveFragment")

                                if (arguments.containsKey("baseVideoDisplayData")) {
                                    // Arrays.copyOf with a target array type throws
                                    // ArrayStoreException if any stored element is not a
                                    // baseVideoDisplayData.
                                    val serializable = arguments.getSerializable("baseVideoDisplayData") as Array<Any>?
                                    list = Arrays.copyOf(serializable!!, serializable.size, Array<baseVideoDisplayData?>::class.java)
                                } else {
                                    list = null
                                }
                            } else {
                                list = null
                            }

                            if (list != null && list.isNotEmpty()) {
                                fragment.binding.contentLayout.visibility = View.GONE
                                fragment.binding.listLayout.visibility = View.VISIBLE
                                val dm = DisplayMetrics()
                                val windowManager = fragment.mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                                windowManager.defaultDisplay.getMetrics(dm)

                                // Item size is 30% of the full screen width, for example 324
                                // pixels on a 1080-pixel screen.
                                val otherSize = ((dm.widthPixels - 0) * .3).toInt()
                                // Badges are shown only on tablets.
                                fragment.adapter = VodAdapter.Builder(fragment.mContext, list, otherSize)
                                        .setShowBadge(fragment.isTablet)
                                        .build()

                                fragment.binding.recyclerView.setAdapter(adapter)
                                fragment.binding.recyclerView.setVisibility(View.VISIBLE)
                            } else {
                                // With no items, both the content and list layouts are hidden and
                                // bottomLayout is shown instead.
                                fragment.binding.contentLayout.setVisibility(View.GONE)
                                fragment.binding.listLayout.setVisibility(View.GONE)
                                fragment.binding.bottomLayout.setVisibility(View.VISIBLE)
                            }
                        }
                    }
                    fragment.refreshTitle()
                }
                else -> {}
            }
        }
    }

    /**
     * Built with the fragment, so the runnable of every load posts to this same handler.
     */
    private val handler = MaybeYouLoveHandler(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecycler()

        // Makes the root focusable in touch mode and gives it focus once the view exists.
        view.isFocusableInTouchMode = true
        view.requestFocus()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflates a new binding on every call.
        listBinding = RankListPageFragmentBinding.inflate(inflater, container, false)

        // On tablets the root is passed to setContent. On handsets rootView is assigned only while
        // still null and is removed from any previous parent, because a View that already has a
        // parent cannot be added to another ViewGroup.
        if (true == isTablet) {
            setContent(binding.root)
        } else {
            if (null == rootView) rootView = binding.root
            (rootView?.parent as? ViewGroup)?.removeView(rootView)
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding makes the handler's listBinding check drop late replies.
        listBinding = null
    }

    /**
     * Dismisses any progress or alert dialog of the VodAlert singleton and resets entranceFlag to
     * no before destroying.
     */
    override fun onDestroy() {
        VodAlert.getInstance().dismissProgressDialog()
        VodAlert.getInstance().dismissAlertDialog()

        VodUtility.entranceFlag = "no"

        super.onDestroy()
    }

    /**
     * Only drops the field; the thread started in loadMaybeYouLove keeps running, and its late
     * reply is filtered by the handler's state checks.
     */
    override fun onPause() {
        if (contentRunnable != null) {
            contentRunnable = null
        }
        super.onPause()
    }

    /**
     * Every resume that passes these checks starts a new load.
     */
    override fun onResume() {
        super.onResume()

        if (binding != null && isHidden.not() && isRemoving.not()
            && CanvasMgr.getInstance().isCanvas2Active()
        ) {
            loadMaybeYouLove()
        }
    }

    override fun refreshContent() {}

    /**
     * Tablets show the title through setTitle, handsets through the title bar.
     */
    override fun refreshTitle() {
        when (isTablet) {
            true -> setTitle(title)
            else -> VodUtility.setTitleBar(mContext, title)
        }
    }
}
