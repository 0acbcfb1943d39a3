/*
 * Starts a download of a video's dash stream from either a NewVideoDataV4 or a rentalVideo, after
 * checking network, login and that one of the sources has a quality level starting with "X". When
 * the device is not charging and not on Wi-Fi, a dialog asks the user to confirm before going
 * further. A background FindVideoUrlThread then requests that source's stream details and posts a
 * success or failure Message to FindVideoUrlHandler on the thread that built the model. On success
 * the handler hands the result to DownLoadApi2. On an error code starting with "601" it runs
 * device registration, whose success callback starts the same lookup again. start() stores the
 * context, view, chosen source id, quality level and play-right type in fields that the thread and
 * handler read later, and stop() cancels a pending lookup.
 */
package com.ixvinix.model;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.delegate.DeviceRegisterDelegate;
import com.ixvinix.delegate.DownloadVideoDelegate;
import com.ixvinix.myVideo.R;
import com.ixvinix.player.DownLoadApi2;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;
import com.solnonia.VOD_lib.domain.Source;
import com.solnonia.VOD_lib.domain.rentalVideo;
import com.solnonia.VOD_lib.domain.videoSource;
import com.solnonia.VOD_lib.twmGwDaoImpl;

import java.lang.ref.WeakReference;

/**
 * DownloadVideoModel.java
 *
 * 下載影片
 */
public class DownloadVideoModel {
	private static final String TAG = DownloadVideoModel.class
			.getSimpleName();
	private DownloadVideoDelegate mDelegate;
	private Context mContext = null;
	private View mView = null;

	/**
	 * Fetched again from the application context on every start() that passes its checks.
	 */
	private DownLoadApi2 downLoadApi2 = null;
	/**
	 * Each start() that passes its checks sets one of these two fields and clears the other, so
	 * processDownloadFilmOfDash can tell which kind of video to put in the bundle.
	 */
	private NewVideoDataV4 mNewVideoDataV4 = null;
	private rentalVideo mRentalVideo = null;

	/**
	 * Source returned by the lookup; the handler clears it before handling each result and sets it
	 * only on success.
	 */
	private videoSource mVideoSrc = null;
	/**
	 * Kept so stopFindVideoUrl can flag the running lookup and keep it from posting its result.
	 */
	private FindVideoUrlThread mFindVideoUrlThread = null;
	/**
	 * The Handler is created with the model, so it is bound to the Looper of the thread that
	 * constructs the model, and that thread must have one; the handler reaches the model only
	 * through a weak reference.
	 */
	private final FindVideoUrlHandler findVideoUrlHandler = new FindVideoUrlHandler(
			this);
	private DeviceRegisterModel mDeviceRegisterModel = null;
	private String mContentSourceId = "";
	private String mQualityLevel = "";
	private String mPlayRightType = "";

	/**
	 * Set only when the user confirms the off-Wi-Fi, off-charger dialog; after the download starts
	 * it makes the model open the "setup:" action once, and each start() resets it.
	 */
	private boolean isNeedToSwitchFond = false;

	public DownloadVideoModel() {
	}

