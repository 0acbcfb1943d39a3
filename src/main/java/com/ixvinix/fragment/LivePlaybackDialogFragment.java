/*
 * Shows a full-screen live TV player in a dialog: it reads the wanted channel from its arguments
 * or saved state, fetches the channel list on a background thread, and passes the result back
 * through a handler that holds the fragment weakly. When the list arrives, the wanted channel is
 * found by id and played in one view holder, which is created on first use and reused afterwards.
 * That holder calls back through the playback delegate for stepping, sharing, favorites and
 * multi-view redirects, and through the ad delegate to run a pre-roll. Pausing cancels a pending
 * load and pauses playback unless the activity is in picture-in-picture, and resuming restarts a
 * cancelled load or resumes the channel.
 */
package com.ixvinix.fragment;

import android.app.Dialog;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Rational;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.ixvinix.Ad.AdDelegate;
import com.ixvinix.Ad.ImaTest;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.delegate.LivePlayBackDelegate;
import com.ixvinix.listener.FragmentListener;
import com.ixvinix.manager.CastConnectionManager;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.manager.PictureInPictureMgr;
import com.ixvinix.manager.ScreenMonitorManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.runnable.InsertClientErrorLogRunnable;
import com.ixvinix.utility.VodUtility;
import com.ixvinix.viewholder.LiveVideoViewHolder2;
import com.solnonia.VOD_lib.domain.ChannelV2;
import com.solnonia.VOD_lib.domain.ChannelV2List;
import com.solnonia.VOD_lib.domain.MultiChannel;
import com.solnonia.VOD_lib.domain.PropertiesData2;
import com.solnonia.VOD_lib.domain.VastInfo;
import com.solnonia.VOD_lib.twmGwDaoImpl;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The tablet live player, the counterpart of LivePlaybackPhoneDialogFragment. It takes the same
 * arguments ("channelV2", "channelId", "IsFromPortal"), loads the tablet channel list, and plays
 * the chosen channel in one LiveVideoViewHolder2, which reports the bookmarks and the buffer and
 * play logs. Previous and next step through the list; a pre-roll ad plays in the ad container.
 */
public class LivePlaybackDialogFragment extends DialogFragment {

    private static final String TAG = "LivePlaybackDialogFragment";

    /**
     * Set in onAttach only when the host context implements FragmentListener; it stays null
     * otherwise, and onDismiss then skips its callbacks.
     */
    public FragmentListener listener;
    /**
     * Created the first time getPipParamsBuilder succeeds, then reused on later calls.
     */
    public PictureInPictureMgr pipManager;

    public RelativeLayout liveContainer;
    public RelativeLayout adContainer;
    public LiveVideoViewHolder2 holder;
    public ImaTest adPlayer;
    /**
     * Set when a pre-roll starts and cleared by the ad error callback; while it is true, onResume
     * does not resume the channel.
     */
    public boolean isAdPlaying = false;

    /**
     * Raw list of ChannelV2 from the last successful load; it stays null until then, which moveBy,
     * switchToChannel and onResume check.
     */
    public List channels;
    /**
     * Position of the playing channel in channels; moveBy keeps it within 0 to size - 1.
     */
    public int currentIndex = 0;
    /**
     * channel and channelId start from the arguments, are replaced by each played channel, and are
     * written back in onSaveInstanceState.
     */
    public ChannelV2 channel;
    public String channelId;
    public boolean isFromPortal = false;

    public FindChannelV2ListThread channelListThread;
    /**
     * Created with the fragment, so the Handler binds to the looper of the thread that constructs
     * the fragment.
     */
    public final FindChannelV2ListHandler channelListHandler = new FindChannelV2ListHandler(this);

    public static String getFragmentTag() {
        return TAG;
    }

    /**
     * Returns the same tag as getFragmentTag.
     */
    public static String getCompanionTag() {
        return TAG;
    }

