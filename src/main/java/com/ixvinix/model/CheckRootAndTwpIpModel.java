/*
 * Gates video playback behind a series of checks and reports the outcome through a
 * CheckRootAndTwpIpDelegate. start first decides whether a downloaded copy of the requested video
 * can play, then requires a network connection when it cannot, and runs root detection unless the
 * video is free. When no earlier step ends the run, it queries the gateway's IP check on a worker
 * thread and posts the result to a Handler. The handler turns that result into onIpNotAllowed or
 * onCheckPassed. The singleton keeps the context, delegate and payload in fields: start sets them,
 * stop clears them, and the worker and handler read them. start2 follows the same steps as start.
 */
package com.ixvinix.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.exoplayer.offline.Download;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.delegate.CheckRootAndTwpIpDelegate;
import com.ixvinix.myVideo.R;
import com.ixvinix.player.DownLoadApi2;
import com.ixvinix.player.data.LocalVideoData;
import com.ixvinix.utility.PlayerUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.csg_lib.CsgGwDaoMgr;
import com.solnonia.csg_lib.domain.CheckTwIpData;

public class CheckRootAndTwpIpModel {
    private Context mContext = null;
    private CheckRootAndTwpIpDelegate mCheckRootAndTwpIpDelegate = null;
    /**
     * Opaque payload passed back unchanged to every delegate callback; start reads it as a Bundle
     * when it is one.
     */
    private Object mObj = null;
	private CheckTWIPandDeviceThread mCheckTWIPandDeviceThread;
	/**
	 * The Handler has no explicit Looper, so it uses the looper of the thread that first calls
	 * getInstance. Only a success message whose twIp is not "Y" is rejected. Every other message
	 * passes, including a 5001 failure posted after an exception or a null result.
	 */
	private Handler mCheckTWIPandDeviceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			VodAlert.getInstance().dismissProgressDialog();

			// Drops the result if stop has cleared the context or the Activity is closing, so no
			// callback reaches a closing screen.
			if (mContext == null || ((Activity) mContext).isFinishing()) {
				return;
			}

