/*
 * Creates and shares the Media3 objects used for playback and downloads: a download directory, one
 * SimpleCache in its "downloads" folder, a database provider, a download manager with its tracker,
 * and HTTP data source factories backed by Cronet or the platform stack. Static fields hold each
 * object, and the synchronized accessors create it on the first call and return the same one
 * afterwards. Downloads fill the shared cache. Playback factories read that cache and fall back to
 * the network, or read only the cache for items with a stored offline key set. Helpers for error
 * formatting and track-type mapping sit alongside.
 */
package com.ixvinix.player;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.OptIn;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.database.DatabaseProvider;
import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.NoOpCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.datasource.cronet.CronetDataSource;
import androidx.media3.datasource.cronet.CronetUtil;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback;
import androidx.media3.exoplayer.drm.MediaDrmCallback;
import androidx.media3.exoplayer.drm.MediaDrmCallbackException;
import androidx.media3.exoplayer.drm.UnsupportedDrmException;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.DownloadNotificationHelper;
import androidx.media3.exoplayer.scheduler.Requirements;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import com.ixvinix.utility.VodUtility;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.chromium.net.CronetEngine;

public abstract class Media3Util {
    /**
     * Shared by the download index and the cache, so both keep their metadata in the same
     * standalone database. Created once by getDatabaseProvider.
     */
    public static DatabaseProvider databaseProvider;

    /**
     * Root folder for downloaded media. It is set once by getDownloadDirectory and never reset, so
     * later calls ignore the Context they pass.
     */
    public static File downloadDir;
    /**
     * Single cache instance over downloadDir/downloads. SimpleCache allows only one instance per
     * folder in a process, which is why it is held here and created once.
     */
    public static Cache downloadCache;

    public static DownloadManager downloadManager;
    public static DownloadTracker downloadTracker;
    public static DownloadNotificationHelper notificationHelper;

    /**
     * Null until the first upstream factory is requested. It stays null when no Cronet provider is
     * available, and each later call then tries the build again.
     */
    private static CronetEngine cronetEngine;
    /**
     * Single-thread executor passed to every Cronet data source factory. It is created with the
     * first successful engine.
     */
    private static ExecutorService cronetExecutor;

    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    public static int counter = 0;

    /**
     * getExternalFilesDir returns null when shared storage is not available, which is the case the
     * fallback covers. The first result is kept for the life of the process.
     */
    public static synchronized File getDownloadDirectory(Context context) {
        if (downloadDir == null) {
            // 優先使用外部資料夾，不存在時改用內部資料夾
            downloadDir = context.getExternalFilesDir(null);
            if (downloadDir == null) {
                downloadDir = context.getFilesDir();
            }
        }
        return downloadDir;
    }

    /**
     * Goes through initDownloads, so the first call with any Context sets up the manager and the
     * tracker together.
     */
    public static synchronized DownloadManager getDownloadManager(Context context) {
        DownloadManager downloadManager2;
        synchronized (Media3Util.class) {
            initDownloads(context);
            downloadManager2 = downloadManager;
        }
        return downloadManager2;
    }

    public static synchronized DownloadNotificationHelper getNotificationHelper(Context context) {
        DownloadNotificationHelper downloadNotificationHelper;
        synchronized (Media3Util.class) {
            if (notificationHelper == null) {
                // Created once. Later calls return the same helper whatever Context they pass.
                notificationHelper = new DownloadNotificationHelper(context, "MyVideo_download_channel");
            }
            downloadNotificationHelper = notificationHelper;
        }
        return downloadNotificationHelper;
    }

    public static synchronized DownloadTracker getDownloadTracker(Context context) {
        DownloadTracker downloadTracker2;
        synchronized (Media3Util.class) {
            initDownloads(context);
            downloadTracker2 = downloadTracker;
        }
        return downloadTracker2;
    }

    /**
     * Returns a new network-only factory on each call, with no cache and no extra headers. The
     * Cronet engine and executor underneath are still shared.
     */
    public static synchronized DataSource.Factory getDefaultDataSourceFactory(Context context) {
        DataSource.Factory createUpstreamDataSourceFactory;
        synchronized (Media3Util.class) {
            createUpstreamDataSourceFactory = createUpstreamDataSourceFactory(context, null);
        }
        return createUpstreamDataSourceFactory;
    }

