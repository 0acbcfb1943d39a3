/*
 * Connects a metadata page to Chromecast. initialize stores the page's context, view container and
 * metadata, binds the route button and starts device discovery. castVideo and castRestrictedVideo
 * send a video to a connected receiver, record the play and notify the delegate. The inner session
 * listener, registered by setAutoPlay, copies each session event into the shared
 * VodUtility.castSession and the cast singletons, and may cast the page's video automatically when
 * a session starts or resumes. Each listener callback does nothing once the context is null or its
 * activity is finishing.
 */
package com.ixvinix.metapage;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.ixvinix.R;
import com.ixvinix.chromecast.CastRouteButton;
import com.ixvinix.manager.CastConnectionManager;
import com.ixvinix.manager.CastMediaPlayerManager;
import com.ixvinix.manager.CastRouteManager;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.model.CastConnectoinModel;
import com.ixvinix.model.CastRouteModel;
import com.ixvinix.utility.CastUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;

public class MetaPageChromeCastModel {
	/**
	 * The delegate's is5Min is consulted only on the automatic restricted path, onCastStarting
	 * fires when a session begins, and onCastLoaded fires after either cast method hands a video
	 * over.
	 */
	public interface MetaPageChromeDelegate {
		boolean is5Min();
		void onCastStarting();
		void onCastLoaded();
	}

	public MetaDataModel metaData = null;
	public Context context = null;
	public FrameLayout container = null;
	public MetaPageChromeDelegate delegate = null;
	public boolean autoPlay = false;

	/**
	 * A single final instance, so every call to setAutoPlay registers the same listener object.
	 */
	public final SessionManagerListener sessionListener =
			new CastSessionManagerListener();

	/**
	 * The context must be an Activity, because startCastDiscovery and the cast methods cast it to
	 * one; any other Context type makes that cast throw.
	 */
	public void initialize(Context context, FrameLayout container, MetaDataModel metaData) {
		this.context = context;
		this.container = container;
		this.metaData = metaData;

		// Cast
		startCastDiscovery();
	}

	public final void startCastDiscovery() {
		CastUtility.isPlayServicesAvailable((Activity)context, true);
		bindRouteButton();

		// Initial discovery
		if (CastConnectionManager.getInstance().isConnected()) {
			CastRouteModel.getInstance().onStart();
		} else {
			CastRouteManager.getInstance().refreshRouter();
			CastRouteModel.getInstance().onStart();
			CastConnectoinModel.getInstance().onStart();
		}
	}

	public final void bindRouteButton() {
		// With no container there is no button to look up, so binding is skipped while discovery
		// still runs.
		if (container == null) return;

		CastRouteManager.getInstance().setCastRouteButton((CastRouteButton) container.findViewById(R.id.cast_route_button));
	}

	public final void castVideo(NewVideoDataV4 videoData) {
		if (context == null || ((Activity)context).isFinishing()
				|| !CastConnectionManager.getInstance().isConnected()
				|| videoData == null) return;

        // Prefer the second picture when there is more than one
        String contentUrl = null;
        // For example, videoPics ["a","b","c"] gives "b", ["a"] gives "a", and a null or empty
        // array leaves contentUrl null, which is passed on unchanged.
        if (videoData.videoPics != null && videoData.videoPics.length != 0) {
            if (videoData.videoPics.length > 1) {
                contentUrl = videoData.videoPics[1];
            } else {
                contentUrl = videoData.videoPics[0];
            }
        }
		CastUtility.castStream(videoData.videoTitle, contentUrl, videoData.trailerUrl3, videoData.videoId);
		// The true flag marks the unrestricted path, while castRestrictedVideo passes false;
		// videoPlayRight is read without a check, so it must be non-null here.
		VodUtility.trackVideoPlay(context, videoData.videoId, "Chromecast", true,
                videoData.free, videoData.mainCategoryDesc, videoData.issuer, videoData.videoTitle,
                videoData.seriesType, videoData.videoPlayRight.playRightType);

		if (delegate != null) {
			delegate.onCastLoaded();
		}
	}

	public final void castRestrictedVideo(NewVideoDataV4 videoData) {
		if (context == null || ((Activity)context).isFinishing()
				|| !CastConnectionManager.getInstance().isConnected()
				|| videoData == null) return;

		// Only "Y" in any case allows casting; a null chromeCastSupported counts as disabled.
		if (!"Y".equalsIgnoreCase(videoData.chromeCastSupported)) {
			// When casting is refused, the user only sees the toast: nothing is cast or tracked
			// and the delegate is not notified.
			VodUtility.showToast(
					context, R.string.play_in_other_device_notice);
			return;
		}

		// Unlike castVideo, this passes the whole video object to CastUtility instead of a title,
		// picture, trailer URL and id.
		CastUtility.castVideo(videoData);
        VodUtility.trackVideoPlay(context, videoData.videoId, "Chromecast", false,
                videoData.free, videoData.mainCategoryDesc, videoData.issuer, videoData.videoTitle,
                videoData.seriesType, videoData.videoPlayRight.playRightType);

		if (delegate != null) {
			delegate.onCastLoaded();
		}
	}

	public void setDelegate(MetaPageChromeDelegate delegate) {
		this.delegate = delegate;
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;

		// This is the only place in this class where the session listener is registered, so
		// session events reach it only after setAutoPlay has been called.
		CastConnectionManager.getInstance().setSessionListener(sessionListener);
	}

