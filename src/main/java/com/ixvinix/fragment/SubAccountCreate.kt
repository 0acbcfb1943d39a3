/*
 * Runs a paged sub-account flow: in create mode three ViewPager pages (icon choice, name,
 * settings), in change-head mode one icon page. Icon groups come from the SubAccountUtility cache
 * or from FindIconAndWordingThread, whose result GetIconAndWordingHandler passes to
 * setupPagerAdapter. The fragment fields hold the shared state: selectedGroup and selectedIcon for
 * the chosen icon, nameInput for the name and genderFlag for kid mode. The HeadAdapters, watchers
 * and delegates read and write these fields. The done button starts UpdateSubAccountThread, and
 * CreateAccountHandler then reports the result to successCallback or shows a failure toast.
 */
package com.ixvinix.fragment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.squareup.picasso.Picasso
import com.ixvinix.R
import com.ixvinix.adapter.SubAccountSettingAdapter
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.utility.FindIconAndWordingThread
import com.ixvinix.utility.SubAccountUtility
import com.ixvinix.utility.UpdateSubAccountThread
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.SubAccountIconAndWording
import com.solnonia.VOD_lib.domain.SubAccountList
import java.lang.ref.WeakReference

class SubAccountCreate : Fragment() {
    /**
     * Mirrors the name field through NameTextWatcher, so the name survives when the pager destroys
     * and rebuilds page 1.
     */
    var nameInput: String = ""
    /**
     * "1" while kid mode is switched on and "0" otherwise; it is sent with the create request and
     * also sets the initial kid-mode switch.
     */
    var genderFlag: String = "0"
    /**
     * Written only in onBindViewHolder when the highlighted icon is bound, so it reflects a new
     * selection only after the adapters rebind.
     */
    var selectedIconCode: String = ""
    lateinit var tvNext: TextView
    lateinit var tvPrevious: TextView
    lateinit var tvStep: TextView
    lateinit var vpCreate: ViewPager
    lateinit var tvTitle: TextView
    lateinit var titleDivider: TextView
    /**
     * Receives the chosen icon when the next button is pressed in change-head mode.
     */
    var changeHeadInfo: ChangeHeadInfo? = null
    /**
     * Icon id taken from the arguments; it is used to find the group of the current icon and, in
     * HeadAdapter, its index.
     */
    var selectedIconId: String? = null
        private set
    var isCreateMode = true
        private set
    /**
     * True only while CancelClick runs onBackPressed, so goToPreviousPage returns false if it is
     * called during that window.
     */
    var isCancelling: Boolean = false
    /**
     * Built with the no-argument Handler constructor, so it delivers on the looper of the thread
     * that creates the fragment.
     */
    private val iconHandler = GetIconAndWordingHandler(this)
    var createHandler: CreateAccountHandler? = null
    var iconAndWording: SubAccountIconAndWording? = null
    var pageChangeDelegate: SubAccountUtility.SubAccountPageChangeDelegate? = null
    var successCallback: CreateAccountSuccess? = null

