/*
 * Lays out a panel's live channels as a grid of tiles and starts playback when one is tapped. For
 * each channel, bind inflates a tile into the emptied container, gives it a new view id, adds it
 * and calls layoutItem, which places it against lastViewId. lastViewId starts at the title and
 * then follows each added tile, so tiles fill rows in list order. A tap logs a Firebase click and
 * passes the channel to a LivePlayModel, whose delegate callbacks show alerts, open actions, play
 * YouTube, open a simple playback page or show a playback dialog.
 */
package com.ixvinix.viewholder

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.squareup.picasso.Picasso
import com.ixvinix.alert.VodAlert
import com.ixvinix.foundation.extension.isTablet
import com.ixvinix.fragment.LivePlaybackDialogFragment
import com.ixvinix.fragment.LivePlaybackPhoneDialogFragment
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.model.CastPlayerModel
import com.ixvinix.model.LivePlayModel
import com.ixvinix.myVideo.PicassoHelper
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.Twm
import com.ixvinix.myVideo.databinding.ItemLiveChannelBinding
import com.ixvinix.myVideo.databinding.ItemPanelContainerBinding
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.ChannelV2
import com.solnonia.VOD_lib.domain.MultiChannel
import com.solnonia.ux.domain.UxChannelPanel
import com.solnonia.ux.domain.UxPanelList
import android.content.DialogInterface

