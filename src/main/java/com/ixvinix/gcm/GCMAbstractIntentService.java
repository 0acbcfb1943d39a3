package com.ixvinix.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.google.android.gcm.GCMBaseIntentService;
import com.ixvinix.util.AppUtils;
import com.ixvinix.myVideo.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收GCM message的Intent Service,
 * 接收到訊息後,會在Notification Bar顯示通知,點選後執行對應動作:<br>
 * 
 * 若為連結網址，會執行對應的網址<br>
 * 其餘交由子類別決定，無法產生時執行預設動作<br>
 * 
 */
public abstract class GCMAbstractIntentService extends GCMBaseIntentService {
	/**
	 * Hold the latest message's extras; both are assigned before createPendingIntent runs.
	 */
	protected String message;
	protected String payload;

	public GCMAbstractIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * 收到GCM訊息時，在Notification Bar顯示通知。
	 */
	@Override
	protected final void onMessage(Intent intent) {
		final Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// Bundle.get returns null for a missing key, so an absent extra leaves the field null;
			// the casts expect string values.
			message = (String) bundle.get("message");
			String infoMessage = "The received message = " + message;

			payload = (String) bundle.get("payload");
			infoMessage = "The received payload = " + payload;

			final String ns = Context.NOTIFICATION_SERVICE;
			final NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);

			// 通知文字
			final String tickerText = message;

			// 構造通知，並設置該通知的圖示，文字和發佈時間
			final Notification notification = new Notification(
					R.drawable.ic_stat_notify_msg, tickerText,
					System.currentTimeMillis());

			// Auto-cancel removes the notification once the user taps it.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			// 構造PendingIntent
			final PendingIntent pIntent = createPendingIntent(payload);

			// 構造RemoteViews
			final CharSequence contentText = message;
			final RemoteViews contentView = new RemoteViews(getPackageName(),
					R.layout.notification);
			contentView.setTextViewText(R.id.textView1, contentText);

			notification.contentView = contentView;
			// Every notification is posted with the same id 0, so a new message replaces one still
			// shown instead of adding another.
			notification.contentIntent = pIntent;

			// 透過NotificationManager.notify(int id, Notification notification)
			// ，把任務狀態做為通知，發出Notification.
			// int id is the id of the notification.
			mNotificationManager.notify(0, notification);
		}
	}

	/**
	 * 當GCM出現Error時,呼叫此method
	 */
	@Override
	protected final void onError(String errorId) {
	}

	/**
	 * 向GCM註冊完成時,呼叫此method儲存registration id
	 */
	@Override
	protected final void onRegistered(String registrationId) {
		AppUtils.putPreference(this.getApplicationContext(),
				"c2dmToken", registrationId);
	}

	/**
	 * 向GCM取消註冊時,呼叫此method移除registration id
	 */
	@Override
	protected final void onUnregistered(String registrationId) {
		AppUtils.removePreference(this.getApplicationContext(),
				"c2dmToken");
	}

	/**
	 * 產生對應的Pending Intent
	 * 
	 * @param intentPayload
	 * @return 產生任務的Pending Intent
	 */
	private PendingIntent createPendingIntent(final String intentPayload) {
		// A missing payload goes straight to the home intent without any JSON parsing.
		if (intentPayload == null) {
			return createDefaultIntent();
		}
		PendingIntent pIntent;
		try {
			final JSONObject jsonObj = new JSONObject(intentPayload);
			// getString throws JSONException when Handset is absent, and the catch below turns
			// that into the default intent.
			final String payload = jsonObj.getString("Handset");
			if (intentPayload != null && payload != null) {
				if (payload.startsWith("http://")) {
					final Uri uri = Uri.parse(payload);
					final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					pIntent = PendingIntent.getActivity(this, 0, intent, 0);
				} else {
					pIntent = createActivityIntent(payload);
				}

				// A null from the subclass means it could not build an intent, so the home screen
				// is used instead.
				if (pIntent == null) {
					pIntent = createDefaultIntent();
				}
			} else {
				pIntent = createDefaultIntent();
			}
		} catch (final JSONException e) {
			pIntent = createDefaultIntent();
		}

		return pIntent;
	}

	/**
	 * 產生預設的Pending Intent,預設直接執行Home
	 * 
	 * @return 產生預設任務的Pending Intent
	 */
	private PendingIntent createDefaultIntent() {
		// The intent from HomeIntentFactory is wrapped with request code 0 and no flags.
		final Intent nextActivity = HomeIntentFactory.createHomeIntent(this);
		final PendingIntent pIntent = PendingIntent.getActivity(this, 0,
				nextActivity, 0);

		return pIntent;
	}

	/**
	 * 根據來自伺服器端的Payload執行應指定的任務
	 * 
	 * @param payload
	 * @return 執行任務的Pending Intent
	 */
	public abstract PendingIntent createActivityIntent(String payload);

}
