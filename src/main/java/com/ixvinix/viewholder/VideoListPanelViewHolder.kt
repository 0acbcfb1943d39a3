/*
 * Binds one video panel into a row with a title, a count label and a horizontally scrolling list.
 * The caller supplies three things through setters before bindPanel: a listener for title and
 * count clicks, a listener for video plays and a scroll-state listener. bindPanel builds a new
 * adapter and layout manager on every call and sizes each item so that cellCount items fit across
 * the list. When scrolling stops, it reports the saved state with the panel position, and then
 * restores the state passed in on the next bind.
 */
package com.ixvinix.viewholder

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.base.video.extension.toFlag
import com.ixvinix.base.video.presentation.adapter.BaseVideoAdapter
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.ItemVideoListPanelBinding
import com.ixvinix.utility.SendLikeUtility
import com.ixvinix.utility.SubAccountUtility
import com.ixvinix.utility.VodUtility
import com.solnonia.ux.domain.UxPanelList
import com.solnonia.ux.domain.UxVideoPanel

/**
 * 影片列表面板的 ViewHolder
 * 管理水平捲動的影片列表顯示邏輯
 *
 * @param binding 影片列表面板的 ViewBinding
 */
class VideoListPanelViewHolder(val binding: ItemVideoListPanelBinding) {
    
    /**
     * Inflates without attaching to the parent, leaving insertion to the caller.
     */
    companion object {
        @JvmStatic
        fun create(parent: ViewGroup): VideoListPanelViewHolder {
            val binding = ItemVideoListPanelBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return VideoListPanelViewHolder(binding)
        }
    }
    
    /**
     * The spacing is read once. It is used both by the decoration and for the item-width
     * calculation, which subtracts it twice.
     */
    private val itemSpacing: Int = binding.root.context.resources.getDimensionPixelSize(R.dimen.ux_item_spacing)
    /**
     * A single decoration instance, added to the list only when the list has none.
     */
    private val itemDecoration = VideoListItemDecoration(itemSpacing)
    /**
     * Read through the getter when scrolling stops, so setting a new listener after bind still
     * takes effect.
     */
    private var scrollStateListener: ScrollStateListener? = null
    /**
     * Shared by the title and count views; the listener tells them apart by view and reads the
     * panel position from the view's tag.
     */
    private var itemClickListener: View.OnClickListener? = null
    /**
     * Receives the videoList view, whose tags carry the clicked video and the panel's id, method,
     * name and idType.
     */
    private var playClickListener: View.OnClickListener? = null
    
    /**
     * 取得滾動狀態監聽器
     */
    fun getScrollStateListener(): ScrollStateListener? = scrollStateListener
    
    /**
     * 設置滾動狀態監聽器，用於追蹤每個列表的滾動狀態
     *
     * @param listener 滾動狀態監聽器
     */
    fun setScrollStateListener(listener: ScrollStateListener?) {
        scrollStateListener = listener
    }
    
    /**
     * 設置影片項目的點擊監聽器
     * 此監聽器將被設定給面板標題及數量文字的點擊事件
     *
     * @param listener 點擊事件監聽器
     */
    fun setOnItemClickListener(listener: View.OnClickListener?) {
        itemClickListener = listener
    }
    
    /**
     * 設置影片播放的點擊監聽器
     * 點擊列表中的影片時呼叫
     *
     * @param listener 播放點擊事件監聽器
     */
    fun setOnPlayClickListener(listener: View.OnClickListener?) {
        playClickListener = listener
    }
    
