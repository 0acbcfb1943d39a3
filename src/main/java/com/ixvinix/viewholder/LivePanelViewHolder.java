/*
 * Builds and fills a vertical list of live-channel rows inside a LinearLayout for one UX channel
 * panel, and starts live playback when a row's image is tapped. bindPanel picks the panel and sets
 * channelCount and a fresh itemViews list, then buildViews inflates a header, one row per channel
 * and a footer, and bindPanel writes names, images, status text and click listeners into those
 * rows. A click passes the row's ChannelV2 tag to LivePlayModel, whose delegate callbacks choose
 * between a deep link, an alert, YouTube, a simple play page or the cast flow that opens a
 * playback dialog. A separate path runs a channel trace call on a background TrackingThread and
 * reports the outcome as a toast through a weakly-referencing Handler; startTracking cancels any
 * earlier run before starting a new one.
 */
package com.ixvinix.viewholder;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvinix.myVideo.R;
import com.solnonia.VOD_lib.domain.ChannelV2;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.ux.domain.UxChannelPanel;

import java.util.List;

public class LivePanelViewHolder {

    /**
     * Created in the constructor; its handleMessage reads the message code and then only defers to
     * the base Handler.
     */
    public final android.os.Handler messageHandler;
    public android.content.Context context;
    /**
     * Panel chosen by bindPanel; its channel list drives the rows built and bound.
     */
    public UxChannelPanel currentPanel;
    public android.widget.LinearLayout container;
    public android.widget.TextView titleView;
    /**
     * Most recent thread started by startTracking; stopTracking sets its stopped flag.
     */
    public TrackingThread trackingThread = null;
    /**
     * Handles messages with code 5000 (bundle with "result" and "ContentId") or any other code
     * (text in obj).
     */
    public CheckTraceChannelHandler checkTraceHandler = null;
    /**
     * Receives the outcome message posted by TrackingThread and shows it as a toast.
     */
    public TrackingThreadHandler trackingHandler = null;
    /**
     * Set from the constructor's str and sent as uxCategoryId in click action logs.
     */
    public String categoryId = "";
    /**
     * Number of channel rows buildViews inflates; bindPanel must set it before calling buildViews.
     */
    public int channelCount = 0;

    /**
     * Assigned in buildViews and reused for every row it inflates.
     */
    public LayoutInflater inflater;

    public java.lang.String getCategoryId() {
        return categoryId;
    }


    public android.content.Context getContext() {
        return context;
    }

    /**
     * Positive action of the multi-channel alert: opens a deep link made of "chp:" plus the
     * redirect channel id, e.g. redirect id 12 gives "chp:12".
     */
    private void onMultiChProceed(com.solnonia.VOD_lib.domain.ChannelV2 channelV2, android.content.DialogInterface dialogInterface, int which) {
        com.ixvinix.utility.VodUtility.openDeepLink(context, "chp:" + channelV2.getMultiChannel().getRedirChannelId());
    }

    /**
     * One ViewItems per channel row, in the same order as the panel's channel list, so index i of
     * both refers to the same channel.
     */
    public List itemViews;
    public UxChannelPanel panel;

