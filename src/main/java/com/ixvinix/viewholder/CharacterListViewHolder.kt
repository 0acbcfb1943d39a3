/*
 * Shows one horizontal row of characters for a free panel. It takes the list from the
 * application-wide cache when that list is present, and otherwise fetches it on a background
 * thread. The thread calls getUxCharacter with the panel description as the group and a Tablet or
 * Handset device type, then posts a message to a main-looper handler that holds this holder only
 * weakly. On success the handler caches a copy, sets characterList and rebuilds the row, and taps
 * on a character then log a click and open that character's group panel.
 */
package com.ixvinix.viewholder

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.adapter.CharacterAdapter
import com.ixvinix.application.TwmApplication
import com.ixvinix.foundation.extension.isTablet
import com.ixvinix.myVideo.R
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.CharacterData
import com.solnonia.VOD_lib.twmGwDaoImpl
import com.solnonia.ux.domain.UxFreePanel
import java.lang.ref.WeakReference

/**
 * 角色列表 (一排顯示到底即可)
 * */
@Deprecated("FreePanel for UI Modify, move to CharacterListPanel")
class CharacterListViewHolder(private val itemView: View, private val freePanel: UxFreePanel, private val uxCategoryId: String): CharacterAdapter.CharacterAdapterListener {

    /**
     * Stays uninitialized until the cache or a successful fetch supplies a list, so every read
     * first checks isInitialized.
     */
    private lateinit var characterList: List<CharacterData.Character>
    private val recyclerViewLazy = lazy { itemView.findViewById<RecyclerView>(R.id.recyclerView) }

    init {
        // A null cached list and an empty one are treated alike: both fall through to the network
        // fetch.
        var mCharacterList = (TwmApplication.getInstance() as TwmApplication).characterData?.characterList
        if (!mCharacterList.isNullOrEmpty()) {
            characterList = mCharacterList
            updateRecyclerView()
        } else {
            // The device type comes from the showTablet boolean resource; a null context or
            // resources also gives Handset, because the comparison with true fails.
            val deviceType =
                if (itemView.context?.resources?.getBoolean(R.bool.showTablet) == true) "Tablet" else "Handset"
            FindUxCharacterThread(
                characterGroup = freePanel.description,
                devType = deviceType,
                handler = FindUxCharacterHandler(this)
            ).start()
        }
    }

    override fun onItemClick(view: View, position: Int) {
        // A tap before the list arrives, or at a position past its end, is ignored rather than
        // throwing.
        if (::characterList.isInitialized) {
            if (characterList.size > position) {
                val mCharacter = characterList[position]
                // The action log records the category, panel id, panel title as menuType and
                // character id as one query-style string.
                VodUtility.sendActionLog(itemView.context, "PNLCLK01", "uxCategoryId="+ uxCategoryId + "&uxPanelId=" + freePanel.uxPanelId + "&menuType=" + freePanel.title +  "&characterId=" + mCharacter.characterId)
                var bundle: Bundle? = null
                // The category id is forwarded only when it is non-empty; otherwise the group
                // panel opens with a null bundle.
                if (uxCategoryId.isNotEmpty()) {
                    bundle = Bundle().also {
                        it.putString("uxCategoryId", uxCategoryId)
                    }
                }
                VodUtility.openVideoPanel(mCharacter.groupId, mCharacter.chtName, "Group", null, bundle)
            }
        }
    }

    private fun getRecyclerView(): RecyclerView = recyclerViewLazy.value

    private fun updateRecyclerView() {
        // An uninitialized or empty list hides the row instead of showing an empty strip.
        if (::characterList.isInitialized && characterList.isNotEmpty()) {
            getRecyclerView().apply {
                visibility = View.VISIBLE
                adapter = CharacterAdapter(characterList, this@CharacterListViewHolder)
                val linearLayoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
                layoutManager = linearLayoutManager
            }
            getRecyclerView().addItemDecoration(
                object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        super.getItemOffsets(outRect, view, parent, state)
                        val scale: Float = itemView.context.resources.displayMetrics.density
                        // Example: at density 2.0 a handset gets a 20px left gap and 0px top,
                        // while a tablet gets 48px left and 28px top.
                        val margin = (scale * (if (itemView.context.isTablet()) 24.0 else 10.0)).toInt()
                        val topMargin = (scale * (if (itemView.context.isTablet()) 14.0 else 0.0)).toInt()
                        // The first item gets no left gap, so the row starts flush and only later
                        // items are spaced from the one before.
                        if (parent.getChildAdapterPosition(view) != 0) {
                            outRect.set(margin, topMargin, 0, 0)
                        } else {
                            outRect.set(0, topMargin, 0, 0)
                        }
                    }
                })
        } else {
            getRecyclerView().apply {
                visibility = View.GONE
            }
        }
    }

    /**
     * Built on the main looper, so the view updates in handleMessage run on the UI thread even
     * though the fetch does not.
     */
    private class FindUxCharacterHandler(referent: CharacterListViewHolder): Handler(Looper.getMainLooper()) {
        private val holderRef = WeakReference(referent)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // If the holder has already been collected, the result is dropped, including the cache
            // write.
            holderRef.get()?.let {
                // Only the success code is handled, so a failure leaves the row as it was.
                when (msg.what) {
                    5000 -> {
                        // The copy goes into the application cache, so holders created later find
                        // it in init and skip the fetch.
                        val data = (msg.obj as CharacterData).copy()
                        (TwmApplication.getInstance() as TwmApplication).characterData = data
                        it.characterList = data.characterList
                        it.updateRecyclerView()
                    }
                }
            }
        }
    }

    private class FindUxCharacterThread (
        val characterGroup:String,
        val devType: String,
        val characterType:String?= null,
        val characterSubType:String?= null,
        val handler:Handler
    ) :Thread(){
        override fun run() {
            super.run()
            val msg = Message()
            // 預設為失敗 (5001)，取得資料後改為成功 (5000)
            msg.what = 5001
            try {
                twmGwDaoImpl.getCurrentInstance().getUxCharacter(
                    devType,
                    characterGroup,
                    characterType,
                    characterSubType
                )?.let {
                    // A null result skips this block, so it is reported with the failure code as
                    // well.
                    msg.what = 5000
                    msg.obj = it
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // On an exception obj carries the message text, which the handler never reads.
                msg.obj = e.message
            }
            // Sent outside the try, so each thread run posts exactly one message whatever the
            // outcome.
            handler.sendMessage(msg)
        }
    }
}