    /**
     * A URI whose bytes were fully downloaded is read from disk. Any other URI goes to
     * DefaultDataSource, which handles file, asset and content URIs itself and sends http(s)
     * requests to the Cronet or platform factory.
     */
    public static synchronized DataSource.Factory createDefaultCacheDataSourceFactory(Context context) {
        DataSource.Factory factory;
        synchronized (Media3Util.class) {
            Context applicationContext = context.getApplicationContext();
            factory = createCacheDataSourceFactory(
                    new DefaultDataSource.Factory(applicationContext, getDefaultDataSourceFactory(applicationContext)),
                    getDownloadCache(applicationContext));
        }
        return factory;
    }

    /**
     * Picks the network stack on each call: Cronet when an engine can be built, otherwise
     * DefaultHttpDataSource. When headers is non-empty, it becomes the default request properties
     * on every request the factory's sources make. Null and empty maps are treated the same.
     */
    @OptIn(markerClass = UnstableApi.class)
    public static synchronized DataSource.Factory createUpstreamDataSourceFactory(Context context, Map<String, String> headers) {
        DataSource.Factory factory;
        synchronized (Media3Util.class) {
            Context applicationContext = context.getApplicationContext();
            // CronetUtil.buildCronetEngine returns null when no Cronet provider is found on the
            // device, and the null check below then selects the fallback.
            if (cronetEngine == null) {
                cronetEngine = CronetUtil.buildCronetEngine(applicationContext);
            }
            CronetEngine buildCronetEngine = cronetEngine;
            if (buildCronetEngine != null) {
                if (cronetExecutor == null) {
                    cronetExecutor = Executors.newSingleThreadExecutor();
                }
                if (headers != null && !headers.isEmpty()) {
                    // All calls share one Cronet engine and one single-thread executor.
                    factory = new CronetDataSource.Factory(buildCronetEngine, cronetExecutor).setDefaultRequestProperties(headers);
                } else {
                    factory = new CronetDataSource.Factory(buildCronetEngine, cronetExecutor);
                }
            } else {
                // DefaultHttpDataSource uses HttpURLConnection, which consults the process-wide
                // CookieHandler, so cookies set by a server are sent back only to that same
                // server. Every call on this path replaces the default handler with a new, empty
                // CookieManager.
                CookieManager cookieManager = new CookieManager();
                cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
                CookieHandler.setDefault(cookieManager);
                DefaultHttpDataSource.Factory factory2 = new DefaultHttpDataSource.Factory();
                    if (headers != null && !headers.isEmpty()) {
                        factory2.setDefaultRequestProperties(headers);
                    }
                    factory = factory2;
            }
            return factory;
        }
    }

    /**
     * Used for offline DRM playback. A range missing from the download cache, or a cache read
     * error (which FLAG_IGNORE_CACHE_ON_ERROR routes to the absent upstream), ends in a read
     * failure rather than a network request.
     */
    public static synchronized DataSource.Factory createCacheOnlyDataSourceFactory(Context context) {
        Context applicationContext = context.getApplicationContext();
        // 只讀取已下載的快取，不連網路也不寫入
        return new CacheDataSource.Factory()
                .setCache(getDownloadCache(applicationContext))
                .setUpstreamDataSourceFactory(null)
                .setCacheWriteDataSinkFactory(null)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
    }

