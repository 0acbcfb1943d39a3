/*
 * Shows live TV channels full-screen inside a dialog. The top is a looping pager of per-channel
 * video holders, and below it a tabbed page lists UX panels for the current channel. On resume a
 * background thread fetches the channel list and posts it to a handler that holds the fragment
 * through a weak reference. That handler builds or reuses one LiveVideoViewHolder per channel,
 * centres the looping pager, plays the current channel and, on the first load, starts the panel
 * fetch the same way. Page swipes, holder callbacks, pre-roll ads and the orientation sensor all
 * read and write shared fields such as currentIndex, isFullscreen and isManualRotate. Pausing
 * outside picture-in-picture, or destroying the view, cancels the loaders and any delayed login
 * check.
 */
package com.ixvinix.fragment;

import android.app.Dialog;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Rational;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.PictureInPictureModeChangedInfo;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.CallbackManager;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixvinix.R;
import com.ixvinix.Ad.AdDelegate;
import com.ixvinix.Ad.ImaTest;
import com.ixvinix.adapter.CombinationListViewAdapter;
import com.ixvinix.adapter.LivePlayBackAdapter;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.custom.LivePlaybackViewPager;
import com.ixvinix.delegate.CombinationAdapterDelegate;
import com.ixvinix.delegate.LivePlayBackDelegate;
import com.ixvinix.listener.FragmentListener;
import com.ixvinix.manager.CastConnectionManager;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.manager.PictureInPictureMgr;
import com.ixvinix.manager.ScreenMonitorManager;
import com.ixvinix.runnable.InsertClientErrorLogRunnable;
import com.ixvinix.utility.VodUtility;
import com.ixvinix.viewholder.LiveVideoViewHolder;
import com.solnonia.VOD_lib.domain.ChannelV2;
import com.solnonia.VOD_lib.domain.ChannelV2List;
import com.solnonia.VOD_lib.domain.LiveLoginSetting;
import com.solnonia.VOD_lib.domain.PropertiesData2;
import com.solnonia.VOD_lib.domain.VastInfo;
import com.solnonia.VOD_lib.domain.baseVideoDisplayData;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.ux.UxDaoImpl;
import com.solnonia.ux.domain.UxBasePanel;
import com.solnonia.ux.domain.UxPanelList;
import com.solnonia.ux.domain.UxVideoPanel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Open it through showDialog with an arguments Bundle. The hosting activity should implement
 * FragmentListener, or every navigation callback below is skipped.
 */
public class LivePlaybackPhoneDialogFragment extends DialogFragment {

    public CallbackManager callbackManager = null;
    /**
     * Created lazily by createPipBuilder the first time a valid current holder exists. onPause,
     * onResume and onStop use its flags so playback survives picture-in-picture transitions.
     */
    public PictureInPictureMgr pipManager = null;
    /**
     * Set before programmatic pager jumps. onPageSelected always clears it, and while it is set a
     * pending scroll flag is left as it is.
     */
    public boolean ignorePageChange = false;
    /**
     * Set by the previous/next channel moves. The next page selection that is not marked as
     * ignored clears it.
     */
    public boolean pendingScroll = false;

    /**
     * Lower pager, kept in step with tabLayout. Its single page holds the pull-to-refresh panel
     * list.
     */
    public ViewPager viewPager;
    /**
     * Recreated whenever the holders are rebuilt or a same-size refresh arrives, so the lower page
     * is added again.
     */
    public VpAdapter pagerAdapter;
    /**
     * Inflated once by VpAdapter and reused every time the lower pager asks for its page again.
     */
    public View pageView;

    public RelativeLayout rootLayout = null;
    /**
     * Upper looping pager. Its item number is reduced modulo the channel count to find the channel
     * shown.
     */
    public LivePlaybackViewPager livePager = null;
    public SwipeRefreshLayout swipeRefresh = null;
    public ListView combinationList = null;
    /**
     * -1 until the first panel answer arrives, which keeps pull-to-refresh from fetching. After
     * that it holds the time of the last answer in milliseconds.
     */
    public Long lastRefreshTime = -1L;
    /**
     * Null when the hint preference is already set, or after the user has tapped the hint away.
     */
    public RelativeLayout gestureOverlay = null;

    public RelativeLayout hintPortrait = null;
    public RelativeLayout hintLandscape = null;
    public TextView emptyText;

    public FindChannelV2ListThread channelListThread = null;
    public FindUxCategoryThread uxCategoryThread = null;

    /**
     * ChannelV2 items in server order. holders has one entry per item in the same order, so
     * currentIndex indexes both lists.
     */
    public List channels = null;
    public int currentIndex = 0;

    /**
     * Requested starting channel, from arguments or saved state. The first channel-list answer
     * matches it by id first, then channelId, and otherwise starts at index 0.
     */
    public ChannelV2 channel = null;
    public String channelId = null;
    /**
     * Passed to each holder's setChannel. A same-size refresh clears it.
     */
    public boolean isFromPortal = false;

    public UxPanelList uxPanels = null;

    public DelayCheckToLoginThread loginCheckThread = null;

    public CombinationListViewAdapter combinationAdapter = null;
    /**
     * True while the player is meant to be in landscape. The buttons and the orientation listener
     * both change it.
     */
    public boolean isFullscreen = false;
    /**
     * Set by the fullscreen buttons. The orientation listener then waits for the device to reach
     * the matching band before it acts on its own again.
     */
    public boolean isManualRotate = false;
    /**
     * Whether the sensor has reached a landscape band since the last manual switch to fullscreen.
     * The buttons set it to false.
     */
    public boolean isSensorLandscape = true;
    /**
     * Whether the sensor has been upright since the last manual switch back to portrait. The
     * toggle button sets it to false.
     */
    public boolean isSensorPortrait = true;
    /**
     * Set when a pre-roll ad starts. While it is set, refreshOnResume does not reload the channel
     * list.
     */
    public boolean isAdPlaying = false;
    /**
     * Tells onAdError to fetch the channel list again, instead of just loading the current
     * holder's video.
     */
    public boolean resumeFromAd = false;
    /**
     * Id of the channel picked by the last page change. After a refresh it is used to find the
     * same channel again.
     */
    public String previousChannelId;
    public boolean isChannelsLoaded = false;
    /**
     * Direction of the last page change. A refresh uses it to step from pendingChannelId.
     */
    public boolean isNextDirection;
    /**
     * Id of the channel that the last page change left. A refresh falls back to its neighbour when
     * previousChannelId is not found.
     */
    public String pendingChannelId;
    /**
     * The next rebuildHolders copies this into the current holder's adPending and then clears it.
     */
    public boolean pendingAutoPlay = false;

    public List holders;

    public TabLayout tabLayout;
    public RelativeLayout adContainer;
    public OrientationEventListener orientationListener;

    public ImaTest adPlayer;

    /**
     * False only while the tabs are being rebuilt, or while the tab page listener updates the
     * selection.
     */
    public boolean tabsReady = true;

    /**
     * One Boolean per loaded panel. An entry is true while the panel counts as on screen and its
     * load event has already been logged.
     */
    public final ArrayList panelStates = new ArrayList<>();

    /**
     * The three handlers are created with the fragment and bound to that thread's looper. Each
     * keeps only a weak reference, so a queued answer cannot keep a closed fragment alive.
     */
    public final FindUxCategoryHandler uxCategoryHandler = new FindUxCategoryHandler(this);
    public final FindChannelV2ListHandler channelListHandler = new FindChannelV2ListHandler(this);
    public final DelayCheckToLoginHandler loginCheckHandler = new DelayCheckToLoginHandler(this);

    public FragmentListener listener;

    /**
     * Attached only by initPagerPosition, after the pager has been centred, so the centring jump
     * itself does not trigger a refetch.
     */
    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The first selection after a channel-list answer just clears the flag. Any later
            // selection without a new answer sets resumeFromAd, so a failed ad fetches the list
            // again.
            if (!isChannelsLoaded) {
                resumeFromAd = true;
            } else {
                isChannelsLoaded = false;
            }
            // A selection that follows a previous/next move and was not marked as ignored
            // completes that scroll.
            if (!ignorePageChange && pendingScroll) {
                pendingScroll = false;
            }
            ignorePageChange = false;

