/*
 * Keeps a user's rental list and its offline downloads in step. The rental list comes from the
 * gateway and is mirrored into local DAOs; when the gateway list is empty, it is rebuilt from
 * those DAOs. Downloads are started from a Bundle as Media3 MediaItems, optionally with Widevine
 * DRM, and local video and track rows are recorded for them. DownloadTracker events are turned
 * into DAO updates and passed on to registered listeners, the last registered first. One shared
 * instance comes from getInstance, and initialize must run before downloads are started or
 * queried, because the tracker and manager stay null until then.
 */
package com.ixvinix.player

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadService
import com.ixvinix.application.TwmApplication
import com.ixvinix.listener.DownloadApi2Lister
import com.ixvinix.myVideo.R
import com.ixvinix.player.data.AudioTrackData
import com.ixvinix.player.data.LocalVideoData
import com.ixvinix.player.data.RentalData
import com.ixvinix.player.data.RentalVideoData
import com.ixvinix.player.data.SubTitleTrackData
import com.ixvinix.player.data.VideoSourceData
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.AudioTrackInfo
import com.solnonia.VOD_lib.domain.NewVideoDataV4
import com.solnonia.VOD_lib.domain.SubTitleTrackInfo
import com.solnonia.VOD_lib.domain.rentalVideo
import com.solnonia.VOD_lib.domain.rentalVideos
import com.solnonia.VOD_lib.domain.videoSource
import com.solnonia.VOD_lib.twmGwDaoImpl
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The context passed here is used for every VodUtility, preference and cache-key call made by the
 * shared instance.
 */
class DownLoadApi2(private val applicationContext: Context) {
    /**
     * The DAOs are fetched once, when the instance is built, and are shared by every coroutine and
     * callback below.
     */
    private val rentalVideoDao = TwmApplication.getRentalVideoDao()
    private val videoSourceDao = TwmApplication.getVideoSourceDao()
    private val audioTrackDao = TwmApplication.getAudioTrackDao()
    private val subTitleTrackDao = TwmApplication.getSubTitleTrackDao()
    private val localVideoDao = TwmApplication.getLocalVideoDao()
    /**
     * These stay null until initialize runs. Most callers use ?. and do nothing before then, but
     * startDownloadTracking dereferences downloadTracker with !!, so initialize must come first.
     */
    private var downloadTracker: DownloadTracker? = null
    private var downloadManager: DownloadManager? = null
    /**
     * addListener keeps this list free of duplicates. It is always walked by index from the end,
     * so a listener that removes itself during a callback does not cause the remaining ones to be
     * skipped.
     */
    private val listeners = ArrayList<DownloadApi2Lister>()
    /**
     * pendingBundle and pendingMediaItem are set together while the notification permission is
     * being requested, and cleared together once tracking starts. Only one download can wait here,
     * so a second request made while one is pending replaces the first.
     */
    private var pendingBundle: Bundle? = null
    private var pendingMediaItem: MediaItem? = null
    /**
     * Once set, this stays true for the life of the instance. After that, no further permission
     * request is made and the denial toast is not shown again.
     */
    private var permissionDenied = false

    /**
     * A plain service start is tried first. If it throws, a foreground start is used instead.
     */
    private fun startDownloadService(activity: AppCompatActivity) {
        try {
            DownloadService.start(activity, Media3DownloadService::class.java)
        }
        catch (_: Exception) { DownloadService.startForeground(activity, Media3DownloadService::class.java) }
    }

    /**
     * Sends three VodUtility values to the gateway DAO, in the order shown, on the IO dispatcher.
     * Any exception returns an empty rentalVideos, which composeRentalDataList treats like an
     * empty online list and answers from the database.
     */
    private suspend fun findRentalVideoList(): rentalVideos {
        return withContext(Dispatchers.IO) {
            val resultObj = try {
                val actionUrl = VodUtility.getUid(applicationContext)
                val signatureKey = VodUtility.getSsoSession(applicationContext)
                val signatureValue = VodUtility.getDeviceType(applicationContext)
                twmGwDaoImpl.getInstance().getRentalVideoList(actionUrl, signatureKey, signatureValue)
            }
            catch (_: Exception) { return@withContext rentalVideos() }
            resultObj!!
        }
    }

