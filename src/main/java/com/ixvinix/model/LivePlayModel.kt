/*
 * Looks up a live channel by id on a worker thread and turns the result into one playback decision
 * for a delegate. The id overload gathers device type, stored ids, session and service flags, then
 * starts FindChannelV2Thread. The thread posts a Message to FindChannelV2Handler, which runs on
 * the Looper of the thread that called startPlay. The handler then calls the ChannelV2 overload,
 * which checks status, play page, play right and Widevine level in that order and fires exactly
 * one LivePlayDelegate callback.
 */
package com.ixvinix.model

import android.content.Context
import android.os.Handler
import android.os.Message
import com.ixvinix.R
import com.ixvinix.application.TwmApplication
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.ChannelV2
import com.solnonia.VOD_lib.twmGwDaoImpl
import java.lang.ref.WeakReference

class LivePlayModel(private val context: Context?, private val delegate: LivePlayDelegate?) {
    fun startPlay(channelId:String){
        // A no-argument Handler binds to the calling thread's Looper, so this overload must be
        // called from a Looper thread such as the main thread, and the result is delivered back
        // there.
        var handler = FindChannelV2Handler(this)
        var devType = "Handset"
        if(context?.resources?.getBoolean(R.bool.isTablet) == true){
            devType = "Tablet"
        }
        var dmsId: String? = VodUtility.getPrefString(context, "dmsId")
        // Null and empty ids are both sent as an empty string.
        if (dmsId.isNullOrEmpty()) {
            dmsId = ""
        }
        // Both service flags stay "N" when no application properties are loaded.
        var luxuryService: String? = "N"
        var valueService: String? = "N"
        val prop = TwmApplication.propertiesData
        if (prop != null) {
            luxuryService = prop.luxuryService
            valueService = prop.valueService
        }
        var thread = FindChannelV2Thread(
            channelId = channelId,
            devType = devType,
            uId = VodUtility.getUid(context),
            dmsId = dmsId,
            ssoSession = VodUtility.getSsoSession(context),
            luxuryService = luxuryService,
            valueService = valueService,
            handler = handler
        )
        thread.start()
    }

    fun startPlay(channel: ChannelV2?) {

        // A null channel, and any non-5000 reply through the handler, ends in onChannelFail.
        if (channel != null) {

            if ("1" == channel.channelStatus) {
                // The simple play page is checked before play rights, so a channel with status "1"
                // and openSimplePlayPage "y" plays even when hasPlayRight is false.
                if ("Y".equals(channel.openSimplePlayPage, ignoreCase = true)) {
                    delegate?.onChannelPlay(channel)
                } else if (!channel.hasPlayRight) {
                    delegate?.onChannelForLuxury(channel)
                } else {
                    // The value is 3 only on Widevine L3 devices, where a multi-channel ("Y")
                    // channel triggers the unsupported alert instead of playback.
                    val age = if (VodUtility.shouldUseWidevineL3(context)) 3 else 1
                    if ("Y".equals(channel.isMultiChannel, ignoreCase = true) && age == 3) {
                        delegate?.onPopNoSupportPlayMultiChAlert(channel)
                    } else {
                        delegate?.onChannelPlay(channel)
                    }
                }
            } else {
                delegate?.onChannelFinish(channel)
            }
        } else {
            delegate?.onChannelFail()
        }
    }


    class FindChannelV2Handler(referent: LivePlayModel) : Handler() {
        /**
         * A weak reference lets the model be collected while a lookup is in flight; if it is gone,
         * the reply is dropped with no callback.
         */
        private val weakReference = WeakReference(referent)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = weakReference.get()
            if (activity != null) {
                when (msg.what) {
                    // 5000: channel found
                    5000 -> activity.startPlay(msg.obj as ChannelV2)
                    else -> activity.delegate?.onChannelFail()
                }
            }
        }
    }

    class FindChannelV2Thread (
         private val channelId:String,
         private val devType:String,
         private val uId:String? = null,
         private val dmsId:String? = null,
         private val ssoSession:String? = null,
         private val luxuryService:String? = null,
         private val valueService:String? = null,
         private val handler: Handler
    ) : Thread() {

        override fun run() {
            super.run()
            val msg = Message()
            // 5001: lookup failed, 5000: channel found
            msg.what = 5001
            try {
                val channel = twmGwDaoImpl.getInstance().findChannelV2(channelId, devType, "Y", dmsId, uId, ssoSession, luxuryService, valueService)
                if (channel != null) {
                    msg.what = 5000
                    msg.obj = channel
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // On failure, obj holds the exception text; the handler only reads obj for code
                // 5000.
                msg.obj = e.message
            }
            handler.sendMessage(msg)
        }
    }

    interface LivePlayDelegate {
        fun onChannelFail()
        fun onChannelFinish(channel: ChannelV2)
        fun onChannelForLuxury(channel: ChannelV2)
        fun onChannelPlay(channel: ChannelV2)
        fun onPopNoSupportPlayMultiChAlert(channel: ChannelV2)
    }
}