    /**
     * str is the panel id bound in bindPanel; the view's tag is the ChannelV2 set there. Nothing
     * happens when the tag is null or the Activity is finishing; context must be an Activity for
     * the cast to succeed.
     */
    public final void onChannelClick(String str, android.view.View view) {
        var tagObject = view.getTag();
        if (tagObject != null) {
            var tag = (com.solnonia.VOD_lib.domain.ChannelV2) tagObject;
            if (context != null && !((android.app.Activity) context).isFinishing()) {
                // Logs the click with the channel name filled into the formatted string resource.
                com.ixvinix.manager.FirebaseManager.logActionEvent("Click", context.getString(com.ixvinix.myVideo.R.string.firebase_livechanel_playSelect), context.getString(com.ixvinix.myVideo.R.string.firebase_channel_name, tag.getChannelName()));
                // LivePlayModel decides which delegate callback runs for the channel; each
                // callback below handles one outcome.
                var livePlayModel = new com.ixvinix.model.LivePlayModel(context, new com.ixvinix.model.LivePlayModel.LivePlayDelegate() {
                    @Override
                    public void onChannelFinish(com.solnonia.VOD_lib.domain.ChannelV2 vodChannel) {
                        // A finished channel redirects to its alternative action deep link instead
                        // of playing.
                        com.ixvinix.utility.VodUtility.openDeepLink(getContext(), vodChannel.getAlternativeAction());
                    }

                    @Override
                    public void onChannelForLuxury(com.solnonia.VOD_lib.domain.ChannelV2 vodChannel) {
                        // Shows a dialog built from the channel's wording list rather than
                        // playing.
                        com.ixvinix.alert.VodAlert.getInstance().showCheckFinishDialog(getContext(), vodChannel.uiWordingList);
                    }

                    @Override
                    public void onChannelPlay(com.solnonia.VOD_lib.domain.ChannelV2 vodChannel) {
                        try {
                            // YouTube path when isYoutube is non-empty and equals "Y" ignoring
                            // case, so "y" also qualifies.
                            if (!android.text.TextUtils.isEmpty(vodChannel.getIsYoutube()) && vodChannel.getIsYoutube().equalsIgnoreCase("Y")) {
                                var youtubePlayer = vodChannel.getYoutubeId();
                                // Log parameters are joined like a query string, e.g.
                                // uxCategoryId=A&uxPanelId=B&youtubeId=C.
                                com.ixvinix.utility.VodUtility.sendActionLog(getContext(), "PNLCLK", "uxCategoryId=" + getCategoryId() + "&uxPanelId=" + str + "&youtubeId=" + vodChannel.getYoutubeId());
                                com.ixvinix.utility.VodUtility.playYoutube(getContext(), youtubePlayer);
                            } else {
                                com.ixvinix.utility.VodUtility.sendActionLog(getContext(), "PNLCLK", "uxCategoryId=" + getCategoryId() + "&uxPanelId=" + str + "&channelId=" + vodChannel.getChannelId());
                                // The simple play page is used only when the context is a Twm
                                // activity and openSimplePlayPage is "Y" (any case); every other
                                // case goes to the cast flow.
                                if (getContext() instanceof com.ixvinix.myVideo.Twm && "Y".equalsIgnoreCase(vodChannel.getOpenSimplePlayPage())) {
                                    if (getContext() instanceof com.ixvinix.myVideo.Twm) {
                                        ((com.ixvinix.myVideo.Twm) getContext()).openLivePlayback();
                                    }
                                } else {
                                    // The cast player model runs the live play flow and calls
                                    // onPlayReady with the channel to show.
                                    var castPlayerModel = com.ixvinix.model.CastPlayerModel.getInstance();
                                    castPlayerModel.playLiveVideoFlowByCast(getContext(), vodChannel, new com.ixvinix.delegate.PlayLiveVideoFlowByCastDelegate() {
                                        @Override
                                        public void onPlayReady(com.solnonia.VOD_lib.domain.ChannelV2 channelV2) {
                                            // Checked again here because the activity may have
                                            // started finishing between the click and this
                                            // callback.
                                            if (getContext() != null && (!((android.app.Activity) getContext()).isFinishing())) {
                                                if (com.ixvinix.manager.CanvasMgr.getInstance().isCanvas1Active()) {
                                                    com.ixvinix.manager.CanvasMgr.getInstance().refreshCanvas1();
                                                }
                                                // The ready channel is handed to the playback dialog
                                                // as a Serializable under the key "channelV2".
                                                android.os.Bundle argument = new android.os.Bundle();
                                                argument.putSerializable("channelV2", channelV2);
                                                // Tablets use LivePlaybackDialogFragment under its
                                                // companion tag; phones use
                                                // LivePlaybackPhoneDialogFragment under a fixed tag.
                                                if (com.ixvinix.foundation.extension.ContextKt.isTablet(getContext())) {
                                                    // An existing dialog with the same tag that is still
                                                    // showing is dismissed first, so the new one
                                                    // replaces it; dismissAllowingStateLoss also works
                                                    // after the activity state is saved.
                                                    androidx.fragment.app.Fragment fragment = ((androidx.fragment.app.FragmentActivity) getContext()).getSupportFragmentManager().findFragmentByTag(com.ixvinix.fragment.LivePlaybackDialogFragment.getCompanionTag());
                                                    if (fragment != null) {
                                                        var playbackDialog = (com.ixvinix.fragment.LivePlaybackDialogFragment) fragment;
                                                        if (playbackDialog.getDialog() != null && playbackDialog.getDialog().isShowing()) {
                                                            playbackDialog.dismissAllowingStateLoss();
                                                        }
                                                    }
                                                    com.ixvinix.fragment.LivePlaybackDialogFragment.showDialog((androidx.fragment.app.FragmentActivity) getContext(), argument, com.ixvinix.fragment.LivePlaybackDialogFragment.getCompanionTag());
                                                } else {
                                                    var tag2 = "LivePlaybackPhoneDialogFragment";
                                                    androidx.fragment.app.Fragment fragment = ((androidx.fragment.app.FragmentActivity) getContext()).getSupportFragmentManager().findFragmentByTag(tag2);
                                                    if (fragment != null) {
                                                        var playbackDialog = (com.ixvinix.fragment.LivePlaybackPhoneDialogFragment) fragment;
                                                        if (playbackDialog.getDialog() != null && playbackDialog.getDialog().isShowing()) {
                                                            playbackDialog.dismissAllowingStateLoss();
                                                        }
                                                    }
                                                    com.ixvinix.fragment.LivePlaybackPhoneDialogFragment.showDialog((androidx.fragment.app.FragmentActivity) getContext(), argument, tag2);
                                                }
                                            }
                                        }
                                    });

                                }
                            }
                        } catch (Exception e) {
                            // Any exception in the play path is logged as a warning and swallowed,
                            // so the user sees no error.
                            android.util.Log.w("LivePanelViewHolder", android.util.Log.getStackTraceString(e));
                        }
                    }

                    // Failure needs no action from this holder.
                    @Override
                    public void onChannelFail() {
                    }

                    @Override
                    public void onPopNoSupportPlayMultiChAlert(com.solnonia.VOD_lib.domain.ChannelV2 vodChannel) {
                        // The alert is only shown when multi-channel info exists; its confirm
                        // button opens the redirect channel.
                        if (vodChannel.getMultiChannel() != null) {
                            var msg = vodChannel.getMultiChannel().getNotSupportDesc();
                            com.ixvinix.alert.VodAlert.getInstance().showMessageWithCancel(getContext(), msg, (dialogInterface, i) -> {
                                onMultiChProceed(vodChannel, dialogInterface, i);
                            });
                        }
                    }
                });
                // Starts the check; the delegate above receives the result.
                livePlayModel.startPlay(tag);
            }
        }
    }