            // The player of the channel being left is hidden before currentIndex moves on.
            int oldIndex = currentIndex;
            ((LiveVideoViewHolder) holders.get(oldIndex)).hidePlayer();

            int total = channels.size();
            // Example: with 4 channels, item 202 gives 202 % 4 = 2. channels is non-empty here
            // because this listener is attached only after a non-empty answer.
            int realPos = position % total;
            currentIndex = realPos;

            // True when the new index is greater than the old one. For example, a move from 1 to 2
            // counts as forward and a move from 2 to 1 as backward.
            isNextDirection = (realPos > oldIndex) ||
                    (realPos == 0 && oldIndex == total);

            // Both ids are stored so the refresh started below can find the chosen channel again
            // if the list changed, or step from the channel that was left.
            pendingChannelId = ((ChannelV2) channels.get(oldIndex)).getChannelId();
            channel = (ChannelV2) channels.get(realPos);
            previousChannelId = ((ChannelV2) channels.get(realPos)).getChannelId();

            // Every page change fetches the channel list again as a refresh, type 1. This thread
            // is not stored in channelListThread, so cancelChannelLoad cannot flag it, but
            // removing the handler's messages still drops an answer that is already queued.
            new FindChannelV2ListThread(1).start();

            // The panel list enables ads only for channels whose playRightType is AVOD, compared
            // without regard to case.
            if (combinationAdapter != null)
                combinationAdapter.setAdEnabled("AVOD".equalsIgnoreCase(((ChannelV2) channels.get(realPos)).playRightType));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Closing picture-in-picture from the floating window closes the whole dialog, with state loss
     * allowed.
     */
    public final PictureInPictureMgr.PictureInPictureDelegate pipDelegate = new PictureInPictureMgr.PictureInPictureDelegate() {
        @Override
        public void onPlayPressed() {}

        @Override
        public void onPipExited() {
            dismissAllowingStateLoss();
        }
    };

