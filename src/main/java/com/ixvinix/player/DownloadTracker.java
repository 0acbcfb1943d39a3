/*
 * Keeps an in-memory map from media URI to Download, seeds it from the download index at
 * construction and keeps it current through a DownloadManager listener, then forwards each change
 * to registered Listeners. toggleDownload either asks the download service to remove an existing
 * non-failed download or creates a StartDownloadDialogHelper, whose DownloadHelper preparation
 * drives the rest. Content without DRM goes straight to startDownload. Widevine content first gets
 * an offline license on a background thread, and the result is posted back to the main looper.
 * startDownload chooses tracks from the quality level in the extras, builds a request keyed by a
 * cache key with the title as data, and hands it to Media3DownloadService.
 */
package com.ixvinix.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.DrmInitData;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.Log;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadCursor;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.offline.DownloadIndex;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.DownloadRequest;
import androidx.media3.exoplayer.offline.DownloadService;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.videoSource;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** 追蹤與管理影片下載的功能。 */
public class DownloadTracker {

    /** 下載事件監聽器介面。 */
    public interface Listener {
        /**
         * Fired in startDownload once the video source is read from the extras and before tracks
         * are chosen. It fires even when no request is queued afterwards, either because the
         * request has no stream keys or because an exception is caught.
         */
        void onDownloadStarting(@NonNull videoSource newVideoSource);

        /** 當影片下載請求發起時觸發。 */
        void onDownloadRequested(@NonNull videoSource newVideoSource, Long consmTime);

        /** 當下載狀態變更時觸發（進行中、完成、失敗等）。 */
        void onDownloadChanged(Download download, Exception finalException);

        /** 當下載被移除時觸發。 */
        void onDownloadRemoved(@NonNull DownloadManager downloadManager, @NonNull Download download);
    }

    private static final @NonNull String TAG = "DownloadTracker";

    /**
     * Holds the application context, so the tracker keeps no reference to the caller's
     * shorter-lived context.
     */
    public final @NonNull Context context;
    public final @NonNull DataSource.Factory dataSourceFactory;
    /**
     * Copy-on-write set: listeners can be added or removed while a dispatch loop iterates, and
     * adding the same listener twice keeps a single entry.
     */
    public final @NonNull CopyOnWriteArraySet<Listener> listeners;

    // 儲存目前下載狀態，key 為影片 MediaUri。
    public final @NonNull HashMap<Uri, Download> downloads;

    /**
     * Persistent index read by loadDownloads. It is taken from the manager once, in the
     * constructor.
     */
    public final @NonNull DownloadIndex downloadIndex;

    /**
     * Helper for the latest toggleDownload that started a download. toggleDownload releases it
     * before replacing it.
     */
    @Nullable public StartDownloadDialogHelper dialogHelper;

    /** 建構子：初始化下載管理器與監聽機制。 */
    public DownloadTracker(
            @NonNull Context context,
            @NonNull DataSource.Factory dataSourceFactory,
            @NonNull DownloadManager downloadManager) {
        this.context = context.getApplicationContext();
        this.dataSourceFactory = dataSourceFactory;
        listeners = new CopyOnWriteArraySet<>();
        downloads = new HashMap<>();
        downloadIndex = downloadManager.getDownloadIndex();
        // Registered before loadDownloads runs, so later state changes from the manager update the
        // same map.
        downloadManager.addListener(new DownloadManagerListener());
        loadDownloads();
    }

    /** 新增下載事件監聽器。 */
    public void addListener(@NonNull Listener listener) {
        // A null listener throws NullPointerException here rather than failing later during
        // dispatch.
        listeners.add(com.google.common.base.Preconditions.checkNotNull(listener));
    }

    /** 取得影片的下載請求，若未下載或失敗則回傳 null。 */
    @Nullable
    public DownloadRequest getDownloadRequest(Uri uri) {
        @Nullable Download download = downloads.get(uri);
        // A failed download counts as not downloaded, so
        // toggleDownload starts it again instead of removing it.
        return download != null && download.state != Download.STATE_FAILED ? download.request : null;
    }