	public class CastSessionManagerListener implements SessionManagerListener<CastSession> {
		@Override
		public void onSessionStarting(CastSession session) {
			if (context != null && !((Activity)context).isFinishing()) {
				if (delegate != null) {
					delegate.onCastStarting();
				}

				// The session is stored globally before restoreSession runs.
				VodUtility.castSession = session;
				CastConnectionManager.getInstance().setCastDevice(session.getCastDevice());

				CastMediaPlayerManager.getInstance().restoreSession();

				VodUtility.logCastEvent(context, "SMPChromeCastModel", "onSessionStarting", null, null, session);
			}
		}

		@Override
		public void onSessionStarted(CastSession session, String sessionId) {
			if (context != null && !((Activity)context).isFinishing()) {
				// When casting is unavailable, the whole callback is skipped, including its log
				// entry.
				if(VodUtility.isCastAvailable(context)){

					VodUtility.castSession = session;
					CastMediaPlayerManager.getInstance().onApplicationConnected(
							session.getApplicationConnectionResult());

					// Auto-play casting only happens when autoPlay is set and metaData exists.
					// getAutoPlay() chooses the unrestricted path; otherwise chromeCastSupported and the
					// delegate's is5Min() decide.
					if (autoPlay) {
						if (metaData == null) return;

						FirebaseManager.logActionEvent("Play", context.getString(R.string.context_main_page),
								metaData.getVideoData().videoTitle);
						if (metaData.getAutoPlay()) {
							castVideo(metaData.getVideoData());
						} else {
							if (!"Y".equalsIgnoreCase(metaData.getVideoData().chromeCastSupported)) {
								VodUtility.showToast(
										context, R.string.play_in_other_device_notice);
								return;
							}
							// For example, when chromeCastSupported is "y" and is5Min returns
							// true, the disconnected toast is shown instead of casting; if is5Min
							// returns false, or there is no delegate, the restricted cast goes
							// ahead.
							if (delegate != null && delegate.is5Min()) {
								VodUtility.showToast(context,
										context.getString(R.string.vodplay_chromecast_disconnected));
							} else {
								castRestrictedVideo(metaData.getVideoData());
							}
						}
					}

					VodUtility.logCastEvent(context, "SMPChromeCastModel", "onSessionStarted", null, sessionId, session);
				}
			}
		}

		@Override
		public void onSessionStartFailed(CastSession session, int reason) {
			if (context != null && !((Activity)context).isFinishing()) {
				VodUtility.castSession = session;

				// A failed start is passed to the player manager as a disconnect, along with its
				// reason code.
				CastMediaPlayerManager.getInstance().onDisconnected(reason);

				VodUtility.logCastEvent(context, "SMPChromeCastModel", "onSessionStartFailed", String.valueOf(reason), null, session);
			}
		}

		@Override
		public void onSessionSuspended(CastSession session, int reason) {
			if (context != null && !((Activity)context).isFinishing()) {
				VodUtility.castSession = session;

				CastMediaPlayerManager.getInstance().onReconnecting(reason);

				VodUtility.logCastEvent(context, "SMPChromeCastModel", "onSessionSuspended", String.valueOf(reason), null, session);
			}
		}

		@Override
		public void  onSessionEnded(CastSession session, int error) {
			if (context != null
					&& !((Activity)context).isFinishing()) {

				// The route and connection models are torn down before the player session is
				// reset.
				CastRouteModel.getInstance().onDisconnected(error);
				CastConnectoinModel.getInstance().onDisconnected(error);

				CastMediaPlayerManager.getInstance().resetSession(error);

				// The shared session is cleared only while it still refers to this ended session,
				// so a different session stored after it is kept.
				if(session == VodUtility.castSession){
					VodUtility.castSession = null;
				}

				VodUtility.logCastEvent(context, "SMPChromeCastModel", "onSessionEnded", String.valueOf(error), null, session);
			}
		}

		@Override
		public void onSessionEnding(CastSession session) {
			if (context != null && !((Activity)context).isFinishing()) {
				// Ending only unselects the route; the models and the player are reset later in
				// onSessionEnded.
				CastRouteModel.getInstance().onRouteUnselected();

				VodUtility.logCastEvent(context, "SMPChromeCastModel", "onSessionEnding", null, null, session);
			}
		}

		@Override
		public void onSessionResumeFailed(CastSession session, int reason) {
			if (context != null && !((Activity)context).isFinishing()) {
				VodUtility.castSession = session;

				CastMediaPlayerManager.getInstance().onDisconnected(reason);

				VodUtility.logCastEvent(context, "SMPChromeCastModel", "onSessionResumeFailed", String.valueOf(reason), null, session);
			}
		}

		@Override
		public void onSessionResumed(CastSession session, boolean wasSuspended) {
			if (context != null && !((Activity)context).isFinishing()) {
				VodUtility.castSession = session;
				CastMediaPlayerManager.getInstance().restoreSession();
				// Routing through onSessionStarted means a resumed session can trigger the
				// auto-play cast again, after restoreSession has already run.
				onSessionStarted(session, session.getSessionId());
				VodUtility.logCastEventWithExtra(context, "SMPChromeCastModel", "onSessionResumed", null, null, session, "&wasSuspended="+wasSuspended);
			}
		}

		@Override
		public void onSessionResuming(CastSession session, String sessionId) {
			if (context != null && !((Activity)context).isFinishing()) {
				// While resuming, the session is only recorded; player work waits for
				// onSessionResumed.
				VodUtility.castSession = session;

				VodUtility.logCastEvent(context, "SMPChromeCastModel", "onSessionResuming", null, sessionId, session);
			}
		}
	}
}
