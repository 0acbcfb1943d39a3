/*
 * Watches which display the selected live-video media route presents on, and tells a listener when
 * that changes. The constructor registers a route callback and starts a task that re-reads the
 * display type once a second on the given Handler. The route callback only logs route events.
 * getDisplayType builds a type string from the route's presentation display, or returns
 * BUILTIN_DISPLAY when there is none. stop ends the polling and unregisters the callback.
 */
package com.lantalia.mediaplayer;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaRouter;
import android.media.MediaRouter.RouteInfo;
import android.os.Handler;
import android.view.Display;

@TargetApi(17)
class DisplayRouteManager {
    public interface Listener {
        public void onExternalDisplayChanged(DisplayRouteManager drm);
    };

    public static final String TAG = "DisplayRouteManager";

    /**
     * Returned whenever there is no router, no selected live-video route, or no presentation
     * display on that route.
     */
    public static final String BUILTIN_DISPLAY = ":BUILTIN_DISPLAY:";

    MediaRouter mMediaRouter = null;
    Listener mListener;
    DisplayPollingTask mPollingTask = null;
    private MediaRouteCallback mRouteCallback = null;

    /**
     * Gates only the three route callback logs; the polling task logs display changes whatever
     * this is set to.
     */
    public boolean mPrintConnectionLog = false;

    public DisplayRouteManager(Context ctx, Handler handler, Listener listener) {
        mListener = listener;

        // mMediaRouter must be set before the polling task is built, because the task's
        // constructor calls getDisplayType to record the starting type; with a null router that
        // first reading would always be BUILTIN_DISPLAY.
        mMediaRouter = (MediaRouter) ctx.getSystemService(Context.MEDIA_ROUTER_SERVICE);
        mRouteCallback = new MediaRouteCallback();
        mMediaRouter.addCallback(MediaRouter.ROUTE_TYPE_LIVE_VIDEO, mRouteCallback);
        mPollingTask = new DisplayPollingTask(handler);
        // start does not check now: the first comparison runs one second later on the Handler's
        // thread.
        mPollingTask.start();
   }
    
    public class MediaRouteCallback extends MediaRouter.SimpleCallback {
        private MediaRouteCallback() {
        }

        @Override
        public void onRouteAdded(MediaRouter router, RouteInfo route) {
            if (mPrintConnectionLog)
                MediaLog.i(TAG, "media route added: " + getRouteInfo(route));
        }

        @Override
        public void onRouteChanged(MediaRouter router, RouteInfo route) {
            if (mPrintConnectionLog)
                MediaLog.i(TAG, "media route changed: " + getRouteInfo(route));
        }

        @Override
        public void onRouteRemoved(MediaRouter router, RouteInfo route) {
            if (mPrintConnectionLog)
                MediaLog.i(TAG, "media route removed: " + getRouteInfo(route));
        }
    }

    private static String getRouteInfo(RouteInfo route) {
        CharSequence name = route.getName();
        String playbackType = (route.getPlaybackType() == RouteInfo.PLAYBACK_TYPE_LOCAL) ? "local" : "remote";
        CharSequence status = route.getStatus();
        String isEnabled = route.isEnabled() ? "true" : "false";

        StringBuilder sb = new StringBuilder();
        sb.append("name:");
        sb.append(name);
        sb.append(", type:");
        sb.append(playbackType);
        sb.append(", status:");
        sb.append(status);
        sb.append(", isEnabled:");
        sb.append(isEnabled);

        return sb.toString();
    }

    /**
     * Synchronized on the manager. Asks the router for the selected live-video route, then that
     * route's presentation display, and falls back to BUILTIN_DISPLAY at either null. The result
     * is never null.
     */
    public synchronized String getDisplayType() {
        if (mMediaRouter != null) {
            RouteInfo info = mMediaRouter.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO);
            Display display = null;
            if (info != null) {
                display = info.getPresentationDisplay();
            }
            if (display != null) {
                return getDisplayType(display);
            }
        }
        return BUILTIN_DISPLAY;
    }

    private static String getDisplayType(Display display) {
        String displayStr = display.toString();
        // Parses the text of Display.toString. For example "... type HDMI, state ON" gives
        // typeIndex at "type ", and endIndex at the next comma.
        int typeIndex = displayStr.indexOf("type ");
        int endIndex = -1;

        if (typeIndex != -1)
            endIndex = displayStr.indexOf(",", typeIndex);
        // Adding 5 skips the five characters of "type ", so the example returns "HDMI". The bound
        // check keeps substring valid, and "type ," yields an empty string. The WIFI and HDMI
        // searches run only when no comma follows "type ".
        if (typeIndex != -1 && endIndex != -1 && (typeIndex + 5) <= endIndex)
            return displayStr.substring(typeIndex + 5, endIndex);
        else if (displayStr.indexOf("type WIFI") != -1)
            return "WIFI";
        else if (displayStr.indexOf("type HDMI") != -1)
            return "HDMI";
        else
            return "UNKNOWN";
    }

    /**
     * Polls itself on the Handler: each run compares the current type with the last one seen, then
     * reposts itself one second later until stopped.
     */
    public class DisplayPollingTask implements Runnable {

        Handler mHandler;
        String mDisplayType = BUILTIN_DISPLAY;
        boolean mStopped = false;

        public DisplayPollingTask(Handler handler) {
            mHandler = handler;
            mDisplayType = getDisplayType();
        }

        @Override
        public void run() {
            // A run that is already queued when stop is called returns here without reposting,
            // which ends the chain.
            if (mStopped)
                return;

            String newDisplayType = getDisplayType();

            // The listener fires only on a change of type string. For example, going from
            // BUILTIN_DISPLAY to HDMI and back gives two calls, both on the Handler's thread.
            if (!mDisplayType.equals(newDisplayType)) {
                mDisplayType = newDisplayType;
                MediaLog.i(TAG, "display changed " + mDisplayType);

                if (mListener != null)
                    mListener.onExternalDisplayChanged(DisplayRouteManager.this);
            }

            mHandler.postDelayed(this, 1000 /* msec */);
        }

        /**
         * Each call posts a separate chain, so calling this twice makes the task run twice per
         * second.
         */
        public void start() {
            mHandler.postDelayed(this, 1000 /* msec */);
        }

        public void stop() {
            mStopped = true;
        }
    };

    public void stop() {
        // Polling stops at the next scheduled run rather than immediately; the route callback is
        // removed at once.
        mPollingTask.stop();
        mMediaRouter.removeCallback(mRouteCallback);
    }
}
