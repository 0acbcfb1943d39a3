/*
 * Starts playback after a device check, and shows playback errors. Each play method stores its
 * context in pendingContext, clears and refills the one shared pendingArgs Bundle, then starts a
 * check model with a delegate. On a pass, the delegate closes any showing player, dismisses an
 * open CorePlayBackDialogFragment and launches a new one with the Bundle the check hands back; on
 * a failure, it shows an alert. Every delegate callback clears pendingContext, and because
 * pendingArgs is shared, a second play call clears the same Bundle the first check was given.
 */
package com.ixvinix.utility;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.delegate.CheckRootAndTwpIpDelegate;
import com.ixvinix.delegate.CheckTwpIpDelegate;
import com.ixvinix.fragment.CorePlayBackDialogFragment;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.model.CheckRootAndTwpIpModel;
import com.ixvinix.model.CheckTwpIpModel;
import com.ixvinix.myVideo.R;
import com.ixvinix.runnable.InsertClientErrorLogRunnable;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;
import com.solnonia.VOD_lib.domain.seriesList;
import com.solnonia.VOD_lib.domain.videoSource;

public abstract class PlayerUtility {
    /**
     * Runs the device-info calls in order and returns null when none throws. Otherwise it returns
     * the exception message, after starting InsertClientErrorLogRunnable when the activity is
     * still open. The context must be an Activity, since the catch casts it, and a failed cast
     * there escapes the method.
     */
    public static String initDevice(Context context) {
        try {
            VodUtility.initDeviceInfo();
            VodUtility.getPrefString(context, "custom_deviceId");
            VodUtility.getDeviceId(context);
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            if (!((Activity) context).isFinishing()) {
                InsertClientErrorLogRunnable ir = new InsertClientErrorLogRunnable(
                    context,
                    null, context.getString(R.string.player_utility_text), e.getMessage());
                // The error report runs on its own thread, so the method returns without waiting
                // for it.
                Thread t = new Thread(ir);
                t.start();
            }
            return e.getMessage();
        }

    }
    /**
     * Context of the play request whose check is running; each play method sets it, and every
     * delegate callback clears it once the check has answered.
     */
    public static Context pendingContext;
    /**
     * One Bundle reused by every play method: it is created on first use, then cleared and
     * refilled each time. It is passed to the check model, and the success callback casts the
     * object it gets back to Bundle for the player.
     */
    public static Bundle pendingArgs;