    /**
     * Rebuilds a rentalVideos from four tables keyed by uid. Sources are joined to videos by
     * contentId, and tracks to sources by sourceId, both ignoring case. Expired videos are
     * dropped. Any exception, including a null uid, yields an empty result.
     */
    private suspend fun getRentalVideoListFromDb(): rentalVideos {
        return withContext(Dispatchers.IO) {
            try {
                val uid = VodUtility.getUid(applicationContext)!!
                val rentalVideoList = rentalVideoDao.findByUid(uid)
                val videoSourceList = videoSourceDao.findByUid(uid)
                val audioTrackList = audioTrackDao.findByUid(uid)
                val subTitleTrackList = subTitleTrackDao.loadTracks(uid)
                val result = rentalVideos()

                if (!rentalVideoList.isNullOrEmpty()) {
                    val videoList = ArrayList<rentalVideo>()
                    for (rentalVideoData in rentalVideoList) {
                        val video = rentalVideoData.toRentalVideo()

                        // 以本地下載紀錄檢查影片是否已過期
                        if (VodUtility.isOfflineMode || VodUtility.isOfflinePlay)
                        {
                            // In offline mode the expiry comes from the first local download
                            // record: startTimeDownload plus remainingPlayTimeSec. For example, a
                            // start parsed to T ms with 172800 s remaining expires at T +
                            // 172,800,000 ms, two days later.
                            val localVideoDataList = localVideoDao.findByUidAndContentId(uid, video.contentId)
                            // A video with no local download record is kept without any expiry
                            // check.
                            if (localVideoDataList.isNotEmpty()) {
                                val localVideoData = localVideoDataList[0]
                                try {
                                    val firstTimeDownloadInSec = localVideoData.remainingPlayTimeSec
                                    // If parsing fails, the catch below only prints the error, so
                                    // the video is kept.
                                    val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(localVideoData.startTimeDownload)
                                    val exp = date.time + 1000L * firstTimeDownloadInSec  //1000L 表示乘於一千
                                    val today = Date().time
                                    if (today >= exp) {
                                        // The record's fields are logged before the video is
                                        // skipped, so the log shows why it disappeared from the
                                        // list.
                                        VodUtility.sendLog(
                                            applicationContext,
                                            "downloadDashError",
                                            "msg=下載影片已過期&startTimeDownload=${localVideoData.startTimeDownload}&finishTimeDownload=${localVideoData.finishTimeDownload}&remainingPlayTimeSec=${localVideoData.remainingPlayTimeSec}&contentId=${localVideoData.contentId}&sourceId=${localVideoData.sourceId}&qualityLevel=${localVideoData.qualityLevel}&videoTitle=${localVideoData.videoTitle}&videoUrl=${localVideoData.videoUrl}&fun=DownLoadApi2_getRentalVideosFromDb()"
                                        )
                                        //已過期 -> 不加入影片: continue
                                        continue
                                    }
                                } catch (e: Exception) { e.printStackTrace() }
                            }
                        }
                        else {
                            // Online mode uses the server's availableWatchTime instead. The video
                            // is dropped only when both the stored string and the converted date
                            // are present and the expiry has already passed.
                            if (rentalVideoData.availableWatchTime.isNotEmpty() && video.availableWatchTime != null) {
                                val today = Date().time
                                val exp = video.availableWatchTime.time.time
                                if (today >= exp)
                                //已過期 -> 不加入影片: continue
                                    continue
                            }
                        }

                        // Every source and track row is scanned for each video, so the work grows
                        // with videos times sources times tracks.
                        if (videoSourceList.isNotEmpty()) {
                            val sourceList = ArrayList<videoSource>()
                            for (videoSourceData in videoSourceList) {
                                if (rentalVideoData.contentId.equals(videoSourceData.contentId, ignoreCase = true)) {
                                    val source = videoSourceData.toVideoSource()
                                    if (audioTrackList.isNotEmpty()) {
                                        val audioTracks = ArrayList<AudioTrackInfo?>()
                                        for (audioTrackData in audioTrackList) {
                                            if (source.sourceId.equals(audioTrackData.sourceId, ignoreCase = true)) {
                                                audioTracks.add(audioTrackData.toAudioTrackInfo())
                                            }
                                        }
                                        // The arrays are assigned only when at least one track
                                        // matched, so otherwise the source keeps whatever
                                        // toVideoSource gave it.
                                        if (audioTracks.isNotEmpty()) {
                                            source.audioTracks = audioTracks.toTypedArray()
                                        }
                                    }
                                    if (subTitleTrackList.isNotEmpty()) {
                                        val subTitleTracks = ArrayList<SubTitleTrackInfo?>()
                                        for (subTitleTrackData in subTitleTrackList) {
                                            if (source.sourceId.equals(subTitleTrackData.sourceId, ignoreCase = true)) {
                                                subTitleTracks.add(subTitleTrackData.toSubTitleTrackInfo())
                                            }
                                        }
                                        if (subTitleTracks.isNotEmpty()) {
                                            source.subtitleTracks = subTitleTracks.toTypedArray()
                                        }
                                    }
                                    sourceList.add(source)
                                }
                            }
                            if (sourceList.isNotEmpty()) {
                                video.sourceList = sourceList.toTypedArray()
                            }
                        }
                        // A video with no matching sources is still added, just without a
                        // sourceList.
                        videoList.add(video)
                    }
                    // registeredDevice is filled only when stored rentals exist. An empty table
                    // gives back a blank rentalVideos.
                    videoList.toTypedArray().also { result.videoList = it }
                    result.registeredDevice = VodUtility.getPrefString(applicationContext, "reg_device")
                }
                result
            }
            catch (e: Exception) {
                e.printStackTrace()
                rentalVideos()
            }
        }
    }