    /**
     * Runs traceChannel with the user id, SSO session and content id off the calling thread. The
     * outcome message has code 5000 on success, or 5001 with the exception message in obj on
     * failure.
     */
    public class TrackingThread extends java.lang.Thread {
        public String contentId;
        // Set when tracking is cancelled so the result is not delivered
        public volatile boolean stopped = false;

        public TrackingThread(java.lang.String contentId) {
            this.contentId = contentId;
        }

        @java.lang.Override
        public void run() {
            // Built before the call so the catch block can switch it to the failure code.
            var checkMsgFin = new android.os.Message();
            checkMsgFin.what = 5000;
            try {
                twmGwDaoImpl.getInstance().traceChannel(com.ixvinix.utility.VodUtility.getUid(getContext()), com.ixvinix.utility.VodUtility.getSsoSession(getContext()), contentId);
            } catch (java.lang.Exception e) {
                android.util.Log.w("LivePanelViewHolder", android.util.Log.getStackTraceString(e));
                checkMsgFin.what = 5001;
                checkMsgFin.obj = e.getMessage();
            }
            // The flag is read on the handler's thread after the network call returns. Cancelling
            // does not interrupt the call; it only stops the message from being sent.
            trackingHandler.post(() -> {
                if (!stopped) {
                    trackingHandler.sendMessage(checkMsgFin);
                }
            });
        }
    }