    /**
     * Reads every stored download into the map, keyed by request URI. An entry for a URI already
     * present is overwritten. Only the constructor calls it here.
     */
    public final void loadDownloads() {
        // 從下載索引中載入現有的下載記錄。
        try (DownloadCursor loadedDownloads = downloadIndex.getDownloads()) {
            while (loadedDownloads.moveToNext()) {
                Download download = loadedDownloads.getDownload();
                downloads.put(download.request.uri, download);
            }
        } catch (IOException e) {
            // On a query failure the map keeps whatever rows were read before the error, and
            // construction continues.
            Log.w(TAG, "Failed to query downloads", e);
        }
    }

    /** 移除下載事件監聽器。 */
    public void removeListener(@NonNull Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Acts on the download keyed by the item's local configuration URI; a MediaItem without
     * localConfiguration throws NullPointerException. Removal goes through the service, and the
     * map entry disappears only when the manager later reports onDownloadRemoved.
     */
    @SuppressLint("UnsafeOptInUsageError")
    public synchronized void toggleDownload(
            MediaItem mediaItem, RenderersFactory renderersFactory, Bundle extras) {
        @Nullable
        Download download =
                downloads.get(
                        com.google.common.base.Preconditions.checkNotNull(mediaItem.localConfiguration)
                                .uri);
        if (download != null && download.state != Download.STATE_FAILED) {
            // 若影片已下載，刪除已下載的影片。
            DownloadService.sendRemoveDownload(
                    context, Media3DownloadService.class, download.request.id, false);
        } else {
            // 若尚未下載，初始化下載對話框幫助類別。
            if (dialogHelper != null) {
                // Releases the previous DownloadHelper and cancels its license fetch before a new
                // preparation starts.
                dialogHelper.releaseHelper();
            }
            DownloadHelper downloadHelper =
                    DownloadHelper.forMediaItem(
                            mediaItem,
                            DownloadHelper.getDefaultTrackSelectorParameters(context),
                            renderersFactory,
                            dataSourceFactory);
            // The constructor calls prepare, so the next step arrives in onPrepared or
            // onPrepareError.
            dialogHelper = new StartDownloadDialogHelper(downloadHelper, mediaItem, extras);
        }
    }

    // download manager listener
    @UnstableApi
    public class DownloadManagerListener implements DownloadManager.Listener {
        // 當下載狀態發生變更時通知監聽器。
        @Override
        public void onDownloadChanged(
                @NonNull DownloadManager downloadManager,
                @NonNull Download download,
                Exception finalException) {
            // Replaces any earlier entry for the same URI, so the map holds only the latest state
            // of each download.
            downloads.put(download.request.uri, download);
            for (Listener listener : listeners) {
                listener.onDownloadChanged(download, finalException);
            }
        }

        // 當下載被移除時通知監聽器。
        @Override
        public void onDownloadRemoved(
                @NonNull DownloadManager downloadManager, @NonNull Download download) {
            // Once the entry is dropped, getDownloadRequest returns null and toggleDownload starts
            // a fresh download for this URI.
            downloads.remove(download.request.uri);
            for (Listener listener : listeners) {
                listener.onDownloadRemoved(downloadManager, download);
            }
        }
    }

    /**
     * Links DownloadHelper preparation, the optional offline license fetch and the final request
     * for one media item. It owns downloadHelper and licenseFetchTask, and releaseHelper releases
     * both.
     */
    @UnstableApi
    public final class StartDownloadDialogHelper implements DownloadHelper.Callback {

        public final DownloadHelper downloadHelper;
        public final MediaItem mediaItem;
        public final Bundle extras;
        @Nullable public WidevineOfflineLicenseFetchTask licenseFetchTask;
        /**
         * Set by storeLicenseAndContinue and null for content without DRM. createDownloadRequest
         * attaches it to the request.
         */
        @Nullable public byte[] offlineKeySetId;

        public StartDownloadDialogHelper(DownloadHelper downloadHelper, MediaItem mediaItem, Bundle extras) {
            this.downloadHelper = downloadHelper;
            this.mediaItem = mediaItem;
            this.extras = extras;
            downloadHelper.prepare(this);
        }

        // Helper 準備完成後呼叫，確認 DRM 資訊與啟動下載。
        @SuppressLint("UnsafeOptInUsageError")
        @Override
        public void onPrepared(@NonNull DownloadHelper helper, boolean tracksInfoAvailable) {
            // Only the first format that carries DRM init data is examined; no other format's
            // schemes are checked.
            Format format = findDrmFormat(helper);
            // Without any DRM format the download starts at once with -1 as the consume time,
            // since there is no license duration.
            if (format == null) {
                // 無 DRM，直接下載。
                startDownload(helper, -1L);
                return;
            }

            // Requires Widevine scheme data with a payload in the init data. Otherwise a toast is
            // shown, an error is logged and nothing is queued.
            if (!hasWidevineScheme(format.drmInitData)) {
                Toast.makeText(context, R.string.download_tracker_toast_3, Toast.LENGTH_LONG)
                        .show();
                Log.e(TAG, "Downloading content where DRM scheme data is not located in the manifest is not supported");
                return;
            }

            // Passed on as useMediaDrmProvider. When true, fetchLicense supplies a provider from
            // Media3Util.createDrmProvider; otherwise it passes null.
            boolean playApkw = VodUtility.shouldUseWidevineL3(context.getApplicationContext());
            MediaItem.LocalConfiguration playbackProperties = mediaItem.localConfiguration;
            // The fetch needs a license URI from the item's DRM configuration. The task
            // constructor also requires that configuration's scheme to be Widevine.
            if (playbackProperties != null && playbackProperties.drmConfiguration != null && playbackProperties.drmConfiguration.licenseUri != null) {
                licenseFetchTask = new WidevineOfflineLicenseFetchTask(
                        format,
                        playbackProperties.drmConfiguration,
                        dataSourceFactory,
                        this,
                        helper,
                        playApkw);
                // Runs on the task's own executor. The outcome comes back through
                // storeLicenseAndContinue or showLicenseError on the main looper.
                licenseFetchTask.start();
            } else {
                Toast.makeText(context, R.string.download_tracker_toast_3, Toast.LENGTH_LONG)
                        .show();
                Log.e(TAG, "DRM configuration missing for offline license");
                return;
            }
        }

        @Override
        public void onPrepareError(@NonNull DownloadHelper helper, @NonNull IOException e) {
            // Live streams get their own toast; every other preparation error shows a generic
            // start-failure message.
            if (e instanceof DownloadHelper.LiveContentUnsupportedException) {
                Toast.makeText(context, R.string.download_tracker_toast, Toast.LENGTH_LONG)
                        .show();
                Log.e(TAG, "Downloading live content unsupported", e);
            } else {
                Toast.makeText(context, R.string.download_tracker_toast_2, Toast.LENGTH_LONG).show();
                Log.e(TAG, "Failed to start download", e);
            }

        }

        // Helper 取得成功後，儲存離線授權並啟動下載。
        public final void storeLicenseAndContinue(
                DownloadHelper helper, byte[] licenseKeySetId, Long consumTime) {
            // The key set id must be stored before startDownload, because createDownloadRequest
            // attaches it to the request.
            offlineKeySetId = licenseKeySetId;
            startDownload(helper, consumTime);
        }

        // Helper 取得失敗，顯示錯誤 Toast。
        public final void showLicenseError(DrmSession.DrmSessionException drmSessionException) {
            Toast.makeText(context, R.string.download_tracker_toast_3, Toast.LENGTH_LONG)
                    .show();
            Log.e(TAG, "Failed to fetch offline DRM license", drmSessionException);
        }

        // 遍歷所有 id 時，找到有 DRM 的第一個 Format。
        @SuppressLint("UnsafeOptInUsageError")
        @Nullable
        public final Format findDrmFormat(DownloadHelper helper) {
            // Searches periods in order, then each renderer's track groups and their formats, and
            // returns the first format whose drmInitData is non-null. With zero periods or no such
            // format it returns null.
            int i = 0;
            while (true) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo;
                if (i < helper.getPeriodCount()) {
                    mappedTrackInfo = helper.getMappedTrackInfo(i);
                } else {
                    return null;
                }

                for(int j = 0; j < mappedTrackInfo.getRendererCount(); ++j) {
                    TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(j);

                    for(int k = 0; k < trackGroupArray.length; ++k) {
                        TrackGroup trackGroup = trackGroupArray.get(k);

                        for(int z = 0; z < trackGroup.length; ++z) {
                            Format format = trackGroup.getFormat(z);
                            if (format.drmInitData != null) {
                                return format;
                            }
                        }
                    }
                }
                ++i;
            }

        }

        // 是否含有 Widevine 版權。
        public final boolean hasWidevineScheme(DrmInitData drmInitData) {
            // Example: init data with an entry for another scheme followed by a Widevine entry
            // with data returns true at the second entry. A Widevine entry without data, on its
            // own, returns false.
            for(int i = 0; i < drmInitData.schemeDataCount; ++i) {
                DrmInitData.SchemeData schemeData = drmInitData.get(i);
                if (schemeData.matches(C.WIDEVINE_UUID) && schemeData.hasData()) {
                    return true;
                }
            }

            return false;
        }

        // 開始下載
        @SuppressLint("UnsafeOptInUsageError")
        public final void startDownload(@Nullable DownloadHelper helper, Long consmTime) {
            // A null helper, a missing newVideoSource extra or a null value under that key ends
            // the method without notifying listeners or queuing anything.
            if (helper == null) return;

            videoSource newVideoSource = null;
            if (extras.containsKey("newVideoSource")) {
                newVideoSource = (videoSource) extras.getSerializable("newVideoSource");
            }
            if (null == newVideoSource) return;

            try {
                for (Listener listener : listeners) {
                    listener.onDownloadStarting(newVideoSource);
                }
                TrackSelectionParameters.Builder builder = DownloadHelper.getDefaultTrackSelectorParameters(context).buildUpon();
                // Track choices come from the first period's tracks, but the resulting parameters
                // are applied to every period below.
                for(Tracks.Group group : downloadHelper.getTracks(0).getGroups()) {
                    TrackGroup mediaTrackGroup = group.getMediaTrackGroup();
                    if (group.getType() == C.TRACK_TYPE_VIDEO) {
                        String qualityLevel = newVideoSource.getQualityLevel();

                        // The quality level caps the height: XH allows up to 1079, XS up to 719,
                        // and any other value leaves no cap.
                        int maxHeight = Integer.MAX_VALUE;
                        if ("XH".equalsIgnoreCase(qualityLevel)) {
                            maxHeight = 1079;
                        } else if ("XS".equalsIgnoreCase(qualityLevel)) {
                            maxHeight = 719;
                        }

                        Format bestFormat = null;
                        int bestIndex = -1;

                        for (int k = 0; k < mediaTrackGroup.length; ++k) {
                            Format format = mediaTrackGroup.getFormat(k);

                            // Picks the tallest format within the cap and keeps the earlier one
                            // when heights are equal. Example: heights 480, 720 and 1080 give 480
                            // with XS, 720 with XH, and 1080 otherwise.
                            if (format.height <= maxHeight) {
                                if (bestFormat == null || format.height > bestFormat.height) {
                                    bestFormat = format;
                                    bestIndex = k;
                                }
                            }
                        }
                        // If every format is taller than the cap, no video override is added and
                        // the default parameters decide.
                        if (bestFormat != null && bestIndex != -1) {
                            builder.addOverride(new TrackSelectionOverride(mediaTrackGroup, ImmutableList.of(bestIndex)));
                        }
                    } else if (group.getType() == C.TRACK_TYPE_AUDIO) {
                        // Audio keeps the single format found by selectHighestBitrateOverride, and
                        // gets no override when that returns null.
                        TrackSelectionOverride maxBitrateOverride = selectHighestBitrateOverride(mediaTrackGroup);
                        if (maxBitrateOverride != null) {
                            builder.addOverride(maxBitrateOverride);
                        }
                    } else if (group.getType() == C.TRACK_TYPE_TEXT) {
                        // Each text track index is passed to addOverride in turn for the same
                        // group.
                        for (int k = 0; k < mediaTrackGroup.length; ++k) {
                            builder.addOverride(
                                    new TrackSelectionOverride(mediaTrackGroup, ImmutableList.of(k)));
                        }
                    }
                }

                TrackSelectionParameters trackSelectionParameters = builder.build();
                // Clearing first drops the selections made during prepare, so only these
                // parameters apply to each period.
                for (int periodIndex = 0; periodIndex < downloadHelper.getPeriodCount(); ++periodIndex) {
                    downloadHelper.clearTrackSelections(periodIndex);
                    downloadHelper.addTrackSelection(periodIndex, trackSelectionParameters);
                }

                // The cache key built from the source id becomes the request id, and the item
                // title becomes its data.
                String data = Media3Util.buildCacheKey(context, newVideoSource.getSourceId());
                DownloadRequest downloadRequest = createDownloadRequest(data);
                // A request with no stream keys is not sent and the helper is not released.
                // Listeners are still told the download was requested.
                if (!downloadRequest.streamKeys.isEmpty()) {
                    addDownload(downloadRequest);
                    downloadHelper.release();
                }
                // consmTime is -1 for content without DRM, and the first value of the license
                // duration pair for Widevine content.
                for (Listener listener : listeners) {
                    listener.onDownloadRequested(newVideoSource, consmTime);
                }
            } catch (Exception e) {
                // Any failure after onDownloadStarting is only printed, so listeners may have been
                // told a download was starting without any request being sent.
                e.printStackTrace();
            }
        }

        public final DownloadRequest createDownloadRequest(@Nullable String data) {
            // The title's UTF-8 bytes are the request data that Media3DownloadService decodes for
            // its notifications. offlineKeySetId is copied into the request and is null for
            // content without DRM.
            return downloadHelper.getDownloadRequest( data, Util.getUtf8Bytes(Preconditions.checkNotNull(mediaItem.mediaMetadata.title.toString()))).copyWithKeySetId(offlineKeySetId);
        }


        public void releaseHelper() {
            this.downloadHelper.release();
            // cancel does not interrupt a fetch that is already running; it only stops one that
            // has not started yet.
            if (this.licenseFetchTask != null) {
                this.licenseFetchTask.cancel();
            }
        }

        public final void addDownload(DownloadRequest request) {
            // false queues the download without starting the service in the foreground.
            DownloadService.sendAddDownload(context, Media3DownloadService.class, request, false);
        }
    }