    /**
     * Index of the chosen icon within the group at selectedGroup, not a global index.
     */
    var selectedIcon: Int = 0
    var selectedGroup: Int = 0
    var settingList: ListView? = null
    /**
     * Hand-off slot for the next HeadAdapter: it must be written before the adapter is
     * constructed, because the adapter copies it into its groupIndex at construction.
     */
    var adapterGroupIndex: Int = 0
    /**
     * One RecyclerView per icon group, in the same order as iconGroups, so notifyAdaptersChanged
     * can index it by group.
     */
    var recyclerViews: ArrayList<RecyclerView>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View? {
        super.onCreateView(inflater, container, state)
        val view = inflater.inflate(R.layout.subaccount_create_main, container, false)
        tvStep = view.findViewById<TextView>(R.id.stepText)!!
        vpCreate = view.findViewById<ViewPager>(R.id.pager)!!
        tvNext = view.findViewById<TextView>(R.id.nextText)!!
        tvPrevious = view.findViewById<TextView>(R.id.previousText)!!
        tvTitle = view.findViewById<TextView>(R.id.titleText)!!
        val cancelText = view.findViewById<TextView>(R.id.cancelText)!!
        titleDivider = view.findViewById<TextView>(R.id.titleDivider)!!
        cancelText.setOnClickListener(CancelClick())

        // Only a createMode value equal to changeHeadMode, ignoring case, turns create mode off; a
        // missing or different value keeps create mode.
        arguments?.let {
            val createType = it.getString(SubAccountUtility.createModeKey())
            if (createType != null) {
                if (SubAccountUtility.changeHeadMode().equals(createType, ignoreCase = true)) {
                    isCreateMode = false
                }
            }
            selectedIconId = it.getString(SubAccountUtility.iconIdKey())
        } ?: run {
            isCreateMode = true
            selectedIconId = null
            selectedGroup = 0
            selectedIcon = 0
        }

        if (isCreateMode) {
            tvNext.setOnClickListener(PageClick(true))
        } else {
            tvNext.setOnClickListener(ChangeHeadBack())
        }
        tvPrevious.setOnClickListener(PageClick(false))
        // Sets the title, step text and buttons for page 0 before any page change has fired.
        updateStepView(0)
        vpCreate.addOnPageChangeListener(PageChangeListener())

        // Cached icon data is used at once; otherwise the pager stays empty until the handler
        // receives the fetched data and builds the adapter.
        if (SubAccountUtility.getIconAndWording().iconGroups.size > 0) {
            iconAndWording = SubAccountUtility.getIconAndWording()

            // find the group that holds the currently used icon
            if (!isCreateMode && selectedIconId != null) {
                iconAndWording?.let {
                    // Scans every group, and the last group holding a matching id wins. For
                    // example, a match in group 2 sets selectedGroup to 2. The index inside that
                    // group is resolved later by HeadAdapter.
                    for (groupIndex in 0..it.iconGroups.size - 1) {
                        for (iconIndex in 0..it.iconGroups[groupIndex].icons.size - 1) {
                            if (selectedIconId == it.iconGroups[groupIndex].icons[iconIndex].iconIdx) {
                                selectedGroup = groupIndex
                            }
                        }
                    }
                }
            }

            setupPagerAdapter()
        } else {
            FindIconAndWordingThread(iconHandler).start()
        }

        return view
    }

    /**
     * Drops queued messages so neither handler calls back into a destroyed fragment; the handlers'
     * weak references only cover the case where the fragment has been collected.
     */
    override fun onDestroy() {
        iconHandler.removeCallbacksAndMessages(null)
        createHandler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    interface CreateAccountSuccess {
        fun onAccountCreated(list: SubAccountList)
    }

    interface ChangeHeadInfo {
        fun onIconSelected(icon: SubAccountIconAndWording.SubAccountIcon)
    }

    inner class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int,
        ) {
        }