    public LivePanelViewHolder(android.view.View parentView, String str, android.content.Context context, UxChannelPanel panel) {
        // A no-argument Handler binds to the Looper of the constructing thread, so the holder must
        // be created on a thread that has one, normally the main thread.
        this.messageHandler = new android.os.Handler() {
            @java.lang.Override
            public void handleMessage(android.os.Message message) {
                var tag = message.what;
                super.handleMessage(message);
            }
        };
        this.context = context;
        this.categoryId = str;
        this.panel = panel;
        // container stays null unless parentView is a LinearLayout; buildViews and bindPanel use
        // it directly.
        if (parentView instanceof android.widget.LinearLayout) {
            this.container = (android.widget.LinearLayout) parentView;
        }
        // Both handlers hold the holder only weakly, so queued messages do not keep it and its
        // context alive.
        this.checkTraceHandler = new LivePanelViewHolder.CheckTraceChannelHandler(this);
        this.trackingHandler = new LivePanelViewHolder.TrackingThreadHandler(this);
    }

    /**
     * Reacts to a trace-check result: "Y" in the bundle means the open limit is exceeded and a
     * toast is shown; any other result starts tracking for the bundle's ContentId.
     */
    public static class CheckTraceChannelHandler extends android.os.Handler {
        public final java.lang.ref.WeakReference holderRef;

        public CheckTraceChannelHandler(com.ixvinix.viewholder.LivePanelViewHolder livePanelViewHolder) {
            holderRef = (new java.lang.ref.WeakReference(livePanelViewHolder));
        }

        @java.lang.Override
        public void handleMessage(android.os.Message message) {
            // A cleared reference means the holder is gone, and the message is only passed to the
            // base Handler.
            var holder = (com.ixvinix.viewholder.LivePanelViewHolder) holderRef.get();
            if (holder != null) {
                if (message.what == 5000) {
                    var data = message.getData();
                    java.lang.String contentId = null;
                    java.lang.String result = null;
                    if (data != null) {
                        result = data.getString("result");
                        contentId = data.getString("ContentId");
                    }
                    // Only "Y" (any case) blocks; every other value starts tracking.
                    if (result.equalsIgnoreCase("Y")) {
                        com.ixvinix.utility.VodUtility.showToast(holder.getContext(), com.ixvinix.myVideo.R.string.DRM_open_channel_times_over, Toast.LENGTH_SHORT);
                    } else {
                        holder.startTracking(contentId);
                    }
                } else {
                    // Non-5000 messages carry their toast text in obj.
                    java.lang.String text = (java.lang.String) message.obj;
                    com.ixvinix.utility.VodUtility.showToast(holder.getContext(), text, Toast.LENGTH_SHORT);
                }
            }
            super.handleMessage(message);
        }
    }

    /**
     * Turns a TrackingThread outcome into a toast: code 5000 shows the DRM open-channel text, any
     * other code shows the exception text from obj.
     */
    public static class TrackingThreadHandler extends android.os.Handler {
        public final java.lang.ref.WeakReference holderRef;

        public TrackingThreadHandler(com.ixvinix.viewholder.LivePanelViewHolder livePanelViewHolder) {
            holderRef = (new java.lang.ref.WeakReference(livePanelViewHolder));
        }