internal class GridStyleLivePanelViewHolder(
    val binding: ItemPanelContainerBinding,
    private val spanCount: Int,
) {
    /**
     * Tiles are inflated with no parent, so bind sets their layout params itself.
     */
    private val inflater = LayoutInflater.from(binding.root.context)
    /**
     * Id of the view the next tile is placed against; bind resets it to the title's id.
     */
    private var lastViewId: Int = 0

    companion object {
        @JvmStatic
        fun create(parent: ViewGroup, spanCount: Int): GridStyleLivePanelViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToRoot is false, so the parent only supplies layout params and the caller adds
            // the view.
            val binding = ItemPanelContainerBinding.inflate(inflater, parent, false)
            return GridStyleLivePanelViewHolder(binding, spanCount)
        }
    }

    // The first item of a row goes below the previous row; the others sit to the right of the previous item.
    fun layoutItem(id: Int, index: Int) {
        // Cloning copies the container's current constraints, so earlier tiles keep theirs when
        // applyTo writes the set back. With spanCount 3, indices 0, 3 and 6 start rows below the
        // previous tile, while index 4 sits to the right of index 3 and shares its top. spanCount
        // must be at least 1, since index % spanCount divides by it.
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.container)
        if (index % spanCount == 0) {
            constraintSet.connect(id, ConstraintSet.TOP, lastViewId, ConstraintSet.BOTTOM)
            constraintSet.connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        } else {
            constraintSet.connect(id, ConstraintSet.TOP, lastViewId, ConstraintSet.TOP)
            constraintSet.connect(id, ConstraintSet.START, lastViewId, ConstraintSet.END)
        }
        if (spanCount == 1) {
            constraintSet.connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        } else {
            // Each tile takes 1/spanCount of the parent width, e.g. about 0.33 for a span of 3.
            constraintSet.constrainPercentWidth(id, 1.toFloat() / spanCount)
        }
        constraintSet.applyTo(binding.container)
    }

    fun bind(category: String, data: UxPanelList, panelIndex: Int) {
        // The panel at panelIndex must be a UxChannelPanel, or the cast throws ClassCastException.
        val panel = data.panels[panelIndex] as UxChannelPanel
        binding.titleText.text = panel.displayTitle
        // Clearing first keeps a rebound holder from stacking the tiles of earlier data.
        binding.container.removeAllViews()

        lastViewId = binding.titleText.id

        panel.channels.forEachIndexed { idx, channelV2 ->
            val channelBinding = ItemLiveChannelBinding.inflate(inflater)
            // A unique id is needed because ConstraintSet refers to views by id.
            channelBinding.root.id = View.generateViewId()
            // A MATCH_CONSTRAINT width lets the constraints from layoutItem, including the percent
            // width, set the tile's width.
            val params = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_SPREAD,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            channelBinding.root.layoutParams = params
            // The tile is added before layoutItem because applyTo only sets constraints on views
            // already in the container.
            binding.container.addView(channelBinding.root)
            layoutItem(channelBinding.root.id, idx)

            // The next tile is placed relative to this one.
            lastViewId = channelBinding.root.id

            // RGB_565 uses two bytes per pixel instead of four. The tag groups these requests so
            // they can be paused or cancelled together, and fit scales the image to the logo
            // view's size.
            Picasso.get().load(PicassoHelper.emptyToNull(channelV2.channelPic))
                    .config(Bitmap.Config.RGB_565).centerCrop()
                    .placeholder(R.drawable.holding_bg_watch)
                    .tag("PICASSO")
                    .fit().into(channelBinding.channelLogo)
            channelBinding.channelDesc.text = channelV2.channelStatusDesc
            // The status text shows only when channelStatus is not "1" and a description exists.
            // Status "0" with a description shows it; status "1" hides it whatever the
            // description.
            channelBinding.channelDesc.visibility = if (channelV2.channelStatus != "1" && !channelV2.channelStatusDesc.isNullOrEmpty()) View.VISIBLE else View.GONE
            channelBinding.channelName.text = channelV2.channelName
            // The listener captures this tile's channel and the panel, so each tile plays its own
            // channel.
            channelBinding.root.setOnClickListener {
                onItemClick(
                        root = channelBinding.root,
                        channel = channelV2,
                        uxCategory = category,
                        panel = panel,
                        view = it
                )
            }
        }
    }

    /**
     * Logs the click, then builds a LivePlayModel whose delegate receives the outcome of
     * startPlay; each callback below handles one outcome.
     */
    private fun onItemClick(root: ConstraintLayout, channel: ChannelV2, uxCategory: String, panel: UxChannelPanel, view: View) {
        val pageName = root.context.getString(R.string.analytics_overview)
        val actionName = root.context.getString(R.string.analytics_watch_related_video, channel.channelName)
        // Inside run, this is pageName, used as the event's page.
        pageName.run {
            FirebaseManager.logActionEvent("Click", this, actionName)
        }
        val livePlayModel = LivePlayModel(root.context, object : LivePlayModel.LivePlayDelegate {
            override fun onChannelForLuxury(channel: ChannelV2) {
                VodAlert.getInstance().showCheckFinishDialog(root.context, channel.uiWordingList)
            }

            override fun onChannelFinish(channel: ChannelV2) {
                VodUtility.openAction(root.context, channel.alternativeAction)
            }

            override fun onChannelFail() {}
            override fun onPopNoSupportPlayMultiChAlert(channel: ChannelV2) {
                val multiChannel = channel.multiChannel
                // No alert is shown when the channel has no multiChannel data.
                if (multiChannel != null) {
                    VodAlert.getInstance().showMessageWithCancel(root.context, multiChannel.notSupportDesc) { dialog, which ->
                        onPopConfirm(root, multiChannel, dialog, which)
                    }
                }
            }

            private fun onPopConfirm(root: ConstraintLayout, multiChannel: MultiChannel, dialog: DialogInterface, which: Int) {
                // A redirChannelId of "12" gives the action string "chp:12", which is passed to
                // openAction.
                val action = "chp:" + multiChannel.redirChannelId
                VodUtility.openAction(root.context, action)
            }

            override fun onChannelPlay(channel: ChannelV2) {
                // The check ignores case, so "y" also counts. The YouTube branch logs youtubeId
                // where the other branch logs channelId.
                if (channel.isYoutube.equals("Y", ignoreCase = true)) {
                    val extraData = "uxCategoryId=" + uxCategory + "&uxPanelId=" + panel.uxPanelId + "&youtubeId=" + channel.youtubeId
                    VodUtility.sendActionLog(root.context, "PNLCLK", extraData)
                    VodUtility.playYoutube(root.context, channel.youtubeId)
                } else {
                    val extraData = "uxCategoryId=" + uxCategory + "&uxPanelId=" + panel.uxPanelId + "&channelId=" + channel.channelId
                    VodUtility.sendActionLog(root.context, "PNLCLK", extraData)
                    // Only a Twm context with openSimplePlayPage "Y" opens the simple page, and
                    // the return skips the cast flow.
                    if (root.context is Twm && "Y".equals(channel.openSimplePlayPage, ignoreCase = true)) {
                        (root.context as Twm).openLivePlayback()
                        return
                    }
                    // openPlayer runs from the cast flow's callback, not directly.
                    CastPlayerModel.getInstance().playLiveVideoFlowByCast(root.context, channel) { cp ->
                        openPlayer(root, channel, cp)
                    }
                }
            }

            private fun openPlayer(root: ConstraintLayout, channel: ChannelV2, cp: ChannelV2?) {

                // Stops when the activity is finishing, so no dialog is shown on a closing screen.
                if (root.context == null || (root.context as Activity).isFinishing)
                    return
                if (CanvasMgr.getInstance().isCanvas1Active) {
                    CanvasMgr.getInstance().refreshCanvas1()
                }
                val dialogFragmentManager: FragmentManager
                val dialogFragment: DialogFragment?
                val args = Bundle()
                // The playback fragment receives the channel under the key "channelV2".
                args.putSerializable("channelV2", channel)
                // Tablets use LivePlaybackDialogFragment and phones use
                // LivePlaybackPhoneDialogFragment. In both cases a showing dialog under the same
                // tag is dismissed first so two are not stacked, and dismissAllowingStateLoss does
                // not throw if the activity state was already saved.
                if (root.context.isTablet()) {
                    dialogFragmentManager = (root.context as FragmentActivity).supportFragmentManager
                    dialogFragment = dialogFragmentManager.findFragmentByTag(LivePlaybackDialogFragment.getFragmentTag()) as LivePlaybackDialogFragment?
                    if (dialogFragment != null && dialogFragment.dialog != null && dialogFragment.dialog!!.isShowing) {
                        dialogFragment.dismissAllowingStateLoss()
                    }
                    LivePlaybackDialogFragment.showInActivity(root.context as FragmentActivity, args, LivePlaybackDialogFragment.getFragmentTag())
                } else {
                    dialogFragmentManager = (root.context as FragmentActivity).supportFragmentManager
                    dialogFragment = dialogFragmentManager.findFragmentByTag("LivePlaybackPhoneDialogFragment") as LivePlaybackPhoneDialogFragment?
                    if (dialogFragment != null && dialogFragment.dialog != null && dialogFragment.dialog!!.isShowing) {
                        dialogFragment.dismissAllowingStateLoss()
                    }
                    LivePlaybackPhoneDialogFragment.showDialog(root.context as FragmentActivity, args, "LivePlaybackPhoneDialogFragment")

                }
            }
        })
        // Hands the channel to the model; the delegate above handles what follows.
        livePlayModel.startPlay(channel)
    }
}
