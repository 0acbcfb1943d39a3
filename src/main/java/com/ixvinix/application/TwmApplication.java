/*
 * Application class that sets up app-wide services when the process starts and holds shared state
 * that screens read and write through static fields and getters and setters. onCreate runs setup
 * in a fixed order: logging, Koin, image loaders, VodUtility, Firebase, a Picasso singleton sized
 * from device memory, the Facebook SDK, the AppDatabase and the keystore key. The class also
 * counts resumed activities to tell whether the app is in the foreground. It restarts the whole
 * process when the system locale changes. The static DAO getters rely on onCreate having set the
 * database.
 */
package com.ixvinix.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.facebook.FacebookSdk;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.ixvinix.di.KoinUtils;
import com.ixvinix.foundation.imageloader.CoilUtils;
import com.ixvinix.foundation.log.LineNumberDebugTree;
import com.ixvinix.foundation.log.TimberUtils;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.player.AppDatabase;
import com.ixvinix.player.data.AudioTrackDao;
import com.ixvinix.player.data.LocalVideoDao;
import com.ixvinix.player.data.RentalVideoDao;
import com.ixvinix.player.data.SubTitleTrackDao;
import com.ixvinix.player.data.VideoSourceDao;
import com.ixvinix.utility.SecureHybridStorageHelper;
import com.ixvinix.utility.VodUtility;
import com.solnonia.core.model.SleepTimerData;
import com.solnonia.VOD_lib.domain.CharacterData;
import com.solnonia.VOD_lib.domain.DefaultPayType;
import com.solnonia.VOD_lib.domain.GroupWording;
import com.solnonia.VOD_lib.domain.LiveSwitchData;
import com.solnonia.VOD_lib.domain.MultiChannelBlacklistData;
import com.solnonia.VOD_lib.domain.PropertiesData2;
import com.solnonia.VOD_lib.domain.SubAccountIconAndWording;
import com.solnonia.VOD_lib.domain.SubAccountList;
import com.solnonia.VOD_lib.domain.keywordList;
import com.solnonia.andromedo.core.application.LibApplication;
import com.solnonia.csg_lib.domain.AnnounceData;
import com.solnonia.iap_lib.IapMgr;
import com.solnonia.tv.domain.LoginData;
import com.solnonia.ux.domain.UxMenuList;
import com.solnonia.ux.domain.UxSubMenuList;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as the activity lifecycle callback in onCreate, so every activity's resume and
 * pause passes through here.
 */
public class TwmApplication extends LibApplication implements Application.ActivityLifecycleCallbacks {
    public static Resources resources;
    /**
     * Set in onCreate, after the logging, Koin and image-loader steps; getInstance returns null to
     * anything that runs before that.
     */
    public static TwmApplication instance;
    public static GroupWording groupWording;
    public List channelList;
    public UxMenuList mainMenuList;
    public UxSubMenuList subMenuList;
    public UxMenuList menuList;
    public static LiveSwitchData liveSwitchData;
    public SubAccountList subAccountList = null;
    public SubAccountIconAndWording subAccountIconAndWording = new SubAccountIconAndWording();
    public LoginData loginData = new LoginData();
    public boolean loginChecked = false;
    public static PropertiesData2 propertiesData;
    public CharacterData characterData = null;
    /**
     * Raised on each activity resume and lowered on each pause, so it counts the activities
     * currently resumed.
     */
    public int startedActivityCount = 0;
    public static MultiChannelBlacklistData blacklistData;
    public String sessionToken;
    public boolean announceShown;
    public AnnounceData announceData;
    public String accountId;
    public boolean ready;
    public boolean fromNotification;
    public String notificationData;
    public keywordList keywordList = null;
    public Calendar calendar = null;
    public static AppDatabase database;
    public SleepTimerData sleepTimerData;

    /**
     * System locale read in onCreate; onConfigurationChanged compares the new locale against it to
     * decide whether to restart.
     */
    public Locale locale;