    /**
     * Only clears busy; pendingContext and pendingArgs are left as they are.
     */
    public static void reset() {
        busy = false;
    }
    /**
     * Preview playback through the root-and-IP check. The Bundle gets isPreview, the video record
     * and, when given, the chosen source.
     */
    public static void playPreview(Context context, NewVideoDataV4 source, videoSource selectedVideoSource) {
        if(context == null) return;
        if(source == null) return;
        pendingContext = context;

        // Clearing drops keys from the previous request, such as contentIdOfLocalVideo or
        // seriesList, that would otherwise reach the new player.
        if(pendingArgs != null) {
            pendingArgs.clear();
        } else {
            pendingArgs = new Bundle();
        }
        pendingArgs.putBoolean("isPreview", true);
        pendingArgs.putSerializable("NewVideoDataV4", source);
        if(selectedVideoSource != null) {
            pendingArgs.putSerializable("newVideoSource", selectedVideoSource);
        }

        // The check model receives pendingContext and pendingArgs and decides which of the three
        // callbacks runs.
        CheckRootAndTwpIpModel.getInstance().start(pendingContext, new CheckRootAndTwpIpDelegate() {

            @Override
            public void onCheckPassed(Context context, Object object) {
                // A null context or result skips the launch, but pendingContext is still cleared
                // below.
                if(context != null && object != null) {
                    // The context is cast to Activity and later to FragmentActivity, so it must be
                    // a FragmentActivity; a finishing activity gets no player.
                    if (!((Activity) context).isFinishing()) {
                        // Any showing canvas player is closed before the dialog player is
                        // launched.
                        if (CanvasMgr.getInstance().isPlayerShowing()) {
                            CanvasMgr.getInstance().closePlayer();
                        }

                        // Looks up an earlier playback dialog by the same tag that launch uses
                        // below, and dismisses it if it is showing. dismissAllowingStateLoss
                        // avoids an exception when the activity state has already been saved.
                        CorePlayBackDialogFragment diagFragment = (CorePlayBackDialogFragment) ((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag("CorePlayBackDialogFragment");
                        if (diagFragment != null && diagFragment.getDialog() != null && diagFragment.getDialog().isShowing()) {
                            diagFragment.dismissAllowingStateLoss();
                        }
                        CorePlayBackDialogFragment.launch((FragmentActivity) context, (Bundle)object, "CorePlayBackDialogFragment");
                    }
                }
                // Cleared on every outcome, including a skipped launch.
                pendingContext = null;
            }

            @Override
            public void onIpNotAllowed(Context context, Object object) {
                // The IP check failed: an alert is shown and nothing is launched.
                VodAlert.getInstance().showCheckFailedDialog(context, false);
                pendingContext = null;
            }

            @Override
            public void onRooted(Context context, String s, Object object) {
                // The device was reported rooted; the message s from the check is passed on to the
                // alert.
                VodAlert.getInstance().showRootedDeviceDialog(context, s, Boolean.TRUE);
                pendingContext = null;
            }
        }, pendingArgs);
    }

    /**
     * Local file playback, where the context is the only required argument. The video record and
     * file path are added only when present, so the check may receive an empty Bundle.
     */
    public static void playLocal(Context context, NewVideoDataV4 source, String filePath) {
        if(context == null) return;
        pendingContext = context;

        if(pendingArgs != null) {
            pendingArgs.clear();
        } else {
            pendingArgs = new Bundle();
        }
        if(source != null) {
            pendingArgs.putSerializable("NewVideoDataV4", source);
        }
        if(!TextUtils.isEmpty(filePath)) {
            // The local file path is stored under contentIdOfLocalVideo for the player.
            pendingArgs.putString("contentIdOfLocalVideo", filePath);
        }

        CheckRootAndTwpIpModel.getInstance().start(pendingContext, new CheckRootAndTwpIpDelegate() {

            @Override
            public void onCheckPassed(Context context, Object object) {
                // Same launch path as in playPreview, using this call's Bundle.
                if(context != null && object != null) {
                    if (!((Activity) context).isFinishing()) {
                        if (CanvasMgr.getInstance().isPlayerShowing()) {
                            CanvasMgr.getInstance().closePlayer();
                        }

                        CorePlayBackDialogFragment diagFragment = (CorePlayBackDialogFragment) ((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag("CorePlayBackDialogFragment");
                        if (diagFragment != null && diagFragment.getDialog() != null && diagFragment.getDialog().isShowing()) {
                            diagFragment.dismissAllowingStateLoss();
                        }
                        CorePlayBackDialogFragment.launch((FragmentActivity) context, (Bundle)object, "CorePlayBackDialogFragment");
                    }
                }
                pendingContext = null;
            }

            @Override
            public void onIpNotAllowed(Context context, Object object) {
                VodAlert.getInstance().showCheckFailedDialog(context, false);
                pendingContext = null;
            }

            @Override
            public void onRooted(Context context, String s, Object object) {
                VodAlert.getInstance().showRootedDeviceDialog(context, s, Boolean.TRUE);
                pendingContext = null;
            }
        }, pendingArgs);
    }

    /**
     * Normal playback through the root-and-IP check. It matches playPreview but sets no isPreview,
     * and the Bundle clear removes any preview flag left from an earlier call.
     */
    public static void playVideoWithSource(Context context, NewVideoDataV4 source, videoSource selectedVideoSource) {
        if(context == null) return;
        if(source == null) return;
        pendingContext = context;

        if(pendingArgs != null) {
            pendingArgs.clear();
        } else {
            pendingArgs = new Bundle();
        }
        pendingArgs.putSerializable("NewVideoDataV4", source);
        if(selectedVideoSource != null) {
            pendingArgs.putSerializable("newVideoSource", selectedVideoSource);
        }

        CheckRootAndTwpIpModel.getInstance().start(pendingContext, new CheckRootAndTwpIpDelegate() {

            @Override
            public void onCheckPassed(Context context, Object object) {
                if(context != null && object != null) {
                    if (!((Activity) context).isFinishing()) {
                        if (CanvasMgr.getInstance().isPlayerShowing()) {
                            CanvasMgr.getInstance().closePlayer();
                        }

                        CorePlayBackDialogFragment diagFragment = (CorePlayBackDialogFragment) ((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag("CorePlayBackDialogFragment");
                        if (diagFragment != null && diagFragment.getDialog() != null && diagFragment.getDialog().isShowing()) {
                            diagFragment.dismissAllowingStateLoss();
                        }
                        CorePlayBackDialogFragment.launch((FragmentActivity) context, (Bundle)object, "CorePlayBackDialogFragment");
                    }
                }
                pendingContext = null;
            }

            @Override
            public void onIpNotAllowed(Context context, Object object) {
                VodAlert.getInstance().showCheckFailedDialog(context, false);
                pendingContext = null;
            }

            @Override
            public void onRooted(Context context, String s, Object object) {
                VodAlert.getInstance().showRootedDeviceDialog(context, s, Boolean.TRUE);
                pendingContext = null;
            }
        }, pendingArgs);
    }

    /**
     * Preview playback that runs only the IP check. Its delegate has no rooted callback, so only
     * the pass and IP-failure outcomes apply.
     */
    public static void playPreviewTwpIp(Context context, NewVideoDataV4 source) {
        if(context == null) return;
        if(source == null) return;
        pendingContext = context;

        if(pendingArgs != null) {
            pendingArgs.clear();
        } else {
            pendingArgs = new Bundle();
        }
        pendingArgs.putBoolean("isPreview", true);
        pendingArgs.putSerializable("NewVideoDataV4", source);

        CheckTwpIpModel.getInstance().start(pendingContext, new CheckTwpIpDelegate() {

            @Override
            public void onCheckPassed(Context context, Object object) {
                if(context != null && object != null) {
                    if (!((Activity) context).isFinishing()) {
                        if (CanvasMgr.getInstance().isPlayerShowing()) {
                            CanvasMgr.getInstance().closePlayer();
                        }

                        CorePlayBackDialogFragment diagFragment = (CorePlayBackDialogFragment) ((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag("CorePlayBackDialogFragment");
                        if (diagFragment != null && diagFragment.getDialog() != null && diagFragment.getDialog().isShowing()) {
                            diagFragment.dismissAllowingStateLoss();
                        }
                        CorePlayBackDialogFragment.launch((FragmentActivity) context, (Bundle)object, "CorePlayBackDialogFragment");
                    }
                }
                pendingContext = null;
            }

            @Override
            public void onIpNotAllowed(Context context, Object object) {
                VodAlert.getInstance().showCheckFailedDialog(context, false);
                pendingContext = null;
            }
        }, pendingArgs);
    }

    /**
     * Series preview: it stores the seriesList record with isPreview instead of a video record,
     * and runs only the IP check.
     */
    public static void playSeriesPreview(Context context, seriesList seriesPreview) {
        if(context == null) return;
        if(seriesPreview == null) return;
        pendingContext = context;

        if(pendingArgs != null) {
            pendingArgs.clear();
        } else {
            pendingArgs = new Bundle();
        }
        pendingArgs.putBoolean("isPreview", true);
        pendingArgs.putSerializable("seriesList", seriesPreview);

        CheckTwpIpModel.getInstance().start(pendingContext, new CheckTwpIpDelegate() {

            @Override
            public void onCheckPassed(Context context, Object object) {
                if(context != null && object != null) {
                    if (!((Activity) context).isFinishing()) {
                        if (CanvasMgr.getInstance().isPlayerShowing()) {
                            CanvasMgr.getInstance().closePlayer();
                        }

                        CorePlayBackDialogFragment diagFragment = (CorePlayBackDialogFragment) ((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag("CorePlayBackDialogFragment");
                        if (diagFragment != null && diagFragment.getDialog() != null && diagFragment.getDialog().isShowing()) {
                            diagFragment.dismissAllowingStateLoss();
                        }
                        CorePlayBackDialogFragment.launch((FragmentActivity) context, (Bundle)object, "CorePlayBackDialogFragment");
                    }
                }
                pendingContext = null;
            }

            @Override
            public void onIpNotAllowed(Context context, Object object) {
                VodAlert.getInstance().showCheckFailedDialog(context, false);
                pendingContext = null;
            }
        }, pendingArgs);
    }

    /**
     * Shows a playback error dialog. An empty message is replaced by a string resource formatted
     * with contentId; for example, contentId 42 fills that resource's placeholder with 42.
     */
    public static void showError(Context context, int contentId, String message) {
        if(context == null) return;
        String errMsg = "";
        if(TextUtils.isEmpty(message)) {
            errMsg = context.getString(R.string.live_video_view_holder2_text, Integer.valueOf(contentId));
        } else {
            errMsg = message;
        }

        VodAlert.getInstance().showPlaybackDialog(context, errMsg);
    }

    /**
     * Same message rule as showError, but the cancelable dialog receives the caller's button and
     * cancel listeners.
     */
    public static void showErrorWithListeners(Context context, int contentId, String message, DialogInterface.OnClickListener positiveOnClickListener, DialogInterface.OnCancelListener cancelOnClickListener) {
        if (context == null) return;
        String errMsg = "";
        if (TextUtils.isEmpty(message)) {
            errMsg = context.getString(R.string.live_video_view_holder2_text, Integer.valueOf(contentId));
        } else {
            errMsg = message;
        }

        VodAlert.getInstance().showCancelableDialog(context, errMsg, positiveOnClickListener, cancelOnClickListener);
    }

    /**
     * Static flag shared by all callers; reset() clears it.
     */
    public static boolean busy;

}