	/**
	 * Requires context to be an Activity, because of the casts below and the AppCompatActivity
	 * casts used when downloading. Returns after a dialog or snackbar when there is no network,
	 * the user is not logged in, there are no sources, or the play-right type is "AVOD" in any
	 * case.
	 */
	public void start(Context context, DownloadVideoDelegate delegate,
			NewVideoDataV4 newVideoDataV4, View view) {
		if (!VodUtility.isNetworkAvailable(context)) {
			VodAlert.getInstance().showNetworkErrorDialog(context, false);
			return;
		}
		if (!VodUtility.isLoggedIn(context)) {
			VodAlert.getInstance().showLoginDialog(context, false);
			return;
		}
		if ((newVideoDataV4 == null)
				|| (newVideoDataV4.videoPlayRight == null)
				|| (newVideoDataV4.videoPlayRight.sources == null)
				|| (newVideoDataV4.videoPlayRight.sources.length == 0)
				|| ("AVOD"
						.equalsIgnoreCase(newVideoDataV4.videoPlayRight.playRightType))) {

			// The snackbar is shown only while the activity is not finishing and a view was given;
			// failures to show it are logged rather than thrown.
			if ((context != null) && !((Activity) context).isFinishing()
					&& (view != null)) {
				try {
					Snackbar.make(view, R.string.download_failure_not_found_source, Snackbar.LENGTH_LONG).show();
				} catch (Exception ex) {
					Log.e(TAG, Log.getStackTraceString(ex));
				}
			}
			return;
		}
		this.mContext = context;
		this.mView = view;
		this.mNewVideoDataV4 = newVideoDataV4;
		this.mRentalVideo = null;
		downLoadApi2 = DownLoadApi2.Companion.getInstance(mContext.getApplicationContext());

		isNeedToSwitchFond = false;

		boolean isFindDashSource = false;
		Source courseSource = null;

		// After this loop courseSource is the first entry whose quality level starts with "X",
		// which is the prefix this class treats as a dash source. The flag is set if one exists.
		for (Source source : mNewVideoDataV4.videoPlayRight.sources) {
			// Assigned before the test, so after a break it holds the matching entry; if nothing
			// matches it holds the last entry, but the flag check below returns first.
			courseSource = source;
			if (source.qualityLevel != null) {
				if (source.qualityLevel.toUpperCase().startsWith("X")) {
					isFindDashSource = true;
					break;
				}
			}
		}

		if (!isFindDashSource) {
			if ((context != null) && !((Activity) context).isFinishing()
					&& (view != null)) {
				try {
					Snackbar.make(view, R.string.download_failure_not_found_source, Snackbar.LENGTH_LONG).show();
				} catch (Exception ex) {
					Log.e(TAG, Log.getStackTraceString(ex));
				}
			}
			return;
		}

		// Source id and quality level come from that entry and are what FindVideoUrlThread
		// sends with the "Dash" request.
		this.mContentSourceId = courseSource.sourceId;
		this.mQualityLevel = courseSource.qualityLevel;
		this.mPlayRightType = newVideoDataV4.videoPlayRight.playRightType;
		// Scans the same array again and stops at the same first "X" entry, so at most one lookup
		// is started per call.
		checkDownloadStatus(mNewVideoDataV4.videoPlayRight.sources);
	}

	/**
	 * Unlike the other overload, this one has no "AVOD" check; a null or empty source list counts
	 * as having no source.
	 */
	public void start(Context context, DownloadVideoDelegate delegate,
			rentalVideo rentalVideo, View view) {
		if (!VodUtility.isNetworkAvailable(context)) {
			VodAlert.getInstance().showNetworkErrorDialog(context, false);
			return;
		}

		if (!VodUtility.isLoggedIn(context)) {
			VodAlert.getInstance().showLoginDialog(context, false);
			return;
		}
		if ((rentalVideo == null) || (rentalVideo.getSourceList() == null)
				|| (rentalVideo.getSourceList().length <= 0)) {
			if ((context != null) && !((Activity) context).isFinishing()
					&& (view != null)) {
				try {
					Snackbar.make(view, R.string.download_failure_not_found_source, Snackbar.LENGTH_LONG).show();
				} catch (Exception ex) {
					Log.e(TAG, Log.getStackTraceString(ex));
				}
			}
			return;
		}
		this.mContext = context;
		this.mView = view;
		this.mRentalVideo = rentalVideo;
		this.mNewVideoDataV4 = null;
		downLoadApi2 = DownLoadApi2.Companion.getInstance(mContext.getApplicationContext());

		isNeedToSwitchFond = false;

		boolean isFindDashSource = false;
		videoSource videoSrc = null;
		for (videoSource source : mRentalVideo.getSourceList()) {
			videoSrc = source;
			if (source.getQualityLevel() != null) {
				if (source.getQualityLevel().toUpperCase().startsWith("X")) {
					isFindDashSource = true;
					break;
				}
			}
		}

		if (!isFindDashSource) {
			if ((context != null) && !((Activity) context).isFinishing()
					&& (view != null)) {
				try {
					Snackbar.make(view, R.string.download_failure_not_found_source, Snackbar.LENGTH_LONG).show();
				} catch (Exception ex) {
					Log.e(TAG, Log.getStackTraceString(ex));
				}
			}
			return;
		}
		this.mContentSourceId = videoSrc.getSourceId();
		this.mQualityLevel = videoSrc.getQualityLevel();
		// A rental names no play-right type: none is sent, not one from an earlier download.
		this.mPlayRightType = "";
		checkDownloadStatus(mRentalVideo.getSourceList());
	}