    /**
     * Writes the composed list back to storage: the reg_device preference, each rental, each of
     * its sources, and their tracks. It also runs when the list came from the database, in which
     * case the same rows are written again. An exception stops the loop, and rows written before
     * it stay in place.
     */
    private suspend fun saveRentalVideos(videos: rentalVideos) {
        withContext(Dispatchers.IO) {
            try {
                val uid = VodUtility.getUid(applicationContext)!!
                // The registered device is saved even when videoList is null.
                VodUtility.setPrefString(applicationContext, "reg_device", videos.registeredDevice)
                val rentalList = videos.videoList
                if (rentalList != null) {
                    for (rental in rentalList) {
                        val rentalData = RentalVideoData.fromRentalVideo(uid, rental)
                        rentalVideoDao.insertAll(listOf(rentalData))
                        // A rental without sources gets only its rental row.
                        val sourceList = rental.sourceList ?: continue
                        for (source in sourceList) {
                            val sourceData = VideoSourceData.fromVideoSource(uid, rental.contentId, source)
                            videoSourceDao.insert(sourceData)
                            val audioTracks: Array<AudioTrackInfo?>? = source.audioTracks
                            if (audioTracks != null && !audioTracks.isEmpty()) {
                                val audioTrackList = ArrayList<AudioTrackData>()
                                for (audioTrack in audioTracks) {
                                    // A null entry in the array throws here. The outer catch then
                                    // ends the rest of the save.
                                    val audioTrackData = AudioTrackData.fromAudioTrackInfo(uid, rental.contentId, source.sourceId, audioTrack!!)
                                    audioTrackList.add(audioTrackData)
                                }
                                audioTrackDao.upsertTracks(audioTrackList)
                            }
                            val subTitleTracks: Array<SubTitleTrackInfo?>? = source.subtitleTracks
                            if (subTitleTracks != null && !subTitleTracks.isEmpty()) {
                                val subtitleTrackList = ArrayList<SubTitleTrackData>()
                                for (subTitleTrack in subTitleTracks) {
                                    val subTitleTrackData = SubTitleTrackData.fromSubTitleTrackInfo(uid, rental.contentId, source.sourceId, subTitleTrack!!)
                                    subtitleTrackList.add(subTitleTrackData)
                                }
                                subTitleTrackDao.replaceTracks(subtitleTrackList)
                            }
                        }
                    }
                }
            }
            catch (e: Exception) { e.printStackTrace() }
        }
    }

    /**
     * The online list wins whenever it has at least one video. For example, a gateway exception
     * gives an empty list, and the stored list is returned in its place.
     */
    private suspend fun composeRentalDataList(videos: rentalVideos): rentalVideos {
        return withContext(Dispatchers.IO) {
            // 線上清單為空時改用本地資料
            if (videos.videoList.isNullOrEmpty()) getRentalVideoListFromDb() else videos
        }
    }

    /**
     * Drops stored rental rows whose contentId is missing from the online list. Source, track and
     * local video rows are left alone. For example, stored A, B, C against online A, C deletes the
     * uid's rows and reinserts A and C. If nothing would be dropped, no write is made.
     */
    private suspend fun cleanUselessLocalData(videos: rentalVideos) {
        withContext(Dispatchers.IO) {
            try {
                val uid = VodUtility.getUid(applicationContext)!!
                val contentIds = videos.videoList?.map { it.contentId }.orEmpty()
                // This comparison is case-sensitive, unlike the contentId matching used when
                // reading.
                // The DAO deletes by uid only, so the rows that stay are written back.
                val rentals = rentalVideoDao.findByUid(uid)
                val kept = rentals.filter { it.contentId in contentIds }
                if (kept.size != rentals.size) {
                    rentalVideoDao.deleteByUid(uid)
                    rentalVideoDao.insertAll(kept)
                }
            }
            catch (e: Exception) { e.printStackTrace() }
        }
    }

    /**
     * Returns null before initialize.
     */
    fun getDownloads(): MutableList<Download>? { return downloadManager?.currentDownloads }

