/*
 * Wraps a ConvivaManager and tracks two flags: whether a monitoring session is open and whether a
 * seek is pending. openMonitoringSession passes metadata and the status reporter to the manager
 * only when no session is open. closeMonitoringSession first ends any pending seek, then cleans up
 * the session, and release also unregisters the manager's client. Session-created and
 * session-released events from the manager are re-posted on the given Handler to the Callback set
 * through setCallback.
 */
package com.lantalia.mediaplayer;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.conviva.api.ContentMetadata;
import com.lantalia.mediaplayer.conviva.ConvivaManager;

import z0.a_2;

public class ConvivaPlugin implements ConvivaManager.Callback {
    private static final String TAG = "ConvivaPlugin";

    private boolean mSeeking;
    private boolean mMonitoringInProgress;
    private final StatusReporter mStatusReporter;
    private final Handler mHandler;

    @NonNull
    private final ConvivaManager mConvivaManager = new ConvivaManager(this);

    @ConvivaPluginApi
    public interface Callback {
        void onMonitoringSessionCreated(int sessionId);
        void onMonitoringSessionReleased(int sessionId);
    }
    private Callback callback;

    public ConvivaPlugin(Handler handler, @NonNull StatusReporter statusReporter) {
        mStatusReporter = statusReporter;
        mHandler = handler;

        mSeeking = false;
    }

    @Override
    public void onMonitoringSessionCreated(final int sessionId) {
        // Copies the callback into a local so the posted Runnable uses the callback registered at
        // post time. If the handler or the callback is null, the event is dropped.
        final Callback cb = callback;
        if (mHandler != null && cb != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    cb.onMonitoringSessionCreated(sessionId);
                }
            });
        }
    }

    @Override
    public void onMonitoringSessionReleased(final int sessionId) {
        final Callback cb = callback;
        if (mHandler != null && cb != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    cb.onMonitoringSessionReleased(sessionId);
                }
            });
        }
    }

    @ConvivaPluginApi
    public boolean openMonitoringSession(ContentMetadata movieMetadata) {
        MediaLog.i(TAG, "create monitoring session");

        boolean result;
        // Allows one session at a time. A second call returns false without touching the metadata
        // or the manager.
        if (!mMonitoringInProgress) {
            mConvivaManager.setContentMetadata(movieMetadata);

            mConvivaManager.createMonitoringSession(mStatusReporter);
            mMonitoringInProgress = true;
            result = true;

            MediaLog.d(TAG, "monitoring session created");
        } else {
            MediaLog.d(TAG, "monitoring session already created");
            result = false;
        }
        return result;
    }

    @ConvivaPluginApi
    public boolean closeMonitoringSession() {
        MediaLog.i(TAG, "clean up monitoring session");

        boolean result;
        if (mMonitoringInProgress) {
            // A pending seek is reported as ended before the session is cleaned up, so the manager
            // sees the seek close inside the session.
            setSeekEnd();

            mConvivaManager.cleanupMonitoringSession();

            MediaLog.d(TAG, "monitoring session cleaned up");
            result = true;
        } else {
            MediaLog.d(TAG, "monitoring session doesn't exist");
            result = false;
        }

        // Both flags are reset whether or not a session existed, so a later open starts from a
        // clean state.
        mSeeking = false;
        mMonitoringInProgress = false;

        return result;
    }

    public void release() {
        MediaLog.i(TAG, "release conviva plugin");

        closeMonitoringSession();

        if (mConvivaManager != null) {
            mConvivaManager.unregisterClient();
        }

        mSeeking = false;
    }

    public void setSeekEnd() {
        // Does nothing unless setSeekStart has been called since the last end, so repeated calls
        // report only one seek end.
        if (mSeeking) {
            mConvivaManager.setSeekEnd();
            mSeeking = false;
        }
    }

    public void setSeekStart(int seekPosition) {
        mSeeking = true;
        mConvivaManager.setSeekStart(seekPosition);
    }

    /**
     * Catching Throwable also covers NoClassDefFoundError, which the JVM raises when the Conviva
     * classes are absent at runtime.
     */
    public static boolean isConvivaAvailable() {
        try {
            @SuppressWarnings("unused")
            ContentMetadata cm = new ContentMetadata();
            return true;
        } catch(Throwable e) {
            return false;
        }
    }

    @ConvivaPluginApi
    private boolean isMonitoringInProgress() {
        return mMonitoringInProgress;
    }

    @ConvivaPluginApi
    public int getDroppedFrameCount() {
        return mConvivaManager.getDroppedFrameCount();
    }

    public ConvivaManager getManager() {
        return mConvivaManager;
    }

    @ConvivaPluginApi
    public int getMonitoringSessionId() {
        return mConvivaManager.getMonitoringSessionId();
    }

    @ConvivaPluginApi
    public double getRenderedFrameRate() {
        return mConvivaManager.getRenderedFrameRate();
    }

    @ConvivaPluginApi
    public void setCallback(Callback cb) {
        this.callback = cb;
    }

    @ConvivaPluginApi
    public void setClient(a_2 instance, String customerKey, String gatewayUrl) {
        mConvivaManager.unregisterClient();
    }
}
