/*
 * Connects a live-playback fragment's cast button and cast session events to the app's shared cast
 * managers. init binds the button views and click handler and, unless casting is disabled, starts
 * the route and connection models and registers the session listener. CastSessionManagerListener
 * handles each session lifecycle callback only while the fragment is active. It updates the shared
 * VodUtility.castSession, forwards the event to singleton managers and models, and logs it. When a
 * session starts for a channel that supports casting, the channel is handed to the hosting
 * dialog's listener and the dialog is dismissed. updateChromeCastBtn shows the button only when
 * casting is possible for the current channel.
 */
package com.ixvinix.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.ixvinix.chromecast.CastRouteButton;
import com.ixvinix.fragment.LivePlaybackDialogFragment;
import com.ixvinix.fragment.LivePlaybackPhoneDialogFragment;
import com.ixvinix.manager.CastConnectionManager;
import com.ixvinix.manager.CastMediaPlayerManager;
import com.ixvinix.manager.CastRouteManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.CastUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.ChannelV2;

public class LiveChromeCastModel {
    /**
     * Tag passed with every cast event this class logs.
     */
    private static final String TAG = "LiveChromeCastModel";
    private ChannelV2 channelV2 = null;
    /**
     * A null or empty value makes the click handler ignore taps.
     */
    private String sourceId = null;
    private Fragment fragment = null;
    private RelativeLayout mediaRouteRelativeLayout = null;
    private CastRouteButton mediaRouteButton = null;
    private RelativeLayout mediaRouteInnerRelativeLayout = null;
    /**
     * One listener instance, registered with the connection manager at the end of initCast.
     */
    private final SessionManagerListener<CastSession> sessionManagerListener = new CastSessionManagerListener();

    /**
     * Each callback repeats the same fragment guard. While the fragment is removed or hidden, or
     * its activity is finishing, the whole callback is skipped, including the update of the shared
     * castSession.
     */
    public class CastSessionManagerListener implements SessionManagerListener<CastSession> {

        @Override
        public void onSessionEnded(CastSession castSession, int error) {
            if (fragment != null && !fragment.isRemoving() &&
                    !fragment.isHidden() && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                CastRouteModel.getInstance().onDisconnected(error);
                CastConnectoinModel.getInstance().onDisconnected(error);
                CastMediaPlayerManager.getInstance().resetSession(error);
                // Clears the shared session only when it is the one that ended, so a different
                // session stored meanwhile is kept.
                if (castSession == VodUtility.castSession) {
                    VodUtility.castSession = null;
                }
                VodUtility.logCastEvent(fragment.getContext(), TAG, "onSessionEnded", String.valueOf(error), null, castSession);
            }
        }

        @Override
        public void onSessionEnding(CastSession castSession) {
            if (fragment != null && !fragment.isRemoving() && !fragment.isHidden() &&
                    fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {

                // Only the route model hears about this; connection and player cleanup wait for
                // onSessionEnded.
                CastRouteModel.getInstance().onRouteUnselected();
                VodUtility.logCastEvent(fragment.getContext(), TAG, "onSessionEnding",
                        null, null, castSession);
            }
        }

        @Override
        public void onSessionResumeFailed(CastSession castSession, int error) {
            if (fragment != null && !fragment.isRemoving() && !fragment.isHidden() &&
                    fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                // The failed session is still stored as current, and the player manager receives
                // the error as a disconnect.
                VodUtility.castSession = castSession;
                CastMediaPlayerManager.getInstance().onDisconnected(error);
                VodUtility.logCastEvent(fragment.getContext(), TAG, "onSessionResumeFailed", String.valueOf(error),
                        null, castSession);
            }
        }

        @Override
        public void onSessionResumed(CastSession castSession, boolean wasSuspended) {
            if (fragment != null && !fragment.isRemoving() && !fragment.isHidden() &&
                    fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                VodUtility.castSession = castSession;
                CastMediaPlayerManager.getInstance().restoreSession();
                // Reuses the start path so a resumed session also connects the player and may hand
                // the channel to the dialog. That path logs its own "onSessionStarted" event, so a
                // resume writes two log entries.
                onSessionStarted(castSession, castSession.getSessionId());
                VodUtility.logCastEventWithExtra(fragment.getContext(), TAG, "onSessionResumed",
                        null, null, castSession, "&wasSuspended=" + wasSuspended);
            }
        }

        @Override
        public void onSessionResuming(CastSession castSession, String s) {
            if (fragment != null && !fragment.isRemoving() && !fragment.isHidden() &&
                    fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                VodUtility.castSession = castSession;
                VodUtility.logCastEvent(fragment.getContext(), TAG, "onSessionResuming",
                        null, s, castSession);
            }
        }

        @Override
        public void onSessionStartFailed(CastSession castSession, int error) {
            if (fragment != null && !fragment.isRemoving() && !fragment.isHidden() &&
                    fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                VodUtility.castSession = castSession;
                CastMediaPlayerManager.getInstance().onDisconnected(error);
                VodUtility.logCastEvent(fragment.getContext(), TAG, "onSessionStartFailed",
                        String.valueOf(error), null, castSession);
            }
        }

        @Override
        public void onSessionStarted(CastSession castSession, String s) {
            if (fragment != null && !fragment.isRemoving() && !fragment.isHidden() &&
                    fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                VodUtility.castSession = castSession;
                CastMediaPlayerManager.getInstance().onApplicationConnected(castSession.getApplicationConnectionResult());
                VodUtility.logCastEvent(fragment.getContext(), TAG, "onSessionStarted", null, s,
                        castSession);

                // Only fragments of the two dialog types are handled; any other fragment gets the
                // connection but no channel hand-off. dismissAllowingStateLoss does not throw if
                // the dialog's state is already saved.
                if (LiveChromeCastModel.this.channelV2 != null && "Y".equalsIgnoreCase(LiveChromeCastModel.this.channelV2.getIsSupportChromecast())) {
                    if (fragment instanceof LivePlaybackPhoneDialogFragment) {
                        ((LivePlaybackPhoneDialogFragment) fragment).listener.onChannelSelected(channelV2);
                        ((LivePlaybackPhoneDialogFragment) fragment).dismissAllowingStateLoss();
                    } else if (fragment instanceof LivePlaybackDialogFragment) {
                        ((LivePlaybackDialogFragment) fragment).getListener().onChannelSelected(channelV2);
                        ((LivePlaybackDialogFragment) fragment).dismissAllowingStateLoss();
                    }
                }
            }
        }

        @Override
        public void onSessionStarting(CastSession castSession) {
            if (fragment != null && !fragment.isRemoving() && !fragment.isHidden() &&
                    fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                VodUtility.castSession = castSession;
                // The cast device is recorded with the connection manager before the session has
                // started.
                CastConnectionManager.getInstance().setCastDevice(castSession.getCastDevice());
                CastMediaPlayerManager.getInstance().restoreSession();
                VodUtility.logCastEvent(fragment.getContext(), TAG, "onSessionStarting", null, null,
                        castSession);
            }
        }

        @Override
        public void onSessionSuspended(CastSession castSession, int error) {
            if (fragment != null && !fragment.isRemoving() && !fragment.isHidden() &&
                    fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                VodUtility.castSession = castSession;
                // A suspended session is reported to the player manager as reconnecting, not as
                // disconnected.
                CastMediaPlayerManager.getInstance().onReconnecting(error);
                VodUtility.logCastEvent(fragment.getContext(), TAG, "onSessionSuspended", String.valueOf(error),
                        null, castSession);
            }
        }
    }


