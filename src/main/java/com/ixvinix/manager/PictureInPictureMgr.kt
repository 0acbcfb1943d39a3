/*
 * Manages the player's picture-in-picture window. enterPictureInPicture stores the caller's
 * listener, records the player's visible bounds and aspect ratio on one shared params builder,
 * pushes the params to the activity and starts listening for PiP mode changes. While the player's
 * layout moves, the source rect hint is refreshed. On entering PiP, a broadcast receiver turns the
 * media_control broadcasts from the button built in updatePipActions into delegate callbacks. On
 * leaving PiP, the receiver is unregistered and a pending exit is reported. The activity must be a
 * ComponentActivity, and params work runs only on API 26 and above.
 */
package com.ixvinix.manager

import android.app.Activity
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.graphics.drawable.Icon
import android.os.Build
import android.util.Rational
import android.view.View
import androidx.activity.ComponentActivity
import androidx.core.app.PictureInPictureModeChangedInfo
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import com.ixvinix.myVideo.R
import unnamed.NoOpTwo
import unnamed.PictureInPictureParamsBuilderFactory
import unnamed.RemoteActionFactory

class PictureInPictureMgr(
    private val activity: Activity,
    private val playerView: View,
    private val delegate: PictureInPictureDelegate?
) {
    /**
     * Null below API 26, and every later use goes through ?. so older devices skip all params
     * updates. Because one builder is reused, each build() carries the source rect, aspect ratio
     * and actions set so far.
     */
    val paramsBuilder: PictureInPictureParams.Builder? =
        if (Build.VERSION.SDK_INT >= 26) PictureInPictureParamsBuilderFactory.newBuilder() else null
    private var pipModeListener: androidx.core.util.Consumer<PictureInPictureModeChangedInfo>? = null
    /**
     * Set to true each time the activity leaves PiP; nothing in this class resets it.
     */
    @JvmField var exitedPip = false
    /**
     * Set by callers; if it is true when PiP closes, it is consumed once and reported as
     * onPipExited.
     */
    @JvmField var wasPipExitPending = false
    private var actionReceiver: BroadcastReceiver? = null
    /**
     * A single instance is kept so removePipModeListener removes the same object that
     * enterPictureInPicture added.
     */
    private val pipModeChangedListener =
        androidx.core.util.Consumer<androidx.core.app.PictureInPictureModeChangedInfo> { info ->
            this.onPictureInPictureModeChanged(
                info
            )
        }

    // Keeps the PiP source rect hint in sync with the player's on-screen bounds
    private val layoutChangeListener =
        View.OnLayoutChangeListener { v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
            this.onPlayerLayoutChanged(
                v,
                left,
                top,
                right,
                bottom,
                oldLeft,
                oldTop,
                oldRight,
                oldBottom
            )
        }
    /**
     * requestCode pairs with actionCode (2) and altRequestCode with altActionCode (1). The intents
     * differ only in extras, so distinct request codes keep the two immutable PendingIntents from
     * resolving to the same one.
     */
    private val requestCode = 2
    private val altRequestCode = 1
    private val controlTypeExtra = "control_type"
    private val controlAction = "media_control"
    private val actionCode = 2
    private val altActionCode = 1

    interface PictureInPictureDelegate {
        fun onPlayPressed()

        fun onPipExited()
    }

    /**
     * Receives every layout pass of playerView once enterPictureInPicture has attached
     * layoutChangeListener.
     */
    private fun onPlayerLayoutChanged(
        v: View, left: Int, top: Int, right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Only a real bounds change pushes params; a relayout at the same 0,0,1080,608 does
        // nothing.
        if (left != oldLeft || right != oldRight || top != oldTop || bottom != oldBottom) {
            val rect = Rect()
            // Global visible bounds are in window-root coordinates, which is what the PiP source
            // rect hint uses, rather than coordinates relative to the parent.
            playerView.getGlobalVisibleRect(rect)
            if (Build.VERSION.SDK_INT >= 26) {
                paramsBuilder?.setSourceRectHint(rect)
                val params = paramsBuilder?.build()
                if (params != null) {
                    // setPictureInPictureParams can throw, for example IllegalArgumentException
                    // for an aspect ratio outside the platform's allowed range; the error is
                    // printed and ignored.
                    try {
                        activity.setPictureInPictureParams(params)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private fun onPictureInPictureModeChanged(info: PictureInPictureModeChangedInfo) {
        if (info.isInPictureInPictureMode) {
            // Listen for the PiP media control buttons while in PiP mode
            if (delegate != null && actionReceiver == null) {
                actionReceiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context, intent: Intent?) {
                        if (intent != null && controlAction == intent.action) {
                            // A missing extra yields 0, which matches neither code and is ignored;
                            // 1 maps to onPlayPressed and 2 to onPipExited.
                            val action = intent.getIntExtra(controlTypeExtra, 0)
                            if (action == altActionCode) {
                                delegate!!.onPlayPressed()
                            } else if (action == actionCode) {
                                delegate!!.onPipExited()
                            }
                        }
                    }
                }
                // Registered on the activity, so it has to be unregistered when PiP ends, which
                // the else branch does.
                ContextCompat.registerReceiver(
                    activity,
                    actionReceiver,
                    IntentFilter(controlAction),
                    ContextCompat.RECEIVER_EXPORTED
                )
            }
        } else {
            if (actionReceiver != null) {
                activity.unregisterReceiver(actionReceiver)
                actionReceiver = null
            }

            if (wasPipExitPending) {
                wasPipExitPending = false
                if (delegate != null) {
                    delegate!!.onPipExited()
                }
            }

            exitedPip = true
        }

        // The caller's listener runs after this class's own handling, for both entering and
        // leaving PiP.
        pipModeListener?.accept(info)
    }

    /**
     * Counterpart of the registration at the end of enterPictureInPicture; the cast requires a
     * ComponentActivity.
     */
    fun removePipModeListener() {
        (activity as ComponentActivity).removeOnPictureInPictureModeChangedListener(
            pipModeChangedListener
        )
    }

    fun enterPictureInPicture(
        rational: Rational,
        listener: androidx.core.util.Consumer<PictureInPictureModeChangedInfo>
    ) {
        // Below API 26 nothing is stored or registered, so mode changes are never observed through
        // this class.
        if (Build.VERSION.SDK_INT < 26) {
            return
        }

        pipModeListener = listener

        val rect = Rect()
        playerView.getGlobalVisibleRect(rect)
        playerView.addOnLayoutChangeListener(layoutChangeListener)
        paramsBuilder?.setSourceRectHint(rect)
        paramsBuilder?.setAspectRatio(rational)
        val params = paramsBuilder?.build()
        if (params != null) {
            try {
                activity.setPictureInPictureParams(params)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        (activity as ComponentActivity).addOnPictureInPictureModeChangedListener(
            pipModeChangedListener
        )
    }

    /**
     * With isStopped true, the button uses the pause icon and control type 2 with request code 2,
     * so a tap reaches onPipExited. With false, it uses the play icon and code 1, so a tap reaches
     * onPlayPressed. Either way exactly one action is set.
     */
    fun updatePipActions(isStopped: Boolean) {
        if (Build.VERSION.SDK_INT >= 26) {
            var titleRes = R.string.picture_in_picture_mgr_title_res
            var title = activity.getString(titleRes)
            var controlType = actionCode
            var pendingRequestCode = requestCode
            var iconRes = R.drawable.ic_rent_item_pause_tablet
            if (!isStopped) {
                titleRes = R.string.picture_in_picture_mgr_title
                title = activity.getString(titleRes)
                controlType = altActionCode
                pendingRequestCode = altRequestCode
                iconRes = R.drawable.ic_meta_data_play
            }
            val actions: MutableList<RemoteAction> = ArrayList()
            // The extras are fixed at creation because of FLAG_IMMUTABLE; the per-state request
            // code keeps the two variants apart.
            val broadcast =
                PendingIntent.getBroadcast(
                    activity,
                    pendingRequestCode, Intent(controlAction).putExtra(controlTypeExtra, controlType),
                    PendingIntent.FLAG_IMMUTABLE
                )
            val icon = Icon.createWithResource(activity, iconRes)
            NoOpTwo.run()
            actions.add(
                RemoteActionFactory.create(
                    icon,
                    title,
                    title,
                    broadcast
                )
            )
            // Replaces any earlier actions while keeping the source rect and aspect ratio already
            // set on the builder.
            paramsBuilder?.setActions(actions)
            val builder = paramsBuilder
            if (builder != null) {
                try {
                    // Skips the push while the activity is finishing.
                    if (!activity.isFinishing) {
                        activity.setPictureInPictureParams(builder.build())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
