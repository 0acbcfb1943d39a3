/*
 * Builds the player's extras for one of four starts and passes them to open. These are an online
 * video with its source, a download with optional video data, a video preview, or a series
 * preview. open shows a message and stops on a rooted device; otherwise it starts PlayBackActivity
 * with the extras. Previews carry the isPreview flag, and each entry sets only its own keys.
 */
package com.ixvinix.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ixvinix.activity.PlayBackActivity;
import com.ixvinix.myVideo.R;
import com.ixvinix.providers.model.DownloadInfo;
import com.solnonia.content.model.SeriesList;
import com.solnonia.content.model.VideoData;
import com.solnonia.content.model.VideoSource;

/**
 * Opens the older player for a video, a download or a preview, after the root check: a rooted
 * device gets a message and no playback.
 */
public class RootDetector {

    private RootDetector() {
    }

    public static void check(Activity activity, VideoData videoData, VideoSource videoSource) {
        Bundle extras = new Bundle();
        extras.putSerializable("NewVideoDataV4", videoData);
        extras.putSerializable("newVideoSource", videoSource);
        open(activity, extras);
    }

    public static void checkOffline(Activity activity, VideoData videoData, DownloadInfo downloadInfo) {
        Bundle extras = new Bundle();
        extras.putSerializable("downloadDataInfo", downloadInfo);
        // Without video data the key is left out, so the extras hold the download alone.
        if (videoData != null) {
            extras.putSerializable("NewVideoDataV4", videoData);
        }
        open(activity, extras);
    }

    public static void checkPreview(Activity activity, VideoData videoData) {
        Bundle extras = new Bundle();
        extras.putSerializable("NewVideoDataV4", videoData);
        extras.putBoolean("isPreview", true);
        open(activity, extras);
    }

    public static void checkSeriesPreview(Activity activity, SeriesList seriesList) {
        Bundle extras = new Bundle();
        extras.putSerializable("seriesList", seriesList);
        extras.putBoolean("isPreview", true);
        open(activity, extras);
    }

    private static void open(Activity activity, Bundle extras) {
        // The check runs before the intent is built, so a rooted device starts nothing.
        if (AppUtils.isRooted(activity)) {
            Toast.makeText(activity, R.string.core_playback_rooted, Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(activity, PlayBackActivity.class);
        intent.putExtras(extras);
        // An open player takes the new content through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TOP also closes activities above a running player in this task, so it returns to
        // the top.
        activity.startActivity(intent);
    }
}