    /**
     * Returns null for a null or empty id, and also when the index lookup throws.
     */
    fun findDownload(id: String?): Download? {
        return try {
            if (id.isNullOrEmpty()) null else downloadManager?.downloadIndex?.getDownload(id)
        }
        catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Goes from contentId to the local record, then to a cache key built from its sourceId, then
     * to the download. Returns null when there is no local record or its sourceId is empty.
     */
    fun getDownloadByContentId(contentId: String): Download? {
        return getLocalVideoData(contentId)?.let { localVideoData ->
                 if (localVideoData.sourceId.isNotEmpty()) {
                     val cacheKey = Media3Util.buildCacheKey(applicationContext, localVideoData.sourceId)
                     findDownload(cacheKey!!)
                 }
                 else
                     null
               }
    }

    /**
     * Stamps the finish time with the current time for the uid and sourceId. Nothing is written if
     * either is null.
     */
    private suspend fun updateDownloaded(uid: String?, sourceId: String?) {
        withContext(Dispatchers.IO) {
            try {
                if (uid != null && sourceId != null) {
                    // All timestamps in this class use this same pattern, so the parse in
                    // getRentalVideoListFromDb can read back what is stored here.
                    val finishTimeDownload = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
                    localVideoDao.updateFinishTimeDownload(uid, sourceId, finishTimeDownload)
                }
            }
            catch (e: Exception) { e.printStackTrace() }
        }
    }

    /**
     * Returns the first matching local record, if any. The lookup runs on the caller's thread;
     * getRentalDataList calls this from Dispatchers.IO.
     */
    private fun queryLocalVideoData(contentId: String): LocalVideoData? {
        val uid = VodUtility.getUid(applicationContext)!!
        val dataList = localVideoDao.findByUidAndContentId(uid, contentId)
        return if (!dataList.isNullOrEmpty()) dataList[0] else null
    }

    fun getLocalVideoData(contentId: String): LocalVideoData? { return queryLocalVideoData(contentId) }

    /**
     * Unlike the private loaders, this and getAudioTracks read on the calling thread without
     * switching dispatchers.
     */
    fun getSubTitleTracks(sourceId: String): MutableList<SubTitleTrackData>? {
        val uid = VodUtility.getUid(applicationContext)!!
        return subTitleTrackDao.loadTracksByContent(uid, sourceId)
    }

    fun getAudioTracks(sourceId: String): MutableList<AudioTrackData>? {
        val uid = VodUtility.getUid(applicationContext)!!
        return audioTrackDao.findByUidAndSourceId(uid, sourceId)
    }

    /**
     * Runs in the activity's lifecycleScope, so the work is cancelled when the activity is
     * destroyed. Listener callbacks come back on that scope's main dispatcher, after the IO block
     * ends.
     */
    fun getRentalDataList(appCompatActivity: AppCompatActivity) {
        appCompatActivity.lifecycleScope.launch {
            val videos = findRentalVideoList()
            // cleanUselessLocalData runs before composeRentalDataList, and only when the online
            // fetch returned videos, so the fallback can still read the stored rental rows.
            if (!videos.videoList.isNullOrEmpty()) cleanUselessLocalData(videos)
            val composed = composeRentalDataList(videos)
            // The composed list is persisted whether it came online or from storage.
            saveRentalVideos(composed)
            // The page's list: each rental with its local copy and its download (found through
            // the local record's source id), handed to the listeners, the last registered first.
            val rentalDataList = withContext(Dispatchers.IO) {
                // Each RentalData takes two more DAO reads, which is why the list is built inside
                // the IO block.
                ArrayList(composed.videoList.orEmpty().map { RentalData(it, queryLocalVideoData(it.contentId), getDownloadByContentId(it.contentId)) })
            }
            // Listeners receive the same ArrayList instance.
            for (index in listeners.indices.reversed()) listeners[index].onDownloadListLoaded(rentalDataList)
        }
    }

    /**
     * Reads three Serializable extras. It needs a source plus at least one of NewVideoDataV4 or
     * rentalVideo. It builds the MediaItem and requests the download, which may wait on the
     * permission prompt. Then, on the caller's thread, it writes the local video, source and track
     * rows and tells listeners onLocalVideoReady.
     */
    fun startDownloadFromBundle(appCompatActivity: AppCompatActivity, bundle: Bundle) {
        val source: videoSource?
        val newVideoData: NewVideoDataV4?
        val video: rentalVideo?
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 the typed getSerializable is used. Older releases use the deprecated
            // untyped call with a cast.
            source = if (bundle.containsKey("newVideoSource")) bundle.getSerializable("newVideoSource", videoSource::class.java) else null
            newVideoData = if (bundle.containsKey("NewVideoDataV4")) bundle.getSerializable("NewVideoDataV4", NewVideoDataV4::class.java) else null
            video = if (bundle.containsKey("rentalVideo")) bundle.getSerializable("rentalVideo", rentalVideo::class.java) else null
        }
        else {
            @Suppress("DEPRECATION")
            source = if (bundle.containsKey("newVideoSource")) bundle.getSerializable("newVideoSource") as videoSource? else null
            @Suppress("DEPRECATION")
            newVideoData = if (bundle.containsKey("NewVideoDataV4")) bundle.getSerializable("NewVideoDataV4") as NewVideoDataV4? else null
            @Suppress("DEPRECATION")
            video = if (bundle.containsKey("rentalVideo")) bundle.getSerializable("rentalVideo") as rentalVideo? else null
        }
        // Without a source or any video data, the call returns without doing anything.
        if (source == null || (newVideoData == null && video == null)) return

        // The title comes from NewVideoDataV4 first, then from the rental video, and is null when
        // both are empty.
        val videoTitle = if (!newVideoData?.videoTitle.isNullOrEmpty()) {
            newVideoData?.videoTitle
        }
        else if (!video?.videoTitle.isNullOrEmpty()) {
            video?.videoTitle
        }
        else {
            null
        }

        val uri = Uri.parse(source.videoUrl)
        // The MIME type is inferred from the URI. For example, a URL ending in .mpd maps to the
        // DASH type. A type that is not adaptive gives null, leaving Media3 to infer it.
        val mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(uri))
        // A default clipping configuration is built, so the whole media is kept.
        val builder = MediaItem.ClippingConfiguration.Builder()
        val mediaItemBuilder = MediaItem.Builder()
        mediaItemBuilder.setUri(uri)
                        .setMediaMetadata(MediaMetadata.Builder().setTitle(videoTitle).build())
                        .setMimeType(mimeType)
                        .setClippingConfiguration(builder.build())
        // DRM is set up only when a widevineToken is present. The license URI is taken from
        // watermarkId, with a fixed default when that is empty, and the token is sent as a license
        // request header.
        if (!source.widevineToken.isNullOrEmpty()) {
            var licenseServerUrl = source.watermarkId
            if (licenseServerUrl.isNullOrEmpty())
                licenseServerUrl = "https://widevine-license.drmkeyserver.com/widevine"

            val licenseRequestHeaders: MutableMap<String, String> = HashMap()
            licenseRequestHeaders["acquirelicenseassertion"] = source.widevineToken //drmToken
            mediaItemBuilder.setDrmConfiguration(MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                                                    .setLicenseUri(licenseServerUrl)
                                                    .setMultiSession(true)
                                                    .setLicenseRequestHeaders(licenseRequestHeaders)
                                                    .build())
        }

