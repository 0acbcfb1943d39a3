/*
 * Shows the first clip of a still panel as a title, description, optional spec line and image,
 * with buttons that play it, open it and toggle it as a favorite. bind stores the panel and
 * category id, and the three click handlers read them later; each handler returns early when there
 * is no panel or clip. The favorite toggle checks login and network, then starts a background
 * thread that calls the gateway. That thread posts a Message to a main-looper handler, which flips
 * the icon when resultCode is "0". startFavoriteThread calls cancelFavoriteThread before starting
 * a new thread.
 */
package com.ixvinix.viewholder

import android.graphics.Bitmap
import android.graphics.Outline
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.core.content.ContextCompat
import com.squareup.picasso.Picasso
import com.ixvinix.alert.VodAlert
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.model.StillImagePlayModel
import com.ixvinix.myVideo.PicassoHelper
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.StillPanelBinding
import com.ixvinix.utility.VodUtility
import com.solnonia.csg_lib.CsgGwDaoMgr
import com.solnonia.csg_lib.domain.ReturnStatus
import com.solnonia.ux.domain.UxStillPanel
import java.lang.ref.WeakReference

/**
 * Still Panel 的 ViewHolder
 * 管理單圖片顯示邏輯
 *
 * @param binding Still Panel 的 ViewBinding
 */
class StillImageViewHolder(val binding: StillPanelBinding) {
    
    /**
     * Inflates with attachToParent false, so the caller decides where the root view is added.
     */
    companion object {
        @JvmStatic
        fun create(parent: ViewGroup): StillImageViewHolder {
            val binding = StillPanelBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return StillImageViewHolder(binding)
        }
    }
    
    /**
     * Set on each bind; play, reportItemClick and switchFavorite read it and do nothing while it
     * is null or has no clips.
     */
    private var panel: UxStillPanel? = null
    /**
     * Read once from resources at construction; it selects which of the two layouts bind fills in.
     */
    private var showExtendedInfo: Boolean = false
    /**
     * Drives both the icon and the action type. A later bind resets it from clip.inMyFavorite, and
     * the handler's toggle is never written back to the clip.
     */
    private var isMyFavorite: Boolean = false
    /**
     * Sent in every action log and passed to playback and open-video; it stays empty until bind is
     * called.
     */
    private var uxCategoryId: String = ""
    /**
     * Built in the constructor with this holder, and holds it only weakly.
     */
    private val updateHandler = UpdateMyFavoriteHandler(this)
    /**
     * Holds the latest favorite request so that cancelFavoriteThread can flag it before a newer
     * one starts.
     */
    private var favoriteThread: MyFavoriteThread? = null
    
    init {
        // Listeners are attached once here and never replaced, so rebinding only swaps the data
        // they read.
        showExtendedInfo = binding.root.context.resources.getBoolean(R.bool.show_still_extended_info)
        
        // 設置點擊事件
        binding.leftImage.setOnClickListener {
            reportItemClick()
        }
        
        // 播放按鈕
        binding.rightWidget.setOnClickListener {
            play()
        }
        
        // 我的最愛按鈕
        binding.leftButton.setOnClickListener {
            switchFavorite()
        }
    }
    