    /**
     * Fetches an offline Widevine license for one format on a dedicated single-thread executor and
     * reports the result to its StartDownloadDialogHelper through the main looper.
     */
    @UnstableApi
    public static final class WidevineOfflineLicenseFetchTask {

        public final Format format;
        public final StartDownloadDialogHelper dialogHelper;
        public final DownloadHelper downloadHelper;
        public final boolean useMediaDrmProvider;
        public final MediaItem.DrmConfiguration drmConfiguration;
        public final ExecutorService executor;
        public final DataSource.Factory dataSourceFactory;
        @Nullable public byte[] licenseKeySetId;
        @Nullable public DrmSession.DrmSessionException drmSessionException;
        @Nullable public Future future;

        public WidevineOfflineLicenseFetchTask(Format format, MediaItem.DrmConfiguration drmConfiguration, DataSource.Factory dataSourceFactory, StartDownloadDialogHelper downloadHelper, DownloadHelper helper, boolean playApkw) {
            // Throws IllegalStateException when the configured DRM scheme is not Widevine, before
            // any executor is created.
            Preconditions.checkState(drmConfiguration.scheme.equals(C.WIDEVINE_UUID));

            // Each task creates its own single-thread executor; start submits fetchLicense to it.
            executor = Executors.newSingleThreadExecutor();
            this.format = format;
            this.drmConfiguration = drmConfiguration;
            this.dataSourceFactory = dataSourceFactory;
            this.dialogHelper = downloadHelper;
            this.downloadHelper = helper;
            this.useMediaDrmProvider = playApkw;
        }