    public static String keystoreStatus = "";

    /**
     * Returns ActivityManager's memory threshold in bytes, the level of available memory at which
     * the system considers memory low. onCreate sizes the Picasso cache from it.
     */
    public final long getMemoryThreshold() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        return memoryInfo.threshold;
    }

    /** The server settings the older player reads (ad progress interval), once fetched. */
    public static com.solnonia.content.model.AppConfig appConfig;

    /**
     * The app-config and group-wording setters and getters lock the class monitor, so a value
     * written through them on one thread is visible to a reader that also goes through them.
     */
    public static synchronized void setAppConfig(com.solnonia.content.model.AppConfig value) {
        appConfig = value;
    }

    public static synchronized com.solnonia.content.model.AppConfig getAppConfig() {
        return appConfig;
    }

    public static synchronized void setGroupWording(GroupWording value) {
        groupWording = value;
    }

    public static TwmApplication getInstance(){
        return instance;
    }

    /** The device of the remote-control session (the older remote screens); null before one. */
    private com.solnonia.sdk.api.data.device.DeviceStatus remoteSession;

    /** true while the session's device plays what this phone sent it. */
    private boolean remotePlaying;

    public com.solnonia.sdk.api.data.device.DeviceStatus getDeviceStatus() {
        return remoteSession;
    }

    public void setRemoteSession(com.solnonia.sdk.api.data.device.DeviceStatus session) {
        remoteSession = session;
    }

    public void setRemotePlaying(boolean playing) {
        remotePlaying = playing;
    }

    /** true while this phone controls another device (the older remote screens). */
    private boolean remoteMode;

    /** The older player screen's state: "no" once it closed. */
    private String playingState;

    public void setPlayingState(String playingState) {
        this.playingState = playingState;
    }

    /** The login session id, shared with the current pages. */
    public String getSessionId() {
        // Reads the static session id held by VodUtility rather than a field of this class.
        return VodUtility.sessionId;
    }

    public void setRemoteMode(boolean remoteMode) {
        this.remoteMode = remoteMode;
    }

    /** A play command that a closing player left for the next receiving screen to open. */
    private com.solnonia.sdk.api.data.remote.RemoteCommand pendingCommand;

    public com.solnonia.sdk.api.data.remote.RemoteCommand getPendingCommand() {
        return pendingCommand;
    }

    public void setPendingCommand(com.solnonia.sdk.api.data.remote.RemoteCommand command) {
        pendingCommand = command;
    }

    public static Resources getAppResources() {
        return resources;
    }

    public static synchronized GroupWording getGroupWording() {
        return groupWording;
    }

    /** The default pay type that the gateway returned last, with its URL; null before that. */
    public static DefaultPayType getDefaultPayType() {
        // Delegates to IapMgr on each call; nothing is cached here.
        return IapMgr.getDefaultPayTypeData();
    }

    /** The black card page's link from the app's wording group. */
    public String getBlackCardUrl() {
        GroupWording wording = getGroupWording();
        // Looks up the blackCardUrl key, and returns null while no wording group has been set.
        return wording == null ? null : wording.get("blackCardUrl");
    }

    public List getChannelList() {
        return channelList;
    }

    public UxMenuList getMainMenuList() {
        return mainMenuList;
    }

    public UxSubMenuList getSubMenuList() {
        return subMenuList;
    }

    public UxMenuList getMenuList() {
        return menuList;
    }

    public boolean isInForeground() {
        return startedActivityCount > 0;
    }

    public boolean isReady() {
        return ready;
    }

    /** Opens the page of a menu action over the current screen (VodUtility.openAction). */
    public void startPage(String action) {
        // Opens the page with the context held by CanvasMgr's instance, not with this application
        // context.
        VodUtility.openAction(com.ixvinix.manager.CanvasMgr.getInstance().context, action);
    }

    /** The ad channels and the film types of the older catalogue screens; null until loaded. */
    public com.solnonia.sdk.api.data.ChannelData channelData;
    public com.solnonia.sdk.api.data.FilmTypeData filmTypeData;

    public com.solnonia.sdk.api.data.ChannelData getChannelData() {
        return channelData;
    }

    public com.solnonia.sdk.api.data.FilmTypeData getFilmTypeData() {
        return filmTypeData;
    }

    /** The sleep timer that live-news playback runs; null when none is chosen. */
    public SleepTimerData getSleepTimerData() {
        return sleepTimerData;
    }

    /**
     * Asks ActivityManager whether the device is classed as low-RAM; onCreate then switches
     * Picasso to 16-bit bitmaps.
     */
    public final boolean isLowRamDevice2() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.isLowRamDevice();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install needs the base context attached, so it runs after
        // super.attachBaseContext and before onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the first locale of the new configuration is compared.
        Locale newLocale = newConfig.getLocales().get(0);

        if (!locale.equals(newLocale)) {
            locale = newLocale;

            // A locale change relaunches the app through restartApp; configuration changes that
            // keep the locale are ignored.
            restartApp();
        }
    }

    public final void restartApp() {
        // With no launch intent, nothing happens and the process keeps running, although the
        // locale field has already been updated.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            // The three flags start the launcher activity in a new task and clear the old one, so
            // the back stack cannot return to screens of the ending process.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // Ends the process right after queuing the launch, and the system starts a fresh
            // process for the new activity.
            Runtime.getRuntime().exit(0);
        }
    }

    public final void showKeystoreErrorToast() {
        try {
            // Any exception while showing the toast is logged and dropped, so a failed toast
            // cannot throw out of the posted main-thread task.
            Toast.makeText(this, R.string.keystore_error_message, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e("TwmApplication", "Failed to show keystore error toast", e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Logging and Koin are set up before any other step in onCreate.
        TimberUtils.plant(
                false,
                null,
                new LineNumberDebugTree()
        );

        KoinUtils.startKoin(this);

        // Initialize ImageLoader
        CoilUtils.setupSingletonImageLoader();

        instance = this;

        resources = getResources();
        locale = getResources().getConfiguration().getLocales().get(0);

        // VodUtility is initialised before initCrashlytics and the final user-id step, which both
        // read the user id through it.
        VodUtility.initVod(this);

        // Initialize Firebase Analytics
        FirebaseManager.INSTANCE.initAnalytics();

        // Initialize Crashlytics
        initCrashlytics();

        Picasso.Builder builder = new Picasso.Builder(this);
        // The Picasso memory cache gets half the threshold, capped at 100,000,000 bytes once the
        // threshold passes 200,000,000. A threshold of 150,000,000 gives 75,000,000, and
        // 300,000,000 gives 100,000,000. The cap keeps the size within int range for LruCache.
        long m = getMemoryThreshold();
        long CACHE_SIZE = 0L;
        if (m > 200000000L){
            CACHE_SIZE = 100000000L;
        } else {
            CACHE_SIZE = m / 2;
        }
        // A size of 0, from a threshold of 0 or 1, leaves Picasso's default cache in place.
        if(CACHE_SIZE != 0) {
            builder.memoryCache(new LruCache((int) CACHE_SIZE));
        }
        if (isLowRamDevice2()) {
            builder.defaultBitmapConfig(Bitmap.Config.RGB_565);
        }
        // This must run before any Picasso.get() call, because setSingletonInstance throws once
        // the singleton already exists.
        Picasso.setSingletonInstance(builder.build());

        FacebookSdk.setClientToken(getString(R.string.facebook_client_token));
        FacebookSdk.fullyInitialize();
        FacebookSdk.setDataProcessingOptions(new String[]{});

        // From here on, every activity's resume and pause adjusts startedActivityCount.
        registerActivityLifecycleCallbacks(this);
        
        // Initialize AppDatabase
        database = AppDatabase.Companion.getDatabase(this);
        
        // Cleared on each start, so it holds nothing until it is set again.
        liveSwitchData = null;
        // Initialize keystoreStatus
        keystoreStatus = "";
        // Initialize keystore
        try {
            // If the key cannot be created, startup still continues. The failure goes to
            // Crashlytics with a diagnostic report as a custom key, is logged, and a toast is
            // posted to the main thread.
            SecureHybridStorageHelper.ensureKeyExists(this);
        } catch (Exception e) {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            String diagnosticReport = SecureHybridStorageHelper.buildDiagnosticReport(this);
            crashlytics.setCustomKey("keystore_diagnostics", diagnosticReport);
            crashlytics.recordException(new RuntimeException("Keystore initialization failed", e));
            Log.e("TwmApplication", "Keystore initialization failed. Diagnostics:\n" + diagnosticReport, e);
            // Show a toast message on the UI thread
            postKeystoreErrorToast();
        }


        // set userId to Firebase Analytics
        String userId = VodUtility.getUid(this);
        // When VodUtility.isLoggedIn is false, an empty string is passed in place of the id from
        // VodUtility.getUid.
        if(VodUtility.isLoggedIn(this)) {
            FirebaseManager.INSTANCE.setUserId(userId);
        }else{
            FirebaseManager.INSTANCE.setUserId("");
        }
    }

    public final void postKeystoreErrorToast() {
        // Posting to the main looper lets this be called from any thread, since a toast needs a
        // thread with a looper.
        new Handler(Looper.getMainLooper()).post(this::showKeystoreErrorToast);
    }

    public final void initCrashlytics() {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // Collection is switched on at each start; the user id is attached only when VodUtility
        // returns a non-empty one.
        crashlytics.setCrashlyticsCollectionEnabled(true);

        String userId = VodUtility.getUid(this);
        if (!TextUtils.isEmpty(userId)) {
            crashlytics.setUserId(userId);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ++startedActivityCount;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Pairs with the increment on resume; the count falls back to 0 when the last resumed
        // activity pauses.
        --startedActivityCount;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public String getSessionToken() {
        return sessionToken;
    }

    public AnnounceData getAnnounceData() {
        return announceData;
    }

    public keywordList getKeywordList() {
        return keywordList;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setAnnounceShown(boolean announceShown) {
        this.announceShown = announceShown;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAnnounceData(AnnounceData announceData) {
        this.announceData = announceData;
    }

    public void setKeywordList(keywordList keywordList) {
        this.keywordList = keywordList;
    }

    /** Whether the search keywords came ("yes"), as the older start keeps it; "no" until then. */
    private String hasKeyword;

    public void setHasKeyword(String hasKeyword) {
        this.hasKeyword = hasKeyword;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public void setChannelList(List channelList) {
        this.channelList = channelList;
    }

    public void setMainMenuList(UxMenuList mainMenuList) {
        this.mainMenuList = mainMenuList;
    }

    public void setSubMenuList(UxSubMenuList subMenuList) {
        this.subMenuList = subMenuList;
    }

    public void setMenuList(UxMenuList menuList) {
        this.menuList = menuList;
    }

    public void setFromNotification(boolean fromNotification) {
        this.fromNotification = fromNotification;
    }

    public void setNotificationData(String notificationData) {
        this.notificationData = notificationData;
    }

    public static RentalVideoDao getRentalVideoDao() {
        // Each DAO getter reads the static database set in onCreate; called before that, they
        // throw NullPointerException.
        return database.rentalVideoDao();
    }

    public static VideoSourceDao getVideoSourceDao() {
        return database.videoSourceDao();
    }

    public static AudioTrackDao getAudioTrackDao() {
        return database.audioTrackDao();
    }

    public static SubTitleTrackDao getSubTitleTrackDao() {
        return database.subTitleTrackDao();
    }

    public static LocalVideoDao getLocalVideoDao() {
        return database.localVideoDao();
    }
}