    /**
     * Any exception from creating or showing is printed, and the dialog is then not shown.
     */
    public static void showDialog(FragmentActivity activity, Bundle bundle, String tag) {
        try {
            LivePlaybackDialogFragment fragment = new LivePlaybackDialogFragment();
            fragment.setArguments(bundle);
            fragment.show(activity.getSupportFragmentManager(), tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showInActivity(FragmentActivity activity, Bundle bundle, String tag) {
        // Only delegates to showDialog with the same arguments.
        showDialog(activity, bundle, tag);
    }

    public FragmentListener getListener() {
        return listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentListener) {
            listener = (FragmentListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, and onCreate comes before
        // onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.DialogPlayShow);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The dialog gets a blank full-size RelativeLayout as its starting content.
        RelativeLayout content = new RelativeLayout(getActivity());
        content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setContentView(content);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_playback, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The same flags as on the phone.
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
            // Routes key events to onKeyDismiss, so Back closes the dialog.
            getDialog().setOnKeyListener(this::onKeyDismiss);
        }

        // Arguments are read first, then saved state, so values saved before recreation win over
        // the original arguments.
        readArguments(getArguments());
        if (savedInstanceState != null) {
            readArguments(savedInstanceState);
        }

        liveContainer = view.findViewById(R.id.live_container);
        adContainer = view.findViewById(R.id.ad_container);

        FirebaseManager.logScreenView(getString(R.string.firebase_video_live_page), TAG);

        // The load starts only after both containers are found, because playChannel adds the
        // holder to liveContainer when the list arrives.
        reloadChannels();
        logDisplayCheck();
    }

    /**
     * As the phone live player does: when the video goes to an external display, the display type
     * is sent as a client log.
     */
    private void logDisplayCheck() {
        // Skips the log when the fragment is leaving or no external display is detected. Otherwise
        // the type is chosen as HDMI first, then mirror, then unknown.
        if (isRemoving() || isHidden() || getActivity() == null || getActivity().isFinishing()
                || !ScreenMonitorManager.getInstance().isExternalDetected()) {
            return;
        }
        String type;
        if (ScreenMonitorManager.getInstance().isHdmiConnected()) {
            type = "android：hdmi";
        } else if (ScreenMonitorManager.getInstance().isMirrorConnected()) {
            type = "android：mirror";
        } else {
            type = "android：unknown";
        }
        // For HDMI the result is the hdmi type followed by
        // "&From=LivePlaybackDialogFragment&fun=checkOutDisplay&Player=ExoPlayer".
        type = type + "&From=" + TAG + "&fun=checkOutDisplay&Player=ExoPlayer";
        // Sent on a new thread so the log request does not block the main thread.
        new Thread(new InsertClientErrorLogRunnable(getContext(), null, getString(R.string.message_login_device_type), type)).start();
    }

    private void readArguments(Bundle bundle) {
        // A null bundle is normal here: it happens when there are no arguments. Each key is read
        // only when it is present, so a missing key keeps the current field value.
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("channelV2")) {
            channel = (ChannelV2) bundle.getSerializable("channelV2");
        }
        if (bundle.containsKey("channelId")) {
            channelId = bundle.getString("channelId");
        }
        if (bundle.containsKey("IsFromPortal")) {
            isFromPortal = bundle.getBoolean("IsFromPortal");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (channel != null) outState.putSerializable("channelV2", channel);
        // The channel id is saved only when it is non-empty. The portal flag is always saved.
        if (!TextUtils.isEmpty(channelId)) outState.putString("channelId", channelId);
        outState.putBoolean("IsFromPortal", isFromPortal);
    }

    public void reloadChannels() {
        // Cancels any load still running before starting a new one, so only the newest thread can
        // deliver its list.
        cancelChannelLoad();
        channelListThread = new FindChannelV2ListThread();
        channelListThread.start();
        VodAlert.getInstance().showProgressDialog(getContext());
    }

    private void cancelChannelLoad() {
        if (channelListThread != null) {
            // The running thread is not stopped; the flag only stops its result from being
            // delivered.
            channelListThread.isCancelled = true;
        }
        // Also drops a result the thread has already posted but that has not run yet.
        channelListHandler.removeCallbacksAndMessages(null);
        VodAlert.getInstance().dismissProgressDialog();
    }

    /**
     * The channel from the arguments wins over channelId; with neither matching, the first channel
     * plays.
     */
    public final void onChannelsLoaded(List list) {
        // The list is never empty here, because the loader reports success only for a non-empty
        // list, so get(currentIndex) always has an item.
        channels = list;
        currentIndex = 0;
        String wanted = channel != null ? channel.getChannelId() : channelId;
        if (wanted != null) {
            for (int i = 0; i < channels.size(); i++) {
                // Ids are compared without case. For example, "ch01" matches a list entry "CH01",
                // and the first match is used.
                if (wanted.equalsIgnoreCase(((ChannelV2) channels.get(i)).getChannelId())) {
                    currentIndex = i;
                    break;
                }
            }
        }
        playChannel((ChannelV2) channels.get(currentIndex));
    }

    public final void playChannel(ChannelV2 target) {
        // Does nothing once the fragment is leaving, so a late result or a posted step cannot
        // touch a dead view.
        if (isRemoving() || isHidden() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        channel = target;
        channelId = target.getChannelId();
        // The holder and its view are built once; later channels go through setChannel on the same
        // holder.
        if (holder == null) {
            holder = new LiveVideoViewHolder2(this, playbackDelegate, adDelegate, target);
            liveContainer.addView(holder.getRootView(), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        holder.setChannel(target);
    }

    public final void moveBy(int step) {
        if (channels == null || channels.isEmpty()) {
            return;
        }
        int total = channels.size();
        // Wraps in both directions. With 5 channels and currentIndex 0, a step of -1 gives (-1 % 5
        // + 5) % 5 = 4, and a step of 1 at index 4 gives 0.
        currentIndex = ((currentIndex + step) % total + total) % total;
        // The current channel is paused before the next one is set on the same holder.
        holder.pausePlayback(false);
        playChannel((ChannelV2) channels.get(currentIndex));
    }

    public final LivePlayBackDelegate playbackDelegate = new LivePlayBackDelegate() {
        @Override
        public boolean isCurrentChannel(ChannelV2 target) {
            // Returns false when either side has no channel or id. Otherwise the ids are compared
            // without case.
            return target != null && channel != null && channel.getChannelId() != null
                    && channel.getChannelId().equalsIgnoreCase(target.getChannelId());
        }

        @Override
        public void onUpdateButtons() {
        }

        @Override
        public void onUpdateControls() {
        }

        @Override
        public void onShowSwitchTip() {
            if (isRemoving() || isHidden() || getView() == null || getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // The message string comes from the shared framework resources, not from this app's R.
            Snackbar.make(getView(), com.twmbase.framework.R.string.common_tips_switch_original_text, Snackbar.LENGTH_LONG).show();
        }

        @Override
        public void onPreviousChannel() {
            // Posted to the container so that the step runs after the holder's own callback
            // returns, on the UI thread.
            liveContainer.post(() -> moveBy(-1));
        }

        @Override
        public void onNextChannel() {
            liveContainer.post(() -> moveBy(1));
        }

        /** The tablet player is always full screen. */
        @Override
        public void onEnterFullscreen() {
        }

        @Override
        public void onToggleFullscreen(ChannelV2 target) {
        }

        @Override
        public void onShare(ChannelV2 target) {
            if (isRemoving() || isHidden() || getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // Builds text such as "<share message> - <channel> - <program>". The program part is
            // left out when there is no program or program name.
            StringBuilder builder = new StringBuilder();
            builder.append(getResources().getString(R.string.message_share_content));
            builder.append(" - ");
            builder.append(target.getChannelName());
            if (target.getProgram() != null && target.getProgram().programName != null) {
                builder.append(" - ");
                builder.append(target.getProgram().programName);
            }
            VodUtility.shareText(getContext(), builder.toString(), target.getShareUrl());
        }

        @Override
        public void onFavoriteClick(boolean isFavorite, ChannelV2 target) {
            if (target == null) {
                return;
            }
            // A true flag logs the favorite-click event and a false flag logs the full-screen
            // variant, each formatted with the channel name.
            if (isFavorite) {
                FirebaseManager.logActionEvent("Click", getString(R.string.firebase_live_favorite_click, target.getChannelName()), null);
            } else {
                FirebaseManager.logActionEvent("Click", getString(R.string.firebase_live_fullscreen_favorite_click, target.getChannelName()), null);
            }
        }

        /**
         * The multi-view channel cannot play here: its message is shown, and confirming switches
         * to the channel it redirects to.
         */
        @Override
        public void onPopNoSupportPlayMultiChAlert(ChannelV2 target) {
            MultiChannel multiChannel = target.getMultiChannel();
            if (multiChannel == null) {
                return;
            }
            // The redirect runs through the container's queue, so the dialog callback returns
            // before the channel changes.
            VodAlert.getInstance().showMessageWithCancel(getContext(), multiChannel.getNotSupportDesc(),
                    (dialog, which) -> liveContainer.post(() -> switchToChannel(multiChannel.getRedirChannelId())));
        }
    };

    public final void switchToChannel(String targetChannelId) {
        // Does nothing for an empty id or before the list has loaded, and also when no channel
        // matches.
        if (TextUtils.isEmpty(targetChannelId) || channels == null) {
            return;
        }
        for (int i = 0; i < channels.size(); i++) {
            if (targetChannelId.equalsIgnoreCase(((ChannelV2) channels.get(i)).getChannelId())) {
                // Turns the found index into a step. From currentIndex 3 to index 1 the step is
                // -2, and moveBy lands on 1.
                moveBy(i - currentIndex);
                return;
            }
        }
    }

    /**
     * The pre-roll plays over the channel; when it ends or fails the channel starts again without
     * it.
     */
    public final LiveVideoViewHolder2.PlayAdDelegate adDelegate = vastInfo -> playPreRollAd(vastInfo);

    private void playPreRollAd(VastInfo vastInfo) {
        // Returns without playing when the fragment is leaving or the VAST info has no pre-roll
        // URL. isAdPlaying is then left unchanged.
        if (isRemoving() || isHidden() || getActivity() == null || getActivity().isFinishing()
                || vastInfo == null || TextUtils.isEmpty(vastInfo.getPreVastUrl())) {
            return;
        }
        isAdPlaying = true;
        adPlayer = new ImaTest();
        adPlayer.setAd(getContext(), adContainer, new AdDelegate() {
            @Override
            public void start() {
            }

            @Override
            public void stop() {
            }

            @Override
            public void pause() {
            }

            @Override
            public int getDuration() {
                return 0;
            }

            @Override
            public int getCurrentPosition() {
                return 0;
            }

            @Override
            public void onAdFinished() {
            }

            @Override
            public void release() {
                new Thread(() -> {
                    try {
                        // Reports the ad as played for its sequence id with the "pre" position, on
                        // a separate thread because this is a network call.
                        twmGwDaoImpl.getInstance().reportAdPlayed(vastInfo.getVastSeqId(), "pre");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }).start();
            }

            @Override
            public void onAdError() {
                isAdPlaying = false;
                adPlayer = null;
                if (holder != null && channel != null) {
                    // Tells the holder to skip the pre-roll before setting the channel again, so
                    // the restart does not ask for the same ad.
                    holder.setSkipPreAd(true);
                    holder.setChannel(channel);
                }
            }
        });
        adPlayer.playAd(vastInfo.getPreVastUrl());
    }

    public PictureInPictureParams.Builder getPipParamsBuilder() {
        // Returns null below Android O, while a cast session is connected, or when there is no
        // holder or activity. Callers have to handle the null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || CastConnectionManager.getInstance().isConnected()
                || holder == null || getActivity() == null) {
            return null;
        }
        if (pipManager == null) {
            pipManager = new PictureInPictureMgr(getActivity(), holder.getRootView(), pipDelegate);
            // The frame uses a 16:9 ratio. When the mode-change info says the activity has left
            // picture-in-picture and a holder exists, playback resumes.
            pipManager.enterPictureInPicture(new Rational(16, 9), info -> {
                if (!info.isInPictureInPictureMode() && holder != null) {
                    holder.resumePlayback();
                }
            });
        }
        return pipManager.getParamsBuilder();
    }

    public final PictureInPictureMgr.PictureInPictureDelegate pipDelegate = new PictureInPictureMgr.PictureInPictureDelegate() {
        @Override
        public void onPlayPressed() {
            if (holder != null) {
                holder.resumePlayback();
            }
        }

        @Override
        public void onPipExited() {
            // Closing the picture-in-picture window closes the whole player.
            dismissAllowingStateLoss();
        }
    };

    public final boolean onKeyDismiss(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acts only on the key-up of Back and returns true to consume it; every other key and
        // action falls through with false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            VodUtility.hideKeyboard(getActivity(), null);
            dismissAllowingStateLoss();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // In picture-in-picture the activity pauses while the channel is still showing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getActivity() != null && getActivity().isInPictureInPictureMode()) {
            return;
        }
        // A pending list load is cancelled here. onResume restarts it when nothing has loaded and
        // no holder exists.
        cancelChannelLoad();
        if (holder != null) {
            holder.pausePlayback(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // True only when a load was cancelled before any list arrived, for example when the user
        // left during loading, so the list is fetched again.
        if (holder == null && channels == null && channelListThread != null && channelListThread.isCancelled) {
            reloadChannels();
        }
        // The channel is not resumed while a pre-roll is playing over it.
        if (holder != null && !isAdPlaying) {
            holder.resumePlayback();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelChannelLoad();
        if (adPlayer != null) {
            // The ad is torn down with the view because adContainer belongs to that view.
            adPlayer.destroyAd();
            adPlayer = null;
        }
        if (holder != null) {
            // Unlike onPause and moveBy, the holder is paused here with true.
            holder.pausePlayback(true);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // As on the phone, every dismissal asks the host to retry and then to handle login.
        if (listener != null) {
            listener.onRetry();
            listener.onLoginRequired();
        }
    }

    public class FindChannelV2ListThread extends Thread {
        /**
         * Volatile because cancelChannelLoad sets it on the main thread while run reads it on the
         * worker thread.
         */
        public volatile boolean isCancelled = false;

        @Override
        public void run() {
            // The message starts as the failure code 5001, and is switched to 5000 only for a
            // non-empty list.
            Message msg = new Message();
            msg.what = 5001;
            try {
                String dmsId = VodUtility.getPrefString(getContext(), "dmsId");
                if (TextUtils.isEmpty(dmsId)) {
                    // A missing dmsId is sent as an empty string rather than null.
                    dmsId = "";
                }
                PropertiesData2 propertiesData = TwmApplication.propertiesData;
                // When application properties are not loaded, both service flags fall back to "N".
                String luxuryService = propertiesData != null ? propertiesData.luxuryService : "N";
                String valueService = propertiesData != null ? propertiesData.valueService : "N";
                ChannelV2List channelList = twmGwDaoImpl.getInstance().findChannelV2List("Tablet", "N", dmsId,
                        VodUtility.getDeviceType(getContext()), VodUtility.getAppVersion(getContext()),
                        luxuryService, valueService);
                if (channelList != null && channelList.getChannels() != null && channelList.getChannels().size() > 0) {
                    msg.what = 5000;
                    msg.obj = channelList;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Only a thrown request sets obj on failure. An empty list, or an exception whose
                // message is null, leaves obj null.
                msg.obj = e.getMessage();
            }
            if (!isCancelled) {
                // The handler is posted a runnable, not sent the message, so
                // removeCallbacksAndMessages(null) also drops it. The flag is checked again at run
                // time because a cancel can come after the post.
                channelListHandler.post(() -> {
                    if (!isCancelled) {
                        channelListHandler.handleMessage(msg);
                    }
                });
            }
        }
    }

    public static class FindChannelV2ListHandler extends Handler {
        /**
         * Weak so that a queued result does not keep a closed fragment in memory; a collected
         * fragment makes the message a no-op.
         */
        public final WeakReference<LivePlaybackDialogFragment> fragmentRef;

        public FindChannelV2ListHandler(LivePlaybackDialogFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            LivePlaybackDialogFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            if (fragment.isRemoving() || fragment.isHidden() || fragment.getActivity() == null
                    || fragment.getActivity().isFinishing()) {
                // A result that arrives after the fragment started leaving closes the dialog
                // instead of playing.
                fragment.dismissAllowingStateLoss();
                return;
            }
            // The progress dialog is closed on both success and failure before the result is
            // handled.
            VodAlert.getInstance().dismissProgressDialog();
            if (msg.what == 5000) {
                fragment.onChannelsLoaded(((ChannelV2List) msg.obj).getChannels());
            } else {
                // A toast only for a thrown request; the dialog closes either way.
                if (msg.obj != null) {
                    VodUtility.showToast(fragment.getContext(), R.string.live_play_error_no_valid_channel);
                }
                fragment.dismissAllowingStateLoss();
            }
        }
    }
}
