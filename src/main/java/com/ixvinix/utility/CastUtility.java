/*
 * Helpers for Google Cast playback. They check that Google Play Services is usable, supply the
 * receiver id and custom message namespace, turn metadata, channel and video records into
 * CastPlayInfo, and hand that info to the CastMediaPlayerManager singleton. Every from* builder
 * except fromMediaMetadata calls resetPlayback on the manager as a side effect, so each cast*
 * method resets playback before loadMedia. The builders return null for null input, and the cast*
 * methods stop early in that case.
 */
package com.ixvinix.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.images.WebImage;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.constant.CastPlayInfo;
import com.ixvinix.manager.CastMediaPlayerManager;
import com.ixvinix.myVideo.R;
import com.solnonia.VOD_lib.domain.ChannelV2;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;

import java.util.List;

public abstract class CastUtility {
    // Shows a message when the Play Services error dialog is cancelled.
    public static final DialogInterface.OnCancelListener playServicesCancelListener = dialog ->
        VodUtility.showToast(TwmApplication.getInstance(), R.string.cast_utility_toast);

    /**
     * Checks against the application context, not the passed activity. On failure it optionally
     * shows the Play Services error dialog for that result code, with request code 0, and returns
     * false whether or not the dialog is shown.
     */
    public static boolean isPlayServicesAvailable(Activity activity, boolean showDialog) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        Context appContext = TwmApplication.getInstance();
        int playServicesAvailable = apiAvailability.isGooglePlayServicesAvailable(appContext);
        if (playServicesAvailable == ConnectionResult.SUCCESS) {
            return true;
        }

        if (showDialog) {
            Dialog dialog = apiAvailability.getErrorDialog(activity, playServicesAvailable, 0);
            dialog.setOnCancelListener(playServicesCancelListener);
            dialog.show();
        }

        return false;
    }

    public static String getAppId() {
        // The app's own receiver id is not in the tree; Cast's default media receiver stands in.
        return com.google.android.gms.cast.CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID;
    }

    /**
     * Custom channel namespace for messages exchanged with the receiver; Cast requires custom
     * namespaces to use the urn:x-cast: prefix.
     */
    public static String getNamespace() {
        return "urn:x-cast:com.ixvinix.myVideo.mediaplayer";
    }

    /**
     * Copies the title and, when the image list is non-empty, the URL of its first image; other
     * fields keep their CastPlayInfo defaults. Unlike the other builders, it does not reset
     * playback.
     */
    public static CastPlayInfo fromMediaMetadata(MediaMetadata mediaMetadata) {
        CastPlayInfo info = new CastPlayInfo();
        info.title = mediaMetadata.getString(MediaMetadata.KEY_TITLE);
        List<WebImage> images = mediaMetadata.getImages();
        if (!images.isEmpty()) {
            info.image = images.get(0).getUrl().toString();
        }

        return info;
    }

    public static void castStream(String title, String image, String stream, String videoId) {
        // A null or empty stream stops here, before playback is reset. The stream value itself is
        // not put into the info; only the title, image and videoId are, with isStream set.
        if (TextUtils.isEmpty(stream)) return;

        CastMediaPlayerManager.getInstance().resetPlayback();

        CastPlayInfo info = new CastPlayInfo();
        info.title = title;
        info.image = image;
        info.videoId = videoId;
        info.isStream = true;

        CastMediaPlayerManager.getInstance().loadMedia(info);
    }

    public static CastPlayInfo fromChannel(ChannelV2 data) {
        if(null == data) return null;
        // The reset happens inside the builder, so calling fromChannel alone already calls
        // resetPlayback on the manager.
        CastMediaPlayerManager.getInstance().resetPlayback();
        CastPlayInfo info = new CastPlayInfo();
        info.videoId = data.getContentId();
        info.title = data.getChannelName();
        info.image = data.getChromeCastImage();
        info.contentSourceId = data.getContentSourceId();
        // Channels are marked isChannel and not isStream, and unlike the video builders they carry
        // the content source id.
        info.isChannel = true;
        info.isStream = false;

        return info;
    }

    public static void castChannel(ChannelV2 data) {
        if (null == data) return;

        // The null check above means fromChannel cannot return null here.
        CastPlayInfo info = fromChannel(data);
        CastMediaPlayerManager.getInstance().loadMedia(info);
    }

    public static CastPlayInfo fromVideoData(NewVideoDataV4 data) {
        if(null == data) return null;
        CastMediaPlayerManager.getInstance().resetPlayback();
        CastPlayInfo info = new CastPlayInfo();
        info.videoId = data.videoId;
        info.title = data.videoTitle;
        // Prefers the second picture when there are at least two, otherwise the only one. For
        // example, pics {p0, p1, p2} give p1 and {p0} gives p0, while a null or empty array leaves
        // image unset.
        if (null != data.videoPics) {
            if (!(0 == data.videoPics.length)) {
                if (data.videoPics.length > 1) {
                    info.image = data.videoPics[1];
                } else {
                    info.image = data.videoPics[0];
                }
            }
        }
        info.videoType = data.seriesType;
        info.isStream = false;

        return info;
    }

    /**
     * Builds the same info as fromVideoData with the same picture rule; castVideoAlt uses it.
     */
    public static CastPlayInfo fromVideoDataAlt(NewVideoDataV4 data) {
        if(null == data) return null;
        CastMediaPlayerManager.getInstance().resetPlayback();
        CastPlayInfo info = new CastPlayInfo();
        info.videoId = data.videoId;
        info.title = data.videoTitle;

        if (null != data.videoPics) {
            if (0 < data.videoPics.length) {
                if (data.videoPics.length > 1) {
                    info.image = data.videoPics[1];
                } else {
                    info.image = data.videoPics[0];
                }
            }
        }
        info.videoType = data.seriesType;
        info.isStream = false;

        return info;
    }

    /**
     * Playback is reset inside fromVideoData before loadMedia receives the info.
     */
    public static void castVideo(NewVideoDataV4 data) {
        if(null == data) return;

        CastPlayInfo info = CastUtility.fromVideoData(data);
        CastMediaPlayerManager.getInstance().loadMedia(info);
    }

    public static void castVideoAlt(NewVideoDataV4 data) {
        if(null == data) return;

        CastPlayInfo info = CastUtility.fromVideoDataAlt(data);
        CastMediaPlayerManager.getInstance().loadMedia(info);
    }
}
