/*
 * Moves an activity's requested orientation between portrait and landscape, combining a
 * sensor-driven OrientationEventListener with explicit fullscreen calls. Sensor angles of 0–30 or
 * 330 and up mean portrait, 50–130 reverse landscape, and 230–310 sensor landscape; unless a
 * change was forced, they only act when the system auto-rotate setting is on. toggleFullscreen
 * marks a change as forced, and enterFullscreen or exitFullscreen then clear allowRotate or
 * allowPortrait so that a reading of the old posture cannot undo it. A reading of the newly forced
 * posture restores the flag and clears userToggled. release stops sensing and hands orientation
 * back as full-user or portrait.
 */
package com.ixvinix.listener;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.ixvinix.callback.SMPOrientationChangeCallBack;

public class SMPOrientationEventListener {

    /**
     * Created lazily by initOrientationListener and reused afterwards; it stays null until the
     * first enableOrientationListener, enterFullscreen or exitFullscreen call.
     */
    private OrientationEventListener orientationListener;

    private Activity activity;
    private SMPOrientationChangeCallBack callback;
    /**
     * True while landscape is in effect as tracked here. Sensor switches, enter/exit calls and
     * forced confirmations all update it.
     */
    private boolean fullscreen = false;
    /**
     * Set only by toggleFullscreen. While it is true, sensor readings skip the auto-rotate check
     * and only confirm the forced posture, without requesting any orientation.
     */
    private boolean userToggled = false;
    /**
     * Cleared by enterFullscreen so that a portrait reading cannot undo a forced landscape. It is
     * set again once a landscape reading confirms that landscape.
     */
    private boolean allowRotate = true;
    /**
     * Cleared by exitFullscreen. While it is false, a 50–130 reading cannot undo a forced
     * portrait, and the 230–310 forced branch only proceeds if fullscreen is set.
     */
    private boolean allowPortrait = true;
    /**
     * Fixed at construction; it decides whether release restores FULL_USER or PORTRAIT.
     */
    private boolean useSensorOnExit;
    /**
     * Last raw sensor angle in degrees, or ORIENTATION_UNKNOWN before any reading. enterFullscreen
     * uses it to pick which landscape to request.
     */
    private int lastOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;

    public SMPOrientationEventListener(Activity activity, SMPOrientationChangeCallBack callback, boolean useSensorOnExit) {
        this.activity = activity;
        this.callback = callback;
        this.useSensorOnExit = useSensorOnExit;
    }

    /**
     * Pauses sensor callbacks but keeps the listener, so enableOrientationListener can resume it.
     * Does nothing before the listener exists.
     */
    public void disableOrientationListener() {
        if(orientationListener != null) {
            orientationListener.disable();
        }
    }

    /**
     * Returns early when a listener already exists, so repeated enables reuse one instance.
     */
    private void initOrientationListener() {
        if(orientationListener != null) {
            return;
        }

        orientationListener = new OrientationEventListener(activity) {

            @Override
            public void onOrientationChanged(int orientation) {
                // Recorded before any filtering. Angles that fall in no band, such as 40 or 320,
                // still steer enterFullscreen.
                lastOrientation = orientation;

                //check if forcefully onto the full screen
                if(userToggled || android.provider.Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1){

                        // Portrait band. When the change is not forced, portrait is requested only
                        // when fullscreen and not already portrait, so repeated readings do not
                        // fire the callback again.
                        if (((orientation >= 0) && (orientation <= 30)) || (orientation >= 330)) {

                            if (!userToggled) { //not forced
                                if (fullscreen && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {//from landscape to portrait
                                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//change to portrait
                                    fullscreen = false;
                                    userToggled = false;
                                    callback.onOrientationPortrait();
                                }
                            } else {//forced
                                if(fullscreen && !allowRotate) return; //not allow to retate quite allowRotate is false

                                // A forced exit that reaches portrait allows the reverse-landscape
                                // path again and ends forced mode without requesting anything,
                                // because exitFullscreen already made the request.
                                allowPortrait = true;
                                userToggled = false;
                                fullscreen = false;
                            }

                        } else if (((orientation >= 50) && (orientation <= 130))) {
                            // The 50–130 band maps to reverse landscape, the same choice
                            // enterFullscreen makes for this band.
                            if(!userToggled) { //not forced
                                if (!fullscreen && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {//from portrait to landscape
                                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);//change to landscape
                                    fullscreen = true;
                                    userToggled = false;
                                    callback.onOrientationLandscape();
                                }
                            }else { //forced
                                if(!fullscreen && !allowPortrait) return; //not allow to portrait quite allowPortrait is false

                                // Confirms a forced landscape: portrait rotation is allowed again
                                // and the forced flag is dropped.
                                allowRotate = true;
                                userToggled = false;
                                fullscreen = true;
                            }
                        } else if (((orientation >= 230) && (orientation <= 310))) {
                            // The 230–310 band requests sensor landscape, which lets the system
                            // pick either landscape side from the sensor.
                            if(!userToggled) { //not forced
                                if (!fullscreen && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {//from portrait to landscape
                                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);//change to landscape
                                    fullscreen = true;
                                    userToggled = false;
                                    callback.onOrientationLandscape();
                                }
                            }else { //forced
                                if(fullscreen || allowPortrait) { //not allow to portrait quite allowPortrait is false
                                    // This branch skips the update when fullscreen and
                                    // allowPortrait are both false, as they are right after a
                                    // forced exit.
                                    allowRotate = true;
                                    userToggled = false;
                                    fullscreen = true;
                                }
                            }
                        }
                }
            }
        };

    }

    public boolean isFullscreen(){
        return fullscreen;
    }

    /**
     * Picks the landscape from the last sensor angle: 50–130 gives reverse landscape, and anything
     * else, including ORIENTATION_UNKNOWN before any reading, gives sensor landscape. Clearing
     * allowRotate keeps a portrait reading from reverting a forced change. Exceptions are only
     * printed, and the listener is enabled either way.
     */
    public void enterFullscreen(){
        // force enter landscape
        try {
            int orientation = lastOrientation;
            if (((orientation >= 50) && (orientation <= 130))) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            fullscreen = true;
            allowRotate = false;
            callback.onOrientationLandscape();
        } catch (Exception e) {
            e.printStackTrace();
        }

        enableOrientationListener();
    }

    /**
     * userToggled is set before delegating, which lets the sensor listener hold the new
     * orientation instead of reverting it.
     */
    public void toggleFullscreen() {
        userToggled = true;
        if (!fullscreen) {
            enterFullscreen();
        } else {
            exitFullscreen();
        }
    }

    /**
     * Forces portrait and clears allowPortrait so that a reverse-landscape reading cannot flip it
     * back while forced. With no try block, exceptions here propagate to the caller.
     */
    public void exitFullscreen(){
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        fullscreen = false;
        allowPortrait = false;
        callback.onOrientationPortrait();
        enableOrientationListener();
    }

    /**
     * Creates the listener on first use, or when canDetectOrientation reports false (an existing
     * instance is then kept), and then enables it.
     */
    public void enableOrientationListener(){
        if (orientationListener == null || !orientationListener.canDetectOrientation())
            initOrientationListener();
        orientationListener.enable();
    }

    /**
     * If no listener was ever created, nothing happens and the requested orientation is left as it
     * is.
     */
    public void release(){
        if (orientationListener != null) {

            orientationListener.disable();

            if(useSensorOnExit){
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
            }else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        }
    }

}
