/*
 * Runs Media3 downloads as a DownloadService: the base class gets its DownloadManager from
 * getDownloadManager, builds the ongoing progress notification from getForegroundNotification and
 * uses the scheduler from getScheduler. Each manager returned here also gets a
 * TerminalStateNotificationHelper. That helper posts a separate notification whenever a download
 * completes or fails, with the request data decoded as UTF-8 as its text.
 */
package com.ixvinix.player;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;

import androidx.media3.common.util.NotificationUtil;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.DownloadNotificationHelper;
import androidx.media3.exoplayer.offline.DownloadService;
import androidx.media3.exoplayer.scheduler.PlatformScheduler;
import androidx.media3.exoplayer.scheduler.Scheduler;
import com.ixvinix.myVideo.R;

import java.util.List;

/**
 * Media3DownloadService 管理影片下載的背景服務。管理下載的服務與通知顯示。
 */
@SuppressLint("UnsafeOptInUsageError")
public class Media3DownloadService extends DownloadService {

    // 當下載事件，顯示完成/失敗的推播通知

    public static final class TerminalStateNotificationHelper implements DownloadManager.Listener {
        //finished or failed

        public final Context context;
        public final DownloadNotificationHelper notificationHelper;
        /**
         * Id for the next terminal notification. It increases after each post, so earlier
         * notifications are not replaced.
         */
        public int nextNotificationId;

        public TerminalStateNotificationHelper(Context context, DownloadNotificationHelper notificationHelper, int notificationId) {
            this.context = context.getApplicationContext();
            this.notificationHelper = notificationHelper;
            this.nextNotificationId = notificationId;
        }

        @Override
        public void onDownloadChanged(DownloadManager downloadManager, Download download, Exception finalException) {
            Notification notification;
            // Every state other than completed and failed posts no notification.
            switch (download.state) {
                case Download.STATE_COMPLETED:
                    // Both states use the same icon. The text is the request data, which
                    // DownloadTracker fills with the media title's UTF-8 bytes.
                    notification = this.notificationHelper.buildDownloadCompletedNotification(this.context, R.drawable.ic_download_done, null, Util.fromUtf8Bytes(download.request.data));
                    break;
                case Download.STATE_FAILED:
                    notification = this.notificationHelper.buildDownloadFailedNotification(this.context, R.drawable.ic_download_done, null, Util.fromUtf8Bytes(download.request.data));
                    break;
                default:
                    return;
            }

            NotificationUtil.setNotification(this.context, this.nextNotificationId++, notification);

        }
    }

    /** 初始化下載服務，設置相關參數與通知頻道。 */
    public Media3DownloadService() {
        // Foreground notification id 1, progress updates every 1000 ms, the given channel id and
        // channel name, and 0 for no channel description.
        super(1, 1000, "MyVideo_download_channel", androidx.media3.exoplayer.R.string.exo_download_notification_channel_name, 0);
    }


    /** 取得下載管理器實例，並加入下載事件監聽與推播通知。 */
    @Override
    public DownloadManager getDownloadManager() {
        DownloadManager downloadManager = Media3Util.getDownloadManager(this);
        DownloadNotificationHelper notificationHelper = Media3Util.getNotificationHelper(this);
        // Terminal notifications start at id 2, so they differ from the foreground notification's
        // id 1.
        downloadManager.addListener(new TerminalStateNotificationHelper(this, notificationHelper, 2));

        return downloadManager;
    }

    /** 取得前景服務推播通知。顯示下載進度。 */
    @Override
    public Notification getForegroundNotification(
            List<Download> downloads, int notMetRequirements) {
        // Progress notification with no content intent and no message, covering all current
        // downloads and any unmet requirements.
        return Media3Util.getNotificationHelper(this)
                .buildProgressNotification(
                        this, R.drawable.ic_download, null, null, downloads, notMetRequirements);
    }


    /** 取得下載排程器。Android 5.0 以上使用 PlatformScheduler。*/
    @Override
    public Scheduler getScheduler() {
        // PlatformScheduler, with job id 1, is built only on API 21 and above. Below that, null
        // means no scheduler.
        return Util.SDK_INT >= 21 ? new PlatformScheduler(this, 1) : null;
    }

}
