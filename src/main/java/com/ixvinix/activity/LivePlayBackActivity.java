/*
 * Runs a live-channel player screen: a horizontally paged strip of channel players on top, and
 * below it a list of content panels and a tab bar. On each resume a background ChannelListThread
 * fetches the channel list and posts it to ChannelListHandler on the main thread. The handler
 * binds one PlaybackPanel slot per channel into playbackPager and, the first time, starts
 * PanelLoadThread, whose result PanelHandler turns into the panel list. Paging feels endless
 * because the pager sits near the middle of a large virtual range and each position is reduced
 * modulo the channel count into channelIndex, the index shared by channels and panels. Orientation
 * is followed both through configuration changes and through a raw sensor listener, and pausing
 * cancels the loaders and the optional login timer, which closes the screen when it fires.
 */
package com.ixvinix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import adapter.PanelPagerAdapter;
import adapter.PanelListAdapter;

import tracker.AnalyticsManager;
import tracker.AnalyticsTracker;
import tracker.CastManager;

import session.SessionManager;

import com.airbnb.lottie.h_2;
import com.facebook.CallbackManager;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.custom.LivePlaybackViewPager;
import com.ixvinix.manager.ScreenMonitorManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.runnable.VodPlaybackRunnable;
import com.ixvinix.utility.SubAccountUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.ChannelV2;
import com.solnonia.VOD_lib.domain.ChannelV2List;
import com.solnonia.VOD_lib.domain.LiveLoginSetting;
import com.solnonia.VOD_lib.domain.PropertiesData2;
import com.solnonia.VOD_lib.domain.UiWording;
import com.solnonia.VOD_lib.domain.baseVideoDisplayData;
import com.solnonia.ux.domain.UxBasePanel;
import com.solnonia.ux.domain.UxVideoPanel;

import menu.MenuApiClient;

import cast.CastSessionTracker;
import cast.CastStateTracker;

import panel.PanelData;

import dialog.DialogHelper;

import player.PlaybackPanel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import api.ApiClient;

import listener.PlaybackCallback;
import listener.PlaybackEventListener;

import ad.MidRollAdController;

/**
 * The activity passes itself as the callback to PanelListAdapter in refreshPanelList, so choices
 * made in the panel list come back to the callback methods near the end of the class.
 */
public class LivePlayBackActivity extends BaseActivity implements PlaybackCallback {
    public Context context = this;