        val mediaItem = mediaItemBuilder.build()

        // The download request is issued before the local rows are written. When the permission
        // prompt defers it, the rows below are still written now.
        checkPermissionAndDownload(appCompatActivity, mediaItem, bundle)

        // contentId uses the same order of preference as the title, with an empty string when
        // neither source has one.
        val contentId = if (!newVideoData?.videoId.isNullOrEmpty()) {
            newVideoData?.videoId
        }
        else if (!video?.contentId.isNullOrEmpty()) {
            video?.contentId
        }
        else {
            ""
        }

        // A finishing activity skips the local writes, even though the download has already been
        // requested.
        if (!appCompatActivity.isFinishing) {
            try {
                val uid = VodUtility.getUid(applicationContext)
                val localVideoData = LocalVideoData.fromVideoSource(uid!!, contentId!!, videoTitle!!, source)
                // This insert and the writes below run synchronously on the caller's thread.
                localVideoDao.insert(localVideoData)
                val videoSourceData = VideoSourceData.fromVideoSource(uid, contentId, source)
                videoSourceDao.insert(videoSourceData)
                if (source.audioTracks != null && !source.audioTracks.isEmpty()) {
                    val audioTrackList = ArrayList<AudioTrackData>()
                    for (audioTrack in source.audioTracks) {
                        val audioTrackData = AudioTrackData.fromAudioTrackInfo(uid, contentId, source.sourceId, audioTrack!!)
                        audioTrackList.add(audioTrackData)
                    }
                    audioTrackDao.upsertTracks(audioTrackList)
                }

                if (source.subtitleTracks != null && !source.subtitleTracks.isEmpty()) {
                    val subTitleTrackList = ArrayList<SubTitleTrackData>()
                    for (subTitleTrack in source.subtitleTracks) {
                        val subTitleTrackData = SubTitleTrackData.fromSubTitleTrackInfo(uid, contentId, source.sourceId, subTitleTrack!!)
                        subTitleTrackList.add(subTitleTrackData)
                    }
                    subTitleTrackDao.replaceTracks(subTitleTrackList)
                }

                //通知已建立本地影片資料
                for (i in listeners.indices.reversed()) {
                    // Listeners are told only after every row has been written. An exception
                    // earlier skips the notification.
                    listeners[i].onLocalVideoReady(localVideoData)
                }
            }
            catch (e: Exception) { e.printStackTrace() }
        }
    } //end of startDownloadFromBundle()

    /**
     * The order matters. The tracker and service come first, and the listener is added last, so
     * tracker events arrive only once downloadManager is set.
     */
    fun initialize(appCompatActivity: AppCompatActivity) {
        downloadTracker = Media3Util.getDownloadTracker(appCompatActivity)
        startDownloadService(appCompatActivity)
        downloadManager = Media3Util.getDownloadManager(appCompatActivity)
        downloadTracker?.addListener(downloadTrackerListener)
    }

    /**
     * Only the tracker listener is detached. Registered listeners and the manager reference
     * remain.
     */
    fun release() {
        downloadTracker?.removeListener(downloadTrackerListener)
    }

    /**
     * The toast appears on the first denial only. Whatever the result, a pending download is then
     * started, just without notification permission. The request code is not checked here.
     */
    fun onRequestPermissionsResult(appCompatActivity: AppCompatActivity, grantResults: IntArray) {
        if (!permissionDenied && (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(appCompatActivity, R.string.notification_permission_not_granted, Toast.LENGTH_LONG).show()
            permissionDenied = true
        }

        pendingMediaItem?.let { item ->
             startDownloadTracking(appCompatActivity, item, pendingBundle)
             pendingMediaItem = null
             pendingBundle = null
        }
    }

    /**
     * Polls the download index up to four times, 800 ms apart. It returns true once the download
     * is missing, stopped or removing, and false after four failed polls. It returns null if the
     * 4000 ms timeout ends it first.
     */
    private suspend fun waitForDownloadVideoToPause(contentId: String): Boolean? {
        return withTimeoutOrNull(4_000L) {
            var  i = 0
            // i counts 0 to 3, so there are four reads. A delay follows each failed read,
            // including the last, so false arrives after 3200 ms of waiting.
            while (i++ < 4) {
                val download = downloadManager?.downloadIndex?.getDownload(contentId)
                if (download == null ||
                    download.state == Download.STATE_STOPPED ||
                    download.state == Download.STATE_REMOVING
                ) {
                    return@withTimeoutOrNull true
                }

                delay(800)
            }

            false
        }
    }

    /**
     * The download id is the cache key built from sourceId. If no key can be built, nothing
     * happens.
     */
    private suspend fun pauseDownLoadVideo(sourceId: String) {
        withContext(Dispatchers.IO) {
            try {
                Media3Util.buildCacheKey(applicationContext, sourceId)?.let { downloadId ->
                    // any non-zero stop reason keeps the download stopped
                    downloadManager?.setStopReason(downloadId, 1)
                }
            }
            catch (e: Exception) { e.printStackTrace() }
        }
    }

    /**
     * The Deferred is discarded. Errors are already caught inside the suspend function.
     */
    fun pauseDownLoadVideo(appCompatActivity: AppCompatActivity, sourceId: String) {
        if (!appCompatActivity.isFinishing && sourceId.isNotEmpty()) {
            appCompatActivity.lifecycleScope.async {
                pauseDownLoadVideo(sourceId)
            }
        }
    }

    /**
     * pauseDownloads pauses the whole manager, apart from any per-download stop reasons.
     */
    private suspend fun pauseAllDownLoadVideos() {
        withContext(Dispatchers.IO) {
            try {
                downloadManager?.pauseDownloads()
            }
            catch (e: Exception) { e.printStackTrace() }
        }
    }

    fun pauseAllDownLoadVideos(appCompatActivity: AppCompatActivity) {
        appCompatActivity.lifecycleScope.async {
            pauseAllDownLoadVideos()
        }
    }

    // Undoes pauseAllDownLoadVideos: the downloads that were not stopped one by one go on.
    fun resumeDownloads(appCompatActivity: AppCompatActivity) {
        // Runs directly on the caller's thread, with no coroutine.
        if (!appCompatActivity.isFinishing) {
            downloadManager?.resumeDownloads()
        }
    }

    /**
     * Clearing the stop reason lets this one download continue, but only if the manager itself is
     * not paused.
     */
    private suspend fun resumeDownLoadVideo(sourceId: String) {
        withContext(Dispatchers.IO) {
            try {
                Media3Util.buildCacheKey(applicationContext, sourceId)?.let { downloadId ->
                    downloadManager?.setStopReason(downloadId, Download.STOP_REASON_NONE)
                }
            }
            catch (e: Exception) { e.printStackTrace() }
        }
    }

    fun resumeDownLoadVideo(appCompatActivity: AppCompatActivity, sourceId: String) {
        if (!appCompatActivity.isFinishing && sourceId.isNotEmpty()) {
            appCompatActivity.lifecycleScope.async {
                resumeDownLoadVideo(sourceId)
            }
        }
    }

    /**
     * Removes only the Media3 download. Local video and track rows are left in place.
     */
    private suspend fun removeDownloadVideo(sourceId: String) {
        withContext(Dispatchers.IO) {
            try {
                Media3Util.buildCacheKey(applicationContext, sourceId)?.let { downloadId ->
                    downloadManager?.removeDownload(downloadId)
                }
            }
            catch (e: Exception) { e.printStackTrace() }
        }
    }

    /**
     * The manager is paused before everything is removed. Then the local video table is cleared,
     * while the rental, source and track tables stay.
     */
    private suspend fun removeAllDownLoadVideos() {
        withContext(Dispatchers.IO) {
            try {
                downloadManager?.pauseDownloads()
                downloadManager?.removeAllDownloads()
                localVideoDao.deleteAll()
            }
            catch (e: Exception) { e.printStackTrace() }
        }
    }

    fun removeAllDownLoadVideos(appCompatActivity: AppCompatActivity) {
        appCompatActivity.lifecycleScope.async {
            removeAllDownLoadVideos()
        }
    }

    /**
     * Sets a stop reason, waits up to four seconds for the download to stop, and then removes it,
     * whatever the wait returned.
     */
    fun removeDownLoadVideo(appCompatActivity: AppCompatActivity, sourceId: String, delAll: Boolean) {
        if (!appCompatActivity.isFinishing && sourceId.isNotEmpty()) {
            appCompatActivity.lifecycleScope.async {
                // stop the download before removing it
                pauseDownLoadVideo(sourceId)
                Media3Util.buildCacheKey(applicationContext, sourceId)?.let { downloadId ->
                    waitForDownloadVideoToPause(downloadId)
                }
                removeDownloadVideo(sourceId)
            }
        }
    }

    /**
     * Stamps the first play time with the current time for this uid and sourceId.
     */
    fun updateFirstPlayTimeOfLocalVideoData(appCompatActivity: AppCompatActivity, sourceId: String) {
        appCompatActivity.lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val uid = VodUtility.getUid(applicationContext)!!
                    val firstPlayTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
                    localVideoDao.updateFirstPlayTime(uid, sourceId, firstPlayTime)
                }
                catch (e: Exception) { e.printStackTrace() }
            }
        }
    }

    /**
     * Writes nothing when either id is null. Only the ids are passed, so what gets stored is up to
     * the DAO.
     */
    private suspend fun updateLastPlayPositionOfLocalVideoData(contentId: String?, sourceId: String?) {
        withContext(Dispatchers.IO) {
            try {
                val uid = VodUtility.getUid(applicationContext)
                if (contentId != null && sourceId != null)
                    localVideoDao.updateLastPlayPosition(uid!!, contentId, sourceId)
            }
            catch (e: Exception) { e.printStackTrace() }
        }
    }

    fun updateLastPlayPositionOfLocalVideoData(appCompatActivity: AppCompatActivity, contentId: String?, sourceId: String?) {
        appCompatActivity.lifecycleScope.launch {
            updateLastPlayPositionOfLocalVideoData(contentId, sourceId)
        }
    }
    
    /**
     * Hands the item, a renderers factory and the extras to the tracker. This is where
     * initialize's tracker is required.
     */
    private fun startDownloadTracking(activity: AppCompatActivity, mediaItem: MediaItem, extras: Bundle?) {
        val renderersFactory = Media3Util.createRenderersFactory(activity, false)
        downloadTracker!!.toggleDownload(mediaItem, renderersFactory, extras)
    }

    /**
     * Turns tracker events into DAO updates and hands them on to this class's listeners.
     */
    private val downloadTrackerListener = object : DownloadTracker.Listener {
        override fun onDownloadRequested(videoSource: videoSource, playWhenReady: Long) {
            notifyVideoProgress(videoSource, playWhenReady)
        }

        override fun onDownloadChanged(download: Download?, finalException: java.lang.Exception?) {
            // Only completed downloads update the DAO. The sourceId is taken back out of the
            // download request id, which is the cache key.
            if (download != null && download.state == Download.STATE_COMPLETED) {
                val uid = VodUtility.getUid(applicationContext)
                val sourceId = Media3Util.extractKeySegment(download.request.id)    //抽取出我們的sourceId值

                try {
                    val dataList = localVideoDao.findByUidAndSourceId(uid!!, sourceId!!)
                    if (!dataList.isNullOrEmpty()) {
                        val localVideoData = dataList[0]
                        // The start and finish stamps come from the Download's own timestamps. The
                        // log below prints localVideoData read before these updates, so it shows
                        // the earlier values.
                        val mFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        val startTimeDownload = mFormat.format(Date(download.startTimeMs))
                        localVideoDao.updateStartTimeDownload(uid, localVideoData.sourceId, startTimeDownload)
                        val finishTimeDownload = mFormat.format(Date(download.updateTimeMs))
                        localVideoDao.updateFinishTimeDownload(uid, localVideoData.sourceId, finishTimeDownload)

                        //追蹤下載狀態
                        VodUtility.sendLog(applicationContext,
                            "downloadDash",
                            "startTimeDownload=${localVideoData.startTimeDownload}&finishTimeDownload=${localVideoData.finishTimeDownload}&remainingPlayTimeSec=${localVideoData.remainingPlayTimeSec}&sourceId=${localVideoData.sourceId}&contentId=${localVideoData.contentId}&qualityLevel=${localVideoData.qualityLevel}&videoTitle=${localVideoData.videoTitle}&videoUrl=${localVideoData.videoUrl}&fun=DownLoadApi2_onDownloadsChanged()")
                    }
                }
                catch (e: Exception) { e.printStackTrace() }

                // This coroutine is not tied to any lifecycle. It runs after the updates above and
                // sets the finish time again, this time to the moment it runs.
                CoroutineScope(Dispatchers.IO).launch {
                    updateDownloaded(VodUtility.getUid(applicationContext), sourceId)
                }
            }

            // onDownloadError is called for every change, not only for failures, and
            // finalException may be null. Listeners have to check the state themselves.
            try {
                for (i in listeners.indices.reversed()) {
                    listeners[i].onDownloadError(download, finalException)
                }
            }
            catch (e: Exception) { e.printStackTrace() }
        }

        // The value named playWhenReady is stored as the remaining play time in seconds. The DAO
        // write sits outside the try, so its exceptions reach the tracker that called this.
        private fun notifyVideoProgress(videoSource: videoSource?, playWhenReady: Long) {
            val uid = VodUtility.getUid(applicationContext)
            localVideoDao.updateRemainingPlayTimeSec(uid!!, videoSource?.sourceId!!, playWhenReady)
            try {
                for (i in listeners.indices.reversed()) {
                    listeners[i].onVideoProgress(videoSource, playWhenReady)
                }
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Removal events are passed on unchanged, with no local rows deleted.
        override fun onDownloadRemoved(manager: DownloadManager, download: Download) {
            try {
                for (i in listeners.indices.reversed()) {
                    listeners[i].onDownloadRemoved(manager, download)
                }
            }
            catch (e: Exception) { e.printStackTrace() }
        }

        // Listeners hear about the source as onVideoSourceReady.
        override fun onDownloadStarting(videoSource: videoSource) {
            try {
                for (i in listeners.indices.reversed()) {
                    listeners[i].onVideoSourceReady(videoSource)
                }
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The prompt is shown only on API 33 and later, only when the permission is missing, and only
     * if it has not been denied before. In every other case tracking starts at once and any
     * pending item is cleared.
     */
    private fun checkPermissionAndDownload(activity: AppCompatActivity, mediaItem: MediaItem, extras: Bundle?) {
        if (!permissionDenied
            && Util.SDK_INT >= 33
            && activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS")
                            != PackageManager.PERMISSION_GRANTED
        ) {
            pendingMediaItem = mediaItem
            pendingBundle = extras
            // The result has to be forwarded to onRequestPermissionsResult, which starts the
            // pending download.
            activity.requestPermissions(arrayOf("android.permission.POST_NOTIFICATIONS"), 612)
        }
        else {
            startDownloadTracking(activity, mediaItem, extras)
            pendingMediaItem = null
            pendingBundle = null
        }
    }

    /**
     * A listener already in the list, by equals, is ignored.
     */
    fun addListener(lister: DownloadApi2Lister) {
        val index = listeners.indexOf(lister)
        if (index >= 0) return
        listeners.add(lister)
    }

    /**
     * Returns true only when the listener was registered.
     */
    fun removeListener(lister: DownloadApi2Lister): Boolean {
        return listeners.remove(lister)
    }

    companion object {
        @Volatile
        private var instance: DownLoadApi2? = null

        /**
         * Double-checked locking makes sure only one instance is created. The context from the
         * first call is kept for as long as the process lives, and later contexts are ignored.
         */
        fun getInstance(applicationContext: Context): DownLoadApi2 {
            return instance ?: synchronized(this) {
                instance ?: DownLoadApi2(applicationContext).also { instance = it }
            }
        }
    }

}