    /**
     * The layout must be non-null and contain both views; the click listener is attached even when
     * casting is disabled. This must run before updateChromeCastBtn, which reads the fragment.
     */
    public void init(Fragment fragment, RelativeLayout mediaRouteRelativeLayout) {
        this.fragment = fragment;
        this.mediaRouteRelativeLayout = mediaRouteRelativeLayout;
        this.mediaRouteButton = this.mediaRouteRelativeLayout.findViewById(R.id.media_route_menu_item);
        this.mediaRouteInnerRelativeLayout = this.mediaRouteRelativeLayout.findViewById(R.id.RL_ChromeCastBg);
        this.mediaRouteInnerRelativeLayout.setOnClickListener(mediaRouteInnerEvent);

        if (!VodUtility.isCastDisabled(this.fragment.getContext())) {
            this.initCast();
        }
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void updateChromeCastBtn(ChannelV2 ch) {
        this.channelV2 = ch;
        if (!VodUtility.isCastDisabled(this.fragment.getContext())) {
            this.initCastButtonControl();
        }
        updateChromeCastBtn();
    }

    private void initCast() {
        CastUtility.isPlayServicesAvailable(this.fragment.getActivity(), true);
        this.initCastButtonControl();
        // When not connected, routes are refreshed and both models started; when already
        // connected, only the route model is started.
        if (!CastConnectionManager.getInstance().isConnected()) {
            CastRouteManager.getInstance().refreshRouter();
            CastRouteModel.getInstance().onStart();
            CastConnectoinModel.getInstance().onStart();
        } else {
            CastRouteModel.getInstance().onStart();
        }
        CastConnectionManager.getInstance().setSessionListener(this.sessionManagerListener);
    }

    /**
     * Called again on each channel update, so the route manager always holds this layout's button.
     */
    private void initCastButtonControl() {
        // Guards calls made before init has supplied the layout.
        if (this.mediaRouteRelativeLayout == null) {
            return;
        }
        CastRouteManager.getInstance().setCastRouteButton(this.mediaRouteRelativeLayout.findViewById(R.id.media_route_menu_item));
    }


    /**
     * Nothing changes when no channel is set. Otherwise both layouts are hidden first, so any
     * failed condition leaves them hidden. Example: a channel whose flag is not "Y" keeps the
     * button gone even when devices are available.
     */
    private void updateChromeCastBtn() {
        if (channelV2 != null) {
            if (mediaRouteRelativeLayout != null)
                mediaRouteRelativeLayout.setVisibility(View.GONE);
            if (mediaRouteInnerRelativeLayout != null)
                mediaRouteInnerRelativeLayout.setVisibility(View.GONE);

            if (VodUtility.isCastAvailable(fragment.getContext())) {
                if (VodUtility.castContext != null && VodUtility.castContext.getCastState() != CastState.NO_DEVICES_AVAILABLE &&
                        mediaRouteButton != null && "Y".equalsIgnoreCase(channelV2.getIsSupportChromecast())) {
                    if (mediaRouteInnerRelativeLayout != null)
                        mediaRouteInnerRelativeLayout.setVisibility(View.VISIBLE);
                    if (mediaRouteRelativeLayout != null)
                        mediaRouteRelativeLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Taps on the inner background are forwarded to the route button, but only when casting is
     * available, the channel supports it and a source ID has been set.
     */
    private final View.OnClickListener mediaRouteInnerEvent = v -> {
        if (channelV2 != null && fragment != null && !fragment.isRemoving() &&
                !fragment.isHidden() && fragment.getActivity() != null &&
                !fragment.getActivity().isFinishing()
                && VodUtility.isCastAvailable(fragment.getContext())
                && "Y".equalsIgnoreCase(channelV2.getIsSupportChromecast()) && !TextUtils.isEmpty(sourceId)) {

           mediaRouteButton.performClick();
        }
    };
}
