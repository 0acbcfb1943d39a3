/*
 * Bridges Google Cast session events and custom-namespace messages to the app's own listeners
 * through one shared instance. Once registered with the session manager of VodUtility.castContext,
 * it forwards most session callbacks to sessionListener, and it forwards send results and incoming
 * messages to tunnelListener. onSessionStarting stores the session in VodUtility.castSession and
 * posts run() on the handler, which decides whether to report the session as starting or ended.
 * The suspended flag, set by onSessionSuspended and consumed in run(), links those two steps.
 * registerSessionListener does nothing until VodUtility.castContext has been set.
 */
package com.ixvinix.manager;

import android.os.Handler;
import android.util.Log;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.ixvinix.listener.CastTunnelListener;
import com.ixvinix.utility.CastUtility;
import com.ixvinix.utility.SharedPreferenceUtils;
import com.ixvinix.utility.VodUtility;

public class CastConnectionManager implements Runnable, SessionManagerListener<CastSession>, ResultCallback<Status>, Cast.MessageReceivedCallback {

    /**
     * Created on the first getInstance call and then reused, so every caller shares the same
     * listeners, flags and handler.
     */
    public static CastConnectionManager instance;

    public static CastConnectionManager getInstance() {
        if (instance == null)
            instance = new CastConnectionManager();

        return instance;
    }



    /**
     * A no-argument Handler binds to the Looper of the thread that constructs it, so run()
     * executes on the thread that first called getInstance, and that thread must already have a
     * Looper.
     */
    public Handler handler;
    public CastDevice castDevice;
    /**
     * Set from onSessionStarted's argument and reloaded from shared preferences in
     * notifySessionStarting, so a starting report sees whatever ID the last start persisted.
     */
    public String sessionId;
    /**
     * Stays true from onSessionSuspended until the next run() pass, which reads it once and then
     * clears it.
     */
    public boolean suspended;

    public SessionManagerListener sessionListener;
    public CastTunnelListener tunnelListener;

    private CastConnectionManager() {
        initHandler();
    }

    public final void initHandler() {
        handler = new Handler();
    }