        /**
         * On page 1 the name field is focused and the keyboard is shown; every other page clears
         * focus and hides the keyboard using the title's window token.
         */
        override fun onPageSelected(position: Int) {
            updateStepView(position)
            val activity = activity
            if (activity != null && !activity.isFinishing) {
                val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (position == 1) {
                    // The cast assumes the pager adapter is a VpAdapter; pages can only be
                    // selected after setupPagerAdapter has set one.
                    val editText = ((vpCreate.adapter) as VpAdapter).editText
                    // The keyboard is requested whenever the name field has been created, after
                    // asking it for focus.
                    if (editText?.requestFocus() != null) {
                        inputMethodManager.showSoftInput(
                            ((vpCreate.adapter) as VpAdapter).editText,
                            InputMethodManager.SHOW_FORCED,
                        )
                    }
                } else {
                    ((vpCreate.adapter) as VpAdapter).editText?.clearFocus()
                    inputMethodManager.hideSoftInputFromWindow(tvTitle.windowToken, 0)
                }
            }
        }
    }

    inner class CancelClick : View.OnClickListener {
        override fun onClick(v: View?) {
            // The pager returns to page 0 before the back press, and the flag blocks
            // goToPreviousPage for that duration. Afterwards the name, gender and icon fields are
            // reset, but selectedGroup and selectedIconId are left as they are.
            isCancelling = true
            vpCreate.currentItem = 0
            val activity = activity
            if (activity != null) {
                activity.onBackPressed()
            }
            isCancelling = false
            nameInput = ""
            genderFlag = "0"
            selectedIcon = 0
            selectedIconCode = ""
        }
    }

    inner class PageClick(isNext: Boolean) : View.OnClickListener {
        /**
         * Moves one page forward or back. updateStepView hides previous on page 0 and next on page
         * 2, so the button that would leave the range is not visible.
         */
        private val delta = if (isNext) 1 else -1

        override fun onClick(v: View) {
            vpCreate.currentItem += delta
        }
    }

    /**
     * Returns true after moving back one page. It returns false on page 0 or during a cancel,
     * leaving the back press to the caller.
     */
    fun goToPreviousPage(): Boolean {
        val result = if (vpCreate.currentItem != 0 && !isCancelling) {
            vpCreate.currentItem -= 1
            true
        } else {
            false
        }
        return result
    }

    inner class ChangeHeadBack : View.OnClickListener {
        override fun onClick(v: View?) {
            iconAndWording?.let {
                iconAndWording?.let {
                    // Reports the icon only when both indexes are in range. For example, if group
                    // 1 has 4 icons, selectedIcon 3 is reported and 4 is not. The screen is closed
                    // in either case.
                    if (iconAndWording!!.iconGroups.size > 0 &&
                        selectedGroup < iconAndWording!!.iconGroups.size &&
                        iconAndWording!!.iconGroups[selectedGroup].icons.size > 0 &&
                        selectedIcon < iconAndWording!!.iconGroups[selectedGroup].icons.size
                    ) {
                        changeHeadInfo?.onIconSelected(iconAndWording!!.iconGroups[selectedGroup].icons[selectedIcon])
                    }
                }
            }
            activity?.onBackPressed()
        }
    }

    /**
     * Change-head mode always uses the single-button layout and returns early. Create mode shows
     * "step position+1" and then sets the title, analytics screen and buttons for pages 0 to 2.
     */
    fun updateStepView(position: Int) {
        if (!isCreateMode) {
            tvStep.visibility = View.GONE
            tvTitle.text = context?.getString(R.string.sub_account_create_change_head)
            FirebaseManager.logScreenView(
                getString(R.string.firebase_place_sub_account_change_head),
                "SubAccountCreate",
            )
            tvNext.visibility = View.VISIBLE
            tvPrevious.visibility = View.GONE

            // The margins are 10 density-independent pixels; at density 2.0 they become 20 px.
            val displayMetrics = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
            val scale = displayMetrics.density

            val layoutParams = tvNext.layoutParams as RelativeLayout.LayoutParams
            // In RelativeLayout, addRule with subject 0 removes the rule, so this swaps right
            // alignment for centring instead of stacking both.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0)
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            layoutParams.bottomMargin = (10 * scale).toInt()
            layoutParams.topMargin = (10 * scale).toInt()
            tvNext.layoutParams = layoutParams

            return
        } else {
            tvStep.text = context?.getString(R.string.sub_account_create_step, position + 1)
        }

        when (position) {
            0 -> {
                tvTitle.text = context?.getText(R.string.sub_account_create_title)
                FirebaseManager.logScreenView(
                    getString(R.string.firebase_place_sub_account_create),
                    "SubAccountCreate",
                )
                tvNext.visibility = View.VISIBLE
                tvPrevious.visibility = View.GONE
                val rl = tvNext.layoutParams as RelativeLayout.LayoutParams
                // Page 0 has only the next button, so it is centred; page 1 moves it back to the
                // right with previous on the left.
                rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0)
                rl.addRule(RelativeLayout.CENTER_HORIZONTAL)
                tvNext.layoutParams = rl
                tvNext.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_on))
            }

            1 -> {
                tvTitle.text = context?.getText(R.string.sub_account_create_title_name)
                context?.getString(R.string.sub_account_create_title_name)?.let {
                    FirebaseManager.logScreenView(it, "SubAccountCreate")
                }
                tvNext.visibility = View.VISIBLE
                tvPrevious.visibility = View.VISIBLE
                val nextRl = tvNext.layoutParams as RelativeLayout.LayoutParams
                nextRl.addRule(RelativeLayout.CENTER_HORIZONTAL, 0)
                nextRl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                tvNext.layoutParams = nextRl
                val previousRl = tvPrevious.layoutParams as RelativeLayout.LayoutParams
                previousRl.addRule(RelativeLayout.CENTER_HORIZONTAL, 0)
                previousRl.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                tvPrevious.layoutParams = previousRl
                context?.let { tvNext.setTextColor(ContextCompat.getColor(it, R.color.text_lv1)) }
                context?.let { tvPrevious.setTextColor(ContextCompat.getColor(it, R.color.text_lv1)) }
            }

            2 -> {
                tvTitle.text = context?.getText(R.string.sub_account_create_title_setting)
                context?.getString(R.string.sub_account_create_title_setting)?.let {
                    FirebaseManager.logScreenView(it, "SubAccountCreate")
                }
                tvNext.visibility = View.GONE
                tvPrevious.visibility = View.VISIBLE
                // Page 2 has only the previous button, so it is centred here.
                val previousRl = tvPrevious.layoutParams as RelativeLayout.LayoutParams
                previousRl.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0)
                previousRl.addRule(RelativeLayout.CENTER_HORIZONTAL)
                tvPrevious.layoutParams = previousRl
                tvPrevious.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_on))
            }
        }
    }

    /**
     * Builds a fresh adapter each time; it is called only once icon data is available, because
     * page 0 dereferences iconAndWording with !!.
     */
    fun setupPagerAdapter() {
        vpCreate.adapter = VpAdapter()
    }

    /**
     * Position 0 is the icon page, 1 the name page and 2 the settings page. In change-head mode
     * getCount returns 1, so only the icon page exists.
     */
    inner class VpAdapter : PagerAdapter() {
        var editText: EditText? = null
        private var headAdapter: HeadAdapter? = null

        override fun getCount() = if (isCreateMode) 3 else 1

        override fun isViewFromObject(view: View, obj: Any) = view == obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view: View
            when (position) {
                1 -> {
                    view = layoutInflater.inflate(R.layout.subaccount_create_name, container, false)
                    editText = view.findViewById(R.id.editText)
                    val nameEditText = editText!!
                    nameEditText.addTextChangedListener(NameTextWatcher())
                    // Restores the saved name when page 1 is rebuilt. The watcher is attached
                    // first, so the restored text is written back into nameInput unchanged.
                    nameEditText.setText(nameInput)
                }
                2 -> {
                    view = layoutInflater.inflate(R.layout.subaccount_create_setting, container, false)
                    settingList = view.findViewById(R.id.listView)
                    settingList!!.adapter =
                        SubAccountSettingAdapter(
                            subAccountMode = true,
                            context = container.context,
                        ).apply {
                            // The kid-mode switch starts from genderFlag, and the lock switch is
                            // on whenever a lock password is stored.
                            kidModeEnabled = genderFlag.equals("1", ignoreCase = true)
                            delegate = SettingDelegate()
                            VodUtility.getLockPassword(this@SubAccountCreate.context)?.let {
                                lockEnabled = true
                            }
                        }
                    // The done button on the settings page is the only place the create request
                    // starts.
                    view.findViewById<TextView>(R.id.doneText)!!.setOnClickListener(CreateAccountClick())
                }
                else -> {
                    view = layoutInflater.inflate(R.layout.subaccount_create_head, container, false)
                    val linear = view.findViewById<LinearLayout>(R.id.linearHead)!!.apply {
                        if (!isCreateMode) {
                            titleDivider.visibility = View.VISIBLE
                        } else {
                            titleDivider.visibility = View.INVISIBLE
                        }
                    }
                    recyclerViews = ArrayList(iconAndWording!!.iconGroups.size)
                    for (groupIndex in 0..iconAndWording!!.iconGroups.size - 1) {
                        // Inflated without a parent, so layout params from the row's root are not
                        // applied until it is added to linear.
                        val rowView = layoutInflater.inflate(R.layout.subaccount_change_head_item_first, null)
                        val title = rowView.findViewById<TextView>(R.id.title)!!.apply {
                            iconAndWording?.let {
                                text = it.iconGroups[groupIndex].iconGroupDesc
                            }
                        }
                        recyclerViews!!.add(rowView.findViewById<RecyclerView>(R.id.headRecycler)!!)
                        recyclerViews?.let {
                            it[groupIndex].layoutManager =
                                GridLayoutManager(context, 4).apply { adapterGroupIndex = groupIndex }
                            headAdapter = HeadAdapter().also { adapter ->
                                it[groupIndex].adapter = adapter
                            }
                        }
                        linear.addView(rowView)
                    }
                }
            }
            container.addView(view)
            return view
        }

        /**
         * Pages are plain views, so destroying one only detaches it; state kept in the fragment
         * fields is what lets a rebuilt page look the same.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        /**
         * Lock changes open the LOCK page with the matching mode in the bundle; a status matching
         * none of the three modes sends an empty bundle.
         */
        inner class SettingDelegate : SubAccountSettingAdapter.SettingDelegate {
            override fun onLockChanged(status: String) {
                val bundle = Bundle()
                if (status == SubAccountUtility.lockModeSetup()) {
                    bundle.putString(SubAccountUtility.lockModeKey(), SubAccountUtility.lockModeSetup())
                } else if (status == SubAccountUtility.lockModeModify()) {
                    bundle.putString(SubAccountUtility.lockModeKey(), SubAccountUtility.lockModeModify())
                } else if (status == SubAccountUtility.lockModeDisable()) {
                    bundle.putString(SubAccountUtility.lockModeKey(), SubAccountUtility.lockModeDisable())
                }
                pageChangeDelegate?.switchPage(SubAccountUtility.SubAccountPage.LOCK, bundle)
            }

            override fun onKidModeChanged(isEnable: Boolean) {
                genderFlag = if (isEnable) {
                    "1"
                } else {
                    "0"
                }
            }

            /**
             * Eye-time settings are not used in this flow, so both callbacks are left empty.
             */
            override fun onEyeTimeChanged(index: Int) {
                // do nothing;
            }

            override fun onEditEyeTime() {
                // do nothing;
            }
        }

        inner class CreateAccountClick : View.OnClickListener {
            override fun onClick(view: View?) {
                // A blank or whitespace-only name jumps back to page 1 with a warning and sends
                // nothing.
                if (TextUtils.isEmpty(editText?.text.toString().trim())) {
                    vpCreate.currentItem = 1
                    VodUtility.showToast(view?.getContext(), view?.getContext()?.getString(R.string.account_null_warning), Toast.LENGTH_SHORT)
                } else {
                    // The handler is kept in a field so onDestroy can clear its pending messages.
                    // userId and token use !!, so a missing value throws before the thread starts.
                    createHandler = CreateAccountHandler(this@SubAccountCreate)
                    val userId = VodUtility.getUid(context)
                    val token = VodUtility.getToken(context)
                    val handler = createHandler!!
                    UpdateSubAccountThread(
                        handler,
                        userId!!,
                        token!!,
                        "",
                        selectedIconCode,
                        editText?.text.toString(),
                        genderFlag,
                        "1",
                    ).start()
                }
            }
        }

        inner class HeadAdapter : RecyclerView.Adapter<HeadAdapter.HeadViewHolder>() {
            /**
             * Copies the hand-off slot at construction, so later writes to adapterGroupIndex do
             * not affect this adapter.
             */
            private val groupIndex = adapterGroupIndex
            private var icons = ArrayList<SubAccountIconAndWording.SubAccountIcon>()

            /**
             * Sets selectedIcon to the index of selectedIconId within this group. Every group's
             * adapter runs this, so the last adapter with a match decides the index.
             */
            init {
                if (iconAndWording?.iconGroups != null) {
                    icons = iconAndWording!!.iconGroups[groupIndex].icons
                }
                for (i in 0..icons.size - 1) {
                    if (selectedIconId.equals(icons[i].iconIdx, ignoreCase = true)) {
                        selectedIcon = i
                    }
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeadViewHolder {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.subaccount_change_head_item, parent, false)
                return HeadViewHolder(itemView)
            }

            override fun onBindViewHolder(holder: HeadViewHolder, position: Int) {
                val icon = iconAndWording!!.iconGroups[groupIndex].icons[position]
                // Icons load at RGB_565, which uses half the memory of ARGB_8888 and has no alpha,
                // with Picasso's fade-in turned off.
                Picasso.get().load(icon.iconUrl).noFade().config(Bitmap.Config.RGB_565)
                    .into(holder.iconImage)

                holder.itemContainer.setOnClickListener(HeadClick(groupIndex, position))

                // An icon is highlighted only when both its position and its group match the
                // selection. Binding it also records its id as the code sent on create.
                if (position == selectedIcon && selectedGroup == groupIndex) {
                    val color = ContextCompat.getColor(holder.label.context, R.color.text_lv1)
                    holder.label.setBackgroundColor(color)
                    selectedIconCode = icon.iconIdx
                } else {
                    holder.label.setBackgroundColor(Color.TRANSPARENT)
                }
            }

            override fun getItemCount(): Int {
                return icons.size
            }

            /**
             * Stores the tapped group and index, then rebinds every group so the old highlight
             * clears and selectedIconCode follows the new icon.
             */
            inner class HeadClick(private val groupIndex: Int, private val iconIndex: Int) : View.OnClickListener {
                override fun onClick(v: View?) {
                    selectedGroup = groupIndex
                    selectedIcon = iconIndex
                    notifyAdaptersChanged()
                }
            }

            inner class HeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
                val iconImage: ImageView = itemView.findViewById(R.id.imageView)!!
                val label: TextView = itemView.findViewById(R.id.label)!!
                val itemContainer: RelativeLayout = itemView.findViewById(R.id.itemContainer)!!
            }
        }
    }

    fun notifyAdaptersChanged() {
        // Loops over the iconGroups size and relies on recyclerViews having one entry per group;
        // the icon page must have been built first.
        val size = iconAndWording!!.iconGroups.size - 1
        for (groupIndex in 0..size) {
            val adapter = recyclerViews!![groupIndex].adapter
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Only the final text is recorded; the other two callbacks are not needed.
     */
    inner class NameTextWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            nameInput = s.toString()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // do nothing;
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // do nothing;
        }
    }

    /**
     * Holds the fragment weakly and ignores messages once it is collected or detached. Only a
     * message whose what is 5000 is used: its obj is cached in SubAccountUtility for later
     * openings and the pager is built.
     */
    class GetIconAndWordingHandler(fragment: SubAccountCreate) : Handler() {
        private val fragmentRef: WeakReference<SubAccountCreate> = WeakReference(
            fragment,
        )

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val fragment = fragmentRef.get()
            if (fragment == null || fragment.activity == null) return
            when (msg.what) {
                5000 -> {
                    fragment.iconAndWording = msg.obj as SubAccountIconAndWording
                    SubAccountUtility.setIconAndWording(fragment.iconAndWording)
                    fragment.setupPagerAdapter()
                }
                else -> {
                }
            }
        }
    }

    /**
     * A message whose what is 5000 passes its SubAccountList to successCallback; any other what
     * shows the call-failure toast. Nothing happens once the fragment is collected or has no
     * context.
     */
    class CreateAccountHandler(fragment: SubAccountCreate) : Handler() {
        private val fragmentRef = WeakReference(fragment)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val fragment = fragmentRef.get() ?: return
            if (fragment.context == null) return
            when (msg.what) {
                5000 -> fragment.successCallback?.onAccountCreated(msg.obj as SubAccountList)
                else -> VodUtility.showToast(fragment.context, fragment.getString(R.string.call_failure), Toast.LENGTH_SHORT)
            }
        }
    }

    companion object
}
