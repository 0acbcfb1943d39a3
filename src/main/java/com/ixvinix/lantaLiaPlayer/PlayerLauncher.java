/*
 * Plays a content by id. A finished download goes straight to RootDetector.checkOffline with no
 * network call. Anything else is fetched on a background thread from ApiClient: the video ref,
 * then its video data, then the stream info. The video data and a VideoSource built from the
 * stream URL then go to RootDetector.check on the UI thread. Any failure is shown as a toast with
 * the exception message.
 */
package com.ixvinix.lantaLiaPlayer;

import android.app.Activity;
import android.widget.Toast;

import com.ixvinix.providers.DownloadDatabase;
import com.ixvinix.providers.model.DownloadInfo;
import com.ixvinix.util.AppUtils;
import com.ixvinix.util.RootDetector;
import com.solnonia.api.model.StreamInfo;
import com.solnonia.content.ApiClient;
import com.solnonia.content.model.VideoData;
import com.solnonia.content.model.VideoRef;
import com.solnonia.content.model.VideoSource;

/**
 * Plays a content by its id in the older player: a finished download from its file, else the
 * content's video and stream fetched from the gateway.
 */
public class PlayerLauncher {
    /**
     * Created eagerly; the launcher holds no fields, so every caller shares this one instance.
     */
    private static final PlayerLauncher instance = new PlayerLauncher();

    public static PlayerLauncher getInstance() {
        return instance;
    }

    public void play(final Activity activity, final String contentId) {
        DownloadInfo download = DownloadDatabase
                .getInstance(activity, activity.getContentResolver(), activity.getPackageName())
                .findById(contentId);
        // The status is compared ignoring case; no row, or any other status, falls through to
        // streaming.
        if (download != null && DownloadDatabase.STATUS_COMPLETED.equalsIgnoreCase(download.getStatus())) {
            RootDetector.checkOffline(activity, null, download);
            return;
        }
        // A new thread is started on each call, so the gateway requests stay off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String devRegId = AppUtils.getDevRegistryId(activity);
                    VideoRef ref = ApiClient.getInstance().getVideoRef(devRegId, contentId);
                    // A null ref skips the video data request, but the stream is still fetched.
                    final VideoData videoData = ref == null ? null : ApiClient.getInstance().getVideoData(
                            ref.getVideoId(), "0", devRegId, AppUtils.getUserToken(activity), "Handset", "N", "", "");
                    StreamInfo stream = ApiClient.getInstance().getStreamInfo(devRegId, contentId, false,
                            AppUtils.getUserAgent(activity), null);
                    // Turns a missing ref, video data or stream into an exception, so the toast
                    // path below reports it.
                    if (videoData == null || stream == null) {
                        throw new IllegalStateException("no video " + contentId);
                    }
                    final VideoSource source = new VideoSource(contentId, stream.getUrl());
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RootDetector.check(activity, videoData, source);
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The fetch can end after the activity has started finishing, and then
                            // no toast is shown.
                            if (!activity.isFinishing()) {
                                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
        }).start();
    }
}
