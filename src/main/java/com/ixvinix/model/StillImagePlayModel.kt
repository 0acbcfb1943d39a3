/*
 * Starts playback of a content item, choosing a path by its series type. For types "0" and "1", a
 * background thread fetches the video data and posts the result to a Handler. That Handler then
 * calls playVideoData on the thread that created it. playVideoData either hands the video to
 * CastPlayerModel, opens YouTube, or falls back to the VOD page. CastPlayerModel reports back
 * through StillImageCastPlayerCallBack, which starts a full-video or preview flow. Those flows
 * report through callbacks that open CorePlayBackDialogFragment or fall back to the VOD page. One
 * SMPDataModel is shared by all callbacks of a single request.
 */
package com.ixvinix.model

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import androidx.fragment.app.FragmentActivity
import com.ixvinix.R
import com.ixvinix.application.TwmApplication
import com.ixvinix.callback.CastPlayerCallBack
import com.ixvinix.callback.SMPPlayPreviewFlowCallBack
import com.ixvinix.callback.SMPPlayVideoFlowCallBack
import com.ixvinix.fragment.CorePlayBackDialogFragment
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.smpplayflow.SMPPlayPreviewFlow
import com.ixvinix.smpplayflow.SMPPlayVideoFlow
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.BundleVideo
import com.solnonia.VOD_lib.domain.NewVideoDataV4
import com.solnonia.VOD_lib.domain.ZeroPriceInfo
import com.solnonia.VOD_lib.domain.videoSource
import com.solnonia.VOD_lib.twmGwDaoImpl
import com.solnonia.iap_lib.IapMgr

/**
 * Model Class for 图文内容的播放
 */