        @java.lang.Override
        public void handleMessage(android.os.Message message) {
            var holder = (com.ixvinix.viewholder.LivePanelViewHolder) holderRef.get();
            if (holder != null) {
                if (message.what == 5000) {
                    com.ixvinix.utility.VodUtility.showToast(holder.getContext(), com.ixvinix.myVideo.R.string.DRM_open_channel, Toast.LENGTH_SHORT);
                } else {
                    java.lang.String text = (java.lang.String) message.obj;
                    com.ixvinix.utility.VodUtility.showToast(holder.getContext(), text, Toast.LENGTH_SHORT);
                }
            }
            super.handleMessage(message);
        }
    }

    /**
     * Takes the panel at index n and rebuilds every row, but only when a panel is already set and
     * differs from panelList. Order matters: itemViews and channelCount must be set before
     * buildViews, and titleView exists only after it.
     */
    public void bindPanel(com.solnonia.ux.domain.UxPanelList panelList, int n) {
        if (this.panel != null && (!this.panel.equals(panelList))) {
            this.panel = ((UxChannelPanel) (panelList.getPanels().get(n)));
            this.currentPanel = ((UxChannelPanel) (panelList.getPanels().get(n)));
            // A fresh list so rows from an earlier bind are not reused or indexed.
            this.itemViews = new java.util.ArrayList();
            this.channelCount = this.currentPanel.getChannels().size();
            // Old rows are removed before new ones are added, so rebinding does not stack
            // duplicate rows.
            this.container.removeAllViews();
            this.buildViews();
            this.titleView.setText(this.currentPanel.getDisplayTitle());
            List list = this.currentPanel.getChannels();
            String id = this.currentPanel.getUxPanelId();
            for (int i = 0; i < this.channelCount; i++) {
                ChannelV2 channel = (ChannelV2) list.get(i);
                ((ViewItems) (this.itemViews.get(i))).getTitleView().setText(channel.getChannelName());
                // Density scales the 8dp corner radius to pixels, e.g. density 2.0 gives a
                // 16-pixel radius.
                float x = this.context.getResources().getDisplayMetrics().density;
                // Empty picture URLs become null before loading; RGB_565 halves bitmap memory
                // compared with ARGB_8888, fit sizes the image to the view, and the "PICASSO" tag
                // lets these requests be paused or cancelled as a group.
                com.squareup.picasso.Picasso.get().load(com.ixvinix.myVideo.PicassoHelper.emptyToNull(channel.getChannelPic())).config(android.graphics.Bitmap.Config.RGB_565).transform(new com.ixvinix.myVideo.PicassoHelper.CircleCornerForm((int) (8.0f * x))).fit().noFade().tag("PICASSO").into(((ViewItems) (this.itemViews.get(i))).getImageView());
                // Status "1" hides the status layout; another status shows it with its
                // description, or hides it when the description is empty; an empty status leaves
                // visibility unchanged.
                if (!android.text.TextUtils.isEmpty(channel.getChannelStatus())) {
                    if (channel.getChannelStatus().equals("1")) {
                        (((ViewItems) (this.itemViews.get(i))).getLayout()).setVisibility(View.GONE);
                    } else if (!android.text.TextUtils.isEmpty(channel.getChannelStatusDesc())) {
                        (((ViewItems) (this.itemViews.get(i))).getLayout()).setVisibility(View.VISIBLE);
                        (((ViewItems) (this.itemViews.get(i))).getSubtitleView()).setText(channel.getChannelStatusDesc());
                    } else {
                        (((ViewItems) (this.itemViews.get(i))).getLayout()).setVisibility(View.GONE);
                    }
                }
                (((ViewItems) (this.itemViews.get(i))).getImageView()).setTag(channel);
                (((ViewItems) (this.itemViews.get(i))).getImageView()).setOnClickListener((view) -> onChannelClick(id, view));
            }
        }
    }