	/**
	 * Uses the first source whose quality level starts with "X". The lookup starts at once when
	 * the device is charging or the network type is "WIFI" in any case. Otherwise the lookup
	 * starts only from the dialog's click listener, which also sets isNeedToSwitchFond. For
	 * example, on mobile data while not charging, the dialog appears, and after the click the
	 * download begins and then the setup action opens.
	 */
	private void checkDownloadStatus(Source[] videoSources) {
		boolean isFindDashSource = false;

		for (Source source : videoSources) {

			if (source.qualityLevel != null) {

				if (source.qualityLevel.toUpperCase().startsWith("X")) {
					isFindDashSource = true;
					if (VodUtility.isCharging(mContext)
							|| "WIFI".equalsIgnoreCase(VodUtility.getNetworkType(mContext))) {
						processFindVideoUrlOfDash();
					} else {
						VodAlert.getInstance().showMessageDialog(
								mContext,
								mContext.getString(
										R.string.downloadpriority_dialog_message_need_to_download_through_wifi_or_charging),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {

										isNeedToSwitchFond = true;
										processFindVideoUrlOfDash();
									}
								});
					}
					break;
				}
			}
		}
		// Reached only when no entry matched; the snackbar uses the stored mContext and mView.
		if (!isFindDashSource) {
			if ((mContext != null) && !((Activity) mContext).isFinishing()
					&& (mView != null)) {
				try {
					Snackbar.make(mView, R.string.download_failure_not_found_source, Snackbar.LENGTH_LONG).show();
				} catch (Exception ex) {
					Log.e(TAG, Log.getStackTraceString(ex));
				}
			}
		}
	}

	/**
	 * Same flow as the Source[] overload, for the rental video's sources.
	 */
	private void checkDownloadStatus(videoSource[] videoSources) {
		boolean isFindDashSource = false;
		for (videoSource source : videoSources) {
			if (source.getQualityLevel() != null) {

				if (source.getQualityLevel().toUpperCase().startsWith("X")) {// dash
					isFindDashSource = true;
					if (VodUtility.isCharging(mContext)
							|| "WIFI".equalsIgnoreCase(VodUtility
									.getNetworkType(mContext))) {
						processFindVideoUrlOfDash();

					} else {
						VodAlert.getInstance().showMessageDialog(
								mContext,
								mContext.getString(
										R.string.downloadpriority_dialog_message_need_to_download_through_wifi_or_charging),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {

										isNeedToSwitchFond = true;
										processFindVideoUrlOfDash();
									}
								});
					}
					break;
				}
			}

		}
		if (!isFindDashSource) {
			if ((mContext != null) && !((Activity) mContext).isFinishing()
					&& (mView != null)) {
				try {
					Snackbar.make(mView, R.string.download_failure_not_found_source, Snackbar.LENGTH_LONG).show();
				} catch (Exception ex) {
					Log.e(TAG, Log.getStackTraceString(ex));
				}
			}
		}
	}

	/**
	 * Flags the running lookup, drops queued results and dismisses the progress dialog.
	 */
	public void stop() {
		stopFindVideoUrl();
		VodAlert.getInstance().dismissProgressDialog();
	}

	/**
	 * Any earlier registration model is stopped and replaced; deviceRegisterDelegate restarts the
	 * lookup when registration succeeds.
	 */
	private void startDeviceRegisterFlow() {
		stopDeviceRegisterFlow();
		mDeviceRegisterModel = new DeviceRegisterModel(mContext,
				deviceRegisterDelegate);
		mDeviceRegisterModel.startFlow();
	}

	private void stopDeviceRegisterFlow() {
		if (mDeviceRegisterModel != null) {
			mDeviceRegisterModel.stopFlow();
		}
	}

	/**
	 * Stopping first ensures that only the newest thread can post a result, even if an older one
	 * is still waiting on the network.
	 */
	private void startFindVideoUrl() {
		stopFindVideoUrl();
		VodAlert.getInstance().showProgressDialog(mContext);
		mFindVideoUrlThread = new FindVideoUrlThread();
		mFindVideoUrlThread.start();
	}

	/**
	 * Setting the flag under the handler's monitor pairs with the thread's check-then-send block,
	 * so once this returns the flagged thread cannot post. removeCallbacksAndMessages(null) drops
	 * any result it had already queued.
	 */
	private void stopFindVideoUrl() {
		if (mFindVideoUrlThread != null) {
			synchronized (findVideoUrlHandler) {
				mFindVideoUrlThread.stop = true;
			}
		}
		findVideoUrlHandler.removeCallbacksAndMessages(null);
	}

	private void processFindVideoUrlOfDash() {

		// The lookup starts only while the activity is alive; otherwise only the progress dialog
		// is dismissed.
		if ((mContext != null) && !((Activity) mContext).isFinishing()) {
			startFindVideoUrl();
		} else {
			VodAlert.getInstance().dismissProgressDialog();
		}
	}

	/**
	 * Puts the looked-up source in the bundle under "newVideoSource", along with the video under
	 * "NewVideoDataV4" or "rentalVideo", whichever start() stored. Any existing download for that
	 * source id is removed before the new one is started from the bundle.
	 */
	private void processDownloadFilmOfDash() {
		if (mVideoSrc != null) {
			if (mNewVideoDataV4 != null || mRentalVideo != null) {

				String filmId = "";
				String filmTitle = "";
				if (mRentalVideo != null
						&& !TextUtils.isEmpty(mRentalVideo.getContentId())) {
					filmId = mRentalVideo.getContentId();
					filmTitle = mRentalVideo.getVideoTitle();
				} else if (mNewVideoDataV4 != null
						&& !TextUtils.isEmpty(mNewVideoDataV4.videoId)) {
					filmId = mNewVideoDataV4.videoId;
					filmTitle = mNewVideoDataV4.videoTitle;
				}

				Bundle mBundle = new Bundle();
				mBundle.putSerializable("newVideoSource", mVideoSrc);
				if (mNewVideoDataV4 != null) {
					mBundle.putSerializable("NewVideoDataV4", mNewVideoDataV4);
				} else if (mRentalVideo != null) {
					mBundle.putSerializable("rentalVideo", mRentalVideo);
				}

				downLoadApi2.removeDownLoadVideo(
						(AppCompatActivity) mContext, mVideoSrc.getSourceId(),
						false);

				downLoadApi2.startDownloadFromBundle(
						(AppCompatActivity) mContext, mBundle);
				String issuer = "";
				if (mNewVideoDataV4 != null) {
					issuer = mNewVideoDataV4.issuer;
				} else if (mRentalVideo != null) {
					issuer = mRentalVideo.getIssuer();
				}

				if ((mContext != null)
						&& !((Activity) mContext).isFinishing()) {
					if (mView != null) {
						try {
							Snackbar.make(mView, R.string.download_downloading_prompt, Snackbar.LENGTH_LONG).show();
						} catch (Exception ex) {
							Log.e(TAG, Log.getStackTraceString(ex));
						}
					}
					// Cleared before opening "setup:" so a later download that skips the dialog
					// does not open it again.
					if (isNeedToSwitchFond) {
						isNeedToSwitchFond = false;
						VodUtility.openAction(mContext, "setup:");

					}
				}
			}
		}

	}

	/**
	 * Registration success repeats the lookup with the same stored source id, quality level and
	 * play-right type; cancelling leaves no lookup running and no message shown.
	 */
	private final DeviceRegisterDelegate deviceRegisterDelegate = new DeviceRegisterDelegate() {

		@Override
		public void onRegisterationSuccess() {
			// mContentSourceId starts as "", so it is null only when the chosen source carried a
			// null id.
			if (mContentSourceId == null) {
				return;
			}
			startFindVideoUrl();
		}

		@Override
		public void onCancelRegisteration() {
		}
	};

	/**
	 * Runs the blocking gateway request off the UI thread and reports through findVideoUrlHandler.
	 */
	public class FindVideoUrlThread extends Thread {
		volatile boolean stop = false;

		@Override
		public void run() {
			// The message starts as MSG_FAILURE with no text; only a non-null result turns it into
			// MSG_SUCCESS.
			Message message = new Message();
			message.what = FindVideoUrlHandler.MSG_FAILURE;
			try {
				if ((mContext == null) || (mContentSourceId == null)) {
					findVideoUrlHandler.sendMessage(message);
					return;
				}
				videoSource videoSrc = null;
				String productToken = VodUtility.getUid(mContext);
				String deviceId = VodUtility.getSsoSession(mContext);
				String customerId = VodUtility.getDeviceId(mContext);
				String dmsId = VodUtility.getPrefString(mContext,
						"dmsId");
				// Empty or null preference and language values are sent as "".
				dmsId = (TextUtils.isEmpty(dmsId)) ? "" : dmsId;
				// The device type comes from the is_Tablet boolean resource, so it follows the
				// resource qualifiers of the running configuration.
				String deviceType = mContext.getResources().getBoolean(
						R.bool.is_Tablet) ? "Tablet" : "Handset";

				String appLanguage = VodUtility
						.getLang(mContext);

				appLanguage = TextUtils.isEmpty(appLanguage) ? ""
						: appLanguage;

				// Requests the "Dash" stream for the stored source id and quality level, sending
				// the play-right type that start() recorded.
				videoSrc = twmGwDaoImpl
						.getInstance()
						.getVideoSource(productToken,
								deviceId,
								customerId,
								mContentSourceId,
								dmsId,
								deviceType,
								"android",
								VodUtility.deviceSerialNumber,
								appLanguage, mPlayRightType,
								"N", mQualityLevel,
								"Dash");
				if (videoSrc != null) {
					message.what = FindVideoUrlHandler.MSG_SUCCESS;
					message.obj = videoSrc;
				}
			} catch (returnException e) {
				Log.e(TAG, Log.getStackTraceString(e));
				// Codes starting with "601" and the code "1001" (in any case) are sent as
				// "code:message" so the handler can branch on the prefix. For example, code "6011"
				// with message "expired" becomes "6011:expired", and the handler then starts
				// registration. Other errors carry only their message.
				if (e.getErrorCode() != null
						&& e.getErrorCode().startsWith("601")) {
					message.obj = e.getErrorCode() + ":" + e.getMessage();
				} else if (e.getErrorCode() != null
						&& e.getErrorCode().equalsIgnoreCase("1001")) {
					message.obj = e.getErrorCode() + ":" + e.getMessage();
				} else {
					message.obj = e.getMessage();
				}
			} catch (Exception e) {
				Log.e(TAG, Log.getStackTraceString(e));
				message.obj = e.getMessage();
			}
			// Checked under the same monitor that stopFindVideoUrl uses, so a cancelled lookup
			// stays silent.
			synchronized (findVideoUrlHandler) {
				if (!stop) {
					findVideoUrlHandler.sendMessage(message);
				}
			}
		}
	}

	/**
	 * Static, with a weak reference, so a queued message does not keep the model alive;
	 * handleMessage returns silently once the model has been collected.
	 */
	public static class FindVideoUrlHandler extends Handler {
		private static final int MSG_SUCCESS = 5000;
		private static final int MSG_FAILURE = 5001;
		WeakReference<DownloadVideoModel> weakReference;

		public FindVideoUrlHandler(DownloadVideoModel activity) {
			weakReference = new WeakReference<DownloadVideoModel>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if ((weakReference == null) || (weakReference.get() == null)) {
				return;
			}
			DownloadVideoModel mDownloadVideoModel = weakReference.get();
			VodAlert.getInstance().dismissProgressDialog();

			// Cleared first so that a failure leaves no source from an earlier download behind.
			mDownloadVideoModel.mVideoSrc = null;
			// Results that arrive after the activity starts finishing are dropped without any
			// message.
			if ((mDownloadVideoModel.mContext != null)
					&& !((Activity) mDownloadVideoModel.mContext)
							.isFinishing()) {
				if (msg.what == MSG_SUCCESS) {
					mDownloadVideoModel.mVideoSrc = (videoSource) msg.obj;
					VodAlert.getInstance().dismissProgressDialog();
					mDownloadVideoModel.processDownloadFilmOfDash();
				}
				else if (msg.obj != null) {
					String error = (String) msg.obj;

					if (error.startsWith("601")) {
						mDownloadVideoModel.startDeviceRegisterFlow();
					}else if(error.startsWith("1001")){
						VodUtility.sendActionLog(mDownloadVideoModel.getContext(),
								"downloadDashError",
								"error=" + error + "&sourceId="
										+ mDownloadVideoModel.mContentSourceId
										+ "&playRightType="
										+ mDownloadVideoModel.mPlayRightType
										+ "&qualityLevel="
										+ mDownloadVideoModel.mQualityLevel
										+ "&fun=DownloadVideoModel_FindVideoUrlHandler()");

						try {
							Snackbar.make(mDownloadVideoModel.getView(), error, Snackbar.LENGTH_LONG).show();
						} catch (Exception ex) {
							Log.e(DownloadVideoModel.TAG, Log.getStackTraceString(ex));
						}
					} else {
						VodAlert.getInstance().dismissProgressDialog();
						if ((mDownloadVideoModel.getContext() != null)
								&& !((Activity) mDownloadVideoModel
										.getContext()).isFinishing()
								&& (mDownloadVideoModel.getView() != null)) {
							try {
								Snackbar.make(mDownloadVideoModel.getView(), error, Snackbar.LENGTH_LONG).show();
							} catch (Exception ex) {
								Log.e(DownloadVideoModel.TAG, Log.getStackTraceString(ex));
							}
						}
					}
				} else {
					VodAlert.getInstance().dismissProgressDialog();
				}
				super.handleMessage(msg);
			}
		}

	}

	private Context getContext() {
		return mContext;
	}

	private View getView() {
		return mView;
	}

}