    public RelativeLayout rootLayout = null;
    public LivePlaybackViewPager playbackPager = null;
    public TextView emptyText;
    public ListView panelList = null;
    public SwipeRefreshLayout swipeRefresh = null;
    /**
     * Time in milliseconds of the last panel-load answer; -1 means no answer yet, and the
     * pull-to-refresh listener ignores pulls until this is positive.
     */
    public Long lastRefreshTime = -1L;
    public RelativeLayout gestureOverlay = null;
    public RelativeLayout gestureHintPortrait = null;
    public RelativeLayout gestureHintLandscape = null;
    public ChannelListThread channelListThread = null;
    public PanelLoadThread panelLoadThread = null;
    public List<ChannelV2> channels = null;
    /**
     * Position of the shown channel in both channels and panels; pager positions are turned into
     * this value modulo channels.size().
     */
    public int channelIndex = 0;
    public ChannelV2 currentChannel = null;
    public String channelId = null;
    public boolean isFromPortal = false;
    public PanelData panelData = null;
    public LoginTimeoutThread loginTimeoutThread = null;
    public PanelListAdapter panelAdapter = null;
    public boolean isLandscape = false;
    /**
     * Set when a fullscreen button forces an orientation; while set, the sensor listener never
     * requests an orientation itself and only waits for the device angle to match before clearing
     * the flag.
     */
    public boolean autoRotateEnabled = false;
    /**
     * Cleared when a button forces landscape and set again once the device is physically in a
     * landscape range; while it is cleared, a portrait reading does not release the forced
     * landscape.
     */
    public boolean landscapeAllowed = true;
    /**
     * Counterpart of landscapeAllowed for a forced switch back to portrait: while cleared, a
     * landscape reading does not release the forced portrait.
     */
    public boolean portraitAllowed = true;
    public boolean inBackground = false;
    public boolean keyboardVisible;
    public ArrayList pendingItems;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public CallbackManager callbackManager = null;
    public OrientationEventListener orientationListener;
    /**
     * Each handler reaches the activity through a WeakReference and does nothing once that
     * reference has been cleared.
     */
    public PanelHandler panelHandler = new PanelHandler(this);
    public ChannelListHandler channelHandler = new ChannelListHandler(this);
    public LoginTimeoutHandler loginHandler = new LoginTimeoutHandler(this);
    /**
     * Cleared while tabs are rebuilt or moved by a swipe, so onTabSelected shows its message only
     * when the user taps a tab.
     */
    public boolean tabsEnabled = true;
    /**
     * nextChannelCode, currentChannelCode and movingForward record the last page change so
     * ChannelListHandler can find the right channel again when a refreshed list differs from the
     * old one.
     */
    public String nextChannelCode;
    public String currentChannelCode;
    public boolean movingForward;
    public List<PlaybackPanel> panels;
    public View pagerView;
    public PlaybackPagerAdapter pagerAdapter;
    /**
     * One flag per panel-list item telling whether its view event has already been logged while on
     * screen; refreshVisiblePanels reads and writes it by item position.
     */
    public ArrayList<Boolean> panelExpanded = new ArrayList<>();
    public RelativeLayout bannerLayout;
    public MidRollAdController presenter;
    /**
     * Set before a jump the code makes itself, such as the initial position or a redirect, so
     * onPageSelected skips its channel-change message once.
     */
    public boolean programmaticSwitch = false;
    /**
     * Set by the previous and next buttons so onPageSelected chooses the button wording for its
     * message.
     */
    public boolean scrolledByButton = false;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Receives events from the channel players; pager moves are posted to playbackPager so they
     * run later on the main thread instead of inside the player callback.
     */
    public PlaybackEventListener playbackListener = new PlaybackEventListener() {
        @Override
        public void onNextChannel() {
            if (playbackPager != null) {
                playbackPager.post(() -> moveToNext());
            }
        }

        @Override
        public void onPreviousChannel() {
            if (playbackPager != null) {
                playbackPager.post(() -> moveToPrevious());
            }
        }

        /**
         * Logs the opening or closing of the multi-view panel.
         */
        @Override
        public void onMultiViewToggled(boolean close, ChannelV2 channel) {
            if (channel == null) {
                return;
            }

            String currentChannelTitle = channel.getChannelName();
            // The analytics label joins orientation, the open or close action and the channel
            // name; closing uses a single label whatever the orientation.
            if (close) {
                AnalyticsTracker.track("Click", "橫式_關閉多視角_" + currentChannelTitle, null);
            } else {
                if (isLandscape) {
                    AnalyticsTracker.track("Click", "橫式_開啟多視角_" + currentChannelTitle, null);
                }
                else {
                    AnalyticsTracker.track("Click", "直式_開啟多視角_" + currentChannelTitle, null);
                }
            }
        }

        @Override
        public void onSwitchChannelRequested(ChannelV2 channel) {
            // A switch happens only for a channel that carries redirect info and only after the
            // user confirms the dialog; without redirect info the request is ignored.
            if (channel.getRedirectInfo() != null) {
                String confirmMsg = channel.getRedirectInfo().getMessage();
                SessionManager.getInstance().showConfirmDialog(
                        context, confirmMsg, (dialog, which) -> {
                            if (playbackPager != null) {
                                playbackPager.post(() -> seekToChannel(channel));
                            }
                        });
            }
        }

        @Override
        public void onShare(ChannelV2 channel) {
            if (channel == null || context == null || ((Activity) context).isFinishing()) {
                return;
            }

            String shareTitle;

            StringBuilder shareText = new StringBuilder();
            // The share title is "<live label> - <channel>", with " - <program title>" appended
            // when the current program has a title, e.g. channel News with program Evening gives
            // "<live label> - News - Evening".
            String mediaType = context.getResources().getString(R.string.twm_JustToWatching_Live);
            context.getResources().getString(R.string.twm_blank);
            if (channel.getCurrentProgram() != null && channel.getCurrentProgram().getTitle() != null) {
                shareText.append(mediaType);
                shareText.append(" - ");
                shareText.append(channel.getChannelName());
                shareText.append(" - ");
                shareText.append(channel.getCurrentProgram().getTitle());
            } else {
                shareText.append(mediaType);
                shareText.append(" - ");
                shareText.append(channel.getChannelName());
            }
            shareTitle = shareText.toString();

            // A toast confirms the share, an info message follows only when there is a program
            // title, and the share itself is sent with the channel's share URL.
            String milestone = VodUtility.formatText(context, R.string.twm_send_share, shareTitle);
            DialogHelper.showToast(milestone);

            if (channel.getCurrentProgram() != null && channel.getCurrentProgram().getTitle() != null) {
                String message = String.format(getString(R.string.twm_tip_channelinfo), channel.getChannelName(), channel.getCurrentProgram().getTitle());
                DialogHelper.showMessage(getString(R.string.twm_title_msg), getString(R.string.twm_ok), message);
            }
            VodUtility.sendShare(context, shareTitle, channel.getShareUrl());
        }

        @Override
        public void onUpdatePlayerVisibility() {
            if (panels == null || panels.size() < 0 || channelIndex >= panels.size()) {
                return;
            }
            // Swaps the current panel's player view and its placeholder by orientation;
            // updatePanelVisibility does the same with null checks and also drives playback.
            if (isLandscape) {
                panels.get(channelIndex).playerView.setVisibility(View.GONE);
                panels.get(channelIndex).placeholderView.setVisibility(View.VISIBLE);
            } else {
                panels.get(channelIndex).playerView.setVisibility(View.VISIBLE);
                panels.get(channelIndex).placeholderView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onRefreshPlayerMode() {
            if (panels == null || panels.size() < 0 || channelIndex >= panels.size()) {
                return;
            }
            // Landscape moves the current panel into fullscreen; portrait calls play() on it
            // instead.
            if (isLandscape) {
                panels.get(channelIndex).setFullscreen(true);
            } else {
                panels.get(channelIndex).play();
            }
        }

        @Override
        public void onToggleFullscreen(ChannelV2 channel) {
            // Set before the orientation request so the sensor listener does not undo the forced
            // orientation while the device is still held the other way.
            autoRotateEnabled = true;
            if (!isLandscape) {
                int rotation = getWindowManager().getDefaultDisplay().getRotation();
                if (rotation >= 50 && rotation <= 130) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
                // isLandscape is updated at once rather than waiting for onConfigurationChanged,
                // and landscapeAllowed is cleared so a portrait reading will not release the lock.
                isLandscape = true;
                landscapeAllowed = false;
                if (channel != null) {
                    String message = String.format(getString(R.string.twm_tip_channelview), channel.getChannelName());
                    DialogHelper.showMessage(getString(R.string.twm_title_msg), getString(R.string.twm_ok), message);
                }
            } else {
                // Going back to portrait clears portraitAllowed, so a landscape reading keeps the
                // forced portrait until the device is turned upright.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isLandscape = false;
                portraitAllowed = false;
                if (channel != null) {
                    String message = String.format(getString(R.string.twm_tip_channelview_close), channel.getChannelName());
                    DialogHelper.showMessage(getString(R.string.twm_title_msg), getString(R.string.twm_ok), message);
                }
            }
        }

        @Override
        public boolean isCurrentChannel(ChannelV2 channel) {
            if (channel == null) {
                return false;
            }
            // Compares channel codes ignoring case, and only while channelIndex lies inside
            // channels; an empty list gives false.
            return channels.size() > 0 && channelIndex < channels.size() &&
                    channels.get(channelIndex).getChannelCode().equalsIgnoreCase(channel.getChannelCode());
        }

        @Override
        public void onNetworkError() {
            if (context == null || isFinishing()) {
                return;
            }
            // Anchored to the window's decor view, so the message shows over the whole screen in
            // either orientation.
            Snackbar.make(getWindow().getDecorView(), R.string.twm_AppNetworkMessageError, Snackbar.LENGTH_LONG).show();
        }

        @Override
        public void onEnterFullscreen() {
            // Same as the landscape half of onToggleFullscreen but without a message; when already
            // landscape only autoRotateEnabled is set.
            autoRotateEnabled = true;
            if (!isLandscape) {
                int rotation = getWindowManager().getDefaultDisplay().getRotation();
                if (rotation >= 50 && rotation <= 130) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
                isLandscape = true;
                landscapeAllowed = false;
            }
        }
    };

    /**
     * Finds the panel whose channel code matches the redirect code, ignoring case; with no match
     * channelIndex stays put and the pager re-centres on the current channel.
     */
    private void seekToChannel(ChannelV2 channel) {
        String channelCode = channel.getRedirectInfo().getChannelCode();
        if (TextUtils.isEmpty(channelCode) || panels == null || isFinishing()) {
            return;
        }
        for (int i = 0; i < panels.size(); i++) {
            if (channelCode.equalsIgnoreCase(panels.get(i).getChannelCode())) {
                channelIndex = i;
                break;
            }
        }
        // Marks the jump as code-driven so onPageSelected shows no change message for a redirect.
        programmaticSwitch = true;

        try {
            // Example with 8 channels and a match at index 5: position 8 * 100 / 2 + 5 = 405, and
            // onPageSelected reduces 405 % 8 back to 5.
            playbackPager.setCurrentItem(channels.size() * 100 / 2 + channelIndex, false);
        } catch (Exception e) {
            // A failure while moving the pager is recorded in Crashlytics instead of ending the
            // screen.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Moves one page back from the centred position without animation; with 8 channels at index 0
     * the target is 399, and 399 % 8 = 7, so previous from the first channel wraps to the last.
     */
    private void moveToPrevious() {
        programmaticSwitch = false;
        // scrolledByButton makes onPageSelected use the button wording; programmaticSwitch is
        // cleared so the message is not skipped.
        scrolledByButton = true;

        try {
            playbackPager.setCurrentItem(channels.size() * 100 / 2 + channelIndex - 1, false);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Moves one page forward; with 8 channels at index 7 the target is 408, and 408 % 8 = 0, so
     * next from the last channel wraps to the first.
     */
    private void moveToNext() {
        programmaticSwitch = false;
        scrolledByButton = true;

        try {
            playbackPager.setCurrentItem(channels.size() * 100 / 2 + channelIndex + 1, false);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            // A selection that follows a ChannelListHandler pass consumes pageChangeBySystem; any
            // other selection sets resumedFromStop.
            if (!pageChangeBySystem) {
                resumedFromStop = true;
            } else {
                pageChangeBySystem = false;
            }

            // Code-driven jumps show nothing; otherwise the message wording depends on whether a
            // button or a swipe caused the change and on the orientation.
            if (!programmaticSwitch) {
                if (scrolledByButton) {
                    scrolledByButton = false;
                    if (isLandscape) {
                        DialogHelper.showMessage(getString(R.string.twm_title_msg), getString(R.string.twm_ping), getString(R.string.twm_horizontal_change_msg_btn));
                    } else {
                        DialogHelper.showMessage(getString(R.string.twm_title_msg), getString(R.string.twm_ping), getString(R.string.twm_vertical_change_msg_btn));
                    }
                } else {
                    if (isLandscape) {
                        DialogHelper.showMessage(getString(R.string.twm_title_msg), getString(R.string.twm_ping), getString(R.string.twm_horizontal_change_msg));
                    } else {
                        DialogHelper.showMessage(getString(R.string.twm_title_msg), getString(R.string.twm_ping), getString(R.string.twm_vertical_change_msg));
                    }
                }
            }
            // Reset here so only the one selection after a code-driven jump is silent.
            programmaticSwitch = false;
            int currentIdx = channelIndex;
            // The panel of the channel being left is paused before channelIndex moves to the new
            // one.
            panels.get(currentIdx).pause();
            int numChannels = channels.size();
            // Example with 8 channels: position 403 gives channel index 403 % 8 = 3.
            int viewPagerIdx = index % numChannels;
            channelIndex = viewPagerIdx;
            // Used by ChannelListHandler to pick the neighbouring channel when a refreshed list no
            // longer contains the target.
            movingForward = viewPagerIdx > currentIdx ||
                    (viewPagerIdx == 0 && currentIdx == numChannels);
            currentChannelCode = channels.get(currentIdx).getChannelCode();
            currentChannel = channels.get(viewPagerIdx);
            nextChannelCode = channels.get(viewPagerIdx).getChannelCode();

            // Every page change refetches the channel list in mode 1; this thread is not stored in
            // channelListThread, and its result arrives through channelHandler like any other.
            new ChannelListThread(1).start();

            if (panelAdapter != null) {
                // AVOD channels switch the panel adapter into its AVOD mode; other content types
                // switch it off.
                if ("AVOD".equalsIgnoreCase(channels.get(viewPagerIdx).getContentType())) {
                    panelAdapter.setAvodMode(true);
                } else {
                    panelAdapter.setAvodMode(false);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    /**
     * Fetches the channel list off the main thread; mode comes back as arg1, where 0 means a first
     * load that must locate the start channel and 1 a refresh after a page change.
     */
    public class ChannelListThread extends Thread {
        public boolean cancelled = false;
        public int mode;

        public ChannelListThread(int mode) {
            this.mode = mode;
        }

        @Override
        public void run() {
            Message msg = new Message();
            // The message starts as failure (5001) and becomes 5000 with the list in obj only for
            // a non-empty list received before cancellation; on an exception obj carries the
            // message, which the handler uses to decide whether to show an error.
            msg.what = 5001;

            try {
                String dmsId = VodUtility.getPref(context, "dmsId");
                if (TextUtils.isEmpty(dmsId)) {
                    // A missing dmsId is sent as an empty string.
                    dmsId = "";
                }
                String accessToken = VodUtility.getDeviceId(context);
                String language = VodUtility.getLanguage(context);
                String handsetType = isTablet ? "Tablet" : "Handset";
                ChannelV2List channelList = ApiClient.getInstance().getChannelList(handsetType, "N", dmsId, accessToken, language);
                if (!cancelled && channelList != null && channelList.getChannels() != null) {
                    if (channelList.getChannels().size() > 0) {
                        msg.what = 5000;
                        msg.obj = channelList;
                        msg.arg1 = mode;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.obj = e.getMessage();
            }
            // A cancelled thread posts nothing; results already queued are dropped by
            // removeCallbacksAndMessages in stopChannelLoad.
            if (!cancelled) {
                channelHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Cancels any previous loader before starting, and shows a loading indicator that
     * ChannelListHandler hides when the answer arrives.
     */
    public final void startChannelLoadThread(int index) {
        stopChannelLoad();
        channelListThread = new ChannelListThread(index);
        channelListThread.start();
        SessionManager.getInstance().showLoading(context);
    }

    public final void stopChannelLoad() {
        if (channelListThread != null) {
            channelListThread.cancelled = true;
        }
        // Removing queued messages matters because the cancel flag cannot stop a message already
        // posted.
        channelHandler.removeCallbacksAndMessages(null);
        SessionManager.getInstance().hideLoading();
    }

    /**
     * Applies channel-list results on the main thread; a finishing activity or null context makes
     * it close the screen instead.
     */
    public static class ChannelListHandler extends Handler {
        public WeakReference<LivePlayBackActivity> activityRef;

        public ChannelListHandler(LivePlayBackActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LivePlayBackActivity activity;
            ChannelV2List channelList;
            List<ChannelV2> newChannels;
            int next;
            boolean sameChannels = false;

            if (activityRef != null && (activity = activityRef.get()) != null) {
                if (activity.context != null && !activity.isFinishing()) {
                    // Set before any rebinding so the pager selection caused by it counts as a
                    // system change in onPageSelected.
                    activity.pageChangeBySystem = true;
                    SessionManager.getInstance().hideLoading();
                    if (msg.what == 5000) {
                        channelList = (ChannelV2List) msg.obj;
                        if (channelList != null && channelList.getChannels() != null && channelList.getChannels().size() > 0
                        ) {
                            // initial load
                            if (msg.arg1 == 0) {
                                // Start channel: the one in currentChannel when present, otherwise
                                // the one named by channelId, otherwise the first; codes compare
                                // ignoring case.
                                activity.channels = channelList.getChannels();
                                activity.channelIndex = 0;
                                if (activity.currentChannel != null) {
                                    for (int i = 0; i < activity.channels.size(); i++) {
                                        if (activity.channels.get(i).getChannelCode().equalsIgnoreCase(activity.currentChannel.getChannelCode())
                                        ) {
                                            activity.channelIndex = i;
                                            break;
                                        }
                                    }
                                } else {
                                    if (activity.channelId != null) {
                                        for (int i = 0; i < activity.channels.size(); i++) {
                                            if (activity.channels.get(i).getChannelCode().equalsIgnoreCase(activity.channelId)
                                            ) {
                                                activity.channelIndex = i;
                                                break;
                                            }
                                        }
                                    }
                                }
                                activity.bindPanels();
                                // The panel list is fetched only when no adapter exists yet, so
                                // later channel loads keep the list already shown.
                                if (activity.panelAdapter == null) {
                                    activity.startPanelLoadThread();
                                }
                                return;
                            }

                            newChannels = channelList.getChannels();
                            // The list counts as unchanged only when it has the same size and the
                            // same codes in the same order, compared case-sensitively; e.g. A,B,C
                            // against A,C,B counts as changed.
                            if (newChannels.size() == activity.channels.size()) {
                                sameChannels = true;
                                for (int i = 0; i < newChannels.size(); i++) {
                                    if (!activity.channels.get(i).getChannelCode().equals(newChannels.get(i).getChannelCode())) {
                                        sameChannels = false;
                                        break;
                                    }
                                }
                            }
                            if (sameChannels) {
                                // Unchanged list: panel bindings stay, the current panel is
                                // reloaded without forcing a reset, and the tabs and lower pager
                                // adapter are rebuilt.
                                activity.loadCurrentPanel(false);
                                activity.isFromPortal = false;
                                activity.rebuildTabs(false);
                                activity.pagerAdapter = activity.createPagerAdapter();
                                activity.viewPager.setAdapter(activity.pagerAdapter);
                                return;
                            }

                            activity.channels = channelList.getChannels();
                            activity.channelIndex = 0;
                            if (!TextUtils.isEmpty(activity.nextChannelCode) || !TextUtils.isEmpty(activity.currentChannelCode)
                            ) {
                                // Example: new list A,B,C, currentChannelCode C, movingForward
                                // true and nextChannelCode absent gives next 3, wrapped to 0; a
                                // matching nextChannelCode wins because the loop breaks on it
                                // while a current-code match keeps scanning.
                                for (int i = 0; i < activity.channels.size(); i++) {
                                    if (activity.nextChannelCode.equalsIgnoreCase(activity.channels.get(i).getChannelCode())
                                    ) {
                                        activity.channelIndex = i;
                                        break;
                                    }
                                    if (!activity.currentChannelCode.equalsIgnoreCase(activity.channels.get(i).getChannelCode())
                                    ) {
                                        continue;
                                    }
                                    if (activity.movingForward) {
                                        next = i + 1;
                                        if (next == activity.channels.size()) {
                                            next = 0;
                                        }
                                        activity.channelIndex = next;
                                    } else {
                                        // Moving backward from the first entry wraps to the last,
                                        // e.g. 3 channels and a match at 0 give index 2.
                                        next = i - 1;
                                        if (i == 0) {
                                            next = activity.channels.size() - 1;
                                        }
                                        activity.channelIndex = next;
                                    }
                                }
                            }
                            activity.bindPanels();
                        } else if (activity.context != null && !activity.isFinishing()) {
                            if (msg.obj != null) {
                                VodUtility.showErrorMessage(activity.context, "沒有頻道");
                            }
                            activity.finish();
                        }
                    } else if (activity.context != null && !activity.isFinishing()) {
                        // On failure the error text appears only when a message was carried; the
                        // screen closes either way.
                        if (msg.obj != null) {
                            VodUtility.showErrorResource(activity.context, R.string.twm_home_notice_selected_channel_error);
                        }
                        activity.finish();
                    }

                    return;
                }

                // A null context or finishing activity closes the screen without handling the
                // result.
                activity.finish();
            }
        }
    }

    /**
     * Loads the panels for the portrait player category off the main thread, using the same
     * 5000/5001 message protocol as ChannelListThread.
     */
    public class PanelLoadThread extends Thread {
        public boolean cancelled = false;

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 5001;
            try {
                String pageSize = "1";
                String pageIndex = "5";

                PropertiesData2 data = TwmApplication.propertiesData;
                // Age rating comes from the application properties when loaded, otherwise "N".
                String ageRating = data != null ? data.ageRating : "N";

                String language = VodUtility.getLanguage(context);

                String handsetType = isTablet ? "Tablet" : "Handset";
                String accessToken = VodUtility.getDeviceId(context);
                PanelData res = MenuApiClient.getInstance().loadPanels(
                        "UX_PORTRAIT_PLAYER",
                        pageSize,
                        pageIndex,
                        handsetType,
                        accessToken,
                        "N",
                        ageRating,
                        language,
                        true
                );
                if (!cancelled && res != null && res.getItems() != null) {
                    if (res.getItems().size() > 0) {
                        msg.what = 5000;
                        msg.obj = res;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.obj = e.getMessage();
            }
            // Cancelled loads post nothing; stopPanelLoad removes anything already queued.
            if (!cancelled) {
                panelHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Replaces any running panel loader so only the newest answer is applied.
     */
    public final void startPanelLoadThread() {
        stopPanelLoad();
        panelLoadThread = new PanelLoadThread();
        panelLoadThread.start();
    }

    public final void stopPanelLoad() {
        if (panelLoadThread != null) {
            panelLoadThread.cancelled = true;
        }
        panelHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Applies panel-load results on the main thread and always stops the pull-to-refresh spinner.
     */
    public static class PanelHandler extends Handler {
        public WeakReference<LivePlayBackActivity> activityRef;

        public PanelHandler(LivePlayBackActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LivePlayBackActivity activity;
            if (activityRef != null) {
                if ((activity = activityRef.get()) != null) {
                    if (activity.context != null && !activity.isFinishing()) {
                        // Set for every result, error included, so the three-minute
                        // pull-to-refresh window counts from the last answer.
                        activity.lastRefreshTime = System.currentTimeMillis();
                        if (activity.swipeRefresh != null) {
                            activity.swipeRefresh.setRefreshing(false);
                        }
                        if (msg.what == 5000) {
                            activity.panelData = (PanelData) msg.obj;
                            // One false flag is appended per item before refreshPanelList, because
                            // refreshVisiblePanels reads panelExpanded by item position.
                            for (int i = 0; i < activity.panelData.getItems().size(); i++) {
                                activity.panelExpanded.add(Boolean.FALSE);
                            }
                            activity.refreshPanelList();
                            activity.emptyText.setVisibility(View.GONE);
                        } else {
                            // On failure only the empty text is shown; an adapter already in place
                            // is left as it is.
                            activity.emptyText.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                    activity.finish();
                }
            }
        }
    }

    /**
     * Builds a new adapter on each call for the current channel; channels must be non-empty and
     * channelIndex valid because both are read directly.
     */
    public final void refreshPanelList() {
        if (panelList == null || context == null || panelData == null) {
            return;
        }
        String panelSite = "UX_PORTRAIT_PLAYER";
        String mediaType = "直式播放頁面";
        panelAdapter = new PanelListAdapter(context, null, panelData, panelSite, mediaType);
        panelAdapter.setChannel(channels.get(channelIndex));
        panelAdapter.setCallback(this);

        if ("AVOD".equalsIgnoreCase(channels.get(channelIndex).getContentType())) {
            panelAdapter.avodMode = true;
        } else {
            panelAdapter.avodMode = false;
        }

        panelList.setAdapter(panelAdapter);

        // Posted because the list's child views exist only after layout, so the first visibility
        // check runs on a later main-thread pass.
        panelList.post(new Runnable() {
            @Override
            public void run() {
                int visible = panelList.getFirstVisiblePosition();
                int count = panelList.getChildCount();
                refreshVisiblePanels(visible, count);
            }
        });

        // Every scroll re-runs the visibility check for the rows now on screen.
        panelList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                refreshVisiblePanels(firstVisibleItem, visibleItemCount);
            }
        });
    }

    /**
     * Logs each trackable panel once when it scrolls into view and resets the flag once it leaves.
     */
    public final void refreshVisiblePanels(int firstVisiblePosition, int visibleItemCount) {
        if (panelData == null) {
            return;
        }
        List panelItems = panelData.getItems();

        for (int i = 0; i < panelItems.size(); i++) {
            // Example: first=2 and count=3 check items 2 to 4; getChildAt takes i - first because
            // the list only has child views for visible rows, and an item such as 7 with its flag
            // set is reset to false.
            if (i >= firstVisiblePosition && i < (firstVisiblePosition + visibleItemCount)) {
                UxBasePanel panelItem = (UxBasePanel) panelItems.get(i);
                if (panelItem != null && "Y".equalsIgnoreCase(panelItem.getTrackFlag())) {
                    int relativePosition = i - firstVisiblePosition;
                    View panelView = panelList.getChildAt(relativePosition);
                    boolean visible = VodUtility.isViewVisible(panelView);
                    if (visible && !((Boolean) panelExpanded.get(i)).booleanValue()) {
                        setPanelExpanded(i, true);
                        String uxPanelId = panelItem.getPanelId();
                        // The logged value names the portrait player category and the panel's id.
                        String pnl_id = "uxCategoryId=UX_PORTRAIT_PLAYER&uxPanelId=" + uxPanelId;
                        VodUtility.trackEvent(this.context, "PNLLD", pnl_id);
                    }
                }
                continue;
            }
            if (((Boolean) panelExpanded.get(i)).booleanValue()) {
                setPanelExpanded(i, false);
            }
        }
    }

    /**
     * Synchronized so flag writes from different callers do not interleave.
     */
    public final synchronized void setPanelExpanded(int position, boolean value) {
        panelExpanded.set(position, Boolean.valueOf(value));
    }

    /**
     * Playback is only touched when the panel is playing or paused, so an idle panel is not
     * started by a layout change.
     */
    public final void updatePanelVisibility() {
        if (panels != null && panels.size() >= 0 && channelIndex < panels.size()) {
            PlaybackPanel videoPanel = panels.get(channelIndex);
            if (isLandscape) {
                if (videoPanel.playerView != null) {
                    videoPanel.playerView.setVisibility(View.GONE);
                }
                if (videoPanel.placeholderView != null) {
                    videoPanel.placeholderView.setVisibility(View.VISIBLE);
                }
                if (videoPanel.isPlaying() || videoPanel.isPaused()) {
                    videoPanel.setFullscreen(true);
                }
            } else {
                if (videoPanel.playerView != null) {
                    videoPanel.playerView.setVisibility(View.VISIBLE);
                }
                if (videoPanel.placeholderView != null) {
                    videoPanel.placeholderView.setVisibility(View.GONE);
                }
                if (videoPanel.isPlaying() || videoPanel.isPaused()) {
                    videoPanel.play();
                }
            }
        }
    }

    /**
     * Reads the orientation from the current configuration rather than isLandscape, so it follows
     * what the system actually applied.
     */
    public final void updateLayoutForOrientation() {
        Configuration config = this.getResources().getConfiguration();
        if (config == null) {
            return;
        }
        int orientation = config.orientation;
        ViewGroup.LayoutParams params;

        params = playbackPager.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (playbackPager != null) {
                playbackPager.setPagingEnabled(true);
                if (panels != null && panels.size() > 0 && channelIndex < panels.size()) {
                    // The current panel is resumed before updatePanelVisibility switches its views
                    // and playback mode.
                    panels.get(channelIndex).resume();
                }
                updatePanelVisibility();
            }
            // Gesture hints are switched only while the overlay is showing.
            if (gestureOverlay != null && gestureOverlay.getVisibility() == View.VISIBLE) {
                if (gestureHintPortrait != null) {
                    gestureHintPortrait.setVisibility(View.GONE);
                }
                if (gestureHintLandscape != null) {
                    gestureHintLandscape.setVisibility(View.VISIBLE);
                }
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            DisplayMetrics metrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The pager height keeps a 16:9 frame, e.g. 1080 px width gives 1080 / 1.777 = 607 px.
            params.height = (int) ((float) metrics.widthPixels / 1.777F);
            if (playbackPager != null) {
                playbackPager.setPagingEnabled(true);
                if (panels != null && panels.size() > 0 && channelIndex < panels.size()) {
                    panels.get(channelIndex).resume();
                }

                updatePanelVisibility();
            }
            if (gestureOverlay != null && gestureOverlay.getVisibility() == View.VISIBLE) {
                if (gestureHintPortrait != null) {
                    gestureHintPortrait.setVisibility(View.VISIBLE);
                }
                if (gestureHintLandscape != null) {
                    gestureHintLandscape.setVisibility(View.GONE);
                }
            }
        }
    }

    public final void enableOrientationListener() {
        this.orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int degree) {
                // Does nothing unless a forced switch is pending or the system auto-rotate setting
                // is on.
                if (!autoRotateEnabled && Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 1) {
                    return;
                }
                // Portrait covers 0 to 30 and 330 upward, reverse landscape 50 to 130, landscape
                // 230 to 310; readings in the gaps change nothing, so small wobbles near a
                // boundary do not flip the screen.
                if ((degree >= 0 && degree <= 30) || degree >= 330) {
                    // With a forced switch pending the listener only releases the lock once the
                    // angle matches; it never requests an orientation.
                    if (autoRotateEnabled) {
                        if (!isLandscape || landscapeAllowed) {
                            portraitAllowed = true;
                            autoRotateEnabled = false;
                            isLandscape = false;
                        }
                    } else {
                        // With no forced switch pending it rotates the screen itself and keeps
                        // isLandscape in step.
                        if (isLandscape) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            isLandscape = false;
                            autoRotateEnabled = false;
                        }
                    }
                } else if (degree >= 50 && degree <= 130) {
                    if (autoRotateEnabled) {
                        if (isLandscape || portraitAllowed) {
                            landscapeAllowed = true;
                            autoRotateEnabled = false;
                            isLandscape = true;
                        }
                    } else {
                        if (!isLandscape) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            isLandscape = true;
                            autoRotateEnabled = false;
                        }
                    }
                } else if (degree >= 230 && degree <= 310) {
                    if (autoRotateEnabled) {
                        if (isLandscape || portraitAllowed) {
                            landscapeAllowed = true;
                            autoRotateEnabled = false;
                            isLandscape = true;
                        }
                    } else {
                        if (!isLandscape) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                            isLandscape = true;
                            autoRotateEnabled = false;
                        }
                    }
                }
            }
        };
        orientationListener.enable();
    }

    public final void disableOrientationListener() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    /**
     * Sends a playback event naming the external display type on a new thread; nothing is sent
     * when no external display is reported.
     */
    public final void checkExternalDisplay() {
        if (ScreenMonitorManager.getInstance().isExternalDisplay()) {
            // Example value:
            // "android：hdmi&From=LivePlayBackActivity&fun=checkOutDisplay&Player=ExoPlayer".
            String Event_Type = "android：";
            if (ScreenMonitorManager.getInstance().isHdmi()) {
                Event_Type += "hdmi";
            } else {
                if (ScreenMonitorManager.getInstance().isMirror()) {
                    Event_Type += "mirror";
                } else {
                    Event_Type += "unknown";
                }
            }
            Event_Type += "&From=LivePlayBackActivity&fun=checkOutDisplay&Player=ExoPlayer";
            Runnable runnable = new VodPlaybackRunnable(context, null, getString(R.string.twm_app_video_buffer_event), Event_Type);
            new Thread(runnable).start();
        }
    }

    /**
     * Single-page adapter for the lower viewPager; the page is inflated once and cached in
     * pagerView, so panelList and swipeRefresh keep the same instances when the adapter is
     * replaced.
     */
    public class PlaybackPagerAdapter extends PagerAdapter {
        public LayoutInflater inflater;

        public PlaybackPagerAdapter() {
            this.inflater = LayoutInflater.from(LivePlayBackActivity.this);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page;
            if (pagerView == null) {
                page = inflater.inflate(R.layout.activity_live_play_back_panels, container, false);
                panelList = (ListView) page.findViewById(R.id.panel_list);
                swipeRefresh = (SwipeRefreshLayout) page.findViewById(R.id.swipe_refresh);
                // A refresh only triggers after a 300 px pull.
                swipeRefresh.setDistanceToTriggerSync(300);
                swipeRefresh.setProgressBackgroundColorSchemeColor(Color.WHITE);
                swipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
                swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Example: last answer 100 s ago gives 100 < 180, so the spinner stops and
                        // nothing loads; after 200 s a new load starts; before any answer
                        // lastRefreshTime is -1 and nothing loads.
                        boolean refresh = false;
                        if (lastRefreshTime > 0L) {
                            long now = System.currentTimeMillis();
                            long refreshInterval = (now - lastRefreshTime) / 1000L;
                            refresh = (refreshInterval >= 180L);
                        }
                        if (refresh) {
                            startPanelLoadThread();
                        } else {
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                });

                pagerView = page;
            } else {
                page = pagerView;
            }

            // The cached page is added to the container on each instantiation; destroyItem removes
            // it so it can be added again.
            container.addView(page);

            if (position == 1) {
                refreshPanelList();
            }

            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_live_play_back);
        // Night mode is forced only below Android 12.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        callbackManager = CallbackManager.Factory.create();
        // Extras use the same keys as the saved state, so launch and restore feed the same
        // start-channel lookup.
        Bundle intentParams = this.getIntent().getExtras();
        if (intentParams != null) {
            if (intentParams.containsKey("channelV2")) {
                this.currentChannel = (ChannelV2) intentParams.getSerializable("channelV2");
            }
            if (intentParams.containsKey("channelId")) {
                this.channelId = intentParams.getString("channelId");
            }
            if (intentParams.containsKey("IsFromPortal")) {
                this.isFromPortal = intentParams.getBoolean("IsFromPortal");
            }
        }
        // Runs after setContentView because it looks views up in that layout.
        initViews();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        enableOrientationListener();
        AnalyticsManager.getInstance().init(context);
        checkExternalDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Captured once; the layout listener compares each visible frame with it, e.g. 2000 px
        // screen and 1300 px visible give a 700 px difference, above 2000 / 4 = 500, so the
        // keyboard counts as open.
        final int screenHeight = metrics.heightPixels;
        keyboardVisible = false;
        pendingItems = new ArrayList<>();

        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.bottom - r.top;
                int heightDiff = screenHeight - visibleHeight;
                boolean keyboardOpen = heightDiff > screenHeight / 4;
                // only react when the keyboard visibility changed
                if ((keyboardVisible && !keyboardOpen) || (!keyboardVisible && keyboardOpen)) {
                    keyboardVisible = keyboardOpen;
                    if (pendingItems.size() > 0) {
                        h_2.a(pendingItems.get(0));
                        throw null;
                    }
                }
            }
        };
        // Removed again in onDestroy.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        VodUtility.applyWindowSettings(context);
    }

    public final void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.layout_live_scroll);
        playbackPager = (LivePlaybackViewPager) rootLayout.findViewById(R.id.live_video_pager);
        emptyText = (TextView) findViewById(R.id.tv_empty_error);
        bannerLayout = (RelativeLayout) findViewById(R.id.live_play_back_ad_banner);
        tabLayout = (TabLayout) findViewById(R.id.live_play_back_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.live_play_back_view_pager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tabsEnabled) {
                    String msg;
                    // The tab is identified by its text, so the guide message appears only for the
                    // program-guide tab.
                    if (tab.getText().equals(getString(R.string.twm_program_guide))) {
                        msg = getString(R.string.twm_JustToProgramSchedule_Msg,
                                channels.get(channelIndex).getChannelName());
                    } else {
                        msg = getString(R.string.twm_JustToLiveChannelFavorite,
                                channels.get(channelIndex).getChannelName());
                    }

                    DialogHelper.showMessage(
                            getString(R.string.twm_title_msg),
                            getString(R.string.twm_ok),
                            msg
                    );
                }
                // The lower pager follows the tab even when the message is suppressed.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Keeps tab selection in step with swipes on the lower pager.
        viewPager.addOnPageChangeListener(new TabPageChangeListener(tabLayout));
        // The overlay is added before the orientation layout so its hints are set for the current
        // orientation.
        addGestureOverlay();
        updateLayoutForOrientation();
    }

    /**
     * Suppresses the tab-tap message while a swipe moves the selection.
     */
    public class TabPageChangeListener extends TabLayout.TabLayoutOnPageChangeListener {

        public TabPageChangeListener(TabLayout tabLayout) {
            super(tabLayout);
        }

        @Override
        public void onPageSelected(int position) {
            tabsEnabled = false;
            super.onPageSelected(position);
            tabsEnabled = true;
        }
    }

    /**
     * With showGuide the guide tab comes first; every call in this class passes false, giving only
     * the favourite tab.
     */
    public final void rebuildTabs(boolean showGuide) {
        // addTab selects the first tab added and fires onTabSelected, so tabsEnabled is cleared to
        // suppress the message.
        tabsEnabled = false;
        tabLayout.removeAllTabs();

        if (showGuide) {
            tabLayout.addTab(tabLayout.newTab().setText(getText(R.string.twm_program_guide)));
        }
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.twm_ad_title_favorite)));
        tabsEnabled = true;
    }

    public final void bindPanels() {
        List<PlaybackPanel> oldPanels = panels;
        panels = new ArrayList<PlaybackPanel>();
        // Positions in panels line up with positions in channels; a panel already bound to a
        // channel with the same group and code is reused.
        for (int i = 0; i < channels.size(); i++) {
            PlaybackPanel panel = null;
            if (oldPanels != null) {
                for (int j = 0; j < oldPanels.size(); j++) {
                    if (channels.get(i).getGroupName().equalsIgnoreCase(oldPanels.get(j).getGroupName()) &&
                            channels.get(i).getChannelCode().equalsIgnoreCase(oldPanels.get(j).getChannelCode())
                    ) {
                        panel = oldPanels.get(j);
                        break;
                    }
                }
            }
            panels.add(panel);
        }
        // The first bind installs the adapter; later binds swap the list and notify it.
        if (playbackPager.getAdapter() == null) {
            PanelPagerAdapter pagerAdapter = new PanelPagerAdapter(panels);
            playbackPager.setAdapter(pagerAdapter);
        } else {
            PanelPagerAdapter pagerAdapter = (PanelPagerAdapter) playbackPager.getAdapter();
            pagerAdapter.setPanels(panels);
            pagerAdapter.notifyDataSetChanged();
        }
        // The change listener is removed here and added back after the jump in initPagerPosition,
        // posted so it runs after the adapter update, so the jump itself is not handled as a page
        // change.
        playbackPager.clearOnPageChangeListeners();
        playbackPager.post(() -> initPagerPosition());

        // Forced load so a pending reset reaches the current panel.
        loadCurrentPanel(true);

        rebuildTabs(false);
        // A fresh lower adapter after the tabs are rebuilt.
        pagerAdapter = createPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
    }

    // Starts in the middle of a large virtual page range so the channels can be paged endlessly.
    private void initPagerPosition() {
        // Adding the listener only after the jump keeps it from handling the jump.
        programmaticSwitch = true;
        playbackPager.setCurrentItem((channels.size() * 100 / 2 + channelIndex), false);
        playbackPager.addOnPageChangeListener(pageChangeListener);
    }

    public final void loadCurrentPanel(boolean forceLoad) {
        if (panels != null && panels.size() > 0 && channelIndex >= 0 && channelIndex < panels.size()) {
            PlaybackPanel panel = panels.get(channelIndex);
            panel.load(channels.get(channelIndex), this.isFromPortal);
            if (forceLoad) {
                // A pending reset is handed to the panel once and then cleared.
                panel.needsReset = pendingReset;
                pendingReset = false;
            }
            if (panelAdapter != null) {
                panelAdapter.updateChannel(channels.get(channelIndex));
            }
            // On phones any cast session is stopped and the cast trackers reset whenever a channel
            // is loaded; failures are only printed.
            if (!VodUtility.isTablet(context)) {
                try {
                    CastManager.getInstance().stop();
                    CastStateTracker.getInstance().reset();
                    CastSessionTracker.getInstance().reset();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public PlaybackPagerAdapter createPagerAdapter() {
        return new PlaybackPagerAdapter();
    }

    public final void addGestureOverlay() {
        // Once the flag is stored the overlay never appears again; a tap and onDestroy both store
        // it.
        if (VodUtility.getFlag(context, "IsHideLiveGestureScreen")) {
            return;
        }
        gestureOverlay = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_gesture_hint, rootLayout, false);

        gestureOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VodUtility.putFlag(context, "IsHideLiveGestureScreen", true);

                gestureHintPortrait.setVisibility(View.GONE);
                gestureHintLandscape.setVisibility(View.GONE);
                gestureOverlay.setVisibility(View.GONE);

                rootLayout.removeView(gestureOverlay);
                gestureOverlay = null;
            }
        });

        gestureHintPortrait = (RelativeLayout) gestureOverlay.findViewById(R.id.layout_hint_portrait);
        gestureHintLandscape = (RelativeLayout) gestureOverlay.findViewById(R.id.layout_hint_landscape);

        RelativeLayout.LayoutParams gestureParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(gestureOverlay, gestureParams);
    }

    public class LoginTimeoutThread extends Thread {
        public boolean cancelled = false;
        public LiveLoginSetting loginSetting;

        public LoginTimeoutThread(LiveLoginSetting setting) {
            this.loginSetting = setting;
        }

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 5001;

            if (cancelled || context == null ||
                    ((Activity) context).isFinishing() ||
                    loginSetting == null ||
                    VodUtility.isContextInvalid(context)
            ) {
                return;
            }
            // Negative minutes start no timer, zero closes the screen at once, and a positive
            // value waits that long, e.g. 2 minutes sleep 2 * 60 * 1000 = 120000 ms.
            if (loginSetting.getTimeoutMinutes() < 0) {
                return;
            }
            if (loginSetting.getTimeoutMinutes() == 0) {
                msg.obj = loginSetting;
                msg.what = 5000;
                loginHandler.sendMessage(msg);
                return;
            }

            try {
                Thread.sleep(loginSetting.getTimeoutMinutes() * 60 * 1000);
                // Checked again after the wait so a cancelled or finishing screen gets no message.
                if (cancelled || context == null ||
                        ((Activity) context).isFinishing() ||
                        VodUtility.isContextInvalid(context)
                ) {
                    return;
                }
                msg.obj = loginSetting;
                msg.what = 5000;
            } catch (InterruptedException e) {
                e.printStackTrace();
                msg.obj = e.getMessage();
            }
            loginHandler.sendMessage(msg);
        }
    }

    /**
     * A 5000 message closes the screen when the login timer runs out.
     */
    public static class LoginTimeoutHandler extends Handler {
        public WeakReference<LivePlayBackActivity> activityRef;

        public LoginTimeoutHandler(LivePlayBackActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LivePlayBackActivity activity;
            if (activityRef != null) {
                if ((activity = activityRef.get()) != null) {
                    if (activity.context != null && !activity.isFinishing()) {
                        if (msg.what == 5000) {
                            LiveLoginSetting loginSetting = (LiveLoginSetting) msg.obj;
                            new Intent();
                            activity.finish();
                        }
                        super.handleMessage(msg);
                        return;
                    }
                    activity.finish();
                }
            }
        }
    }

    /**
     * Cancels any running timer first so only one is active.
     */
    public void startLoginTimeout(LiveLoginSetting loginSetting) {
        cancelLoginTimeout();

        if (loginSetting != null) {
            if (context != null &&
                    !isFinishing() &&
                    !VodUtility.isContextInvalid(context)
            ) {
                loginTimeoutThread = new LoginTimeoutThread(loginSetting);
                loginTimeoutThread.start();
            }
        }
    }

    public void cancelLoginTimeout() {
        if (loginTimeoutThread != null) {
            loginTimeoutThread.cancelled = true;
        }
        loginHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Pauses the ad controller, cancels both loaders, pauses every bound panel and stops the login
     * timer.
     */
    public void pauseAll() {
        if (presenter != null) {
            presenter.pause();
        }
        stopChannelLoad();
        stopPanelLoad();
        if (panels != null) {
            for (PlaybackPanel panel : panels) {
                panel.pause();
            }
        }
        cancelLoginTimeout();
    }

    @Override
    public void onStop() {
        super.onStop();
        // resumedFromStop is set only when the screen is marked as in background.
        if (inBackground) {
            resumedFromStop = true;
        }
    }

    @Override
    public void onPause() {
        // Everything is paused before the superclass call.
        pauseAll();
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshChannels();
    }

    /**
     * Runs on every resume: mode 0 re-locates the start channel from currentChannel, which
     * onPageSelected keeps updated, so a resume returns to the last selected channel; the login
     * timer restarts from its full length.
     */
    public void refreshChannels() {
        if (presenter != null) {
            presenter.resume();
        }
        if (!this.inBackground) {
            startChannelLoadThread(0);
        }
        if (TwmApplication.getInstance() != null) {
            LiveLoginSetting loginSetting = TwmApplication.getInstance().getLiveLoginSetting();
            if (loginSetting != null &&
                    loginSetting.getTimeoutMinutes() >= 0 &&
                    context != null &&
                    !isFinishing()
            ) {
                startLoginTimeout(loginSetting);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Loaders are stopped first so no result arrives while panels are being released.
        stopChannelLoad();
        stopPanelLoad();
        if (this.context != null) {
            // Marks the gesture hint as seen, so it appears at most on the first visit.
            VodUtility.putFlag(this.context, "IsHideLiveGestureScreen", true);
        }
        SessionManager.getInstance().hideLoading();
        disableOrientationListener();
        if (this.panels != null) {
            for (PlaybackPanel panel : this.panels) {
                panel.release();
            }
        }
        cancelLoginTimeout();
        // Removes the keyboard listener added in onCreate.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        super.onDestroy();
    }

    /**
     * pageChangeBySystem marks the next pager selection as caused by ChannelListHandler;
     * resumedFromStop is set by other selections and by onStop.
     */
    public boolean pageChangeBySystem = false;
    public boolean resumedFromStop = false;

    /**
     * Consumed by the next forced loadCurrentPanel.
     */
    public boolean pendingReset = false;

    /**
     * Closes the screen from a wording dialog button unless it is already finishing.
     */
    private void finishOnDialog(DialogInterface dialog, int which) {
        if (context != null && !isFinishing()) {
            new Intent();
            finish();
        }
    }

    @Override
    public void showChannelWording(ChannelV2 channel) {
        if (channel == null) {
            return;
        }

        // The dialog's button closes the screen through finishOnDialog.
        if (channel.uiWordings != null) {
            UiWording[] wordingList = channel.uiWordings;
            if (wordingList != null) {
                SessionManager.getInstance().showWordingDialog(
                        context, channel.uiWordings, (dialog, which) -> finishOnDialog(dialog, which));
            }
        }
    }

    @Override
    public void onVideoSelected(baseVideoDisplayData displayData) {
        if (displayData == null) {
            return;
        }
        // The chosen item goes back to the caller under "baseVideoDisplayData" with RESULT_OK, and
        // the screen closes.
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("baseVideoDisplayData", displayData);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onVideoPanelSelected(UxVideoPanel videoPanel) {
        if (videoPanel == null) {
            return;
        }
        // Same pattern as onVideoSelected, under the key "uxVideoPanel".
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("uxVideoPanel", videoPanel);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Uses the same keys as the launch extras, so restoring follows the same start-channel
        // lookup.
        if (outState != null) {
            if (this.currentChannel != null) {
                outState.putSerializable("channelV2", this.currentChannel);
            }
            if (!TextUtils.isEmpty(this.channelId)) {
                outState.putString("channelId", this.channelId);
            }
            outState.putBoolean("IsFromPortal", this.isFromPortal);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restored values are in place before onResume starts the mode-0 channel load.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("channelV2")) {
                this.currentChannel = (ChannelV2) savedInstanceState.getSerializable("channelV2");
            }
            if (savedInstanceState.containsKey("channelId")) {
                this.channelId = savedInstanceState.getString("channelId");
            }
            if (savedInstanceState.containsKey("IsFromPortal")) {
                this.isFromPortal = savedInstanceState.getBoolean("IsFromPortal");
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        // Relayouts the pager for the new orientation and rebuilds the panel list adapter.
        updateLayoutForOrientation();
        refreshPanelList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request 1002 with result 1, the screen closes and marks the session for refresh only
        // when the current sub-account id is "1".
        if (requestCode == 1002) {
            if (resultCode == 1) {
                if ("1".equalsIgnoreCase(SubAccountUtility.instance.getCurrentSubAccount().getId())) {
                    Twm.session.setNeedRefresh(true);
                    finish();
                }
            }
        }
    }

    @Override
    public void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The URL goes back to the caller under "openUrl" with RESULT_OK, and the screen closes;
        // an empty URL is ignored.
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("openUrl", url);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }
}