        public void cancel() {
            if (future != null) {
                future.cancel(false);
            }

        }

        public void start() {

            // Storing the Future lets cancel stop the fetch while it is still queued.
            future = executor.submit(this::fetchLicense);
        }

        public final void notifyLicenseResult(long consmTime) {
            // A DRM session error takes precedence. Otherwise licenseKeySetId must be non-null, or
            // checkNotNull throws.
            if (drmSessionException != null) {
                dialogHelper.showLicenseError(drmSessionException);
            } else {
                dialogHelper.storeLicenseAndContinue(downloadHelper, Preconditions.checkNotNull(licenseKeySetId), consmTime);
            }
        }

        @SuppressLint("UnsafeOptInUsageError")
        public final void fetchLicense() {
            OfflineLicenseHelper2 offlineLicenseHelper;
            ExoMediaDrm.Provider provider = null;
            ImmutableMap<String, String> requestHeaders = null;
            // Without the flag the provider stays null, and an empty header map is passed as null.
            if (useMediaDrmProvider) {
                provider = Media3Util.createDrmProvider();
            }
            if (!drmConfiguration.licenseRequestHeaders.isEmpty()) {
                requestHeaders = drmConfiguration.licenseRequestHeaders;
            }


            // The license helper is released on every path below before the result is posted.
            offlineLicenseHelper = OfflineLicenseHelper2.create(drmConfiguration.licenseUri.toString(),
                    drmConfiguration.forceDefaultLicenseUri, dataSourceFactory,
                    requestHeaders, new DrmSessionEventListener.EventDispatcher(), provider);

            Handler handler;
            long activationDuration;

            try {
                licenseKeySetId = offlineLicenseHelper.downloadLicense(format);
                // Only the first element of the duration pair is kept. It becomes the consume time
                // passed to listeners.
                Pair<Long, Long> dispatcher = (Pair) offlineLicenseHelper.getLicenseDurationRemaining(licenseKeySetId);
                activationDuration = dispatcher.first;
            } catch (DrmSession.DrmSessionException e) {
                // The exception is stored so that notifyLicenseResult shows the license error
                // instead of continuing the download.
                drmSessionException = e;
                offlineLicenseHelper.release();
                handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    this.notifyLicenseResult(0L);
                });
                return;
            } catch (Throwable throwable) {
                // Other failures still post a result with 0 to the main looper, then rethrow on
                // the executor thread, where the submitted Future holds the throwable.
                offlineLicenseHelper.release();
                handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    this.notifyLicenseResult(0);
                });
                throw throwable;
            }
            offlineLicenseHelper.release();
            handler = new Handler(Looper.getMainLooper());
            // Results are posted to the main looper, so the helper callbacks, toasts and download
            // requests all run on that thread.
            handler.post(() -> {
                this.notifyLicenseResult(activationDuration);
            });

        }

    }

    /**
     * Returns a single-track override for the format with the highest bitrate in the group.
     */
    @Nullable
    public final TrackSelectionOverride selectHighestBitrateOverride(@NonNull TrackGroup trackGroup) {
        int maxBitrate = 0;
        TrackSelectionOverride maxBitrateOverride = null;

        for(int i = 0; i < trackGroup.length; ++i) {
            int bitrate = trackGroup.getFormat(i).bitrate;
            // Because of >=, a later format wins a tie, and bitrate 0 still qualifies. Example:
            // bitrates 128000, 192000 and 192000 pick index 2. If every bitrate is Format.NO_VALUE
            // (-1), the method returns null.
            if (bitrate >= maxBitrate) {
                maxBitrateOverride = new TrackSelectionOverride(trackGroup, ImmutableList.of(i));
                maxBitrate = bitrate;
            }
        }

        return maxBitrateOverride;
    }

}