    /**
     * Registers this object rather than sessionListener, so events reach the app only through the
     * forwarding callbacks below, and only after setSessionListener has supplied a target.
     */
    public void registerSessionListener() {
        try {
            CastContext castContext = VodUtility.castContext;
            if(castContext != null){
                SessionManager sessionManager = castContext.getSessionManager();
                sessionManager.addSessionManagerListener(this, CastSession.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    public void unregisterSessionListener() {
        try {
            CastContext castContext = VodUtility.castContext;
            if(castContext != null){
                SessionManager sessionManager = castContext.getSessionManager();
                sessionManager.removeSessionManagerListener(this, CastSession.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Attaches this object as the namespace receiver before every send, so replies arrive in
     * onMessageReceived even if nothing registered earlier. The send outcome comes back
     * asynchronously through onResult. With no stored session, the message is dropped without any
     * report.
     */
    public void sendMessage(String message) {
        try {
            CastSession receiverSession = VodUtility.castSession;
            if(receiverSession != null) {
                receiverSession.setMessageReceivedCallbacks(CastUtility.getNamespace(), this);
                PendingResult<Status> pendingResult = receiverSession.sendMessage(CastUtility.getNamespace(), message);

                pendingResult.setResultCallback(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setTunnelListener(CastTunnelListener listener) {
        tunnelListener = listener;
    }

    public void setSessionListener(SessionManagerListener listener) {
        Log.d("@@@", "setConnectionListener");
        sessionListener = listener;
    }

    @Override
    public void onResult(Status status) {
        // Without a tunnel listener, the send status is discarded.
        if(tunnelListener != null){
            tunnelListener.onResult(status);
        }
    }

    @Override
    public void onSessionEnded(CastSession castSession, int error) {
        // Like the other pass-through callbacks, this forwards unchanged and does nothing when no
        // session listener is set.
        if(sessionListener != null) {
            sessionListener.onSessionEnded(castSession, error);
        }
    }

    @Override
    public void onSessionEnding(CastSession castSession) {
        if(sessionListener != null) {
            sessionListener.onSessionEnding(castSession);
        }
    }

    @Override
    public void onSessionResumeFailed(CastSession castSession, int error) {
        if(sessionListener != null) {
            sessionListener.onSessionResumeFailed(castSession, error);
        }
    }

    @Override
    public void onSessionResumed(CastSession castSession, boolean wasSuspended) {
        if(sessionListener != null) {
            sessionListener.onSessionResumed(castSession, wasSuspended);
        }
    }

    @Override
    public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
        if(tunnelListener != null){
            tunnelListener.onMessageReceived(castDevice, namespace, message);
        }

    }

    @Override
    public void onSessionResuming(CastSession castSession, String sessionId) {
        if(sessionListener != null) {
            sessionListener.onSessionResuming(castSession, sessionId);
        }
    }

    @Override
    public void onSessionStartFailed(CastSession castSession, int error) {
        if(sessionListener != null) {
            sessionListener.onSessionStartFailed(castSession, error);
        }
    }

    @Override
    public void onSessionStarted(CastSession castSession, String sessionId) {
        try {
            // The ID is stored and the volume set only for a non-null session, but the listener
            // below is notified either way. A volume of 0.5 is the midpoint of the Cast 0.0 to 1.0
            // range.
            if (castSession != null) {
                this.sessionId = sessionId;

                castSession.setVolume(0.5d);
                SharedPreferenceUtils.setSessionId(this.sessionId);

            }
            if(sessionListener != null) {
                sessionListener.onSessionStarted(castSession, sessionId);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSessionStarting(CastSession castSession) {
        try {
            // Storing the session here makes it visible to run() and to the isConnected and
            // isConnecting queries before the deferred check executes.
            VodUtility.castSession = castSession;

            // 交由 run() 在主執行緒處理
            handler.post(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSessionSuspended(CastSession castSession, int reason) {
        // The flag is set before forwarding, so a later run() pass can treat a disconnected
        // session as ended instead of ignoring it.
        suspended = true;
        if(sessionListener != null) {
            sessionListener.onSessionSuspended(castSession, reason);
        }

    }

    /**
     * Runs on the handler thread after onSessionStarting posts it, and acts only if the stored
     * session is still connecting, or was suspended and has disconnected, by then. A pending
     * suspension is consumed once here, and a session that has already disconnected is reported
     * as ended with code 2005 instead of starting.
     */
    @Override
    public void run() {
        try {
            // Traced cases: suspended with a disconnected session reports ended; suspended while
            // still connecting reports starting; not suspended while connecting reports starting;
            // a connected or disconnected session with no pending suspension does nothing and
            // leaves the flag as it was.
            if (VodUtility.castSession != null && (VodUtility.castSession.isConnecting()
                    || (suspended && VodUtility.castSession.isDisconnected()))) {
                // 處理 session 曾被暫停之後恢復的情況
                if (suspended) {
                    suspended = false;

                    // 若 session 已斷線，就視為 session 結束
                    if (VodUtility.castSession != null && VodUtility.castSession.isDisconnected()) {
                        onSessionEnded(VodUtility.castSession, 2005);
                        return;
                    } else {
                        notifySessionStarting();
                        return;
                    }

                } else {
                    notifySessionStarting();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }



    public final void checkCastOptions(){
        CastContext castContext = null;
        try{
            castContext = VodUtility.castContext;
            if(castContext != null){
                CastOptions castOptions = castContext.getCastOptions();
                LaunchOptions launchOptions = VodUtility.castContext.getCastOptions().getLaunchOptions();
            }
        }catch (Exception ex) {
            Log.w("CastConnectionManager", Log.getStackTraceString(ex));
        }

    }



    public void checkCastOptionsOnInit(){
        checkCastOptions();
    }

    public final void notifySessionStarting() {
        try {
            // Reads the ID persisted by an earlier onSessionStarted, because no new ID is supplied
            // during the starting phase.
            sessionId = SharedPreferenceUtils.getSessionId();
            if(sessionListener != null) {
                // Passes the globally stored session, not the one given to onSessionStarting, so a
                // session replaced in between is the one reported.
                sessionListener.onSessionStarting(VodUtility.castSession);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    public boolean isConnected() {
        try{
            // Each of these status queries returns false both when no session is stored and when
            // the session call throws.
            return VodUtility.castSession != null && VodUtility.castSession.isConnected();

        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public boolean isConnecting() {
        try{
            return VodUtility.castSession != null && VodUtility.castSession.isConnecting();

        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public boolean isDisconnecting(){
        try {
            return VodUtility.castSession != null && VodUtility.castSession.isDisconnecting();
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public CastDevice getCastDevice() {
        return castDevice;
    }

    public void setCastDevice(CastDevice castDevice) {
        this.castDevice = castDevice;
    }

    public void stopReceiver() {
        try {
            // The session and its namespace callback are released only once the session reports
            // disconnected. Otherwise the session is kept and a warning is logged.
            if(VodUtility.castSession != null && VodUtility.castSession.isDisconnected()){
                VodUtility.castSession.removeMessageReceivedCallbacks(CastUtility.getNamespace());

                VodUtility.castSession = null;
            } else  {
                Log.e("CastConnectionManager", "-- Warnning Stop Receiver : GoogleClient or SessionId is null --");
            }

            // The device reference is cleared in both branches, so getCastDevice returns null
            // afterwards even if the session is kept.
            castDevice = null;
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
