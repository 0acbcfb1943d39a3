/*
 * Looks up a playable video source on a background thread and hands the result to the UI thread
 * through a Handler message. run() queries twmGwDaoImpl.getVideoSource with device and session
 * values read through VodUtility. On success it posts what 5000 with the videoSource as obj.
 * Otherwise it posts what 5001 with an error string or null as obj. FindVideoUrlHandler reads that
 * message on the handler's thread, closes the progress dialog and calls one
 * FindVideoUrlHandlerDelegate callback based on the code and the text.
 */
package com.ixvinix.smpviewpanel;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ixvinix.activity.WebLaunchPageActivity;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;
import com.solnonia.VOD_lib.domain.videoSource;
import com.solnonia.VOD_lib.twmGwDaoImpl;

import java.lang.ref.WeakReference;

public class FindVideoUrlThread extends Thread {
  public final Context context;
  public String videoId;
  public String contentType;
  public String programId;
  public final Handler handler;
  /**
   * Read only once, just before the final send, so setting it does not stop the gateway call; it
   * only keeps the result from being posted.
   */
  public boolean canceled = false;

  /**
   * Holds the activity through a WeakReference, so a message still queued does not keep a closed
   * activity from being collected.
   */
  public static class FindVideoUrlHandler extends Handler {
    public WeakReference activityRef;
    public NewVideoDataV4 videoData;
    public FindVideoUrlHandlerDelegate delegate;

    public FindVideoUrlHandler(
        Activity activity, NewVideoDataV4 videoData, FindVideoUrlHandlerDelegate delegate) {
      this.activityRef = new WeakReference(activity);
      this.delegate = delegate;
      this.videoData = videoData;
    }

    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      Activity activity = (Activity) this.activityRef.get();
      // Every branch below runs only while the activity is alive and not finishing and both
      // delegate and videoData are set; otherwise the message is dropped and the progress dialog
      // stays as it is.
      if ((activity != null) && (!activity.isFinishing()) && delegate != null && videoData != null) {
        VodAlert.getInstance().dismissProgressDialog();
        if (msg.what == 5000) {
          // The source is handed over before either callback, so onDeviceRegistrationRequired and
          // onPlaybackReady can both read it.
          this.delegate.setVideoSource((videoSource) msg.obj);
          String devRegistryId = VodUtility.getPrefString(activity, "devRegistryId");
          // Registration is required only when all three hold: the video is not free, no
          // devRegistryId is stored, and is5Min() is false; any one failing goes straight to
          // playback.
          if (!"Y".equalsIgnoreCase(this.videoData.free)
              && TextUtils.isEmpty(devRegistryId)
              && !delegate.is5Min()) {
            this.delegate.onDeviceRegistrationRequired();
          } else {
            this.delegate.onPlaybackReady();
          }
        } else {
          String errorMsg = (String) msg.obj;
          if (errorMsg != null) {
            // run() builds "code:message" text for gateway errors whose code starts with "601", so
            // this prefix selects the subscription path instead of a toast.
            if (errorMsg.startsWith("601")) {
              this.delegate.onSubscriptionRequired();
            } else {
              VodUtility.showToast(activity, errorMsg);
              this.delegate.onError(errorMsg);
            }
          } else if (((FragmentActivity) activity)
                  .getSupportFragmentManager()
                  .findFragmentByTag("CorePlayBackDialogFragment")
              != null) {
            this.delegate.onError(null);
          } else if (activity instanceof WebLaunchPageActivity) {
            this.delegate.onError(null);
          }
        }
      }
    }
  }

  public FindVideoUrlThread(
      Context context, String videoId, String contnetType, String programId, Handler handler) {
    this.videoId = videoId;
    this.contentType = contnetType;
    this.programId = programId;
    this.handler = handler;
    this.context = context;
  }

  public void run() {
    // Starts as the failure code; only a non-null source switches it to 5000, so a null result
    // reaches the handler as 5001 with a null obj.
    Message msg = new Message();
    msg.what = 5001;
    try {
      // This early send skips the canceled check below.
      if (context == null) {
        handler.sendMessage(msg);
        return;
      }

      String stbToken = VodUtility.getUid(context);
      String deviceToken = VodUtility.getSsoSession(context);
      String uuid = VodUtility.getDeviceId(context);
      String dmsId = VodUtility.getPrefString(context, "dmsId");
      String subuid = VodUtility.getUid(context);

      // TextUtils.isEmpty is also true for null, so a missing preference or uid is sent as ""
      // rather than null.
      dmsId = TextUtils.isEmpty(dmsId) ? "" : dmsId;
      subuid = TextUtils.isEmpty(subuid) ? "" : subuid;
      String bypassTestDevice = "N";
      // Either flag set to "Y", in any case, marks the request as a test or bypass device.
      if ("Y".equalsIgnoreCase(VodUtility.testDeviceFlag) || "Y".equalsIgnoreCase(VodUtility.bypassDeviceFlag)) {
        bypassTestDevice = "Y";
      }
      videoSource video_source =
          twmGwDaoImpl.getInstance()
              .getVideoSource(
                  stbToken,
                  deviceToken,
                  uuid,
                  videoId,
                  dmsId,
                  "Tablet",
                  "android",
                  VodUtility.appVersion,
                  subuid,
                  programId,
                  bypassTestDevice,
                  contentType);

      if (video_source != null) {
        msg.what = 5000;
        msg.obj = video_source;
      }
    } catch (returnException e) {
      e.printStackTrace();
      // A code like "601x" with message "m" becomes "601x:m", which FindVideoUrlHandler detects by
      // prefix; other gateway errors pass only the message text, which may be null.
      if ((e.getErrorCode() != null) && e.getErrorCode().startsWith("601"))
        msg.obj = e.getErrorCode() + ":" + e.getMessage();
      else {
        msg.obj = e.getMessage();
      }
    } catch (Exception e) {
      e.printStackTrace();
      msg.obj = e.getMessage();
    }
    if (!canceled) {
      handler.sendMessage(msg);
    }
  }

  /**
   * Callbacks made by FindVideoUrlHandler on the handler's thread; is5Min is the only one that
   * returns a value, and it feeds the registration check.
   */
  public interface FindVideoUrlHandlerDelegate {

    void onSubscriptionRequired();

    void setVideoSource(videoSource source);

    void onDeviceRegistrationRequired();

    void onPlaybackReady();

    boolean is5Min();

    void onError(String errorMsg);
  }
}
