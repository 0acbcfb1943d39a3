/*
 * Forwards cast session events to the public listener field and turns an application connection
 * result into session events. Each forwarding method checks listener for null first, so events are
 * dropped while it is unset. onResult reports onSessionStarting on success and onSessionEnded
 * otherwise. In both cases it passes VodUtility.castSession, not a session taken from the result.
 */
package com.ixvinix.callback;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.ixvinix.utility.VodUtility;

@Deprecated
public class CastConnectionCallBack implements ResultCallback<Cast.ApplicationConnectionResult>, SessionManagerListener<CastSession> {

    /**
     * A raw SessionManagerListener assigned from outside. Every method reads the field again, so
     * replacing or clearing it takes effect on the next event.
     */
    public SessionManagerListener listener;

    @Override
    public void onResult(Cast.ApplicationConnectionResult applicationConnectionResult) {
        // On success this reports onSessionStarting. Both failure branches, interrupted or not,
        // report onSessionEnded with code 14 and VodUtility.castSession as the session.
        Status status = applicationConnectionResult.getStatus();
        if (status.isSuccess()) {
            if (listener != null)
                listener.onSessionStarting(VodUtility.castSession);
        } else {
            if (status.isInterrupted()) {
                if (listener != null) {
                    listener.onSessionEnded(VodUtility.castSession, 14);
                }

            } else {
                if (listener != null) {
                    listener.onSessionEnded(VodUtility.castSession, 14);
                }
            }
        }
    }


    public void onSessionEnded(CastSession session, int error) {
        if (listener != null) {
            listener.onSessionEnded(session, error);
        }
    }

    public void onSessionEnding(CastSession session) {
        if (listener != null) {
            listener.onSessionEnding(session);
        }
    }

    /**
     * None of the three resume callbacks is forwarded, so listener never sees resume failures,
     * resumes or resuming sessions.
     */
    public void onSessionResumeFailed(CastSession session, int error) {
    }

    public void onSessionResumed(CastSession session, boolean wasSuspended) {
    }

    public void onSessionResuming(CastSession session, String sessionId) {
    }

    public void onSessionStartFailed(CastSession session, int error) {
        if (listener != null) {
            listener.onSessionStartFailed(session, error);
        }

    }

    public void onSessionStarted(CastSession session, String session_id) {

        if (listener != null) {
            listener.onSessionStarted(session, session_id);
        }


    }

    public void onSessionStarting(CastSession castSession) {
        if (listener != null) {
            listener.onSessionStarting(castSession);
        }
    }

    public void onSessionSuspended(CastSession session, int reason) {
        if (listener != null) {
            listener.onSessionSuspended(session, reason);
        }
    }
}
