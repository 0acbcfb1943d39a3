package com.ixvinix.util;

import com.ixvinix.application.TwmApplication;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.solnonia.core.model.VideoData;

/**
 * Screen views of the older screens, logged as Firebase screen views under their shared base.
 */
public class GaTracker {

    private static final String SCREEN_CLASS = "CommonActivity";

    private GaTracker() {
    }

    public static void trackScreen(String screenName) {
        FirebaseManager.logScreenView(screenName, SCREEN_CLASS);
    }

    /**
     * A video that starts, logged as a "Play" event of its kind (YouTube, preview, offline or
     * video) with its content id.
     */
    public static void trackVideo(boolean offline, boolean preview, VideoData videoData, boolean youtube) {
        String kind = youtube ? "youtube" : preview ? "preview" : offline ? "offline" : "video";
        FirebaseManager.logActionEvent("Play", kind, videoData == null ? null : videoData.contentId);
    }

    /** An action of the older screens, logged under their shared base with the named event. */
    public static void trackEvent(int eventResId) {
        FirebaseManager.logActionEvent(SCREEN_CLASS, TwmApplication.getContext().getString(eventResId), null);
    }

    /** A screen name of a page and its item, "page/item", or the one that is not empty. */
    public static String buildScreenName(String page, String item) {
        if (page == null || page.isEmpty())
            return item;
        if (item == null || item.isEmpty())
            return page;
        return page + "/" + item;
    }

    /** A screen named by a string resource. */
    public static void trackScreen(int screenResId) {
        trackScreen(TwmApplication.getContext().getString(screenResId));
    }

    /** An action on one item of the screen named by a string resource: the item's kind and name. */
    public static void trackEvent(int screenResId, String action, String label) {
        FirebaseManager.logActionEvent(TwmApplication.getContext().getString(screenResId), action, label);
    }

    /** trackEvent under the older screens' name. */
    public static void sendEvent(int screenResId, String action, String label) {
        trackEvent(screenResId, action, label);
    }

    /** An event by its category, action and label. */
    public static void sendEvent(String category, String action, String label) {
        FirebaseManager.logActionEvent(category, action, label);
    }

    /** Firebase sends the logged events itself; nothing waits to be sent. */
    public static void dispatch() {
    }

    /** A video of the older player that starts, as trackVideo does. */
    public static void trackVideo(boolean offline, com.solnonia.content.model.VideoData videoData) {
        FirebaseManager.logActionEvent("Play", offline ? "offline" : "video", videoData == null ? null : videoData.contentId);
    }

    /** A download that starts playing offline. */
    public static void trackOffline(com.ixvinix.providers.model.DownloadInfo downloadInfo,
            com.solnonia.content.model.VideoData videoData) {
        FirebaseManager.logActionEvent("Play", "offline", downloadInfo.getContentId());
    }

    public static void trackPreview(boolean offline, boolean preview, com.solnonia.content.model.VideoData videoData) {
        FirebaseManager.logActionEvent("Play", preview ? "preview" : "video", videoData.contentId);
    }

    /** A series preview that starts, with the series' recommendation id. */
    public static void trackSeriesPreview(boolean offline, com.solnonia.content.model.SeriesList seriesList) {
        FirebaseManager.logActionEvent("Play", "preview", seriesList.getRecommendId());
    }

    /** A screen with no name of its own is logged under the app's name. */
    public static void trackDefaultScreen() {
        trackScreen(TwmApplication.getContext().getString(R.string.app_name));
    }
}
