/*
 * Turns incoming FCM data messages into custom notifications built from the notification_pic
 * RemoteViews layout. onMessageReceived copies the data fields into shared instance fields (title,
 * message, notId, rcmId, payload) and then picks a path. With a not_id, NewNotificationThread
 * fetches PushData and posts it to handler, and the NewNotificationBar AsyncTask renders it.
 * Otherwise showNotification builds the notification at once from the message fields. Both paths
 * derive the tap action from a payload string through parsePayloadIntent and createUrlIntent,
 * falling back to launching the app, and onMessageReceived must run first because it sets context
 * and the fields the rest reads.
 */
package com.ixvinix.myVideo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.PushData;
import com.solnonia.VOD_lib.twmGwDaoImpl;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

import unnamed.NotificationChannelFactory;
import unnamed.NotificationChannelSupport;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Built with the no-argument constructor, so it delivers on the Looper of the thread that
     * constructs the service, and NewNotificationBar is therefore started there rather than on the
     * lookup thread. Messages with a null obj are ignored. what 0x1388 carries PushData from
     * NewNotificationThread, and any other what with a non-null obj shows the plain notification
     * from the stored fields.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.obj != null) {
                if(msg.what == 0x1388) {
                    final PushData pushData = (PushData)msg.obj;
                    if(pushData != null) {
                        new NewNotificationBar(getContext(),pushData).execute();
                    }
                    else {
                        triggerDefaultNotification();
                    }
                }
                else {
                    triggerDefaultNotification();
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Per-message state that onMessageReceived overwrites on every data message.
     * NewNotificationBar's tap intent reads notId and rcmId only when it finally runs, so a
     * message arriving in between changes what it sees.
     */
    public String title,message,notId,rcmId,payload;
    /**
     * Set to the service itself in onMessageReceived; buildRemoteViews, showNotification and the
     * handler's NewNotificationBar all read it, so none of them may run before the first message.
     */
    public Context context;
    /**
     * Holds only the most recently started lookup thread; each not_id message replaces the
     * reference.
     */
    public NewNotificationThread notificationThread;

    private String getNotId() { return notId; }

    private Context getContext()
    {
        return context;
    }

    private Handler getHandler()
    {
        return handler;
    }

    private PendingIntent buildPayloadIntent(String payload)
    {
        return parsePayloadIntent(payload);
    }

    private void triggerDefaultNotification()
    {
        this.showDefaultNotification();
    }

    public static Intent getLaunchIntent(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /**
     * Downloads and decodes an image synchronously on the calling thread. Any failure (bad URL,
     * network error, undecodable data) is printed and yields null, and the connection is
     * disconnected in every case.
     */
    public Bitmap loadBitmap(String imgUrl)
    {
        URL myFileUrl = null;
        Bitmap mBitmap = null;
        HttpURLConnection conn = null;
        try
        {
            myFileUrl = new URL(imgUrl);
            conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            try {
                mBitmap = BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return mBitmap;
    }

    /**
     * Builds a tap action that brings the app's launcher activity to the front. The request code
     * is a random value from 0 to 5999, so successive notifications usually get distinct
     * PendingIntents; when two codes match, FLAG_UPDATE_CURRENT reuses and updates the existing
     * one.
     */
    public final PendingIntent createLaunchPendingIntent()
    {
        Intent launchIntent = getLaunchIntent(this);
        launchIntent.addCategory("android.intent.action.MAIN");
        launchIntent.addCategory("android.intent.category.LAUNCHER");
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        PendingIntent pendingIntent = null;

        pendingIntent = PendingIntent.getActivity(this, new Random().nextInt(6000), launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        return pendingIntent;
    }

    /**
     * Fills the notification_pic layout for the path without PushData. Title and subtitle rows are
     * hidden when their text is empty. Only a non-empty imgUrl touches the image views: a loaded
     * bitmap goes into big_image, a failed load shows the info_logo default icon, and with no URL
     * the layout's own visibility stays.
     */
    public final RemoteViews buildRemoteViews(String titleStr,String messageStr, String imgUrl)
    {
        RemoteViews rv = new RemoteViews(getPackageName(),R.layout.notification_pic);

        rv.setInt(R.id.wiget_topbarLayout,"setBackgroundResource",R.drawable.notification_topbar);

        if(!TextUtils.isEmpty(titleStr)) {
            rv.setViewVisibility(R.id.push_title, View.VISIBLE);
            rv.setTextViewText(R.id.push_title,titleStr);
        }
        else {
            rv.setViewVisibility(R.id.push_title, View.GONE);
        }
        if(!TextUtils.isEmpty(messageStr)) {
            rv.setViewVisibility(R.id.push_subtitle, View.VISIBLE);
            rv.setTextViewText(R.id.push_subtitle,messageStr);
        }
        else {
            rv.setViewVisibility(R.id.push_subtitle, View.GONE);
        }
        // Builds an HH:mm stamp by zero-padding each part, e.g. hour 9 and minute 5 give "09:05",
        // while hour 14 and minute 30 give "14:30".
        Calendar calendarDate = Calendar.getInstance();
        int iHour = calendarDate.get(Calendar.HOUR_OF_DAY);
        int iMin = calendarDate.get(Calendar.MINUTE);
        String strHour = ((iHour<10)?"0".concat(String.valueOf(iHour)):(String.valueOf(iHour)));
        String strMin = ((iMin<10)?"0".concat(String.valueOf(iMin)):(String.valueOf(iMin)));
        String strTime = strHour.concat(":").concat(strMin);
        rv.setTextViewText(R.id.time_tv, strTime);

        if (!TextUtils.isEmpty(imgUrl)) {
            // The network load runs on the caller's thread, so showNotification waits until the
            // image arrives or fails.
            Bitmap iconBitmap = this.loadBitmap(imgUrl);
            if(iconBitmap != null) {
                rv.setImageViewBitmap(R.id.big_image,iconBitmap);
                rv.setViewVisibility(R.id.small_image,View.GONE);
                rv.setViewVisibility(R.id.big_image,View.VISIBLE);
                rv.setViewVisibility(R.id.default_icon,View.GONE);
                rv.setViewVisibility(R.id.default_icon_layout,View.VISIBLE);
            }
            else {
                // Relies on the context field, which onMessageReceived sets before this path can
                // run.
                Bitmap defaultIconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.info_logo);
                rv.setImageViewBitmap(R.id.default_icon, defaultIconBitmap);
                rv.setViewVisibility(R.id.small_image,View.GONE);
                rv.setViewVisibility(R.id.big_image,View.GONE);
                rv.setViewVisibility(R.id.default_icon,View.VISIBLE);
                rv.setViewVisibility(R.id.default_icon_layout,View.GONE);
            }
        }

        return rv;
    }

    /**
     * Reads the tap target from the payload JSON's "Handset" string and hands it to
     * createUrlIntent. A payload that is empty, not JSON, or lacks "Handset" throws inside the
     * try. That case is recorded to Crashlytics and gets the launcher intent instead; e.g. payload
     * "" (the default when the message has none) ends at createLaunchPendingIntent.
     */
    public final PendingIntent parsePayloadIntent(String payload)
    {
        try {

            String webviewUrl = "";
            JSONObject jObj = new JSONObject(payload);
            webviewUrl = jObj.getString("Handset");

            if(payload != null && webviewUrl != null)
            {
                return this.createUrlIntent(webviewUrl);
            }
            else
            {
                return this.createLaunchPendingIntent();
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return this.createLaunchPendingIntent();
        }
    }

    /**
     * Opens the Twm activity with the raw target string under GcmDataKey, the notification id
     * under GcmNotId and isFromFcm set to true. notId wins over rcmId, and if both are empty
     * GcmNotId is left out. The random request code behaves as in createLaunchPendingIntent.
     */
    public final PendingIntent createPayloadActivityIntent(String customGcmDtata)
    {
        PendingIntent pendingIntent = null;
        Log.d("MyFirebaseMessagingService", "Custom payload: " + customGcmDtata);
        Bundle extrasBundle = new Bundle();
        extrasBundle.putString("GcmDataKey", customGcmDtata);
        if(!TextUtils.isEmpty(notId))
        {
            extrasBundle.putString("GcmNotId", notId);
        }
        else if(!TextUtils.isEmpty(rcmId))
        {
            extrasBundle.putString("GcmNotId", rcmId);
        }
	    extrasBundle.putBoolean("isFromFcm",true);
        Intent intentActivity = new Intent(this, Twm.class);
        intentActivity.addCategory("android.intent.action.MAIN");
        intentActivity.addCategory("android.intent.category.LAUNCHER");
        intentActivity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intentActivity.putExtras(extrasBundle);

        pendingIntent = PendingIntent.getActivity(this, new Random().nextInt(6000), intentActivity,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    /**
     * Always returns true, so createUrlIntent sends every target that is not a URL to
     * createPayloadActivityIntent.
     */
    public final boolean usePayloadActivity()
    {
        Boolean rst = true;

        return rst;
    }

    /**
     * Maps a target string to a tap action by prefix. A "webview:" prefix, in any letter case, is
     * stripped and the rest opened with ACTION_VIEW. A string starting with lowercase "http" is
     * opened as is, and anything else goes to the Twm activity as data. Browser intents use
     * FLAG_ONE_SHOT, so each can be sent only once.
     */
    public final PendingIntent createUrlIntent(String url)
    {
        PendingIntent pendingIntent = null;
        Intent intentWeb = null;
        android.net.Uri uri = null;
        if(url != null && url.length() > 0 && url.toLowerCase().startsWith("webview:"))
        {
            // 8 is the length of "webview:", so "WebView:" followed by a URL leaves just the URL.
            String compareUrl = url.substring(8);
            uri = Uri.parse(compareUrl);
            intentWeb = new Intent(Intent.ACTION_VIEW, uri);

            pendingIntent = PendingIntent.getActivity(this, new Random().nextInt(6000), intentWeb,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }
        else if(url.startsWith("http"))
        {
            uri = Uri.parse(url);
            intentWeb = new Intent(Intent.ACTION_VIEW, uri);
            pendingIntent = PendingIntent.getActivity(this, new Random().nextInt(6000), intentWeb,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }
        else
        {
            if(usePayloadActivity()) {
                pendingIntent = createPayloadActivityIntent(url);
            }
            else {
                pendingIntent = createLaunchPendingIntent();
            }
        }

        // Last fallback if no branch produced an intent.
        if(pendingIntent == null) {
            pendingIntent = createLaunchPendingIntent();
        }
        return pendingIntent;
    }

    /**
     * Acts only on data payloads; a message with an empty data map does nothing here. All seven
     * keys default to "" when absent. A non-empty not_id wins and fetches PushData off-thread.
     * Otherwise a non-empty rcm_id with noti_type "5" (any case) shows the message with the pic
     * image, and every other case shows it without an image.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        if(remoteMessage != null) {
            // Must be set before the notification methods run, since they read context.
            this.context = this;
            if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {

                String dataString = "";
                String noti_type = "";
                String pic = "";
                Set<String> keySet = remoteMessage.getData().keySet();
                Bundle bundleData = new Bundle();
                for (String key : keySet) {
                    bundleData.putString(key, remoteMessage.getData().get(key));
                    // Builds one log line of all pairs, e.g. "key = title, value = Hi; key = pic,
                    // value = ...; ".
                    dataString += "key = " + key + ", value = " + remoteMessage.getData().get(key) + "; ";
                }

                Log.d("MyFirebaseMessagingService", "onMessageReceived, getData ==> " + dataString);
                try {

                    title = "";
                    if(bundleData.containsKey("title")) {
                        title = bundleData.getString("title");
                    }
                    message = "";
                    if(bundleData.containsKey("message")) {
                        message = bundleData.getString("message");
                    }
                    notId = "";
                    if(bundleData.containsKey("not_id")) {
                        notId = bundleData.getString("not_id");
                    }
                    rcmId = "";
                    if(bundleData.containsKey("rcm_id")) {
                        rcmId = bundleData.getString("rcm_id");
                    }
                    payload = "";
                    if(bundleData.containsKey("payload")) {
                        payload = bundleData.getString("payload");
                    }
                    noti_type = "";
                    if(bundleData.containsKey("noti_type")) {
                        noti_type = bundleData.getString("noti_type");
                    }
                    pic = "";
                    if(bundleData.containsKey("pic")) {
                        pic = bundleData.getString("pic");
                    }

                    if(!TextUtils.isEmpty(notId)) {
                        notificationThread = new NewNotificationThread();
                        notificationThread.start();
                    }
                    else if(!TextUtils.isEmpty(rcmId)) {
                        if("5".equalsIgnoreCase(noti_type)) {
                            this.showNotification(pic);
                        }
                        else {
                            this.showDefaultNotification();
                        }
                    }
                    else {
                        this.showDefaultNotification();
                    }
                } catch (Exception ex) {
                    // Any exception while reading fields or building the notification is recorded
                    // and the message is dropped.
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            }
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // Keeps the refreshed registration token only in a static field of VodUtility; nothing
        // here persists it.
        VodUtility.fcmToken = s;
    }

    /**
     * Same as showNotification but with no image URL, so buildRemoteViews leaves the image views
     * as the layout defines them.
     */
    public final void showDefaultNotification()
    {
        this.showNotification(null);
    }

    /**
     * Builds and posts a notification from the title, message and payload fields. On Android O and
     * later the "Messaging" channel is created on every call, and the custom view serves as
     * normal, expanded and heads-up content; earlier versions set only contentView. Each
     * notification gets a random id, so new ones normally sit beside earlier ones rather than
     * replacing them.
     */
    public final void showNotification(String pic)
    {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        PendingIntent pendingIntent = this.parsePayloadIntent(payload);
        NotificationCompat.Builder builder = null;
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, "Messaging");
        }
        else {
            builder = new NotificationCompat.Builder(context);
        }
        try
        {
            RemoteViews rv = this.buildRemoteViews(title,message,pic);
            Random rnd = new Random();
            Notification n = null;
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
                NotificationChannelSupport.ensureInitialized();
                String CHANNEL_ID = "Messaging";
                String CHANNEL_NAME = this.getString(R.string.fcm_message_channel_name);
                NotificationChannel channel = NotificationChannelFactory.create(CHANNEL_ID,CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                // Creating a channel whose ID already exists keeps its existing importance, so
                // repeating this on each notification does not reset user settings.
                notificationManager.createNotificationChannel(channel);
                n = builder.setSmallIcon(R.drawable.push_notification)
                        .setCustomContentView(rv)
                        .setCustomBigContentView(rv)
                        .setCustomHeadsUpContentView(rv)
                        .setAutoCancel(true)
                        .setOngoing(false)
                        .setContentIntent(pendingIntent)
                        .setWhen(System.currentTimeMillis())
                        .build();
            }
            else {
                builder.setSmallIcon(R.drawable.info_logo)
                        .setAutoCancel(true)
                        .setOngoing(false)
                        .setContentIntent(pendingIntent)
                        .setWhen(System.currentTimeMillis());
                n = builder.build();
                // Before O the builder has no custom view, so the view is assigned directly on the
                // built Notification.
                n.contentView = rv;
            }
            // Reapplies the tap intent and auto-cancel on the built object for both branches; the
            // OR keeps any flags the builder set.
            n.contentIntent = pendingIntent;
            n.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(rnd.nextInt(),n);
        }
        catch(Exception e)
        {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Renders a notification from server-side PushData. doInBackground fetches the poster (icon)
     * and big picture (thumbnail) with Picasso on a worker thread. onPostExecute then lays them
     * out and posts the notification on the main thread. Title, subtitle and payload come from
     * PushData, not from the service's fields.
     */
    public class NewNotificationBar extends AsyncTask<String,Void,Bitmap[]> {

        public PushData pushData;
        public String barStyle,backgroundColor;
        public String iconUrl;
        public String imageStyle;
        public String thumbUrl;
        public String payload;
        public Context context;
        public String title,subtitle,titleColor,textColor;

        /**
         * Every field is read from pushData immediately, so it must be non-null; the handler
         * checks this before constructing.
         */
        public NewNotificationBar(Context context,PushData pushData) {
            this.context = context;
            this.pushData = pushData;
            imageStyle = pushData.getType();
            barStyle=pushData.getBackgroundStyle();
            backgroundColor = pushData.getBackgroundColor();
            thumbUrl = pushData.getBigPic();
            payload = pushData.getPayload();
            iconUrl = pushData.getPoster();
            subtitle = pushData.getText();
            textColor= pushData.getTextColor();
            title=pushData.getTitle();
            titleColor=pushData.getTitleColor();
        }

        @Override
        public Bitmap[] doInBackground(String... args)
        {
            Bitmap iconBitmap = null;
            Bitmap thumbBitmap = null;
            try
            {
                // emptyToNull turns a blank URL into null before loading. An IOException from
                // get() is recorded and leaves this bitmap null. RGB_565 uses two bytes per pixel
                // instead of four.
                iconBitmap = Picasso.get().load(PicassoHelper.emptyToNull(iconUrl)).error(R.drawable.info_logo)
                        .config(Bitmap.Config.RGB_565).noFade()
                        .tag("PICASSO").get();
            } catch (IOException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try
            {
                thumbBitmap = Picasso.get().load(PicassoHelper.emptyToNull(thumbUrl)).config(Bitmap.Config.RGB_565)
                        .error(R.drawable.info_logo)
                        .noFade()
                        .tag("PICASSO").get();
            } catch (IOException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            // Index 0 is the icon and index 1 the thumbnail; either can be null.
            return new Bitmap[]{iconBitmap,thumbBitmap};
        }

        @Override
        public void onPostExecute(Bitmap[] result)
        {
            super.onPostExecute(result);
            // Goes through the outer service, so GcmNotId in a non-URL tap intent comes from the
            // service's current notId or rcmId.
            PendingIntent pendingIntent = MyFirebaseMessagingService.this.buildPayloadIntent(payload);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = null;
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
                builder = new NotificationCompat.Builder(context, "Messaging");
            }
            else {
                builder = new NotificationCompat.Builder(context);
            }
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.notification_pic);

            // The thumbnail appears only when a URL was given and it loaded.
            if (!TextUtils.isEmpty(thumbUrl) && result[1] != null)
            {
                rv.setViewVisibility(R.id.baseThumbnailView, View.VISIBLE);
                rv.setImageViewBitmap(R.id.baseThumbnailView,result[1]);
            }
            else
            {
                rv.setViewVisibility(R.id.baseThumbnailView, View.GONE);
            }

            // Style "0", and style "2" with a background colour, both apply the standard topbar
            // drawable; any other style leaves the layout's background.
            if (barStyle.equals("0"))
            {
                rv.setInt(R.id.wiget_topbarLayout, "setBackgroundResource", R.drawable.notification_topbar);
            }
            else if (barStyle.equals("2"))
            {
                if(!TextUtils.isEmpty(backgroundColor)) {
                    try {
                        rv.setInt(R.id.wiget_topbarLayout, "setBackgroundResource", R.drawable.notification_topbar);
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        rv.setInt(R.id.wiget_topbarLayout, "setBackgroundResource", R.drawable.notification_topbar);
                    }
                }
            }

            // A missing icon forces the default-icon layout whatever style was requested.
            if (result[0] == null)
            {
                imageStyle = "3";
            }

            // Style "1" shows the icon small, "2" large, "3" the bundled info_logo; any other
            // value with a loaded icon leaves the image views unchanged.
            if (imageStyle.equals("1")) {
                rv.setImageViewBitmap(R.id.small_image, result[0]);
                rv.setViewVisibility(R.id.small_image, View.VISIBLE);
                rv.setViewVisibility(R.id.big_image, View.GONE);
                rv.setViewVisibility(R.id.default_icon, View.GONE);
                rv.setViewVisibility(R.id.default_icon_layout, View.VISIBLE);
            }
            else if (imageStyle.equals("2"))
            {
                rv.setImageViewBitmap(R.id.big_image, result[0]);
                rv.setViewVisibility(R.id.small_image, View.GONE);
                rv.setViewVisibility(R.id.big_image, View.VISIBLE);
                rv.setViewVisibility(R.id.default_icon, View.GONE);
                rv.setViewVisibility(R.id.default_icon_layout, View.VISIBLE);
            }
            else if (imageStyle.equals("3") || result[0] == null)
            {
                Bitmap defaultIconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.info_logo);
                rv.setImageViewBitmap(R.id.default_icon, defaultIconBitmap);
                rv.setViewVisibility(R.id.small_image, View.GONE);
                rv.setViewVisibility(R.id.big_image, View.GONE);
                rv.setViewVisibility(R.id.default_icon, View.VISIBLE);
                rv.setViewVisibility(R.id.default_icon_layout, View.GONE);
            }

            // An empty title or subtitle leaves the layout's text; unlike buildRemoteViews, the
            // rows are not hidden.
            if (!TextUtils.isEmpty(title))
            {
                rv.setTextViewText(R.id.push_title, title);
            }
            if (!TextUtils.isEmpty(subtitle))
            {
                rv.setTextViewText(R.id.push_subtitle, subtitle);
            }

            // Same zero-padded HH:mm stamp as buildRemoteViews, e.g. 7:03 gives "07:03".
            Calendar calendarDate = Calendar.getInstance();
            int iHour = calendarDate.get(Calendar.HOUR_OF_DAY);
            int iMin = calendarDate.get(Calendar.MINUTE);
            String strHour = ((iHour<10)?"0".concat(String.valueOf(iHour)):(String.valueOf(iHour)));
            String strMin = ((iMin<10)?"0".concat(String.valueOf(iMin)):(String.valueOf(iMin)));
            String strTime = strHour.concat(":").concat(strMin);
            rv.setTextViewText(R.id.time_tv, strTime);

            try {
                Random rnd = new Random();
                Notification n = null;
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
                    NotificationChannelSupport.ensureInitialized();
                    String CHANNEL_ID = "Messaging";
                    String CHANNEL_NAME = MyFirebaseMessagingService.this.getString(R.string.fcm_message_channel_name);
                    NotificationChannel channel = NotificationChannelFactory.create(CHANNEL_ID,CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManager.createNotificationChannel(channel);
                    n  = builder.setSmallIcon(R.drawable.push_notification)
                            .setCustomContentView(rv)
                            .setCustomBigContentView(rv)
                            .setCustomHeadsUpContentView(rv)
                            .setAutoCancel(true)
                            .setOngoing(false)
                            .setContentIntent(pendingIntent)
                            .build();
                    // Assignment replaces every other flag with FLAG_AUTO_CANCEL alone.
                    n.flags = Notification.FLAG_AUTO_CANCEL;
                    notificationManager.notify(rnd.nextInt(), n);
                }
                else {
                    builder.setSmallIcon(R.drawable.info_logo)
                            .setAutoCancel(true)
                            .setOngoing(false)
                            .setContentIntent(pendingIntent);
                    n = builder.build();
                    n.flags = Notification.FLAG_AUTO_CANCEL;
                    // Before O the expanded view is set only when a thumbnail loaded; otherwise
                    // only the collapsed view is used.
                    if (result[1] != null) {
                        n.bigContentView = rv;
                        n.contentView = rv;
                    }
                    else {
                        n.contentView = rv;
                    }
                    notificationManager.notify(rnd.nextInt(), n);
                }
            }
            catch(Exception e)
            {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Looks up PushData for the notId current at construction off the calling thread and posts it
     * to handler. If the lookup fails, returns null or cancelled is set, nothing is posted and no
     * notification appears.
     */
    public class NewNotificationThread extends Thread {
        /**
         * Checked after the lookup and again before posting; while it is false, found PushData is
         * delivered.
         */
        public boolean cancelled = false;
        /**
         * Captured when the thread object is constructed, so a later message overwriting notId
         * does not change which record this thread fetches.
         */
        private final String threadNotId = MyFirebaseMessagingService.this.getNotId();
        @Override
        public void run()
        {
            Message msg = new Message();
            // Starts as 0x1389 and becomes 0x1388 only when data arrives; the handler builds the
            // rich notification only for 0x1388.
            msg.what = 0x1389;
            try
            {
                twmGwDaoImpl gwDaoImpl = twmGwDaoImpl.getInstance();
                // Passes the screen density as a decimal string, e.g. 480 dpi becomes "480"; the
                // lookup blocks this thread, not the service's caller.
                PushData pushData = gwDaoImpl.getPushData(threadNotId,""+MyFirebaseMessagingService.this.getContext().getResources().getDisplayMetrics().densityDpi);
                if(!cancelled && pushData != null) {
                    msg.what = 0x1388;
                    msg.obj = pushData;
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            if(!cancelled && msg.obj != null) {
                MyFirebaseMessagingService.this.getHandler().sendMessage(msg);
            }
        }
    }
}