    /**
     * 綁定單圖片數據到視圖
     *
     * @param panel 單圖片面板數據
     * @param uxCategoryId UX 分類 ID
     */
    fun bind(panel: UxStillPanel?, uxCategoryId: String) {
        // Both fields are stored before the null checks, so a null panel also clears what the
        // click handlers see.
        this.panel = panel
        this.uxCategoryId = uxCategoryId
        
        // 先隱藏按鈕佈局
        binding.buttonLayout?.visibility = View.GONE
        
        // 獲取 clip 資料
        if (panel == null) return
        // With no panel or no clip, only the button layout is hidden; other views keep whatever
        // they showed before.
        val clip = panel.clipList?.firstOrNull() ?: return
        
        // 更新我的最愛狀態
        isMyFavorite = clip.inMyFavorite
        // Sets the icon from the clip's flag before the buttons become visible.
        updateMyFavoriteIcon(isMyFavorite)
        
        // 顯示按鈕佈局
        binding.buttonLayout?.visibility = View.VISIBLE
        
        // 設置標題
        binding.titleText?.text = panel.getMenuType()
        
        // 設置描述文字
        binding.rightText.text = panel.getDisplayTitle() ?: ""
        
        // 根據設定顯示擴充資料
        if (showExtendedInfo) {
            // 設定文字（年份、評級、時長/季數資訊）
            val specsList = mutableListOf<String>()
            
            // 第1項：出版年份
            val year = panel.getDisplayData().publishYear
            // The year is added first, so it always leads the spec line when present.
            if (year.isNotEmpty()) {
                specsList.add(year)
            }
            
            // 第2項：根據影片類型顯示不同資訊
            val seriesType = clip.seriesType
            // The seriesType string picks what follows the year: "0" adds grade then length, "4"
            // adds season text then grade, and anything else adds grade only.
            when {
                // seriesType 為 "0"：評級 + 時長
                seriesType == "0" -> {
                    val contentGradeCode = panel.getDisplayData().gradeCodeDesc
                    if (contentGradeCode.isNotEmpty()) {
                        specsList.add(contentGradeCode)
                    }
                    
                    val videoLengthInSeconds = panel.getDisplayData().videoLength
                    if (videoLengthInSeconds.isNotEmpty()) {
                        try {
                            // A non-numeric value throws NumberFormatException, which is caught so
                            // that only the length is left out. For example, "125" becomes 2 and
                            // 5, which reads as 2 plus the minute string, then 5 plus the second
                            // string.
                            val totalSeconds = videoLengthInSeconds.toInt()
                            val minutes = totalSeconds / 60
                            val seconds = totalSeconds % 60
                            val formattedLength = "$minutes${binding.root.context.getString(R.string.minute)}$seconds${binding.root.context.getString(R.string.second)}"
                            specsList.add(formattedLength)
                        } catch (e: Exception) {
                            // Ignore
                        }
                    }
                }
                // seriesType 為 "4"：季數 + 評級
                seriesType == "4" -> {
                    val totalSeasonDesc = panel.getDisplayData().totalSeasonDesc
                    if (totalSeasonDesc.isNotEmpty()) {
                        specsList.add(totalSeasonDesc)
                    }
                    
                    val contentGradeCode = panel.getDisplayData().gradeCodeDesc
                    if (contentGradeCode.isNotEmpty()) {
                        specsList.add(contentGradeCode)
                    }
                }
                // 其他類型：只顯示評級
                else -> {
                    val contentGradeCode = panel.getDisplayData().gradeCodeDesc
                    if (contentGradeCode.isNotEmpty()) {
                        specsList.add(contentGradeCode)
                    }
                }
            }
            
            // Empty parts were skipped above, so no doubled separators appear; if every part is
            // empty, the text is an empty string.
            binding.contentText?.text = specsList.joinToString("・")
            
            // 使用 Picasso 載入圖片（帶圓角）
            val cornerRadius = 12 * binding.root.context.resources.displayMetrics.density
            Picasso.get()
                .load(PicassoHelper.emptyToNull(clip.stillUrl03))
                .noPlaceholder()
                .error(R.drawable.logo_512)       // 錯誤/空圖
                .noFade()
                .fit()
                .centerCrop(48)
                .transform(PicassoHelper.CircleCornerForm(cornerRadius.toInt()))
                .into(binding.leftImage)
        } else {
            // 內容區塊圓角裁切
            binding.contentWidget?.outlineProvider = object : ViewOutlineProvider() {
                // Runs whenever the outline is requested, so the rounded rect follows the view's
                // current width and height.
                override fun getOutline(v: View, outline: Outline) {
                    val cornerRadius = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        12f,
                        binding.root.context.resources.displayMetrics
                    )
                    outline.setRoundRect(0, 0, v.width, v.height, cornerRadius)
                }
            }
            // Without this, the outline only affects shadows and the content would not be clipped
            // to the rounded corners.
            binding.contentWidget?.clipToOutline = true
            
            // This layout loads stillUrl01 in RGB_565, with the logo as both placeholder and error
            // image, while the extended layout uses stillUrl03 and no placeholder.
            Picasso.get()
                .load(PicassoHelper.emptyToNull(clip.stillUrl01))
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.logo_512)       // 錯誤/空圖
                .error(R.drawable.logo_512)       // 錯誤/空圖
                .tag("PICASSO")
                .noFade()
                .into(binding.leftImage)
        }
    }
    
    /**
     * 播放影片
     */
    fun play() {
        // Reads the clip again at click time, so it always acts on the most recently bound panel.
        val panel = this.panel ?: return
        val clip = panel.clipList?.firstOrNull() ?: return

        // 事件記錄：播放
        VodUtility.sendActionLog(binding.root.context,
            "PNLSTLPLY",
            "uxCategoryId=${this.uxCategoryId}&uxPanelId=${this.panel?.uxPanelId}&CONTENT_ID=${clip.myVideoContentId}&IS_SERIES=${clip.isSeries}")

        // Firebase Analytics
        FirebaseManager.logActionEvent(
            "Play",
            binding.root.context.getString(R.string.fragment_home),
            binding.root.context.getString(R.string.report_play, clip.videoTitle)
        )

        StillImagePlayModel.startPlay(binding.root.context, clip.myVideoContentId, clip.getSeriesType(), this.uxCategoryId)
    }
    
    /**
     * 回報項目點擊事件
     */
    fun reportItemClick() {
        val panel = this.panel ?: return
        val clip = panel.clipList?.firstOrNull() ?: return

        // 事件記錄：點擊
        VodUtility.sendActionLog(binding.root.context,
            "PNLCLK",
            "uxCategoryId=${this.uxCategoryId}&uxPanelId=${this.panel?.uxPanelId}&CONTENT_ID=${clip.myVideoContentId}&IS_SERIES=${clip.isSeries}")

        // The bundle stays null when uxCategoryId is empty, so openVideo then receives no extras.
        var extra: Bundle? = null
        if (this.uxCategoryId.isNotEmpty()) {
            extra = Bundle()
            extra.putString("uxCategoryId", this.uxCategoryId)
        }
        VodUtility.openVideo(clip.getSeriesType(), clip.myVideoContentId, "", extra)
    }
    
    /**
     * 切換我的最愛狀態
     */
    fun switchFavorite() {
        val panel = this.panel ?: return
        val clip = panel.clipList?.firstOrNull() ?: return

        // 事件記錄：收藏
        VodUtility.sendActionLog(binding.root.context,
            "PNLSTLWTCH",
            "uxCategoryId=${this.uxCategoryId}&uxPanelId=${this.panel?.uxPanelId}&CONTENT_ID=${clip.myVideoContentId}&IS_SERIES=${clip.isSeries}")

        // The click is logged even when the login or network check stops the toggle.
        if (!VodUtility.isLoggedIn(binding.root.context)) {
            VodAlert.getInstance().showLoginDialog(binding.root.context, false)
            return
        }
        if (!VodUtility.isNetworkAvailable(binding.root.context)) {
            VodAlert.getInstance().showNetworkErrorDialog(binding.root.context, false)
            return
        }
        
        // The request type is chosen from the current isMyFavorite: true sends "2" and false sends
        // "1".
        val actionType = if (isMyFavorite) "2" else "1"  // "1": 新增, "2": 刪除
        val clipId = clip.myVideoContentId
        val seriesFlag = clip.isSeries
        
        startFavoriteThread(actionType, clipId, seriesFlag)
    }
    
    /**
     * 更新我的最愛 UI 顯示
     *
     * @param inMyFavorite 是否在我的最愛中
     */
    private fun updateMyFavoriteIcon(inMyFavorite: Boolean) {
        // Writes isMyFavorite as well as the UI, so this method is where both the handler and bind
        // keep the flag in step with the icon.
        if (inMyFavorite) {
            isMyFavorite = true
            binding.leftButton.icon = ContextCompat.getDrawable(binding.root.context, R.drawable.ic_vector_bookmark_titanium)
            binding.leftButton.text = binding.root.context.getString(R.string.btn_removemylike)
        } else {
            isMyFavorite = false
            binding.leftButton.icon = ContextCompat.getDrawable(binding.root.context, R.drawable.ic_vetor_bookmark_no)
            binding.leftButton.text = binding.root.context.getString(R.string.btn_mylike)
        }
    }
    
    /**
     * 啟動我的最愛更新線程
     *
     * @param actionType 新增/刪除 ("1"/"2")
     * @param id 專輯或單集 ID
     * @param type 內容類型
     */
    fun startFavoriteThread(actionType: String, id: String, type: String) {
        // Flags any earlier thread before starting a new one, and drops messages already queued on
        // the handler.
        cancelFavoriteThread()
        favoriteThread = MyFavoriteThread(actionType, id, type)
        favoriteThread?.start()
    }
    
    /**
     * 取消我的最愛更新線程
     */
    fun cancelFavoriteThread() {
        // This does not interrupt the thread; the gateway call still runs, and only the final
        // sendMessage is skipped.
        favoriteThread?.cancelled = true
        // A null token removes every pending callback and message on this handler.
        updateHandler.removeCallbacksAndMessages(null)
    }
    
    // === 內部類別 ===
    
    /**
     * 我的最愛更新執行緒
     */
    inner class MyFavoriteThread(
        private val actionType: String,
        private val contentId: String,
        private val isSeries: String
    ) : Thread() {
        /**
         * Volatile makes the main thread's write visible to the worker thread's check before it
         * posts.
         */
        @Volatile
        var cancelled = false
        
        override fun run() {
            // The message starts with what = 24 and is changed to 5000 only after a successful
            // call. On an exception it stays 24, and the handler has no branch for that code, so
            // the UI does not change.
            val msg = Message().apply {
                what = 24
            }
            
            try {
                // The device id, token and gateway call all run on this worker thread, not the
                // main thread.
                val deviceSerial = VodUtility.getDeviceId(binding.root.context)
                val authKey = VodUtility.getToken(binding.root.context)
                
                val status = CsgGwDaoMgr.getInstance().updateMyFavorite(
                    deviceSerial, contentId, isSeries, actionType, authKey
                )
                
                msg.what = 5000
                msg.obj = status
            } catch (error: Exception) {
                error.printStackTrace()
                // For what = 24, obj holds the error message string, so only the 5000 branch may
                // cast obj to ReturnStatus.
                msg.obj = error.message
            }
            
            // The cancelled flag is checked after the network call, so a cancelled request still
            // reaches the server.
            if (!cancelled) {
                updateHandler.sendMessage(msg)
            }
        }
    }
    
    /**
     * 我的最愛更新處理器
     */
    class UpdateMyFavoriteHandler(view: StillImageViewHolder) : Handler(Looper.getMainLooper()) {
        /**
         * Being a nested class rather than an inner class, the handler has no implicit outer
         * reference; the weak reference lets the holder be collected while messages wait.
         */
        private val viewRef: WeakReference<StillImageViewHolder> = WeakReference(view)
        
        override fun handleMessage(msg: Message) {
            // Messages that arrive after the holder is gone are ignored.
            val view = viewRef.get() ?: return
            
            when (msg.what) {
                5000 -> {
                    val status = msg.obj as ReturnStatus
                    // On success the handler flips the current state rather than setting a value
                    // from the response, so the icon reflects whichever state was shown when the
                    // reply arrived.
                    if (!TextUtils.isEmpty(status.resultCode) && status.resultCode == "0") {
                        // 成功更新，切換收藏狀態
                        view.updateMyFavoriteIcon(!view.isMyFavorite)
                    }
                }
            }
            super.handleMessage(msg)
        }
    }
}