    /**
     * 綁定面板數據到視圖
     *
     * @param panelList 面板列表
     * @param position 面板在列表中的位置
     * @param cellCount 每行顯示的項目數量
     * @param scrollState 之前保存的滾動狀態
     */
    fun bindPanel(panelList: UxPanelList, position: Int, cellCount: Int, scrollState: Parcelable?): Unit? {
        // 獲取影片面板
        val listPanel = panelList.panels[position] as UxVideoPanel

        // 設置面板標題
        // 當 pinUserName 為 "Y" 時，顯示「綽號，面板名稱」
        if (listPanel.pinUserName == "Y") {
            // Names longer than 10 characters are cut to 9 characters plus "... ". For example, a
            // 12-character name shows its first 9 characters, while a name of exactly 10
            // characters is shown unchanged.
            var nickname = SubAccountUtility.getCurrentAccount().nickname
            
            // 如果暱稱長度超過10個字，截取顯示（前9個字 + "... "）
            if (nickname.length > 10) {
                nickname = nickname.substring(0, 9) + "... "
            }
            
            val title = nickname + "，" + listPanel.panelName
            binding.titleText.text = title
        } else {
            // 一般情況，僅顯示面板名稱
            binding.titleText.text = listPanel.panelName
        }
        // The position tag is set on each bind, so a recycled view reports the panel it currently
        // shows.
        binding.titleText.tag = position
        // The listener is read at bind time, so it must be set before bindPanel for the clicks to
        // reach it.
        binding.titleText.setOnClickListener(itemClickListener)

        binding.countText.tag = position
        binding.countText.setOnClickListener(itemClickListener)

        // 創建並設置影片列表的適配器
        val adapter = BaseVideoAdapter(
            onItemClick = { video ->
                // 再加上一些資訊
                binding.videoList.tag = video
                binding.videoList.setTag(R.id.play_panel_content_ux_panel_id, listPanel.panelId)
                binding.videoList.setTag(R.id.play_panel_content_panel_method, listPanel.panelMethod)
                binding.videoList.setTag(R.id.play_panel_content_panel_name, listPanel.panelName)
                binding.videoList.setTag(R.id.play_panel_content_id_type, listPanel.idType)

                playClickListener?.onClick(binding.videoList)
            },
            onAddWatchListClick = { video ->
                // 加入「待看清單」
                if (VodUtility.isLoggedIn(binding.root.context)) {
                    // Adding to the watch list is skipped silently when the user is not logged in;
                    // the thread is given a handler built from the root context.
                    val sendLikeThread = SendLikeUtility.FindMyVideoContentBriefThread(
                        VodUtility.getDeviceId(binding.root.context),
                        VodUtility.getToken(binding.root.context),
                        video.videoId,
                        video.toFlag(),
                        SendLikeUtility.createHandler(binding.root.context)
                    )
                    // A new thread is started on every click, with no tracking or cancellation
                    // here.
                    sendLikeThread.start()
                }
            },
            multiSelectionMode = listPanel.panelId == "16" || listPanel.panelId == "11" // panelId 為 "16" 或 "11" 時啟用
        )

        // 創建橫向佈局管理器
        val layoutManager = object : LinearLayoutManager(
            binding.root.context,
            RecyclerView.HORIZONTAL,
            false
        ) {
            // Saves state only when scrolling reaches idle, which avoids a report for every frame
            // of a fling.
            override fun onScrollStateChanged(state: Int) {
                super.onScrollStateChanged(state)
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    val listener = getScrollStateListener()
                    if (listener != null) {
                        // The position captured from this bind call identifies which panel the
                        // saved state belongs to.
                        val scrollState = onSaveInstanceState()
                        listener.onScrollStateSaved(position, scrollState)
                    }
                }
            }

            // Returning true for every layout params lets each child's width be rewritten before
            // layout. For example, a width of 1000, spacing of 16 and cellCount of 3 give (1000 -
            // 32) / 3 = 322 with integer division. cellCount must be positive, because 0 would
            // throw ArithmeticException.
            override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                // 動態設置每個項目的寬度
                lp?.let {
                    it.width = ((getWidth() - itemSpacing * 2) / cellCount)
                }
                return true
            }
        }
        
        // 預載入項目數量設為每行顯示數量
        layoutManager.initialPrefetchItemCount = cellCount

        // 設置 RecyclerView
        binding.videoList.apply {
            // The layout manager and adapter are replaced on each bind, so the earlier adapter's
            // click lambdas no longer receive events.
            this.layoutManager = layoutManager
            this.adapter = adapter
            // This check keeps rebinding from stacking the same spacing several times.
            if (itemDecorationCount == 0) {
                addItemDecoration(itemDecoration)
            }
        }

        // 提交影片列表數據給適配器
        adapter.submitList(listPanel.videoDataList)

        // 恢復之前的滾動狀態
        return binding.videoList.layoutManager?.onRestoreInstanceState(scrollState)
    }

    /**
     * 滾動狀態監聽器介面
     * 用於追蹤每個影片列表的滾動狀態
     */
    interface ScrollStateListener {
        /**
         * 當滾動狀態保存時調用
         * 
         * @param position 列表位置
         * @param state 滾動狀態
         */
        fun onScrollStateSaved(position: Int, state: Parcelable?)
    }
}