    /**
     * Chooses one of three setups from the item's DRM configuration. A Widevine item carrying a
     * keySetId gets cache-only data and a manager that restores the stored license. Any other
     * Widevine item reads through the cache with network fallback and fetches licenses over HTTP,
     * using a forced-L3 FrameworkMediaDrm when VodUtility says so. Items with another scheme or no
     * DRM get DefaultMediaSourceFactory's own DRM handling. A new factory is built on each call.
     */
    @OptIn(markerClass = UnstableApi.class)
    public static DefaultMediaSourceFactory createMediaSourceFactory(Context context, MediaItem mediaItem) {
        MediaItem.DrmConfiguration drmConfiguration;
        Context applicationContext = context.getApplicationContext();
        MediaItem.LocalConfiguration localConfiguration = mediaItem.localConfiguration;
        ExoMediaDrm.Provider drmProvider = null;
        if (localConfiguration != null) {
            drmConfiguration = localConfiguration.drmConfiguration;
        } else {
            drmConfiguration = null;
        }

        // 已下載的 Widevine 內容：只讀快取，使用已存的離線授權
        if (drmConfiguration != null) {
            UUID uuid = C.WIDEVINE_UUID;
            if (uuid.equals(drmConfiguration.scheme) && drmConfiguration.getKeySetId() != null) {
                boolean useL3 = VodUtility.shouldUseWidevineL3(applicationContext);
                DataSource.Factory cacheOnlyFactory = createCacheOnlyDataSourceFactory(applicationContext);
                DefaultMediaSourceFactory defaultMediaSourceFactory = new DefaultMediaSourceFactory(applicationContext)
                        .setDataSourceFactory(cacheOnlyFactory);
                // Without L3, the builder keeps its default Widevine FrameworkMediaDrm provider at
                // the device's own security level.
                if (useL3) {
                    drmProvider = createDrmProvider();
                }
                // 授權已存於 keySetId，不向授權伺服器請求
                MediaDrmCallback offlineCallback = new MediaDrmCallback() {
                    // Both callbacks answer with an empty body and make no network call. With the
                    // manager in playback mode and a keySetId set, keys come from the stored
                    // license rather than from a key request.
                    @Override
                    public MediaDrmCallback.Response executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) {
                        return new MediaDrmCallback.Response(new byte[0]);
                    }

                    @Override
                    public MediaDrmCallback.Response executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) {
                        return new MediaDrmCallback.Response(new byte[0]);
                    }
                };
                DefaultDrmSessionManager.Builder builder = new DefaultDrmSessionManager.Builder();
                if (drmProvider != null) {
                    builder.setUuidAndExoMediaDrmProvider(uuid, drmProvider);
                }
                // Multi-session allows the manager to hold more than one session at the same time.
                DefaultDrmSessionManager drmSessionManager = builder.setMultiSession(true).build(offlineCallback);
                // setMode has to be called before any session is acquired from this manager, and
                // the provider lambda below then hands out this configured instance.
                byte[] keySetId = drmConfiguration.getKeySetId();
                if (keySetId != null) {
                    drmSessionManager.setMode(0, keySetId); // MODE_PLAYBACK
                }
                // The lambda ignores the item and returns the single manager built above, so every
                // item played through this factory shares its mode and keySetId.
                defaultMediaSourceFactory.setDrmSessionManagerProvider(item -> drmSessionManager);
                return defaultMediaSourceFactory;
            }
        }

        // Online path: bytes already downloaded are still served from the cache, and all other
        // reads go to the network.
        DataSource.Factory factory = createDefaultCacheDataSourceFactory(applicationContext);
        DefaultMediaSourceFactory defaultMediaSourceFactory = new DefaultMediaSourceFactory(applicationContext)
                .setDataSourceFactory(factory);
        if (drmConfiguration != null) {
            UUID uuid = C.WIDEVINE_UUID;
            if (uuid.equals(drmConfiguration.scheme)) {
                if (VodUtility.shouldUseWidevineL3(applicationContext)) { // 使用 Widevine L3
                    // The FrameworkMediaDrm is created here with securityLevel set to L3. It is
                    // wrapped in AppManagedProvider so the session manager uses this one instance
                    // instead of creating its own.
                    ExoMediaDrm mediaDrm = createDrmProvider().acquireExoMediaDrm(uuid);
                    DataSource.Factory httpDataSourceFactory = getDefaultDataSourceFactory(applicationContext);
                    Uri licenseUri = drmConfiguration.licenseUri;
                    // HttpMediaDrmCallback uses this default URL only for key requests that carry
                    // no URL of their own. With no licenseUri, only URLs supplied by the key
                    // requests can be reached.
                    String url = licenseUri != null ? licenseUri.toString() : "";
                    HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(url, httpDataSourceFactory);
                    // Copies the item's license headers onto each key request.
                    // licenseRequestHeaders is an empty map when none were set, so the loop simply
                    // does nothing.
                    for (Map.Entry<String, String> entry : drmConfiguration.licenseRequestHeaders.entrySet()) {
                        drmCallback.setKeyRequestProperty(entry.getKey(), entry.getValue());
                    }
                    DrmSessionManager drmSessionManager = new DefaultDrmSessionManager.Builder()
                            .setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID, new ExoMediaDrm.AppManagedProvider(mediaDrm))
                            .setMultiSession(true)
                            .build(drmCallback);
                    defaultMediaSourceFactory.setDrmSessionManagerProvider(item -> drmSessionManager);
                    return defaultMediaSourceFactory;
                }
                // Default Widevine path: the provider builds a session manager from the item's
                // DrmConfiguration and sends license requests through the network factory,
                // bypassing the cache.
                DefaultDrmSessionManagerProvider drmSessionManagerProvider = new DefaultDrmSessionManagerProvider();
                drmSessionManagerProvider.setDrmHttpDataSourceFactory(getDefaultDataSourceFactory(applicationContext));
                defaultMediaSourceFactory.setDrmSessionManagerProvider(drmSessionManagerProvider);
            }
        }
        return defaultMediaSourceFactory;
    }

    /**
     * Reads hit the given cache first, and misses go to upstream without being stored.
     */
    public static synchronized CacheDataSource.Factory createCacheDataSourceFactory(DataSource.Factory upstreamDataSourceFactory, Cache cache) {
        CacheDataSource.Factory factory;
        synchronized (Media3Util.class) {
            // FLAG_IGNORE_CACHE_ON_ERROR sends a read to upstream when reading the cache fails, so
            // a damaged entry falls back to the network instead of failing playback.
            factory = new CacheDataSource.Factory()
                    .setCache(cache)
                    .setUpstreamDataSourceFactory(upstreamDataSourceFactory) // get Data Stream 管線統一 rawDS -> DefaultDataSource -> CacheDataSource
                    .setCacheWriteDataSinkFactory(null)  // 不寫入快取
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        }
        return factory;
    }

    /**
     * Mode values follow DefaultRenderersFactory: 0 is off, 1 uses extension decoders after
     * platform ones, and 2 prefers extensions. As written, isExtensionRendererEnabled returns
     * false, so mode 0 is always used and preferExtension has no effect.
     */
    public static RenderersFactory createRenderersFactory(Context context, boolean preferExtension) {
        int extensionRendererController;
        if (isExtensionRendererEnabled()) {
            if (preferExtension) {
                extensionRendererController = 2;
            } else {
                extensionRendererController = 1;
            }
        } else {
            extensionRendererController = 0;
        }
        return new DefaultRenderersFactory(context.getApplicationContext()).setExtensionRendererMode(extensionRendererController);
    }

    /**
     * Switch read by createRenderersFactory. It returns false in every case.
     */
    public static boolean isExtensionRendererEnabled() {
        return false;
    }

    /**
     * Prefixes str with the value from VodUtility.getUid and an underscore, e.g. uid "u7" and str
     * "ep12" give "u7_ep12". Returns null for a null Context or a null or empty str.
     */
    public static String buildCacheKey(Context context, String str) {
        if (context == null || TextUtils.isEmpty(str)) {
            return null;
        }
        return VodUtility.getUid(context) + "_" + str;
    }

    /**
     * Returns the second underscore-separated piece, e.g. "u7_ep12" gives "ep12", but "u7_ep_12"
     * gives "ep". "abc", "u7_" and empty input give null, since they split into fewer than two
     * pieces.
     */
    public static String extractKeySegment(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String[] split = str.split("_");
        if (split == null || split.length < 2) {
            return null;
        }
        return split[1];
    }

    /**
     * Flattens the error into key=value pairs joined by "&", in insertion order thanks to
     * LinkedHashMap. The output has the shape
     * "errorCode=<code>&errorCodeName=<name>&message=...&cause_0_class=...&cause_0_msg=...",
     * followed by any HTTP, DRM, timeout or DNS fields. If two causes carry the same field, the
     * deeper value replaces the earlier one in its first position. Any exception while building
     * the string is logged and yields "none".
     */
    public static String describeError(PlaybackException error) {
        try {
            Map<String, Object> ctx = new LinkedHashMap<>();
            ctx.put("errorCode", error.errorCode);
            ctx.put("errorCodeName", PlaybackException.getErrorCodeName(error.errorCode));
            ctx.put("message", String.valueOf(error.getMessage()));

            // ---- 鏈式 cause 追溯，取完整根因 ----
            Throwable t = error.getCause();
            int depth = 0;
            // Walks at most 8 causes, cause_0 through cause_7. The limit also stops a cause chain
            // that loops back on itself.
            while (t != null && depth < 8) {
                ctx.put("cause_" + depth + "_class", t.getClass().getName());
                ctx.put("cause_" + depth + "_msg", String.valueOf(t.getMessage()));
                if (t instanceof HttpDataSource.InvalidResponseCodeException) {
                    HttpDataSource.InvalidResponseCodeException ex = (HttpDataSource.InvalidResponseCodeException) t;
                    ctx.put("http_code", ex.responseCode);
                    ctx.put("http_url", String.valueOf(ex.dataSpec.uri));
                    ctx.put("http_headers", String.valueOf(ex.headerFields));
                    ctx.put("http_body_len", ex.responseBody.length);
                }
                if (t instanceof MediaDrmCallbackException) {
                    MediaDrmCallbackException ex = (MediaDrmCallbackException) t;
                    ctx.put("drm_url", String.valueOf(ex.dataSpec.uri));
                    ctx.put("drm_http_method", ex.dataSpec.httpMethod);
                }
                if (t instanceof SocketTimeoutException) ctx.put("timeout", true);
                if (t instanceof UnknownHostException) ctx.put("dns_error", true);
                t = t.getCause();
                depth++;
            }
            // ---- 構造純文字 ----
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Object> en : ctx.entrySet()) {
                if (sb.length() > 0) sb.append("&");
                String k = en.getKey();
                // A null value prints as an empty string. Messages were already passed through
                // String.valueOf above, so a null message appears as "null".
                String v = (en.getValue() == null) ? "" : String.valueOf(en.getValue());
                sb.append(k).append("=").append(v);
            }
            return sb.toString();
        } catch (Exception e) {
            Log.e("Media3Util", Log.getStackTraceString(e));
            return "none";
        }
    }

    /**
     * Returns a provider that, for each UUID requested, opens a new FrameworkMediaDrm and asks for
     * securityLevel L3 before any session uses it. If the device rejects the property, the error
     * is ignored and the instance keeps its default level. An unsupported scheme becomes a
     * RuntimeException.
     */
    @OptIn(markerClass = UnstableApi.class)
    public static ExoMediaDrm.Provider createDrmProvider() {
        // 強制 L3（Framework DRM）
        return uuid -> {
            FrameworkMediaDrm mediaDrm;
            try {
                mediaDrm = FrameworkMediaDrm.newInstance(uuid);
                try {
                    mediaDrm.setPropertyString("securityLevel", "L3"); // “L1”,“L3”
                } catch (Throwable ignore) {
                }
            } catch (UnsupportedDrmException e) {
                throw new RuntimeException("Failed to create FrameworkMediaDrm for L3", e);
            }
            return mediaDrm;
        };
    }

    /**
     * Creates the manager and the tracker together, on the first call only. The manager stores its
     * download index through the shared database provider and writes media into the shared
     * download cache, fetching over a network factory without extra headers. Its six-thread pool
     * runs the download work. Requirements(0) sets no conditions, so downloads are never held back
     * for network type, charging or idle state.
     */
    public static synchronized void initDownloads(Context context) {
        if (downloadManager == null) {
            downloadManager = new DownloadManager(context,
                    getDatabaseProvider(context),
                    getDownloadCache(context),
                    createUpstreamDataSourceFactory(context, null),
                    Executors.newFixedThreadPool(6));
            downloadManager.setRequirements(new Requirements(0));
            downloadManager.setMaxParallelDownloads(3); // 同一時間下最多幾個同時下載(最多 3 )
            downloadTracker = new DownloadTracker(context, getDefaultDataSourceFactory(context), downloadManager);
        }
    }

    /**
     * Maps the sample MIME type to a Media3 track type, checking video, then audio, then
     * text/TTML. For example, "video/avc" gives 2 (C.TRACK_TYPE_VIDEO), "audio/mp4a-latm" gives 1,
     * "text/vtt" or "application/ttml+xml" gives 3, and a null, empty or other type gives -1
     * (C.TRACK_TYPE_UNKNOWN).
     */
    public static synchronized int getTrackType(Format format) {
        int i;
        synchronized (Media3Util.class) {
            String str = format.sampleMimeType;
            if (TextUtils.isEmpty(str)) {
                i = -1;
            } else {
                if (MimeTypes.isVideo(str)) {
                    i = 2;
                } else if (MimeTypes.isAudio(str)) {
                    i = 1;
                } else if (isSubtitleMimeType(str)) {
                    i = 3;
                } else {
                    i = -1;
                }
            }
        }
        return i;
    }

    /**
     * MimeTypes.isText matches the "text/" top-level type. TTML is checked on its own because its
     * type sits under "application/".
     */
    public static boolean isSubtitleMimeType(String str) {
        return MimeTypes.isText(str) || MimeTypes.APPLICATION_TTML.equals(str);
    }

    /**
     * StandaloneDatabaseProvider opens its own SQLite database. One instance is kept so the cache
     * and the download index share it.
     */
    public static synchronized DatabaseProvider getDatabaseProvider(Context context) {
        if (databaseProvider == null) {
            databaseProvider = new StandaloneDatabaseProvider(context);
        }
        return databaseProvider;
    }

    /**
     * NoOpCacheEvictor never deletes content, so the cache keeps growing until entries are removed
     * explicitly.
     */
    public static synchronized Cache getDownloadCache(Context context) {
        synchronized (Media3Util.class) {
            if (downloadCache == null) {
                downloadCache = new SimpleCache(
                        new File(getDownloadDirectory(context), "downloads"),
                        new NoOpCacheEvictor(),
                        getDatabaseProvider(context));
            }
        }
        return downloadCache;
    }
}