    /**
     * Styles container as a vertical block, then adds a title header, channelCount channel rows
     * and a footer in that order. itemViews must be non-null before the call, since each row's
     * views are appended to it.
     */
    public void buildViews() {

        this.container.setBackgroundColor(context.getResources().getColor(com.ixvinix.myVideo.R.color.channel_block_background));
        var layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(layoutParams);
        container.setOrientation(LinearLayout.VERTICAL);

        var viewhvTitle = com.ixvinix.myVideo.R.layout.row_live_horizontal_panel;
        var layoutCategory = com.ixvinix.myVideo.R.layout.row_live_panel_footer;

        // Rows are inflated with attachToRoot false and added by hand so they take their layout
        // params from container.
        inflater = LayoutInflater.from(context);
        var  playerView = inflater.inflate(viewhvTitle, container, false);
        titleView = playerView.findViewById(com.ixvinix.myVideo.R.id.category_title);
        container.addView(playerView);

        var displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        // Each image uses the full screen width in pixels, e.g. 1080 wide gives 1080 * 0.5625 =
        // 607.5, cast to a 607-pixel height.
        var thirdWidth = (float) displayMetrics.widthPixels;
        // Full screen width with a 16:9 image height
        var thirdHeight = thirdWidth * 0.5625;
        for (int i = 0; i < channelCount; i++) {
            var  row = inflater.inflate(R.layout.item_live_panel_channel, container, false);
            LinearLayout linear = row.findViewById(R.id.image_layout);
            TextView status = linear.findViewById(R.id.program_status);
            TextView channelName = row.findViewById(R.id.channel_name);
            ImageView itemImage = row.findViewById(R.id.channel_image);
            itemImage.setLayoutParams(new RelativeLayout.LayoutParams((int) thirdWidth, (int) thirdHeight));
            var items = new ViewItems();
            items.setLayout(linear);
            items.setSubtitleView(status);
            items.setTitleView(channelName);
            items.setImageView(itemImage);
            // Appended in channel order so bindPanel can fill row i from channel i.
            itemViews.add(items);
            container.addView(row);
        }
        // The footer is added after the last channel row so it closes the block.
        var footer = inflater.inflate(layoutCategory, container, false);
        container.addView(footer);
    }

    /**
     * Without network it shows the error dialog and starts nothing; otherwise it cancels any
     * earlier run first, so only the newest thread's result can reach trackingHandler.
     */
    public final void startTracking(String str) {
        if (!com.ixvinix.utility.VodUtility.isNetworkAvailable(context)) {
            com.ixvinix.alert.VodAlert.getInstance().showNetworkErrorDialog(context, true);
        } else {
            stopTracking();
            trackingThread = new LivePanelViewHolder.TrackingThread(str);
            trackingThread.start();
        }
    }

    /**
     * Flags the current thread and clears every pending post and message on trackingHandler (null
     * matches all), so a result from an earlier run is never shown.
     */
    public final void stopTracking() {
        if (trackingThread != null) {
            trackingThread.stopped = true;
        }
        trackingHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Holds the views of one channel row: the image, the status layout with its subtitle, and the
     * name text.
     */
    public static class ViewItems {
        public ImageView imageView;
        public LinearLayout layout;
        public TextView subtitleView;

        public TextView titleView;

        public LinearLayout getLayout() {
            return this.layout;
        }

        public TextView getTitleView() {
            return this.titleView;
        }

        public TextView getSubtitleView() {
            return this.subtitleView;
        }

        public ImageView getImageView() {
            return this.imageView;
        }

        public void setLayout(LinearLayout linearLayout) {
            this.layout = linearLayout;
        }

        public void setTitleView(android.widget.TextView textView) {
            this.titleView = textView;
        }

        public void setSubtitleView(android.widget.TextView textView) {
            this.subtitleView = textView;
        }

        public void setImageView(android.widget.ImageView imageView) {
            this.imageView = imageView;
        }
    }
}
