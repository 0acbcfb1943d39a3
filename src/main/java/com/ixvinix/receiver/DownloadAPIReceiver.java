/*
 * Handles download-complete and download-failed broadcasts: it updates the stored download record,
 * requests a DRM license, posts a completion notification and sends failure reports to a remote
 * log. onReceive first copies the app, token and account identifiers and the download and content
 * ids into instance fields. The inner threads, the timer task and the handlers read those shared
 * fields later, so they see whatever onReceive stored last. On completion, LicenseRequestThread
 * updates the ids, waits 500 ms on a Timer and then hands itself to CallbackRequest through a
 * Handler; onSuccess, reached through RequestCallback, starts license acquisition. On failure, the
 * download is restarted while its retry count is below 3 and marked as finally failed at 3, and
 * each case is reported by an ErrorReportThread.
 */
package com.ixvinix.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lantalia.mediaplayer.MediaPlayer;
import com.lantalia.playready.Agent;
import com.lantalia.playready.DrmException;
import com.lantalia.playready.Guid;
import com.lantalia.playready.MediaLicense;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.utility.VodUtility;
import com.solnonia.Others_lib.orderCenterDaoImpl;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import l3.ActivityStateTracker;
import l3.DownloadNotifier;

import n4.ApiClient;

import o2.RequestCallback;

import o4.VideoUrlResult;

import y2.CallbackRequest;

public class DownloadAPIReceiver extends BroadcastReceiver {

	/**
	 * Shared state written by onReceive and read later by the worker threads and handlers; each
	 * new broadcast overwrites it.
	 */
	public Context context = null;
	public LicenseRequestThread licenseThread = null;
	public ErrorReportThread reportThread;
	public String contentId = "";
	public String appId = "";
	public String downloadId = "";
	public String accountId = "";
	public Timer timer = null;
	public String token = null;
	public String licenseUrl = "";
	public ActivityStateTracker dbHelper = null;

	public String[][] errorCodes = { { "1000", "ERROR_UNKNOWN" },
			{ "1001", "ERROR_FILE_ERROR" },
			{ "1002", "ERROR_UNHANDLED_HTTP_CODE" },
			{ "1004", "ERROR_HTTP_DATA_ERROR" },
			{ "1005", "ERROR_TOO_MANY_REDIRECTS" },
			{ "1006", "ERROR_INSUFFICIENT_SPACE" },
			{ "1007", "ERROR_DEVICE_NOT_FOUND" },
			{ "1008", "ERROR_CANNOT_RESUME" },
			{ "1009", "ERROR_FILE_ALREADY_EXISTS" }, };