    /**
     * Copies only the keys that are present, so a missing key leaves the field's default.
     * onSaveInstanceState writes the same three keys.
     */
    private void readArguments() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("channelV2"))
                channel = (ChannelV2) bundle.getSerializable("channelV2");
            if (bundle.containsKey("channelId"))
                channelId = bundle.getString("channelId");
            if (bundle.containsKey("IsFromPortal"))
                isFromPortal = bundle.getBoolean("IsFromPortal");
        }
    }

    /**
     * Needs the inflated view. Without it the method returns early and every view field stays
     * null.
     */
    private void initViews() {
        if (getView() == null) return;

        rootLayout = getView().findViewById(R.id.rootLayout);
        livePager = rootLayout.findViewById(R.id.livePager);
        emptyText = getView().findViewById(R.id.emptyText);
        adContainer = getView().findViewById(R.id.adContainer);

        tabLayout = getView().findViewById(R.id.tabLayout);
        viewPager = getView().findViewById(R.id.viewPager);

        // A tab tap moves the lower pager. The listener added below moves the tabs back when the
        // pager is swiped, so the two stay in step.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            public void onTabUnselected(TabLayout.Tab tab) {}

            public void onTabReselected(TabLayout.Tab tab) {}
        });

        viewPager.addOnPageChangeListener(new VpMyVideoChangeListener(tabLayout));

        // The overlay is added before the layout pass below, so updateLayoutForOrientation can
        // show the hint that matches the current orientation.
        setupGestureOverlay();
        updateLayoutForOrientation();

        ViewCompat.setOnApplyWindowInsetsListener(
                rootLayout,
                (v, insets) -> {

                    // Only the top inset of the system bars and display cutout together becomes
                    // padding. Returning CONSUMED stops the child views from applying the insets
                    // again.
                    Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                    v.setPadding(0, systemInsets.top, 0, 0);

                    return WindowInsetsCompat.CONSUMED;
                }
        );
    }

    /**
     * Each navigation callback hands the host a Bundle under its own key and then closes the
     * dialog. An empty url, or null data or panel, is ignored and the dialog stays open.
     */
    public final CombinationAdapterDelegate combinationDelegate = new CombinationAdapterDelegate() {
        public final void onDialogConfirm(DialogInterface dialog, int which) {
            // Acts only while the fragment is shown and its activity is alive. The host receives
            // onFinish before the dismiss.
            if (!isRemoving() && !isHidden() && getActivity() != null && !getActivity().isFinishing()) {
                if (listener != null) {
                    listener.onFinish();
                }
                dismissAllowingStateLoss();
            }
        }

        @Override
        public void openUrl(String url) {
            if(TextUtils.isEmpty(url)) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("openUrl",url);
            if(listener != null) {
                listener.onDetailOpened(bundle);
            }
            dismissAllowingStateLoss();
        }

        @Override
        public void onWordingClick(ChannelV2 channel) {
            if(channel != null) {
                if(channel.uiWordingList != null) {
                    // The wording dialog's confirm action goes through onDialogConfirm, so
                    // confirming it closes the player.
                    VodAlert.getInstance().showWordingsDialog(getContext(), channel.uiWordingList, (dialog, which) -> onDialogConfirm(dialog, which));
                }
            }
        }

        @Override
        public void onVideoClick(baseVideoDisplayData data) {
            if(data == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("baseVideoDisplayData",data);
            if(listener != null) {
                listener.onPageOpened(bundle);
            }
            dismissAllowingStateLoss();
        }

        @Override
        public void onPanelClick(UxVideoPanel panel) {
            if(panel == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("uxVideoPanel",panel);
            if(listener != null) {
                listener.onChannelOpened(bundle);
            }
            dismissAllowingStateLoss();
        }
    };

    /**
     * Callbacks from the LiveVideoViewHolder instances. Where they touch a holder, they use the
     * one at currentIndex.
     */
    public final LivePlayBackDelegate playbackDelegate = new LivePlayBackDelegate() {
        @Override
        public void onUpdateControls() {
            // The bounds check makes this a no-op until the first channel list has built holders.
            if(holders != null && !holders.isEmpty() && currentIndex < holders.size()) {
                if(isFullscreen) {
                    ((LiveVideoViewHolder) holders.get(currentIndex)).showControls(true);
                } else {
                    ((LiveVideoViewHolder) holders.get(currentIndex)).resetScrollState();
                }

            }
        }

        @Override
        public void onPreviousChannel() {
            if(livePager != null) {
                // Posting runs the jump on a later pass of the main loop, after the holder's own
                // callback has returned.
                livePager.post(() -> moveToPreviousChannel());
            }
        }

        @Override
        public void onNextChannel() {
            if (livePager != null) {
                livePager.post(() -> moveToNextChannel());
            }
        }

        @Override
        public void onShowSwitchTip() {
            // The Snackbar needs the fragment's view, so the tip is skipped once the view is gone
            // or the fragment is leaving.
            if(isRemoving() || isHidden() || getView() == null || getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            Snackbar.make(getView(), com.twmbase.framework.R.string.common_tips_switch_original_text, Snackbar.LENGTH_LONG).show();
        }

        @Override
        public void onEnterFullscreen() {
            if(isRemoving() || isHidden() ||
                    getActivity() == null || getActivity().isFinishing()){
                return;
            }
            // Marks this rotation as coming from the button, so the orientation listener does not
            // rotate back while the device is still held upright.
            isManualRotate = true;
            if(!isFullscreen) {
                int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
                if(rotation >= 50 && rotation <= 130) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
                // Setting isSensorLandscape to false makes the listener's upright branch keep
                // landscape until the device itself has turned into a landscape band.
                isFullscreen = true;
                isSensorLandscape = false;
            }
        }

        // Unlike onEnterFullscreen, this also handles the way back: when already fullscreen it
        // forces portrait.
        @Override
        public void onToggleFullscreen(ChannelV2 channel) {
            if(isRemoving() || isHidden() || getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            isManualRotate = true;
            if(!isFullscreen) {
                int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
                if(rotation >= 50 && rotation <= 130) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
                isFullscreen = true;
                isSensorLandscape = false;
            } else {
                // Forcing portrait with isSensorPortrait false makes the listener's landscape
                // branches leave the lock alone until the device has been upright again.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isFullscreen = false;
                isSensorPortrait = false;
            }
        }

        // Jumps without animation to the item just before the current one in the middle of the
        // looping range. Example: 4 channels and currentIndex 0 give 4*100/2 + 0 - 1 = 199, and
        // 199 % 4 = 3, the last channel. Pager exceptions are sent to Crashlytics instead of being
        // thrown.
        public final void moveToPreviousChannel() {
            ignorePageChange = false;
            pendingScroll = true;
            try {
                int nextIndex = (channels.size() * 100 / 2) + currentIndex - 1;
                livePager.setCurrentItem(nextIndex, false);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        // Example: 4 channels and currentIndex 3 give 200 + 3 + 1 = 204, and 204 % 4 = 0, so the
        // move wraps to the first channel.
        public final void moveToNextChannel() {
            ignorePageChange = false;
            pendingScroll = true;
            try {
                int nextIndex = (channels.size() * 100 / 2) + currentIndex + 1;
                livePager.setCurrentItem(nextIndex, false);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        @Override
        public void onShare(ChannelV2 channel) {
            if(isRemoving() || isHidden() || getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            // The text is the share_content string, then " - " and the channel name, then " - "
            // and the programme name when one exists. The share URL is passed to shareText
            // separately.
            StringBuilder builder = new StringBuilder();
            String shareContent = getResources().getString(R.string.message_share_content);
            getResources().getString(R.string.message_share_via);

            if (channel.getProgram() != null && channel.getProgram().programName != null) {
                builder.append(shareContent);
                builder.append(" - ");
                builder.append(channel.getChannelName());
                builder.append(" - ");
                builder.append(channel.getProgram().programName);
            } else {
                builder.append(shareContent);
                builder.append(" - ");
                builder.append(channel.getChannelName());
            }

            VodUtility.shareText(getContext(), builder.toString(), channel.getShareUrl());
        }

        @Override
        public void onPopNoSupportPlayMultiChAlert(ChannelV2 channel) {
            // The not-supported alert appears only for channels that carry a multi-channel record.
            // Its confirm action posts a switch to the redirect channel.
            if(channel.getMultiChannel() != null) {
                String message = channel.getMultiChannel().getNotSupportDesc();
                VodAlert.getInstance().showMessageWithCancel(
                        getContext(),
                        message,
                        (dialog, which) -> {
                            if (livePager != null) {
                                livePager.post(() -> switchToChannel(channel));
                            }
                        });
            }
        }

        // Looks for the holder whose channel id equals the redirect id, ignoring case. If none
        // matches, currentIndex stays put and the pager simply re-centres on the current channel.
        public final void switchToChannel(ChannelV2 channel) {
            if(isRemoving() || isHidden() || getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // getMultiChannel is set here, because the alert that leads here is shown only when
            // it is.
            if(TextUtils.isEmpty(channel.getMultiChannel().getRedirChannelId()) || holders == null) {
                return;
            }
            String targetCode = channel.getMultiChannel().getRedirChannelId();
            for(int i = 0; i < holders.size(); i++) {
                if(targetCode.equalsIgnoreCase(((LiveVideoViewHolder) holders.get(i)).getChannelId())) {
                    currentIndex = i;
                    break;
                }
            }
            // Marks the jump as programmatic before setCurrentItem fires onPageSelected.
            ignorePageChange = true;
            try {
                livePager.setCurrentItem((channels.size() * 100 / 2) + currentIndex, false);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        @Override
        public boolean isCurrentChannel(ChannelV2 channel) {
            // Compares the current channel's id with the given one, ignoring case. Returns false
            // for null input, an empty list or an index out of range.
            return channel != null && channels.size() != 0 && currentIndex < channels.size() && ((ChannelV2) channels.get(currentIndex)).getChannelId().equalsIgnoreCase(channel.getChannelId());
        }

        @Override
        public void onUpdateButtons() {
            // Fullscreen shows share and hides favourite, and the small player does the reverse.
            // updateHolderVisibility applies the same rule after a layout change.
            if(holders != null && !holders.isEmpty() && currentIndex < holders.size()) {
                if(isFullscreen) {
                    ((LiveVideoViewHolder) holders.get(currentIndex)).favoriteButton.setVisibility(View.GONE);
                    ((LiveVideoViewHolder) holders.get(currentIndex)).shareButton.setVisibility(View.VISIBLE);
                } else {
                    ((LiveVideoViewHolder) holders.get(currentIndex)).favoriteButton.setVisibility(View.VISIBLE);
                    ((LiveVideoViewHolder) holders.get(currentIndex)).shareButton.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onFavoriteClick(boolean isFavorite, ChannelV2 channel) {
            if (channel == null) {
                return;
            }
            // A true isFavorite logs one event in both modes. Otherwise fullscreen and
            // small-window clicks are logged under separate strings, each formatted with the
            // channel name.
            if (isFavorite) {
                FirebaseManager.logActionEvent("Click", getString(R.string.firebase_live_favorite_click, channel.getChannelName()), null);
            } else {
                if (isFullscreen) {
                    FirebaseManager.logActionEvent("Click", getString(R.string.firebase_live_fullscreen_favorite_click, channel.getChannelName()), null);
                } else {
                    FirebaseManager.logActionEvent("Click", getString(R.string.firebase_live_small_window_favorite_click, channel.getChannelName()), null);
                }
            }
        }
    };

    /**
     * Flags the thread and drops any queued answer. A thread that is still sleeping wakes later,
     * sees the flag and exits without sending anything.
     */
    public void cancelLoginCheck() {
        if(loginCheckThread != null) {
            loginCheckThread.isCancelled = true;
        }
        loginCheckHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Also closes the progress dialog that reloadChannels opened.
     */
    private void cancelChannelLoad() {
        if(channelListThread != null) {
            channelListThread.isCancelled = true;
        }
        channelListHandler.removeCallbacksAndMessages(null);
        VodAlert.getInstance().dismissProgressDialog();
    }

    /**
     * Flags the running panel thread so it sends nothing, and drops any answer already queued.
     */
    public final void cancelUxLoad() {
        if (uxCategoryThread != null) {
            uxCategoryThread.isCancelled = true;
        }
        uxCategoryHandler.removeCallbacksAndMessages(null);
    }

    public final void disableOrientationListener() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // In picture-in-picture the activity is paused but still visible, so loading and playback
        // keep running. Otherwise pauseLoading hides every player and stops the loaders.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && getActivity() != null
                && getActivity().isInPictureInPictureMode()) {
            return;
        }
        pauseLoading();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume after leaving picture-in-picture clears exitedPip and skips the reload,
        // so the channel that is playing is not rebuilt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && pipManager != null
                && pipManager.exitedPip) {
            pipManager.exitedPip = false;
            return;
        }

        refreshOnResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Arguments are read before initViews and the listeners. onViewStateRestored, which the
        // framework calls after this method, then overwrites them with any saved values.
        super.onViewCreated(view, savedInstanceState);

        if (getDialog() != null) {
            if (getDialog().getWindow() != null) {
                final Window window = getDialog().getWindow();
                // The dialog covers the whole screen.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // onDestroyView clears these flags again.
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                // FLAG_SECURE keeps the window content out of screenshots and off non-secure
                // displays.
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }

            // The back key is handled by onKeyDismiss, which closes the dialog.
            getDialog().setOnKeyListener(this::onKeyDismiss);
        }

        if (getActivity() != null) {
            // FULL_USER allows all four orientations, subject to the user's rotation lock, until a
            // button requests a specific one.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        }

        this.callbackManager = CallbackManager.Factory.create();

        readArguments();
        initViews();
        enableOrientationListener();
        logDisplayCheck();

        VodUtility.applyScreenSettings(getContext());

        FirebaseManager.logScreenView(
                getString(R.string.firebase_video_live_page),
                "LivePlaybackPhoneDialogFragment"
        );

    }

    /**
     * Reads the current configuration rather than a passed one, so it gives the same result when
     * called from initViews and from onConfigurationChanged.
     */
    public final void updateLayoutForOrientation() {
        Configuration config = getResources().getConfiguration();
        if (config == null) return;

        int orientation = config.orientation;
        ViewGroup.LayoutParams params = livePager.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

            if (getDialog() != null && getDialog().getWindow() != null) {
                // Landscape hides the status bar and lets the pager fill the screen.
                getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            params.height = ViewGroup.LayoutParams.MATCH_PARENT;

            if (livePager != null) {
                // Both orientations keep paging enabled. The current holder gets its layout
                // listener and a banner layout for the new orientation.
                livePager.setPagingEnabled(true);

                if (holders != null && holders.size() > 0
                        && currentIndex < holders.size()) {
                    ((LiveVideoViewHolder) holders.get(currentIndex)).addLayoutListener();
                    ((LiveVideoViewHolder) holders.get(currentIndex))
                            .updateBannerLayout(true);
                }

                updateHolderVisibility();
            }

            // While the gesture overlay is still shown, its hint is swapped to the version for the
            // new orientation.
            if (gestureOverlay != null && gestureOverlay.getVisibility() == View.VISIBLE) {
                if (hintPortrait != null) hintPortrait.setVisibility(View.GONE);
                if (hintLandscape != null) hintLandscape.setVisibility(View.VISIBLE);
            }

        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {

            if (getDialog() != null && getDialog().getWindow() != null) {
                getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // Portrait gives the pager a 16:9 strip. Example: a screen 1080 pixels wide gives 1080
            // / 1.777 ≈ 607 pixels of height.
            params.height = (int) ((float) metrics.widthPixels / 1.777f);

            if (livePager != null) {
                livePager.setPagingEnabled(true);

                if (holders != null && holders.size() > 0
                        && currentIndex < holders.size()) {
                    ((LiveVideoViewHolder) holders.get(currentIndex)).addLayoutListener();
                    ((LiveVideoViewHolder) holders.get(currentIndex))
                            .updateBannerLayout(false);
                }

                updateHolderVisibility();
            }

            if (gestureOverlay != null && gestureOverlay.getVisibility() == View.VISIBLE) {
                if (hintPortrait != null) hintPortrait.setVisibility(View.VISIBLE);
                if (hintLandscape != null) hintLandscape.setVisibility(View.GONE);
            }
        }
    }

    public final void setupGestureOverlay() {
        // Shown only while the preference is false. onDestroyView also sets the preference, so the
        // overlay appears in one session at most.
        if (!VodUtility.getPrefBoolean(getContext(), "IsHideLiveGestureScreen")) {
            gestureOverlay = (RelativeLayout)
                    LayoutInflater.from(getContext())
                            .inflate(R.layout.layout_live_gesture, rootLayout, false);

            // Tapping the overlay sets the preference, hides both hints, removes the overlay and
            // clears the field, so later layout passes skip it.
            gestureOverlay.setOnClickListener(v -> {
                VodUtility.setPrefBoolean(getContext(), "IsHideLiveGestureScreen", true);
                hintPortrait.setVisibility(View.GONE);
                hintLandscape.setVisibility(View.GONE);
                gestureOverlay.setVisibility(View.GONE);
                rootLayout.removeView(gestureOverlay);
                gestureOverlay = null;
            });

            hintPortrait = gestureOverlay.findViewById(R.id.uiContent);
            hintLandscape = gestureOverlay.findViewById(R.id.uiContentLandscape);

            rootLayout.addView(gestureOverlay,
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Follows the same rule as onUpdateButtons. Multi-source or landscape channels also get their
     * controls shown in fullscreen and their scroll state reset in the small player.
     */
    public final void updateHolderVisibility() {
        if (holders == null || holders.size() == 0 || currentIndex >= holders.size()) return;

        LiveVideoViewHolder holder = (LiveVideoViewHolder) holders.get(currentIndex);

        if (isFullscreen) {
            View favoriteButton = holder.favoriteButton;
            if (favoriteButton != null) {
                favoriteButton.setVisibility(View.GONE);
            }

            View shareButton = holder.shareButton;
            if (shareButton != null) {
                shareButton.setVisibility(View.VISIBLE);
            }

            if (holder.isMultiSourceChannel() || holder.isLandscapeChannel()) {
                holder.showControls(true);
            }
        } else {
            View favoriteButton = holder.favoriteButton;
            if (favoriteButton != null) {
                favoriteButton.setVisibility(View.VISIBLE);
            }

            View shareButton = holder.shareButton;
            if (shareButton != null) {
                shareButton.setVisibility(View.GONE);
            }

            if (holder.isMultiSourceChannel() || holder.isLandscapeChannel()) {
                holder.resetScrollState();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // channel and channelId are written only when set. onViewStateRestored reads them back
        // only if present.
        if (channel != null) outState.putSerializable("channelV2", channel);
        if (!TextUtils.isEmpty(channelId)) outState.putString("channelId", channelId);
        outState.putBoolean("IsFromPortal", isFromPortal);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // setupCombinationList builds a fresh adapter, so the panel list is redrawn for the new
        // configuration.
        updateLayoutForOrientation();
        setupCombinationList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_lani_live_video_play_phone,container,false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the activity does not implement FragmentListener, the cast fails silently and
            // listener stays null.
            listener = (FragmentListener) context;
        } catch(Exception ignored) {}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is created, so it is set here rather than in
        // onCreateDialog.
        setStyle(STYLE_NORMAL,R.style.DialogPlayShow);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The dialog starts with an empty full-size RelativeLayout as its content.
        RelativeLayout content = new RelativeLayout(getActivity());
        content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setContentView(content);
        return dialog;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Overrides values taken from arguments with the saved ones, key by key.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("channelV2"))
                channel = (ChannelV2) savedInstanceState.getSerializable("channelV2");
            if (savedInstanceState.containsKey("channelId"))
                channelId = savedInstanceState.getString("channelId");
            if (savedInstanceState.containsKey("IsFromPortal"))
                isFromPortal = savedInstanceState.getBoolean("IsFromPortal");
        }
    }

    /**
     * Runs the blocking channel-list request off the main thread. requestType 0 means first load
     * and 1 means refresh; it reaches the handler in arg1.
     */
    public class FindChannelV2ListThread extends Thread {

        public boolean isCancelled = false;

        public FindChannelV2ListThread(int requestType) {
            this.requestType = requestType;
        }

        public int requestType;

        @Override
        public void run() {

            Message msg = new Message();
            // Starts as the failure code. Only a non-empty list changes it to 5000.
            msg.what = 5001;

            try {

                String dmsId = VodUtility.getPrefString(getContext(),"dmsId");
                if(TextUtils.isEmpty(dmsId)) {
                    // A missing dmsId is sent as an empty string.
                    dmsId = "";
                }
                String deviceType = VodUtility.getDeviceType(getContext());
                String appVersion = VodUtility.getAppVersion(getContext());

                PropertiesData2 propertiesData = TwmApplication.propertiesData;
                // Both service flags default to N when the application properties have not been
                // loaded.
                String luxuryService = "N";
                String valueService = "N";

                if (propertiesData != null) {
                    luxuryService = propertiesData.luxuryService;
                    valueService = propertiesData.valueService;
                }

                ChannelV2List channelList = twmGwDaoImpl.getInstance().findChannelV2List(
                    "Handset",
                    "N",
                    dmsId,
                        deviceType,
                        appVersion,
                        luxuryService,
                        valueService
                );

                // A cancelled thread leaves the message as a failure, and the check below then
                // does not send it at all.
                if (!isCancelled) {
                    if (channelList != null && channelList.getChannels() != null && channelList.getChannels().size() > 0) {
                        msg.what = 5000;
                        msg.obj = channelList;
                        msg.arg1 = requestType;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // obj carries the exception text, which makes the handler show a toast. An empty
                // result leaves obj null, so the dialog closes without a toast.
                msg.obj = e.getMessage();
            }

            if (!isCancelled) {
                channelListHandler.sendMessage(msg);
            }
        }

    }

    /**
     * Fetches the panels for the UX_PORTRAIT_PLAYER category off the main thread, using the same
     * success and failure codes as the channel thread.
     */
    public class FindUxCategoryThread extends Thread {

        public boolean isCancelled = false;

        @Override
        public void run() {

            Message msg = new Message();
            msg.what = 5001;

            try {

                PropertiesData2 propertiesData = TwmApplication.propertiesData;
                String luxuryService = "N";
                String valueService = "N";

                if (propertiesData != null) {
                    luxuryService = propertiesData.luxuryService;
                    valueService = propertiesData.valueService;
                }
                String appVersion = VodUtility.getAppVersion(getContext());
                UxPanelList panelList = UxDaoImpl.getInstance().getCategoryPanelsDirect(
                        "UX_PORTRAIT_PLAYER",
                        "1",
                        "5",
                        "Handset",
                        VodUtility.getDeviceType(getContext()),
                        "N",
                        luxuryService,
                        appVersion,
                        true,
                        valueService,
                        "Y"
                );
                // Success needs a non-empty panel list. Otherwise the message stays 5001 with a
                // null obj.
                if (!isCancelled) {

                    if (panelList != null) {
                        if (panelList.getPanels() != null && panelList.getPanels().size() > 0) {
                            msg.what = 5000;
                            msg.obj = panelList;
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
                msg.obj = e.getMessage();
            }

            if (!isCancelled) {
                uxCategoryHandler.sendMessage(msg);
            }
        }

    }

    /**
     * Applies channel-list answers on the fragment's thread. Type 0 sets up everything from
     * scratch; type 1 keeps the list or moves to a matching position.
     */
    public static class FindChannelV2ListHandler extends Handler {

        public WeakReference fragmentRef;

        public FindChannelV2ListHandler(LivePlaybackPhoneDialogFragment fragment) {
            fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            // A cleared reference means the fragment was collected, so the answer is dropped.
            if (fragmentRef == null || fragmentRef.get() == null) return;

            LivePlaybackPhoneDialogFragment fragment = (LivePlaybackPhoneDialogFragment) fragmentRef.get();

            // A fragment that is leaving drops the answer, and the dismiss makes sure the dialog
            // goes as well.
            if (fragment.isRemoving() || fragment.isHidden() || fragment.getActivity() == null ||
                    fragment.getActivity().isFinishing()) {
                fragment.dismissAllowingStateLoss();
                return;
            }

            // Tells the next onPageSelected that this answer came before it.
            fragment.isChannelsLoaded = true;
            VodAlert.getInstance().dismissProgressDialog();

            if (msg.what == 5000) {

                ChannelV2List channelV2List = (ChannelV2List) msg.obj;
                if (channelV2List != null && channelV2List.getChannels() != null && channelV2List.getChannels().size() > 0) {

                    if (msg.arg1 == 0) { // 首次載入

                        fragment.channels = channelV2List.getChannels();
                        // Example: for a list A, B, C with channel B requested, the loop below
                        // sets currentIndex to 1. An id that is not found keeps 0.
                        fragment.currentIndex = 0;

                        // 指定 channel
                        if (fragment.channel != null) {
                            for (int i = 0; i < fragment.channels.size(); i++) {
                                if (((ChannelV2) fragment.channels.get(i)).getChannelId()
                                        .equalsIgnoreCase(fragment.channel.getChannelId())) {
                                    fragment.currentIndex = i;
                                    break;
                                }
                            }
                        } else if (fragment.channelId != null) {
                            for (int i = 0; i < fragment.channels.size(); i++) {
                                if (((ChannelV2) fragment.channels.get(i)).getChannelId()
                                        .equalsIgnoreCase(fragment.channelId)) {
                                    fragment.currentIndex = i;
                                    break;
                                }
                            }
                        }

                        // Panels are fetched only while no panel adapter exists yet, so later
                        // first-load answers reuse them.
                        fragment.rebuildHolders();

                        if (fragment.combinationAdapter == null) {
                            fragment.loadUxCategories();
                        }

                    } else { // 刷新

                        List newList = channelV2List.getChannels();

                        // With the same size, channels and holders are kept. The current holder
                        // gets its channel again without the pending-autoplay handoff, and the
                        // tabs and the lower pager are rebuilt.
                        if (newList.size() == fragment.channels.size()) {

                            // the result of this comparison is not used
                            for (int i = 0; i < newList.size() && ((ChannelV2) fragment.channels.get(i)).getChannelId()
                                    .equals(((ChannelV2) newList.get(i)).getChannelId()); i++) {
                            }

                            fragment.playCurrentChannel(false);
                            fragment.isFromPortal = false;
                            fragment.updateTabs(false);
                            fragment.pagerAdapter = fragment.createPagerAdapter();
                            fragment.viewPager.setAdapter(fragment.pagerAdapter);
                            return;
                        }

                        // A size change replaces the list and starts from index 0 before the
                        // search below.
                        fragment.channels = channelV2List.getChannels();
                        fragment.currentIndex = 0;

                        // 恢復 previous 或 next 位置
                        if (!TextUtils.isEmpty(fragment.previousChannelId)
                                || !TextUtils.isEmpty(fragment.pendingChannelId)) {

                            // A match on previousChannelId wins and stops the loop. A match on
                            // pendingChannelId sets a neighbour but lets the loop continue, so a
                            // later previousChannelId match can still override it.
                            for (int i = 0; i < fragment.channels.size(); i++) {

                                if (fragment.previousChannelId
                                        .equalsIgnoreCase(((ChannelV2) fragment.channels.get(i)).getChannelId())) {

                                    fragment.currentIndex = i;
                                    break;
                                }

                                if (fragment.pendingChannelId
                                        .equalsIgnoreCase(((ChannelV2) fragment.channels.get(i)).getChannelId())) {

                                    if (fragment.isNextDirection) {
                                        // Example: going forward with pendingChannelId at index 5
                                        // of 6 gives 6, which equals the size, so it wraps to 0.
                                        int nextIndex = i + 1;
                                        if (nextIndex == fragment.channels.size()) {
                                            nextIndex = 0;
                                        }
                                        fragment.currentIndex = nextIndex;
                                    } else {
                                        // Going backward from index 0 wraps to the last index, and
                                        // any other index steps back by one.
                                        fragment.currentIndex =
                                                i == 0 ? fragment.channels.size() - 1 : i - 1;
                                    }
                                }
                            }
                        }

                        // Reuses holders whose channel is still present and re-centres the pager
                        // on the chosen index.
                        fragment.rebuildHolders();
                    }
                } else if (!fragment.isRemoving() && !fragment.isHidden() && fragment.getActivity() != null
                        && !fragment.getActivity().isFinishing()) {

                    // This branch is reached when the answer was marked as success but the list is
                    // empty. A toast appears only when obj holds text, and the dialog always
                    // closes.
                    if (msg.obj != null) {
                        VodUtility.showToast(fragment.getContext(), fragment.getString(R.string.server_error_host_ux));
                    }

                    fragment.dismissAllowingStateLoss();
                }

            } else if (!fragment.isRemoving() && !fragment.isHidden() && fragment.getActivity() != null
                    && !fragment.getActivity().isFinishing()) {

                // A failure with exception text shows the no-valid-channel toast. In every failure
                // case the dialog closes.
                if (msg.obj != null) {
                    VodUtility.showToast(fragment.getContext(), R.string.live_play_error_no_valid_channel);
                }

                fragment.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Applies panel answers. It stamps lastRefreshTime and stops the refresh spinner for every
     * result, success or not.
     */
    public static class FindUxCategoryHandler extends Handler {

        public WeakReference fragmentRef;

        public FindUxCategoryHandler(LivePlaybackPhoneDialogFragment fragment) {

            fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            if (fragmentRef == null || fragmentRef.get() == null) return;

            LivePlaybackPhoneDialogFragment fragment = (LivePlaybackPhoneDialogFragment) fragmentRef.get();

            if (fragment.isRemoving() || fragment.isHidden() || fragment.getActivity() == null ||
                    fragment.getActivity().isFinishing()) {

                fragment.dismissAllowingStateLoss();

                return;
            }

            // Set for every result, error included, so the three-minute pull-to-refresh window
            // counts from the last answer.
            fragment.lastRefreshTime = System.currentTimeMillis();
            if (fragment.swipeRefresh != null) {
                fragment.swipeRefresh.setRefreshing(false);
            }

            if (msg.what == 5000) {

                fragment.uxPanels = (UxPanelList) msg.obj;

                // Adds one false entry per panel, so updatePanelVisibility can index panelStates
                // by panel position.
                for (int i = 0; i < fragment.uxPanels.getPanels().size(); i++) {
                    fragment.panelStates.add(false);
                }

                fragment.setupCombinationList();

                // emptyText is shown whenever the answer failed or had no panels.
                fragment.emptyText.setVisibility(View.GONE);
            } else {

                fragment.emptyText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Plays the VAST pre-roll into adContainer. It does nothing if the fragment is leaving or the
     * info has no pre-roll URL.
     */
    private void playPreRollAd(VastInfo vastInfo) {
        if (isRemoving() || isHidden() || getActivity() == null || getActivity().isFinishing()
            || vastInfo == null || TextUtils.isEmpty(vastInfo.getPreVastUrl())) {

            return;
        }

        isAdPlaying = true;
        String vastUrl = vastInfo.getPreVastUrl();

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
                // Reports the pre-roll as played on a background thread, using the VAST sequence
                // id. Failures are only printed.
                new Thread(() -> {
                    try {
                        twmGwDaoImpl.getInstance().reportAdPlayed(vastInfo.getVastSeqId(), "pre");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }).start();
            }

            @Override
            public void onAdError() {
                // If resumeFromAd is set, the channel list is fetched again as a first load and
                // pendingAutoPlay reaches the rebuilt holder. Otherwise the current holder loads
                // its own video.
                isAdPlaying = false;
                if (resumeFromAd) {
                    pendingAutoPlay = true;
                    reloadChannels(0);
                } else {
                    ((LiveVideoViewHolder) holders.get(currentIndex)).loadVideoSource();
                }
                resumeFromAd = false;
                adPlayer = null;
            }
        });

        adPlayer.playAd(vastUrl);
    }

    /**
     * On code 5000 it asks the host to refresh and then closes the dialog. Any other code only
     * reaches the base handler.
     */
    public static class DelayCheckToLoginHandler extends Handler {

        public WeakReference fragmentRef;

        public DelayCheckToLoginHandler(LivePlaybackPhoneDialogFragment fragment) {

            fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            if (fragmentRef == null || fragmentRef.get() == null) return;

            LivePlaybackPhoneDialogFragment fragment = (LivePlaybackPhoneDialogFragment) fragmentRef.get();

            if (fragment.isRemoving() || fragment.isHidden() || fragment.getActivity() == null ||
                    fragment.getActivity().isFinishing()) {

                fragment.dismissAllowingStateLoss();

                return;
            }

            if (msg.what == 5000) {

                // The host is told before the dismiss, so it can act while this fragment is still
                // attached.
                if (fragment.listener != null) {

                    fragment.listener.onRefresh();
                }

                fragment.dismissAllowingStateLoss();
            }

            super.handleMessage(msg);
        }
    }

    /**
     * Waits getIndex() minutes and then, if the user is still logged out, posts 5000 so the
     * handler closes the player. Index 0 posts at once. A negative index or a logged-in user posts
     * nothing.
     */
    public class DelayCheckToLoginThread extends Thread {

        public boolean isCancelled = false;

        public DelayCheckToLoginThread(LiveLoginSetting loginSetting) {

            this.loginSetting = loginSetting;
        }

        public LiveLoginSetting loginSetting;

        @Override
        public void run() {

            Message msg = new Message();
            msg.what = 5001;

            if (!isCancelled) {

                if (getActivity() != null &&
                        !getActivity().isFinishing()) {
                    if (loginSetting != null &&
                            !VodUtility.isLoggedIn(getContext())) {
                        if (loginSetting.getIndex() >= 0) {

                            if (loginSetting.getIndex() == 0) {

                                msg.obj = loginSetting;
                                msg.what = 5000;

                                loginCheckHandler.sendMessage(msg);

                                return;
                            }

                            try {

                                // Example: an index of 3 sleeps 3 * 60000 = 180000 ms.
                                // Cancellation, a finished activity or a login during the wait
                                // ends the thread without sending anything.
                                Thread.sleep(loginSetting.getIndex() * 60000);

                                if (!isCancelled) {

                                    if (getActivity() != null && !getActivity().isFinishing()) {

                                        if (!VodUtility.isLoggedIn(getContext())) {

                                            msg.obj = loginSetting;
                                            msg.what = 5000;
                                        } else {

                                            return;
                                        }

                                    } else {

                                        return;
                                    }

                                } else {

                                    return;
                                }

                            } catch (InterruptedException e) {

                                e.printStackTrace();

                                // Interruption sends the failure code with the exception text,
                                // which the handler ignores.
                                msg.obj = e.getMessage();
                            }

                            loginCheckHandler.sendMessage(msg);
                        }
                    }
                }

            }
        }
    }

    public final boolean onKeyDismiss(DialogInterface dialog, int keyCode, KeyEvent event) {

        // Acts on the back key's release. The press returns false, and the release closes the
        // dialog and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            VodUtility.hideKeyboard(getActivity(), null);
            dismissAllowingStateLoss();
            return true;
        }
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // An ad cut short by stopping marks resumeFromAd, so a later ad error fetches the channel
        // list again.
        if(isAdPlaying) {
            resumeFromAd = true;
        }
        if (pipManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Records that the fragment stopped while a PictureInPictureMgr exists, for that
            // manager to read later.
            pipManager.wasPipExitPending = true;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        super.onDismiss(dialog);

        // After every dismissal, whatever the cause, the host receives onRetry and then
        // onLoginRequired.
        if (listener != null) {
            listener.onRetry();
            listener.onLoginRequired();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removes the window flags that onViewCreated and the landscape layout added.
        if (getDialog() != null && getDialog().getWindow() != null) {

            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        if (getActivity() != null && getContext() != null) {

            // The activity is returned to portrait when the player closes.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        cancelChannelLoad();
        cancelUxLoad();

        if (getContext() != null) {

            // Marks the gesture hint as seen, so later sessions skip the overlay.
            VodUtility.setPrefBoolean(getContext(),
                "IsHideLiveGestureScreen",
                true);
        }

        VodAlert.getInstance().dismissProgressDialog();
        disableOrientationListener();

        // Each holder releases its own player resources when the view is destroyed.
        if (holders != null) {
            for (Object h : holders) {
                ((LiveVideoViewHolder) h).release();
            }
        }
        cancelLoginCheck();
    }

    /**
     * A new holder is created only for channels without a match in the old list. A match needs
     * both the content id against the holder's channel code and the channel id, ignoring case, so
     * matching players survive a refresh.
     */
    private void rebuildHolders() {
        if (isRemoving() || isHidden() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        List oldHolders = holders;
        holders = new ArrayList();

        for (int i = 0; i < channels.size(); i++) {

            LiveVideoViewHolder match = null;

            if (oldHolders != null) {
                for (int j = 0; j < oldHolders.size(); j++) {
                    ChannelV2 channel = (ChannelV2) channels.get(i);
                    LiveVideoViewHolder holder = (LiveVideoViewHolder) oldHolders.get(j);

                    if (channel.getContentId().equalsIgnoreCase(holder.getChannelCode())
                            && channel.getChannelId().equalsIgnoreCase(holder.getChannelId())) {
                        match = holder;
                        break;
                    }
                }
            }

            if (match == null) {
                match = new LiveVideoViewHolder(this, playbackDelegate, (ChannelV2) channels.get(i));
                // Each new holder sends its ready ad info to playPreRollAd.
                match.adDelegate = new LiveVideoViewHolder.PlayAdDelegate() {
                    @Override
                    public void onAdReady(VastInfo vastInfo) {
                        playPreRollAd(vastInfo);
                    }
                };

            }

            holders.add(match);
        }

        // The adapter is created on the first build and only updated after that.
        if (livePager.getAdapter() == null) {

            LivePlayBackAdapter listAdapter = new LivePlayBackAdapter(holders);

            livePager.setAdapter(listAdapter);

        } else {

            LivePlayBackAdapter listAdapter = (LivePlayBackAdapter) livePager.getAdapter();

            listAdapter.setPages(holders);
            listAdapter.notifyDataSetChanged();
        }

        // Removing the listeners stops the adapter change and the re-centring from firing
        // onPageSelected. initPagerPosition adds pageChangeListener back once, after the jump.
        livePager.clearOnPageChangeListeners();

        livePager.post(() -> initPagerPosition());

        // Passing true hands pendingAutoPlay to the current holder.
        playCurrentChannel(true);
        updateTabs(false);

        // A new lower-pager adapter makes the pager instantiate its page again.
        pagerAdapter = new VpAdapter(getContext());

        viewPager.setAdapter(pagerAdapter);
    }

    public final void initPagerPosition() {

        // Marks the centring jump as programmatic. It happens before the listener is attached, so
        // it does not trigger a refetch.
        ignorePageChange = true;

        // the pager loops, so start in the middle of its item range
        livePager.setCurrentItem(channels.size() * 100 / 2 + currentIndex, false);
        livePager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Gives the holder at currentIndex its channel and the portal flag. It also moves the panel
     * list to that channel when the list exists.
     */
    private void playCurrentChannel(boolean shouldCheckPending) {

        if (isRemoving() || isHidden() || getActivity() == null || getActivity().isFinishing()) {

            return;
        }
        if (holders != null && holders.size() != 0 && currentIndex >= 0 && currentIndex < holders.size()) {

            LiveVideoViewHolder holder = (LiveVideoViewHolder) holders.get(currentIndex);

            holder.setChannel((ChannelV2) channels.get(currentIndex),
                    isFromPortal);

            if (shouldCheckPending) {
                // The pending-autoplay flag reaches exactly one holder and is cleared, so a later
                // build does not repeat it.
                holder.adPending = pendingAutoPlay;
                pendingAutoPlay = false;
            }

            if (combinationAdapter != null) {

                combinationAdapter.updateChannel((ChannelV2) channels.get(currentIndex));
            }
        }
    }

    /**
     * shouldAdd adds the extra first tab. Both calls in this class pass false, so they leave a
     * single tab.
     */
    public final void updateTabs(boolean shouldAdd) {
        tabsReady = false;

        tabLayout.removeAllTabs();

        if (shouldAdd) {
            tabLayout.addTab(
                    tabLayout.newTab().setText(getText(R.string.tab_channel_tab2)
                    )
            );
        }

        tabLayout.addTab(
                tabLayout.newTab().setText(
                        getString(R.string.tab_channel_tab3)
                )
        );

        tabsReady = true;
    }

    public final void loadUxCategories() {
        // Cancelling first means only the newest panel request can deliver an answer.
        cancelUxLoad();

        uxCategoryThread = new FindUxCategoryThread();
        uxCategoryThread.start();
    }

    private void logDisplayCheck() {
        // Logs only when an external display is detected. The type is hdmi, mirror or unknown,
        // followed by a fixed query-style suffix, and is sent on a background thread.
        if ((isRemoving() || isHidden() || getActivity() == null) ||
        (getActivity().isFinishing() || !ScreenMonitorManager.getInstance().isExternalDetected())) {
            return;
        }
        String type;
        if (ScreenMonitorManager.getInstance().isHdmiConnected()) {
            type = "android：hdmi";
        } else if (ScreenMonitorManager.getInstance().isMirrorConnected()) {
            type = "android：mirror";
        } else{
            type = "android：unknown";
        }
        String action = "&From=LivePlaybackPhoneDialogFragment&fun=checkOutDisplay&Player=ExoPlayer";
        type = type + action;
        new Thread(new InsertClientErrorLogRunnable(getContext(), null, getString(R.string.message_login_device_type), type)).start();
    }

    /**
     * Builds and enables a new listener on each call. onPictureInPictureChanged calls this again
     * when picture-in-picture ends.
     */
    public final void enableOrientationListener() {
        if ((isRemoving() || isHidden() || getActivity() == null) ||
                (getActivity().isFinishing())
        ) {
            return;
        }
        orientationListener = new OrientationEventListener(getContext()) {
            @Override
            public void onOrientationChanged(int ix) {
                if ((isRemoving() || isHidden() || getActivity() == null) ||
                        (getActivity().isFinishing())
                ) {
                    return;
                }
                // Without a manual switch, the sensor is followed only when system auto-rotate is
                // on, meaning the setting equals 1.
                if (!isManualRotate && Settings.System.getInt(
                        getActivity().getContentResolver(),
                        "accelerometer_rotation",
                        0) != 1) {
                    return;
                } else {
                    // Angles are in degrees: 0 to 30 or 330 and up count as upright, while 50 to
                    // 130 and 230 to 310 count as landscape. Other angles, including the -1
                    // reported when the device lies flat, match no band.
                    if ((ix >= 0 && ix <= 30) || (ix >= 330)) {
                        if (isManualRotate) {
                            // After a manual switch to fullscreen, an upright device is ignored
                            // until the sensor has seen landscape. Otherwise reaching upright ends
                            // the manual mode in portrait.
                            if (isFullscreen && !isSensorLandscape) {
                                return;
                            }
                            isSensorPortrait = true;
                            isManualRotate = false;
                            isFullscreen = false;
                            return;
                        }
                        // A plain upright reading leaves fullscreen by forcing portrait.
                        if (isFullscreen) {
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            isFullscreen = false;
                            isManualRotate = false;
                            return;
                        }
                        return;
                    } else if ((ix >= 50 && ix <= 130)) {
                        if (isManualRotate) {
                            // After a manual switch, landscape confirms fullscreen only if the
                            // device was fullscreen already or has been upright since. After the
                            // toggle to portrait, neither holds, so the portrait lock stays.
                            if (isFullscreen || isSensorPortrait) {
                                isSensorLandscape = true;
                                isManualRotate = false;
                                isFullscreen = true;
                            }
                            return;
                        }
                        if (!isFullscreen) {
                            // Without a manual switch, turning into this band enters fullscreen as
                            // reverse landscape.
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            isFullscreen = true;
                            isManualRotate = false;
                            return;
                        }
                        return;
                    } else if (ix >= 230 && ix <= 310) {
                        if (isManualRotate) {
                            if (isFullscreen || isSensorPortrait) {
                                isSensorLandscape = true;
                                isManualRotate = false;
                                isFullscreen = true;
                            }
                            return;
                        }
                        if (!isFullscreen) {
                            // This band enters fullscreen with sensor landscape, so the sensor
                            // picks which landscape to use.
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                            isFullscreen = true;
                            isManualRotate = false;
                            return;
                        }
                        return;
                    }
                }
            }
        };
        orientationListener.enable();
    }

    public final void setupCombinationList() {
        // combinationList exists only after VpAdapter has inflated its page, and uxPanels only
        // after a panel answer. Until both are set, this does nothing.
        if (isRemoving() || isHidden() || getActivity() == null ||
                getActivity().isFinishing() || combinationList == null || getContext() == null
                || uxPanels == null) {
            return;
        }
        combinationAdapter = new CombinationListViewAdapter(getContext(),
                this,
                uxPanels,
                "UX_PORTRAIT_PLAYER");
        // Needs a non-empty channels list with currentIndex in range.
        combinationAdapter.setChannel((ChannelV2) channels.get(currentIndex));
        combinationAdapter.setDelegate(combinationDelegate);
        combinationAdapter.setAdEnabled("AVOD".equalsIgnoreCase(((ChannelV2) channels.get(currentIndex)).playRightType));
        combinationList.setAdapter(combinationAdapter);
        // Posting waits for the list's layout, so the visible-child count is real before the first
        // visibility check.
        combinationList.post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (isRemoving() || isHidden() || getActivity() == null ||
                                getActivity().isFinishing()) {
                            return;
                        }
                        int firstVisible = combinationList.getFirstVisiblePosition();
                        int visibleCount = combinationList.getChildCount();
                        updatePanelVisibility(firstVisible, visibleCount);
                    }
                }
        );
        combinationList.setOnScrollListener(
                new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view,int state) {
                    }

                    @Override
                    public void onScroll(AbsListView view,int first,int count,int total) {
                        updatePanelVisibility(first, count);
                    }
                }
        );
    }

    /**
     * Only indices inside the visible range are checked. Example: firstVisible 2 and visibleCount
     * 3 check panels 2, 3 and 4 against children 0, 1 and 2.
     */
    public final void updatePanelVisibility(int firstVisible, int visibleCount) {
        if (uxPanels == null) return;
        List panels = uxPanels.getPanels();
        for (int i = 0; i < panels.size(); i++) {
            if (i >= firstVisible && i < firstVisible + visibleCount) {
                UxBasePanel panel = (UxBasePanel) panels.get(i);
                // A panel is logged once each time it comes into view, and only if it is flagged
                // visible, its row is on screen and it is not already marked.
                if (panel != null && "Y".equalsIgnoreCase(panel.getIsVisible()) &&
                        VodUtility.isViewVisible(combinationList.getChildAt(i - firstVisible)) &&
                        !((Boolean) panelStates.get(i))) {
                    setPanelExpanded(i, true);
                    VodUtility.sendActionLog(getContext(), "PNLLD", "uxCategoryId=UX_PORTRAIT_PLAYER&" +
                            "uxPanelId=" + panel.getUxPanelId());
                }
            } else if ((Boolean) panelStates.get(i)) {
                // A panel that scrolls out is unmarked, so coming back into view logs it again.
                setPanelExpanded(i, false);
            }
        }
    }

    /**
     * Synchronized on the fragment, so concurrent callers do not interleave updates to
     * panelStates.
     */
    public final synchronized void setPanelExpanded(int position, boolean isExpanded) {
        panelStates.set(position, isExpanded);
    }

    public void refreshOnResume() {
        // Skips the channel reload while an ad is playing, but still starts the login check below.
        if (!isAdPlaying) {
            reloadChannels(0);
        }

        if (TwmApplication.getGroupWording() != null) {
            LiveLoginSetting loginSetting = TwmApplication.getGroupWording().getAnnounceData();
            // Only announce settings with an index of 0 or more start the delayed login check.
            if (loginSetting != null &&
                    loginSetting.getIndex() >= 0) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    startLoginCheck(loginSetting);
                }
            }
        }
    }

    private void reloadChannels(int requestType) {
        // Any earlier load is cancelled first. The progress dialog stays up until the handler or
        // cancelChannelLoad closes it.
        cancelChannelLoad();
        channelListThread = new FindChannelV2ListThread(requestType);
        channelListThread.start();
        VodAlert.getInstance().showProgressDialog(getContext());
    }

    public PictureInPictureParams.Builder createPipBuilder() {
        // Returns null before Android O, while casting, or when there is no valid current holder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        if (CastConnectionManager.getInstance().isConnected()) {
            return null;
        }
        if (holders == null || holders.size() == 0 || currentIndex >= holders.size() ||
                currentIndex < 0) {
            return null;
        }
        // The manager is created once, with a 16:9 ratio around the current holder's view. Later
        // calls reuse it, so a later channel change does not move the window.
        if (pipManager == null) {
            pipManager = new PictureInPictureMgr(getActivity(),
                    ((LiveVideoViewHolder) holders.get(currentIndex)).getRootView(),
                    pipDelegate
            );
            pipManager.enterPictureInPicture(
                    new Rational(16, 9),
                    info -> onPictureInPictureChanged(info)
            );
        }
        return pipManager.getParamsBuilder();
    }

    public final void onPictureInPictureChanged(PictureInPictureModeChangedInfo info) {
        // Entering picture-in-picture stops sensor rotation and hides the controls at once.
        // Leaving it builds a new orientation listener.
        if (info.isInPictureInPictureMode()) {
            disableOrientationListener();
            ((LiveVideoViewHolder) holders.get(currentIndex)).postHideControls(0);
            return;
        }
        enableOrientationListener();
    }

    public static void showDialog(FragmentActivity activity, Bundle bundle, String tag) {
        // Any exception from show, such as showing after the activity state was saved, is printed
        // and the dialog is not shown.
        try {
            LivePlaybackPhoneDialogFragment fragment = new LivePlaybackPhoneDialogFragment();
            fragment.setArguments(bundle);
            fragment.show(activity.getSupportFragmentManager(), tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Provides a single page and reuses pageView, so the panel list and refresh layout are
     * inflated only once.
     */
    public class VpAdapter extends PagerAdapter {

        public LayoutInflater inflater;

        public VpAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container,int position,Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public boolean isViewFromObject(View view,Object object) {
            return object == view;
        }

        @Override
        public Object instantiateItem(ViewGroup container,int position) {

            View pageView = LivePlaybackPhoneDialogFragment.this.pageView;

            if (pageView == null) {
                pageView = inflater.inflate(R.layout.layout_vp_live_frament, container, false);

                combinationList = pageView.findViewById(R.id.combinationList);
                swipeRefresh = pageView.findViewById(R.id.refresh);
                // The user must pull 300 pixels before a refresh starts.
                swipeRefresh.setDistanceToTriggerSync(300);
                swipeRefresh.setProgressBackgroundColorSchemeColor(Color.WHITE);
                swipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
                swipeRefresh.setOnRefreshListener(
                        new SwipeRefreshLayout.OnRefreshListener() {
                            @Override
                            public void onRefresh() {
                                // Fetches again only after a panel answer exists and at least 180
                                // seconds have passed. Example: a pull 120 seconds after the last
                                // answer just stops the spinner.
                                if ((lastRefreshTime > 0) && (System.currentTimeMillis() - lastRefreshTime) / 1000 >= 60 * 3) {
                                    loadUxCategories();
                                } else {
                                    swipeRefresh.setRefreshing(false);
                                }
                            }
                        }
                );
                LivePlaybackPhoneDialogFragment.this.pageView = pageView;
            }

            container.addView(pageView);

            if (position == 1) {

                setupCombinationList();
            }

            return pageView;
        }
    }

    public class VpMyVideoChangeListener extends TabLayout.TabLayoutOnPageChangeListener {

        public VpMyVideoChangeListener(TabLayout tab) {
            super(tab);
        }

        @Override
        public void onPageSelected(int position) {
            // tabsReady is false only while the base class moves the selected tab.
            tabsReady = false;
            super.onPageSelected(position);
            tabsReady = true;
        }

    }

    public void startLoginCheck(LiveLoginSetting loginSetting) {

        // Any earlier check is cancelled first, so at most one timer runs.
        cancelLoginCheck();

        if (loginSetting != null) {

            if (getActivity() != null
                    && !getActivity().isFinishing()) {

                // A logged-in user starts no check at all.
                if (!VodUtility.isLoggedIn(getContext())) {

                    loginCheckThread = new DelayCheckToLoginThread(loginSetting);
                    loginCheckThread.start();
                }
            }
        }
    }

    public void pauseLoading() {

        cancelChannelLoad();
        cancelUxLoad();

        if (holders != null) {
            // Every player is hidden, not just the current one.
            for (Object h : holders) {
                ((LiveVideoViewHolder) h).hidePlayer();
            }
        }

        cancelLoginCheck();
    }

    /**
     * Builds the single-page adapter for the lower pager. The same-size refresh path uses it.
     */
    public final VpAdapter createPagerAdapter() {
        return new VpAdapter(getContext());
    }

}