object StillImagePlayModel {
    /**
     * 开始播放
     *
     * @param context       Context
     * @param contentId     Content ID
     * @param seriesType    Series Type
     * @param uxCategoryId  UxCategory ID（无则传null）
     */
    @JvmStatic
    public fun startPlay(
        context: Context?,
        contentId: String,
        seriesType: String,
        uxCategoryId: String? = null
    ) {
        // A null context ends the call silently, with no fetch and no navigation.
        if (context == null) return
        // Types "0" and "1" take the same fetch path, differing only in the isSeries flag. Type
        // "3" first resolves the latest episode. Any other value, including an empty string, goes
        // straight to the VOD page.
        if (seriesType.equals("0", ignoreCase = true)) {
            //单一影片
            findMyVideoContent6(context, contentId, uxCategoryId, false)
        } else if (seriesType.equals("1", ignoreCase = true)) {
            //影集
            findMyVideoContent6(context, contentId, uxCategoryId, true)
        } else if (seriesType.equals("3", ignoreCase = true)) {
            //最新影集
            toLastVideo(context, contentId, uxCategoryId)
        } else {
            // Unknown series types skip any network lookup here and leave the decision to
            // VodUtility.openVideo.
            goToVODPage(seriesType, contentId, uxCategoryId)
        }
    }
    private fun goToVODPage(
        seriesType: String,
        contentId: String,
        uxCategoryId: String?
    ) {
        // The extras bundle stays null unless uxCategoryId is non-empty, so an empty id passes no
        // extras at all.
        var bundle: Bundle? = null
        if (uxCategoryId != null && uxCategoryId.length != 0) {
            bundle = Bundle()
            bundle.putString("uxCategoryId", uxCategoryId)
        }
        VodUtility.openVideo(seriesType, contentId, "", bundle)
    }
    private fun findMyVideoContent6(
        context: Context,
        contentId: String,
        uxCategoryId: String?,
        isSeries: Boolean
    ) {
        // Handler() with no Looper argument binds to the calling thread's Looper. The caller must
        // therefore be on a Looper thread, such as the main thread, and results arrive back there.
        val mHandler: Handler =
            FindMyVideoContent6Handler(context, uxCategoryId)
        val is4k: String
        val devType: String
        val dmsId: String?
        val isSeriesValue = if (isSeries) "1" else "0"
        // Every request parameter is read from the context here, before the worker thread starts,
        // so the thread never touches the context.
        val uId: String? = VodUtility.getUid(context)
        val deviceId: String = VodUtility.getDeviceId(context)
        // is4k is either "Y" or an empty string, never "N".
        is4k = if (VodUtility.is4KSupported(context)) "Y" else ""
        // The device type comes from the dual_pane boolean resource: true gives "Tablet", false
        // gives "Handset".
        devType =
            if (context.resources.getBoolean(R.bool.dual_pane)) "Tablet" else "Handset"
        dmsId = VodUtility.getPrefString(context, "dmsId")
        val ssoSession: String? = VodUtility.getSsoSession(context)
        val extPayment: String? = IapMgr.getInstance().resolvePayType()
        val thread = FindMyVideoContent6Thread(
            contentId,
            isSeriesValue,
            uId,
            deviceId,
            if (dmsId == null || dmsId.length == 0) "" else dmsId,
            is4k, ssoSession, extPayment, mHandler, devType
        )
        // No reference to the thread is kept, so a started lookup cannot be cancelled and always
        // reports to the handler.
        thread.start()
    }
    /**
     * A worker thread that runs one gateway query with the given parameters and sends exactly one
     * Message to the handler.
     */
    class FindMyVideoContent6Thread(
        contentId: String,
        isSeries: String,
        uId: String? = null,
        deviceId: String,
        dmsId: String? = null,
        is4k: String? = null,
        ssoSession: String? = null,
        extPayment: String? = null,
        handler: Handler,
        devType: String? = null
    ) :
        Thread() {
        /**
         * The constructor parameters are not properties, so the init block below copies each into
         * these fields.
         */
        private val contentId: String
        private val isSeries: String
        private val uId: String?
        private val deviceId: String
        private val dmsId: String?
        private val extPayment: String?
        private val is4k: String?
        private val ssoSession: String?
        private val devType: String?
        private val handler: Handler
        override fun run() {
            super.run()
            // The message starts as 5001 (failure) and becomes 5000 only when data comes back. A
            // null result gives 5001 with a null obj; an exception gives 5001 with the exception
            // message as obj.
            val msg = Message()
            msg.what = 5001
            try {
                // When application properties are not loaded, both button flags are sent as "N".
                val propertiesData = TwmApplication.propertiesData
                val isVbBtnShow: String?
                val isVlyBtnShow: String?
                if (propertiesData != null) {
                    isVbBtnShow = propertiesData.luxuryService
                    isVlyBtnShow = propertiesData.valueService
                } else {
                    isVbBtnShow = "N"
                    isVlyBtnShow = "N"
                }
                //从GW拿取VideoData
                val newVideoData: NewVideoDataV4? =
                    twmGwDaoImpl.getInstance().queryVideoContent(
                        contentId, isSeries, uId,
                        deviceId, devType, "Y",
                        dmsId, is4k, ssoSession, extPayment,
                        VodUtility.appVersion, VodUtility.osVersion,
                        isVbBtnShow, isVlyBtnShow
                    )
                if (newVideoData != null) {
                    msg.what = 5000
                    msg.obj = newVideoData
                }
            } catch (e: Exception) {
                e.printStackTrace()
                msg.obj = e.message
            }
            // This send sits outside the try, so a message goes out whether the query succeeded,
            // returned null or threw.
            handler.sendMessage(msg)
        }

        init {
            this.contentId = contentId
            this.isSeries = isSeries
            this.uId = uId
            this.deviceId = deviceId
            this.dmsId = dmsId
            this.is4k = is4k
            this.ssoSession = ssoSession
            this.extPayment = extPayment
            this.handler = handler
            this.devType = devType
        }
    }
    /**
     * Only what == 5000 is acted on; 5001 is ignored, so a failed lookup produces no navigation
     * and no message to the user. The cast relies on the worker placing a NewVideoDataV4 in obj
     * whenever what is 5000.
     */
    class FindMyVideoContent6Handler(
        val context: Context,
        val uxCategoryId: String?
    ) : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                5000 -> {
                    val newVideoDataV4 = msg.obj as NewVideoDataV4
                    playVideoData(context, newVideoDataV4, uxCategoryId)
                }
            }
        }
    }
    /**
     * Builds the SMPDataModel shared by the callbacks and picks a path. With play-right sources
     * present, the video goes to the cast flow. With no sources, a logged-in user gets the cast
     * flow only if isZeroPrice is "Y" and zeroSourceId is non-empty. Otherwise a YouTube item
     * opens YouTube, and anything else opens the VOD page.
     */
    private fun playVideoData(
        context: Context,
        videoData: NewVideoDataV4,
        uxCategoryId: String?
    ) {
        val smpDataModel = SMPDataModel()
        smpDataModel.newVideoDataV4 = videoData
        smpDataModel.uxCategoryId = uxCategoryId
        // Treats a null play right, null sources and an empty sources list alike as "not
        // entitled".
        if (videoData.videoPlayRight == null || videoData.videoPlayRight.sources == null || videoData.videoPlayRight.sources.size == 0) {
            val zeroPriceInfo: ZeroPriceInfo? = videoData.zeroPriceInfo
            // zeroSourceId becomes "" when there is no zero-price info, so the length check below
            // rejects it.
            val zeroSourceId: String? = if (zeroPriceInfo == null) "" else zeroPriceInfo.zeroSourceId
            // All four conditions are required. For example, isZeroPrice "y" with zeroSourceId
            // "A1" but a logged-out user falls through to the YouTube or VOD branch.
            if (zeroPriceInfo != null && zeroPriceInfo.isZeroPrice.equals("Y", ignoreCase = true) && zeroSourceId != null && zeroSourceId.length != 0 && VodUtility.isLoggedIn(
                    context
                )
            ) {
                smpDataModel.isPlayPreview = false
                val cl: CastPlayerCallBack =
                    StillImageCastPlayerCallBack(context, smpDataModel)
                // CastPlayerModel later calls back one of onPlayVideo, onPlayPreview or
                // onPlayingVideoByCast on the callback.
                CastPlayerModel.getInstance().playVideoFlowByCast(context, videoData.videoId, cl)
            } else {
                //影片未订购，跳转VOD页面
                if (videoData.youtube.equals("Y", ignoreCase = true) && videoData.youtubeId != null && videoData.youtubeId.length != 0) {
                    //YouTube需要紀錄播放次數
                    smpDataModel.isPlayPreview = false
                    // A YouTube play is recorded with the arguments "3" and "0" before the
                    // external player opens, mirroring the recording done in onPlayVideo.
                    val updateToViewListModel = UpdateToViewListModel(context)
                    updateToViewListModel.startUpdate(
                        videoData.videoId, "3", "0",
                        null
                    )
                    VodUtility.playYoutube(context, videoData.youtubeId)
                } else {
                    // The VOD page gets the series type and id from the fetched data, not from the
                    // original call.
                    goToVODPage(videoData.seriesType, videoData.videoId, uxCategoryId)
                }
            }
        } else {
            // An entitled video takes the same cast hand-off as the zero-price branch.
            smpDataModel.isPlayPreview = false
            val cl: CastPlayerCallBack = StillImageCastPlayerCallBack(context, smpDataModel)
            CastPlayerModel.getInstance().playVideoFlowByCast(context, videoData.videoId, cl)
        }
    }
    //---------------------------------------最新影集start----------------------------------
    private fun toLastVideo(
        context: Context,
        videoId: String,
        uxCategoryId: String?
    ) {
        // The handler below expects what == 5000 with a BundleVideo in obj. Every other message is
        // ignored.
        val handler: Handler = ToLastVideoHandler(context, uxCategoryId)
        val thread = ToLastVideoThead(context, videoId, handler, uxCategoryId, null)
        thread.start()
    }
    class ToLastVideoHandler(
        val context: Context,
        val uxCategoryId: String?
    ) : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                5000 -> {
                    // A null BundleVideo is ignored. A non-null one re-enters findMyVideoContent6
                    // as a single film, so type "3" costs two background round trips.
                    val video: BundleVideo? = msg.obj as BundleVideo?
                    if (video != null) {
                        findMyVideoContent6(context, video.id, uxCategoryId, false)
                    }
                }
            }
        }
    }
    //---------------------------------------最新影集end----------------------------------
    class StillImagePlayVideoFlowCallBack(
        val context: Context, val smpDataModel: SMPDataModel
    ) : SMPPlayVideoFlowCallBack {
        /**
         * A failed full-video flow falls back to the VOD page, but only when video data is
         * supplied; otherwise nothing happens.
         */
        override fun onFail(
            errorCode: Int, errorMessage: String?,
            newVideoDataV4: NewVideoDataV4?, isProtocol: Boolean
        ) {
            if (newVideoDataV4 != null) {
                goToVODPage(
                    newVideoDataV4.seriesType, newVideoDataV4.videoId,
                    smpDataModel.uxCategoryId
                )
            }
        }

        override fun onPlayVideo(
            bundle: Bundle?,
            isChangeChannelOrientation: Boolean
        ) {
            // The context is cast to Activity and later to FragmentActivity, so it must be one. A
            // finishing activity gets no dialog.
            if (context != null && !(context as Activity).isFinishing) {
                if (CanvasMgr.getInstance().isCanvas1Active) {
                    CanvasMgr.getInstance().refreshCanvas1()
                }
                if (bundle != null) {
                    // A preview is marked in the bundle for the player; a full play is instead
                    // recorded with the arguments "3" and "0".
                    if (smpDataModel.isPlayPreview) {
                        bundle.putBoolean("isPreview", true)
                    } else {
                        //紀錄播放次數
                        val updateToViewListModel = UpdateToViewListModel(
                            context
                        )
                        updateToViewListModel.startUpdate(
                            smpDataModel.newVideoDataV4?.videoId, "3", "0",
                            null
                        )
                    }
                    // Any showing dialog with the same tag is dismissed before launching, so only
                    // one playback dialog is visible at a time.
                    val ft = (context as FragmentActivity).supportFragmentManager
                    val fragment =
                        ft.findFragmentByTag("CorePlayBackDialogFragment")
                    if (fragment != null) {
                        (fragment as CorePlayBackDialogFragment).let {
                            if (it.dialog != null && it.dialog!!.isShowing) {
                                // dismissAllowingStateLoss avoids an exception if the activity has
                                // already saved its state.
                                it.dismissAllowingStateLoss()
                            }
                        }
                    }
                    CorePlayBackDialogFragment.launch(
                        context as FragmentActivity, bundle,
                        "CorePlayBackDialogFragment"
                    )
                }
            }
        }

        override fun onPlayYoutubeVideo(newVideoDataV4: NewVideoDataV4?, isProtocol: Boolean) {
        }
        /**
         * The flow treats the preview flag as its 5-minute limit indicator.
         */
        override fun is5Min(): Boolean {
            return smpDataModel.isPlayPreview
        }
        /**
         * The video source is read and written on the shared model, so it persists between flow
         * calls for this request.
         */
        override fun getVideoSource(): videoSource {
            return smpDataModel.videoSource
        }
        override fun setVideoSource(videoSource: videoSource?) {
            smpDataModel.videoSource = videoSource
        }
    }
    class StillImagePlayPreviewFlowCallBack(
        val context: Context, val smpDataModel: SMPDataModel
    ) : SMPPlayPreviewFlowCallBack {
        /**
         * Same launch sequence as onPlayVideo, but it neither sets isPreview nor records a play.
         */
        override fun onPlayPreview(bundle: Bundle?, isChangeChannelOrientation: Boolean) {
            if (context != null && !(context as Activity).isFinishing) {
                if (CanvasMgr.getInstance().isCanvas1Active) {
                    CanvasMgr.getInstance().refreshCanvas1()
                }
                if (bundle != null) {
                    val ft = (context as FragmentActivity).supportFragmentManager
                    val fragment =
                        ft.findFragmentByTag("CorePlayBackDialogFragment")
                    if (fragment != null) {
                        (fragment as CorePlayBackDialogFragment).let {
                            if (it.dialog != null && it.dialog!!.isShowing) {
                                it.dismissAllowingStateLoss()
                            }
                        }
                    }
                    CorePlayBackDialogFragment.launch(
                        context as FragmentActivity,
                        bundle,
                        "CorePlayBackDialogFragment"
                    )
                }
            }
        }

        override fun onFail(errorCode: Int, errorMessage: String?, isProtocol: Boolean) {
            // Without stored video data there is nothing to build the VOD page from, so the
            // failure is dropped.
            val newVideoDataV4 = smpDataModel.newVideoDataV4 ?: return
            goToVODPage(
                newVideoDataV4.seriesType, newVideoDataV4.videoId,
                smpDataModel.uxCategoryId
            )
        }
    }
    class StillImageCastPlayerCallBack(
        val context: Context, val smpDataModel: SMPDataModel
    ) : CastPlayerCallBack {
        /**
         * The context parameter shadows the constructor's context, so the flow uses the one
         * CastPlayerModel passes in. A null context or an empty videoId starts nothing.
         */
        override fun onPlayVideo(context: Context?, videoId: String?) {
            if (context != null && videoId != null && videoId.length != 0) {
                // 播全片
                val smpPlayVideoFlow =
                    SMPPlayVideoFlow(
                        StillImagePlayVideoFlowCallBack(
                            context,
                            smpDataModel
                        )
                    )
                // A new flow and callback are built per call but share the same SMPDataModel.
                smpPlayVideoFlow.play(context, videoId, false)
            }
        }

        override fun onPlayPreview(context: Context?, newVideoDataV4: NewVideoDataV4?) {
            if (context != null && newVideoDataV4 != null) {
                val smpPlayPreviewFlow = SMPPlayPreviewFlow(
                    StillImagePlayPreviewFlowCallBack(
                        context,
                        smpDataModel
                    )
                )
                smpPlayPreviewFlow.play(context, newVideoDataV4, false)
            }
        }

        /**
         * Playback on a cast device records the play using the constructor's context, since this
         * callback receives none.
         */
        override fun onPlayingVideoByCast(newVideoDataV4: NewVideoDataV4?) {
            if (newVideoDataV4 == null) return
            val updateToViewListModel = UpdateToViewListModel(context)
            updateToViewListModel.startUpdate(newVideoDataV4.videoId, "3", "0", null)
        }

    }
}
