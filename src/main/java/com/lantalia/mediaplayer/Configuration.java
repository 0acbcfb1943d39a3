/*
 * Keeps a process-wide key/value store of player, streaming, DRM, network and device settings,
 * reached through the native get and set methods. The static initializer loads the native library
 * and runs native_init before any instance exists. getInstance then lazily builds one shared
 * object, whose constructor writes device details from Build and then calls native_setup. Every
 * value is held as a string: the typed getters and setters convert booleans, integers and string
 * arrays to and from that form. The getters treat an empty string as an unset key and return the
 * caller's default.
 */
package com.lantalia.mediaplayer;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class Configuration {
    private static final String TAG = "Configuration";

    // Configuration keys
    public static final String DEVICE_PLATFORM = "ro.board.platform";
    public static final String DEVICE_5_1_CHANNEL_OUTPUT_ENABLED = "player.51chOutputEnabled";
    public static final String PLAYER_DISABLE_EXTERNAL_DISPLAY = "player.disableExternalDisplay";
    public static final String PLAYER_USE_KITKAT_TEXTUREVIEW = "player.useKitkatTextureView";
    public static final String PLAYER_USE_SOFTWARE_CODEC = "player.useSoftwareCodec";
    public static final String PLAYER_STREAMING_RANDOM_BANDWIDTH = "player.streaming.randomBandwidth";
    public static final String PLAYER_STREAMING_LIVE_STARTUP_DELAY = "player.streaming.liveStartupDelay";
    public static final String PLAYER_USE_SOFTWARE_RGBA_RENDERER = "player.useRGBASoftwareRenderer";
    public static final String PLAYER_USE_SOFTWARE_RENDERER = "player.useSoftwareRenderer";
    public static final String PLAYER_USE_JAVA_AUDIOTRACK = "player.useJavaAudioTrack";
    public static final String PLAYER_USE_OPEN_SL = "player.useOpenSL";
    public static final String PLAYER_CODEC_SEAMLESS_RESOLUTION_CHANGE = "player.codec.seamlessResolutionChange";
    public static final String PLAYER_SHOW_PLAYBACK_STATISTICS = "player.showPlaybackStatistics";
    public static final String PLAYER_USE_DOLBY_DECODER = "player.useDolbyDecoder";
    public static final String PLAYER_STREAMING_HLS_START_FROM_FIRST_STREAM = "player.streaming.hlsStartFromFirstStream";
    public static final String PLAYER_STREAMING_DISABLE_SEEK_PREVIEW = "player.streaming.disableSeekPreview";
    public static final String PLAYER_ENABLE_ROOTING_CHECK = "player.enableRootingCheck";
    public static final String PLAYER_FORCE_QUICK_SURFACE_SWITCH = "player.forceQuickSurfaceSwitch";
    public static final String PLAYER_CHECK_LICENSE_EXPIRATION_DURING_PLAYBACK = "player.checkLicenseExpirationDuringPlayback";
    public static final String PLAYER_ENABLE_ANDROID_MEDIA_DRM = "player.enableMediaDrm";
    public static final String PLAYER_ENABLE_BUILTIN_DRM = "player.enableBuiltinDrm";
    public static final String PLAYER_DISABLE_SU_CHECK = "player.disableSuCheck";
    public static final String PLAYER_DISABLE_SUPERUSER_APK_CHECK = "player.disableSuperuserApkCheck";
    public static final String PLAYER_DISABLE_TEST_KEY_CHECK = "player.disableTestKeyCheck";
    public static final String PLAYER_FORCE_LICENSE_ACQUISITION = "player.forceLicenseAcquisition";
    public static final String PLAYER_SUPPRESS_INVALID_OPERATION = "player.suppressInvalidOperation";
    public static final String PLAYER_ENABLE_FINE_SEEK = "player.enableFineSeek";
    public static final String PLAYER_STREAMING_NEW_HLS_ENGINE = "player.streaming.newHlsEngine";
    public static final String PLAYER_STREAMING_SUPPORT_HTTP_GZIP_ENCODING = "player.streaming.supportHttpGZipEncoding";
    public static final String PLAYER_STREAMING_HLS_DOWNLOAD_WHOLE_SEGMENT = "player.streaming.hlsDownloadWholeSegment";
    public static final String PLAYER_STREAMING_HLS_MATCH_VARIANT_STREAM_BY_PTS = "player.streaming.hlsMatchVariantStreamByPTS";
    public static final String PLAYER_STREAMING_SEGMENT_DOWNLOAD_TIMEOUT = "player.streaming.network.downloadTimeout";
    public static final String PLAYER_STREAMING_SEGMENT_DOWNLOAD_RETRY_COUNT = "player.streaming.network.downloadRetryCount";
    public static final String PLAYER_SUPPORTED_MEDIA_DRM_SCHEME = "player.supportedMediaDrmScheme";
    private static final String PLAYER_ENABLE_VIDEO_TRACK_SELECT = "player.enableVideoTrackSelect";
    public static final String PLAYER_STREAMING_BANDWIDTH_ESTIMATION_WEIGHT = "player.streamimg.bandwidth.estimationWeight";
    public static final String PLAYER_STREAMING_BANDWIDTH_STARTUP = "player.streaming.bandwidth.startup";
    public static final String PLAYER_STREAMING_BANDWIDTH_MIN = "player.streaming.bandwidth.min";
    public static final String PLAYER_STREAMING_BANDWIDTH_MAX = "player.streaming.bandwidth.max";
    public static final String PLAYER_STREAMING_SMOOTH_BANDWIDTH_INCREMENT = "player.streaming.bandwidth.smoothIncrement";
    static final String PLAYER_ALLOW_SEEK_COMPLETE = "player.allowSeekComplete";
    static final String PLAYER_TV_UI_MODE = "player.tvUiMode";
    public static final String NETWORK_TLS_SERVER_NAME_EXTENSION = "network.tls.serverNameExtension";
    public static final String NETWORK_SOCKET_BLOCKING = "network.socket.blocking";
    static final String DRM_INTERNAL_KEY_REQUEST_URL = "drm.internal.keyRequestUrl";
    static final String DRM_INTERNAL_CUSTOM_DATA = "drm.internal.customData";
    public static final String DRM_LICENSE_REQUEST_TIMEOUT = "drm.licenseRequestTimeout";
    public static final String DRM_DEFAULT_USER_AGENT = "drm.defaultUserAgent";
    public static final String PLAYER_STREAMING_CHANGE_REPRESENTATION_IMMEDIATELY = "player.streaming.changeRepresentationImmediately";
    public static final String PLAYER_STREAMING_KEEP_LIVE_POINT = "player.streaming.keepLivePoint";
    public static final String PLAYREADY_ACQUIRE_LICENSE_ON_EXPIRED = "playready.bind.acquireLicenseOnExpired";
    public static final String PLAYREADY_ADDITIONAL_ERROR_CATEGORY = "playready.notifyAdditionalErrorCotegory";

    public static final String SOFTWARE_BUILD_DATETIME = "software.build.datetime";
    public static final String SOFTWARE_BUILD_REVISION = "software.build.revision";

    /**
     * Private device keys that initDeviceInfo fills alongside the public DEVICE_* keys; code
     * outside this class cannot name them.
     */
    private static final String DEVICE_HARDWARE = "ro.hardware";
    private static final String DEBUG_LOG_UNHIDE_URL = "debug.log.unhide_url";
    private static final String DEVICE_MANUFACTURER = "ro.product.manufacturer";
    private static final String DEBUG_ENABLE_DEBUG_BRIDGE = "debug.enableDebugBridge";

    public static final String DEBUG_LOG_STATUS_REPORT_ENABLE_EVENT_LOG = "debug.log.status_report.enable_evnet_log";
    public static final String DEVICE_CPU_ABI = "ro.product.cpu.abi";
    public static final String DEVICE_CPU_ABI2 = "ro.product.cpu.abi2";
    public static final String DEVICE_NAME = "ro.product.name";
    public static final String DEVICE_MODEL = "ro.product.model";
    public static final String DEVICE_DEVICE = "ro.product.device";
    public static final String DEVICE_SDK = "ro.build.version.sdk";
    public static final String DEVICE_BOARD = "ro.product.board";
    public static final String DEVICE_RELEASE = "ro.build.version.release";

    /**
     * Volatile so that, under the Java memory model, a thread that sees a non-null reference in
     * getInstance also sees the fully constructed object.
     */
    private static volatile Configuration gInstance = null;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists. The inner
     * check stops two threads that both passed the outer check from each constructing an instance.
     */
    public static Configuration getInstance() {
        if ( gInstance == null ) {
            synchronized ( Configuration.class ) {
                if ( gInstance == null ) {
                    gInstance = new Configuration();
                }
            }
        }
        return gInstance;
    }

    /**
     * Device info is written through the native set before native_setup runs, so both steps need
     * the state prepared by the static initializer.
     */
    private Configuration() {
        initDeviceInfo();
        native_setup();
    }

    private void initDeviceInfo() {
        set( DEVICE_NAME, Build.PRODUCT );
        set( DEVICE_MODEL, Build.MODEL );
        set( DEVICE_DEVICE, Build.DEVICE );
        // getInt returns 0 for an empty value, so the SDK level is written only when the key is
        // unset or non-positive. A value of "30" already stored under ro.build.version.sdk is
        // kept.
        if ( getInt( DEVICE_SDK, 0 ) <= 0 ) {
            setInt( DEVICE_SDK, Build.VERSION.SDK_INT );
        }
        set( DEVICE_BOARD, Build.BOARD );
        set( DEVICE_HARDWARE, Build.HARDWARE );
        set( DEVICE_MANUFACTURER, Build.MANUFACTURER );
        // The ABI keys are filled only when the primary ABI is still empty, so a value already
        // stored is not overwritten by the Build list.
        if (TextUtils.isEmpty(get(DEVICE_CPU_ABI))) {
            readSupportedAbisV21();
        }
        set( DEVICE_RELEASE, Build.VERSION.RELEASE );
    }

    @TargetApi(8)
    private void readSupportedAbisLegacy() {
        set( DEVICE_CPU_ABI, Build.CPU_ABI );
        if ( Build.CPU_ABI2 != null ) {
            String cpuAbi2 = Build.CPU_ABI2;
            if ( !TextUtils.isEmpty( cpuAbi2 ) ) {
                set( DEVICE_CPU_ABI2, cpuAbi2 );
            }
        }
    }

    @TargetApi(21)
    private void readSupportedAbisV21() {
        String[] arr = Build.SUPPORTED_ABIS;
        // A null or empty SUPPORTED_ABIS leaves both ABI keys untouched. A one-entry list such as
        // {"arm64-v8a"} sets only DEVICE_CPU_ABI, and a second entry becomes DEVICE_CPU_ABI2.
        if ( arr != null && arr.length >= 1 ) {
            set( DEVICE_CPU_ABI, arr[0] );
            if ( arr.length >= 2 ) {
                set(DEVICE_CPU_ABI2, arr[1]);
            }
        }
    }

    public native String get(String name) throws IllegalArgumentException;

    public native void set(String name, String value) throws IllegalArgumentException;

    /**
     * Matching is case-insensitive against yes, y, true, t and 1, and any other non-empty text
     * gives false. "TRUE" gives true, while "2" gives false even though getInt would read it as 2.
     */
    public boolean getBool(String name, boolean defvalue) {
        String value = this.get(name);
        if (value.equals("")) {
            return defvalue;
        } else {
            value = value.toLowerCase(Locale.US);
            return value.equals("yes") || value.equals("y") || value.equals("true") || value.equals("t") || value.equals("1");
        }
    }

    /**
     * yes/y/true/t map to 1 and no/n/false/f map to 0, so values written by setBool read back as 1
     * or 0. Other text goes to Integer.parseInt: "42" gives 42, and "abc" throws
     * NumberFormatException.
     */
    public int getInt(String name, int defvalue) throws NumberFormatException {
        String value = this.get(name);
        if (value.equals("")) {
            return defvalue;
        } else {
            value = value.toLowerCase(Locale.US);
            if (!value.equals("yes") && !value.equals("y") && !value.equals("true") && !value.equals("t")) {
                return !value.equals("no") && !value.equals("n")
                        && !value.equals("false") && !value.equals("f")
                        ? Integer.parseInt(value) : 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * Joins the entries with newlines, so {"a", "b"} is stored as "a\nb". A null or empty array
     * stores the empty string, which getBool and getInt treat as unset.
     */
    public void set(String name, String[] values) {
        StringBuffer sb = new StringBuffer();
        if (values == null || values.length == 0) {
            this.set(name, "");
            return;
        }

        for (int i=0; i<values.length; i++) {
            String value = values[i];
            if (i != 0) {
                sb.append("\n");
            }
            // The exception is thrown before the single set call at the end, so a null entry
            // leaves the stored value unchanged even if earlier entries were already appended.
            if (value == null) {
                throw new NullPointerException("value #" + i + " is null");
            }
            sb.append(value);
        }
        this.set(name, sb.toString());
    }

    /**
     * Writes "yes" or "no", both of which getBool and getInt recognise.
     */
    public void setBool(String name, boolean value) {
        this.set(name, value ? "yes" : "no");
    }

    public void setInt(String name, int value) {
        this.set(name, Integer.toString(value));
    }

    /**
     * Runs native_release when the object is garbage-collected, pairing with the native_setup call
     * in the constructor.
     */
    @Override
    public void finalize() {
        native_release();
    }

    private static native void native_init();

    private native void native_setup();

    private native void native_release();

    private native void dump();

    static {
        // Failures to load the library are only logged here, and native_init is still called
        // afterwards.
        try {
            MediaPlayer.loadLibrary(null);
        } catch (Exception e) {
            Log.w("Configuration", e.toString());
            e.printStackTrace();
        }
        native_init();
        // Leaves the singleton empty so that the first getInstance call builds it after
        // native_init has run.
        gInstance = null;
    }
}