	/**
	 * Returns the free bytes on the volume holding the download directory, as available blocks
	 * times block size; for example, 250000 blocks of 4096 bytes give 1024000000. Both factors are
	 * held in long variables, so the product is computed in 64 bits. Any exception yields -1.
	 */
	public final long getAvailableSpace(Context context) {
		try {
			File file = new File(VodUtility.getDownloadDir(context, ""));
			StatFs stat = new StatFs(file.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			return availableBlocks * blockSize;
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Sends one error report off the main thread, using only the values copied in by the
	 * constructor.
	 */
	public class ErrorReportThread extends Thread {
		public String appId;
		public String token;
		public String contentId;
		public String sourceId;
		public String errorCode;
		public String size;
		public String reason;
		public Context context;

		public ErrorReportThread(Context c, String appid, String token,
				String downloadId, String contentId, String code, String size,
				String reason) {
			appId = appid;
			context = c;
			this.contentId = contentId;
			// The download id is stored as sourceId, so run places it under the content key, and
			// the content id goes under sourceid.
			sourceId = downloadId;
			errorCode = code;
			this.token = token;
			this.size = size;
			this.reason = reason;
		}

		@Override
		public void run() {
			try {
				String userAgent = VodUtility.getUserAgent(context);
				String deviceType = context.getResources().getBoolean(
						R.bool.isTablet) ? "Tablet" : "Handset";
				String deviceId = VodUtility.getPrefString(context, "ua");
				String oSVersion = String.valueOf(android.os.Build.VERSION.RELEASE);
				String apiVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);
				String linkToken = VodUtility.getSsoSession(context);
				String portelId = VodUtility.getPortalId(context);

				// The last text argument is a query string; for example, download 42, content 7,
				// code 1006 and size 5000 give
				// type=video&content=42&sourceid=7&reason=1006&size=5000.
				orderCenterDaoImpl.getInstance()
						.logClientAppOrQueue(appId, deviceType, userAgent, deviceId, oSVersion,
								apiVersion, linkToken, reason, portelId,
								token,"type=video" + "&content="
										+ sourceId + "&sourceid="
										+ contentId + "&reason=" + errorCode + "&size=" + size,context);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Does the id update on its own thread, then schedules the license step; it passes itself as
	 * the RequestCallback, and onSuccess or onError finishes the work.
	 */
	public class LicenseRequestThread extends Thread implements RequestCallback {
		public RequestCallback callback = this;

		/**
		 * Built with the no-argument Handler constructor while onReceive creates this thread, so
		 * its messages run on that thread's Looper and not on this worker.
		 */
		public Handler timeoutHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				new CallbackRequest(context, callback);
				super.handleMessage(msg);
			}

		};

		@Override
		public void run() {
			try {

				// A non-empty primary id is written under downloadId. A non-empty secondary id
				// gets the mirror call: downloadId is written under that id, in the same argument
				// position.
				VideoUrlResult response = ApiClient.getInstance().getVideoUrl(appId, contentId,
						accountId);
				String data = response.getPrimaryId();
				if (data != null && data.length() > 0) {
					dbHelper.updateDownload(downloadId, "", "", "", "",
							"", "", "", "", "",
							"", "", "", "", "",
							data, "", "no", "");
				}

				data = response.getSecondaryId();
				if (data != null && data.length() > 0) {
					dbHelper.updateDownload(data, "", "", "", "",
							"", "", "", "", "",
							"", "", "", "", "",
							downloadId, "", "no", "");

				}
			} catch (Exception e) {

			}

			// Failures above are swallowed, so the license step is still scheduled. The timer
			// posts once to timeoutHandler after 500 ms, then cancels and purges itself.
			try {
				timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						timeoutHandler.sendMessage(new Message());
						timer.cancel();
						timer.purge();
					}

				}, 500);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * The request key is the sso session, the token and contentId joined by semicolons, for
		 * example s1;t9;c7. dbHelper.release runs right after acquisition starts, on both the
		 * normal path and the exception path.
		 */
		@Override
		public void onSuccess() {
			try {
				String key = "" + VodUtility.getSsoSession(context) + ";" + token
						+ ";" + contentId;
				MediaPlayer.OnLicenseAcquiredListener licenseAcquiredListener = new MediaPlayer.OnLicenseAcquiredListener() {

					@Override
					public void onLicenseAcquired(int status, int mediastatus,
							Object data) {
						// On status 0, the first license for this protection data has its key id
						// converted to a Guid string and stored with contentId. An empty license
						// set makes next() throw, and the last catch drops that exception.
						if (status == 0) {
							/**
							 * License acquisition (Succeed)
							 */
							try {
								Agent.setup(context);
								MediaLicense dd = (MediaLicense) Agent
										.getLicenses(MediaPlayer
												.getProtectionData("PlayReady",
														licenseUrl)).iterator()
										.next();

								String parent = new Guid(
										dd.getKeyId()).toString();
								dbHelper.updateLicense("",
										"", "", "", "", "",
										"", "", parent, contentId,
										"", "", "", "", "",
										"", "", "no", "");
								Log.d("s", "1.successful" + status);

							} catch (IOException e) {

								e.printStackTrace();
							} catch (DrmException e) {

								e.printStackTrace();
							} catch (Exception e) {

							}
						} else {
							/**
							 * License acquisition (Error)
							 */
							Log.d("s", "ffffffff:error" + status + ":"
									+ mediastatus);
							// A non-zero status is reported with the request key in the error-code
							// slot, an empty size and the reason getLicensesError.
							reportThread = new ErrorReportThread(context, appId,
									token, downloadId, contentId,
									"" + VodUtility.getSsoSession(context) + ";"
											+ token + ";" + contentId, "",
									"getLicensesError");
							reportThread.start();
						}
					}
				};
				Agent.setup(context);
				MediaPlayer.acquireLicense(licenseUrl, "",
						"Content-Type: text/xml; charset=utf-8\r\n"
								+ " SOAPAction: \"http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense\"\r\n",
						key, licenseAcquiredListener);

			} catch (Exception e) {

			}
			dbHelper.release(null);
		}

		@Override
		public void onError(String errorCode) {

			dbHelper.release(null);
		}

	}

	/**
	 * Stores the identifiers and the tracker, resolves the download's ids, then branches on the
	 * action; any other action only performs this setup.
	 */
	@Override
	public void onReceive(final Context context, Intent intent) {
		this.context = context;
		appId = VodUtility.getAppId(this.context);
		token = VodUtility.getToken(this.context);

		accountId = VodUtility.getUid(this.context);
		// A missing extra gives 0, so did is always a non-empty string such as "0" and the check
		// below always passes. record[0] becomes downloadId and record[1] becomes contentId.
		final long downId = intent.getLongExtra("extra_download_id", 0);
		String did = downId + "";

		dbHelper = ActivityStateTracker.getInstance(context,context.getContentResolver(), context.getPackageName());
		if (did != null && did.length() > 0) {
			String[] record = dbHelper.getDownloadRecord(did);
			downloadId = record[0];
			contentId = record[1];
		}

		if ("action.myvideo.DOWNLOAD_COMPLETE".equals(intent.getAction())) {
			// Marks the content dl_ok with its type index as text before the license thread
			// starts; that thread reads the fields set here.
			int index = dbHelper.getContentType(did);
			String contentType = "" + index;
			dbHelper.updateState("dl_ok", "", contentId,
					"", null,
					contentType, "");

			String[] record = dbHelper.getContentInfo(downloadId);
			licenseUrl = dbHelper.getLicenseUrl(contentId);
			licenseThread = new LicenseRequestThread();
			licenseThread.start();

			NotificationManager recentMgr = (NotificationManager) this.context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			Intent myIntent = new Intent(context, Twm.class);

			Bundle bundle = new Bundle();
			bundle.putString("GcmDataKey", "MyRent:");
			myIntent.putExtras(bundle);
			// FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, and
			// FLAG_IMMUTABLE supplies the mutability flag that newer Android versions require.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					myIntent, PendingIntent.FLAG_CANCEL_CURRENT
							| PendingIntent.FLAG_IMMUTABLE);
			try {
				Notification recent;
				  NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context);
				  // From Android O, a channel must exist before posting; creating it again with
				  // the same id does not add a second channel.
				  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					  String channelId = "DownloadAPIReceiver";
					  String channelName = "下載影片完成通知";
					  NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
					  // 是否在桌面icon右上角展示小红点
					  notificationChannel.setShowBadge(false);
					  // 向系统注册通道
					  recentMgr.createNotificationChannel(notificationChannel);
					  recent = builder.setSmallIcon(R.drawable.ic_noti)
							  .setAutoCancel(true)
							  .setTicker(record[0])
							  .setContentIntent(pendingIntent)
							  .setWhen(System.currentTimeMillis())
							  .setContentText(
									  context.getString(R.string.notification,
											  record[0]))
							  .setChannelId(channelId)
							  .build();
				  }else {
					  recent = builder.setSmallIcon(R.drawable.notify)
							  .setAutoCancel(true)
							  .setTicker(record[0])
							  .setContentIntent(pendingIntent)
							  .setWhen(System.currentTimeMillis())
							  .setContentText(context.getString(R.string.notification, record[0]))
							  .build();
				  }

				// Fixed id 0 makes each completion notification replace the previous one.
				recentMgr.notify(0, recent);
				VodUtility.showToast(this.context, record[1] + "-完成下載-"
						+ record[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}

            // The message is posted from a separate thread, so notifyComplete runs later on the
            // handler's Looper and not inside this call.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.sendMessage(new Message());
                }
            }).start();

		} else if ("action.myvideo.DOWNLOAD_FAILED".equals(intent.getAction())) {

			// errors[2] holds the retry count as text and must parse as an int. Below 3, the
			// download restarts and count+1 is stored; for example, 2 becomes 3. At exactly 3, the
			// download is marked real_fail. A null or larger count does nothing.
			String[] errors = dbHelper.getErrorRecord(contentId);

			if (errors[2] != null && Integer.parseInt(errors[2]) < 3) {
				int reasonCode = dbHelper.getReasonCode(did);
				int count = Integer.parseInt(errors[2]);
				dbHelper.restartDownload(did, contentId);
				dbHelper.updateState("dl_fail", "",
						contentId, "", null,
						"", "" + (count + 1));
				reportThread = new ErrorReportThread(this.context, appId, token,
						downloadId, contentId, "" + reasonCode,
						getAvailableSpace(context) + "", "downloadError");
				reportThread.start();

			} else if (errors[2] != null && Integer.parseInt(errors[2]) == 3) {
				int reasonCode = dbHelper.getReasonCode(did);
				
				dbHelper.updateState("real_fail", "",
						contentId, "", null,
						"", "");
				// The final report appends :final to the free-space figure, for example
				// 1024000000:final.
				reportThread = new ErrorReportThread(this.context, appId, token,
						downloadId, contentId, "" + reasonCode,
						getAvailableSpace(context) + ":final", "downloadError");
				reportThread.start();
			}
		}
	}
	
	/**
	 * Created with the receiver, so it runs on the Looper of the thread that built it. It reads
	 * context and contentId when the message is handled, and it drops any exception.
	 */
	public Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			try{
				if(getContext(DownloadAPIReceiver.this) !=null && getContentId(DownloadAPIReceiver.this) !=null){
					DownloadNotifier.getInstance(getContext(DownloadAPIReceiver.this)).notifyComplete(getContentId(DownloadAPIReceiver.this));
				}
			}catch(Exception e){}
			super.handleMessage(msg);
		}
		
	};

	/**
	 * Static accessors expose this instance's fields; the handler above uses getContext and
	 * getContentId.
	 */
	public static String getLicenseUrl(DownloadAPIReceiver d){
		return d.licenseUrl;
	}
	public static String getDownloadId(DownloadAPIReceiver d){
		return d.downloadId;
	}
	public static ErrorReportThread getReportThread(DownloadAPIReceiver d){
		return d.reportThread;
	}
	public static void setReportThread(DownloadAPIReceiver dd,ErrorReportThread report){
		dd.reportThread = report;
	}
	public static ActivityStateTracker getDbHelper(DownloadAPIReceiver d){
		return d.dbHelper;
	}
	public static String getToken(DownloadAPIReceiver d){
		return d.token;
	}
	public static Context getContext(DownloadAPIReceiver d){
		return d.context;
	}
	public static Timer getTimer(DownloadAPIReceiver d){
		return d.timer;
	}
	public static void setTimer(DownloadAPIReceiver t1,Timer t2){
		t1.timer = t2;
		
	}
	public static String getContentId(DownloadAPIReceiver d){
		return d.contentId;
	}
	public static String getAccountId(DownloadAPIReceiver d){
		return d.accountId;
	}
	public static String getAppId(DownloadAPIReceiver d){
		return d.appId;
	}
}