			if (msg.what == 5000 && !"Y".equalsIgnoreCase(((CheckTwIpData) msg.obj).getTwIp())) {
				if (mCheckRootAndTwpIpDelegate != null) {
					mCheckRootAndTwpIpDelegate.onIpNotAllowed(mContext, mObj);
				}
				return;
			} else {
				if (mContext == null) {
					return;
				}

				if (mCheckRootAndTwpIpDelegate != null) {
					mCheckRootAndTwpIpDelegate.onCheckPassed(mContext, mObj);
				}
			}
			super.handleMessage(msg);
		}
	};

	private static CheckRootAndTwpIpModel self;
	/**
	 * Lazily creates one shared instance with no locking, so all callers share one set of fields.
	 */
	public static CheckRootAndTwpIpModel getInstance() {
		if (self == null)
			self = new CheckRootAndTwpIpModel();

		return self;
	}

	@SuppressLint("UnsafeOptInUsageError")
	public void start(Context context, CheckRootAndTwpIpDelegate delegate, Object obj) {
		// Flags any earlier worker and clears the old context, delegate and payload before the new
		// ones are stored.
		stop();

		mContext = context;
		mCheckRootAndTwpIpDelegate = delegate;
		mObj = obj;

		boolean canPlayLocalVideo = false;

		// A local copy counts as playable only when both the download record and its
		// LocalVideoData exist. For example, a finished download whose local data is missing still
		// sets false and goes through the online path.
		if (mObj != null && mObj instanceof Bundle) {
			Bundle data = (Bundle) mObj;
			if (data.containsKey("contentIdOfLocalVideo")) {
				String contentIdOfLocalVideo = data.getString("contentIdOfLocalVideo", null);
				if (!TextUtils.isEmpty(contentIdOfLocalVideo)) {

					DownLoadApi2 downloadApi2 = DownLoadApi2.Companion.getInstance(mContext.getApplicationContext());
					Download download = downloadApi2.getDownloadByContentId(contentIdOfLocalVideo);
					LocalVideoData localVideoData = downloadApi2.getLocalVideoData(contentIdOfLocalVideo);
					if (download != null && localVideoData != null) {
						canPlayLocalVideo = true;
					} else {
						canPlayLocalVideo = false;
					}
				}
			}
		}

		boolean needInitDevice = true;

		// Without a playable local copy the network is required. With a network, a video marked
		// free "Y" skips root detection.
		if (!canPlayLocalVideo) {

			//先檢查連線
			if (!VodUtility.isNetworkAvailable(mContext)) {
				VodAlert.getInstance().showNetworkErrorDialog(mContext, false);
				return;
			}

			if (mObj != null && mObj instanceof Bundle) {
				Bundle data = (Bundle) mObj;
				if (data.containsKey("NewVideoDataV4")) {
					NewVideoDataV4 newVideo = (NewVideoDataV4) data.getSerializable("NewVideoDataV4");
					if (newVideo != null && "Y".equalsIgnoreCase(newVideo.free)) {
						//免費影片且有網路，就不用呼叫initDevice
						needInitDevice = false;
					}
				}
			}
		}

		// A non-empty device id from initDevice means root was detected. The run logs it, reports
		// downloads on a separate thread and deletes every downloaded video. It then calls
		// onRooted and never reaches the IP check. This step casts the context to
		// AppCompatActivity.
		if (needInitDevice) {
			//回傳值不為空表示偵測到 root
			String deviceId = PlayerUtility.initDevice(mContext);
			if (!TextUtils.isEmpty(deviceId)) {
				new InsertClientLogModel(mContext, "root");    //寫入Client Log
				new UpdateDownloadedThread().start();
				DownLoadApi2 downloadApi2 = DownLoadApi2.Companion.getInstance(mContext.getApplicationContext());
				downloadApi2.removeAllDownLoadVideos(((AppCompatActivity) mContext));
				if (mCheckRootAndTwpIpDelegate != null) {
					mCheckRootAndTwpIpDelegate.onRooted(mContext, deviceId, mObj);
				}
				return;
			}
		}

		// A playable local copy with no network passes at once, because the IP check would need
		// the network.
		if (canPlayLocalVideo && !VodUtility.isNetworkAvailable(mContext)) {
			//本機的影片，無網路
			mCheckRootAndTwpIpDelegate.onCheckPassed(mContext, mObj);
			return;
		}

		// Flags the previous worker and discards any result it has already queued, so only the new
		// thread's answer reaches the handler.
		if (mCheckTWIPandDeviceThread != null) {
			mCheckTWIPandDeviceThread.stop = true;
		}
		mCheckTWIPandDeviceHandler.removeCallbacksAndMessages(null);
		mCheckTWIPandDeviceThread = new CheckTWIPandDeviceThread();
		mCheckTWIPandDeviceThread.start();
	}

	@SuppressLint("UnsafeOptInUsageError")
	public void start2(Context context, CheckRootAndTwpIpDelegate delegate, Object obj) {
		stop();

		mContext = context;
		mCheckRootAndTwpIpDelegate = delegate;
		mObj = obj;

		boolean canPlayLocalVideo = false;

		if (mObj != null && mObj instanceof Bundle) {
			Bundle data = (Bundle) mObj;
			if (data.containsKey("contentIdOfLocalVideo")) {
				String contentIdOfLocalVideo = data.getString("contentIdOfLocalVideo", null);
				if (!TextUtils.isEmpty(contentIdOfLocalVideo)) {

					DownLoadApi2 downloadApi2 = DownLoadApi2.Companion.getInstance(mContext.getApplicationContext());
					Download download = downloadApi2.getDownloadByContentId(contentIdOfLocalVideo);
					LocalVideoData localVideoData = downloadApi2.getLocalVideoData(contentIdOfLocalVideo);
					if (download != null && localVideoData != null) {
						canPlayLocalVideo = true;
					} else {
						canPlayLocalVideo = false;
					}
				}
			}
		}

		boolean needInitDevice = true;

		if (!canPlayLocalVideo) {

			//先檢查連線
			if (!VodUtility.isNetworkAvailable(mContext)) {
				VodAlert.getInstance().showNetworkErrorDialog(mContext, false);
				return;
			}

			if (mObj != null && mObj instanceof Bundle) {
				Bundle data = (Bundle) mObj;
				if (data.containsKey("NewVideoDataV4")) {
					NewVideoDataV4 newVideo = (NewVideoDataV4) data.getSerializable("NewVideoDataV4");
					if (newVideo != null && "Y".equalsIgnoreCase(newVideo.free)) {
						//免費影片且有網路，就不用呼叫initDevice
						needInitDevice = false;
					}
				}
			}
		}

		if (needInitDevice) {
			//回傳值不為空表示偵測到 root
			String deviceId = PlayerUtility.initDevice(mContext);
			if (!TextUtils.isEmpty(deviceId)) {
				new InsertClientLogModel(mContext, "root");    //寫入Client Log
				new UpdateDownloadedThread().start();
				DownLoadApi2 downloadApi2 = DownLoadApi2.Companion.getInstance(mContext.getApplicationContext());
				downloadApi2.removeAllDownLoadVideos(((AppCompatActivity) mContext));
				if (mCheckRootAndTwpIpDelegate != null) {
					mCheckRootAndTwpIpDelegate.onRooted(mContext, deviceId, mObj);
				}
				return;
			}
		}

		if (canPlayLocalVideo && !VodUtility.isNetworkAvailable(mContext)) {
			//本機的影片，無網路
			mCheckRootAndTwpIpDelegate.onCheckPassed(mContext, mObj);
			return;
		}

		if (mCheckTWIPandDeviceThread != null) {
			mCheckTWIPandDeviceThread.stop = true;
		}
		mCheckTWIPandDeviceHandler.removeCallbacksAndMessages(null);
		mCheckTWIPandDeviceThread = new CheckTWIPandDeviceThread();
		mCheckTWIPandDeviceThread.start();
	}

	/**
	 * Setting the flag does not interrupt a running request. The worker checks the flag only just
	 * before posting, so its network call still completes.
	 */
	public void stop() {
		if (mCheckTWIPandDeviceThread != null) {
			mCheckTWIPandDeviceThread.stop = true;
		}
		mContext = null;
		mCheckRootAndTwpIpDelegate = null;
		mObj = null;
	}

	/**
	 * Defaults the message to 5001 and switches to 5000 only when checkTwIp returns a non-null
	 * result. An exception leaves 5001 and stores the exception as the message object.
	 */
	public class CheckTWIPandDeviceThread extends Thread {
		volatile boolean stop = false;

		@Override
		public void run() {
			super.run();

			Message msg = new Message();
			msg.what = 5001;

			try {
				// Exits without posting anything when the context is already gone or its Activity
				// is finishing.
				if (mContext == null || ((Activity) mContext).isFinishing()) {
					return;
				}
				// The device type sent to the gateway comes from the isTablet boolean resource.
				boolean isTablet = mContext.getResources().getBoolean(R.bool.isTablet);
				String deviceType = (isTablet) ? "Tablet" : "Handset";

				String userToken = VodUtility.getPrefString(mContext, "ua");
				String ipAddress = VodUtility.getIpAddress(mContext);
				CheckTwIpData result = CsgGwDaoMgr.getInstance().checkTwIp(deviceType, userToken, ipAddress, "", VodUtility.appVersion, "android", "Y");

				if (result != null) {
					msg.what = 5000;
					msg.obj = result;
				}

			} catch (Exception e) {
				e.printStackTrace();
				msg.obj = e;
			}

			if (!stop) {
				mCheckTWIPandDeviceHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Copies mContext when the thread object is built, in start on the rooted path, so the later
	 * stop clearing the field does not affect it. It returns early when no uid is stored.
	 */
	public class UpdateDownloadedThread extends Thread {
		private final Context context = mContext;

		@Override
		public void run() {
			try {
				String deviceId = VodUtility.getUid(context);
				if (TextUtils.isEmpty(deviceId)) return;
				String userToken = VodUtility.getToken(context);
				String ipAddress = VodUtility.getIpAddress(context);

				// The update call runs entirely on this thread, and any failure is only printed.
				twmGwDaoImpl.getInstance().updateDownloaded(
						deviceId, userToken, "", ipAddress, "2", context);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
