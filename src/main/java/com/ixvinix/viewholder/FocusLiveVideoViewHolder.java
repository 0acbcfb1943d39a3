/*
 * Drives one focus-live panel: it binds a UxLivePanel's channel to a Media3UiPlayer2 inside a
 * PlayerView, fetches the stream source and the online viewer count on background threads, and
 * shows the results in the item's views. bindPanel is the entry point. A video-source lookup posts
 * back through FindVideoUrlHandler, which calls showChannelDetails and startPlayback; the player's
 * onPrepared callback then resizes the view and resumes playback when the panel is visible enough
 * and its page and canvas are active. Each background result carries the channel id it was
 * requested for and is dropped if channelId has changed since. Playback state (source, prepared,
 * frameBitmap, bookMarkModel) is shared by these callbacks and is cleared by releasePanel, or by
 * resetPlayerState, which keeps the panel.
 */
package com.ixvinix.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.text.CueGroup;
import androidx.media3.ui.PlayerView;

import com.squareup.picasso.Picasso;
import com.ixvinix.delegate.CombinationPageFragmentDelegate;
import com.ixvinix.delegate.LiveBookMarkDelegate;
import com.ixvinix.delegate.Media3UiPlayerDelegate;
import com.ixvinix.delegate.SurfaceTextureDelegate;
import com.ixvinix.foundation.extension.ContextKt;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.model.FocusLiveBookMarkModel;
import com.ixvinix.myVideo.PicassoHelper;
import com.ixvinix.myVideo.R;
import com.ixvinix.player.Media3UiPlayer2;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.MultiChannelData;
import com.solnonia.VOD_lib.domain.videoSource;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.ux.domain.UxLivePanel;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.blurry.Blurry;

import timber.log.Timber;

/**
 * Call setPageDelegate before binding: every path that starts playback checks pageDelegate and
 * does nothing while it is null.
 */
public class FocusLiveVideoViewHolder {
    // UI Components
    public final Context context;
    public final View rootView;
    /**
     * Set only on phones. On tablets it stays null, which is why resizePlayerView checks it before
     * sizing.
     */
    public RelativeLayout containerLayout;
    public PlayerView playerView;
    public final Media3UiPlayer2 player;
    public final ImageView coverImage;
    public final ProgressBar progressBar;
    public final RelativeLayout badgeLayout;
    public final TextView onlineCountText;
    public final TextView ticketText;
    public final TextView subtitleText;

    // State variables
    public Bitmap frameBitmap = null;
    /**
     * Set in onPrepared and cleared by clearState and resetPlayerState.
     */
    public boolean prepared = false;
    /**
     * Phone-only panel size, given in the constructor; resizePlayerView applies it again to
     * containerLayout and to the root view's width.
     */
    public int panelWidth = 0;
    public int panelHeight = 0;
    /**
     * Created lazily on the first onPrepared. Release and error set it to null, so the next
     * prepare creates a fresh one.
     */
    public FocusLiveBookMarkModel bookMarkModel = null;
    /**
     * Result of the last video-source lookup. Null means a lookup is needed or still pending, and
     * bindPanel uses that to decide whether to fetch again.
     */
    public videoSource source;
    public UxLivePanel panel;
    /**
     * Compared with the id stamped on each background message. clearState empties it, after which
     * isAttached reports false.
     */
    public String channelId = ""; // To track which channel this view relates to

    /**
     * Only the latest lookup matters: starting a new one cancels the previous one through
     * stopVideoUrlThread.
     */
    public FindVideoUrlThread findVideoUrlThread = null;
    /**
     * Created in a field initializer, so it binds to the Looper of the thread that constructs the
     * holder, and handleMessage runs on that thread.
     */
    public final FindVideoUrlHandler findVideoUrlHandler = new FindVideoUrlHandler(this);

    public FindOnlineCountThread findOnlineCountThread = null;
    public final FindOnlineCountHandler findOnlineCountHandler = new FindOnlineCountHandler(this);

    public CombinationPageFragmentDelegate pageDelegate;

    // Refreshes the online count whenever the bookmark timer fires
    public final LiveBookMarkDelegate bookMarkDelegate = new LiveBookMarkDelegate() {
        @Override
        public void onCycleCompleted() {
            // The timer can fire after a release; this check stops it from starting a count lookup
            // for an unbound holder.
            if (panel != null && panel.channel != null) {
                startOnlineCountThread();
            }
        }
    };

    /**
     * Wires the click target, the player with its two callback sets, and the badge views.
     * clickListener is already set here because instance field initializers run before the
     * constructor body.
     */
    public FocusLiveVideoViewHolder(View itemView, Context context, int panelWidth) {
        this.rootView = itemView;
        this.context = context;
        // Tablets take clicks on the tablet layout and leave containerLayout null; phones use
        // containerLayout, which is also sized below.
        if (ContextKt.isTablet(context)) {
            ConstraintLayout tabletLayout = itemView.findViewById(R.id.focus_live_layout_tablet);
            tabletLayout.setOnClickListener(clickListener);
        } else {
            containerLayout = itemView.findViewById(R.id.focus_live_layout);
            containerLayout.setOnClickListener(clickListener);
        }

        playerView = itemView.findViewById(R.id.player_view);
        playerView.setVisibility(View.VISIBLE);
        Media3UiPlayerDelegate playerDelegate = new Media3UiPlayerDelegate() {

            @Override
            public void onError(PlaybackException e) {
                // Releases the player but keeps panel and channelId. The next bindPanel of the
                // same channel then sees source as null and fetches again.
                resetPlayerState();
            }

            @Override public void onReady() {}

            @Override
            public void onPlaybackEnded() {
                if (FocusLiveVideoViewHolder.this.player != null) {
                    // Shows the spinner and removes the root view's click listener, then pauses
                    // and stops bookmarking so no timer cycle fires after the stream ends.
                    flashProgressBar();
                    FocusLiveVideoViewHolder.this.player.pause();
                    if (bookMarkModel != null) {
                        bookMarkModel.stopInsertBookMarkTimer();
                    }
                }
            }

            @Override
            public void onCues(@NonNull CueGroup cueGroup) {

            }

            @Override
            public void onPrepared() {
                // Resizing waits for preparation because it needs the video dimensions from the
                // player.
                resizePlayerView();
                prepared = true;
                progressBar.setVisibility(View.GONE);
                if (bookMarkModel == null) {
                    bookMarkModel = new FocusLiveBookMarkModel(context, itemView);
                }

                // Playback starts only when more than a quarter of the player is on screen and the
                // page and first canvas are active. Otherwise the player stays prepared until a
                // later resumePlayback call.
                if (!isVisibleEnough()
                        || pageDelegate == null
                        || !pageDelegate.isPageActive()
                        || !CanvasMgr.getInstance().isCanvas1Active()) {
                    return;
                }

                resumePlayback();
            }

        };

        SurfaceTextureDelegate surfaceTextureDelegate = new SurfaceTextureDelegate() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The context is cast to Activity here and in several other places, so the holder
                // must be built with an Activity.
                if (((Activity) context).isFinishing()) {
                    return;
                }
                if (pageDelegate == null
                        || !pageDelegate.isPageActive()
                        || !CanvasMgr.getInstance().isCanvas1Active()) {
                    return;
                }
                // startPlayback returns without opening anything when there is no URL yet, for
                // example when the source lookup has not finished.
                startPlayback();
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int i, int i1) {

            }

            @Override
            public void onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
                // Losing the surface shows the spinner and stops the bookmark timer; the player
                // itself is not paused here.
                flashProgressBar();

                if (bookMarkModel != null) {
                    bookMarkModel.stopInsertBookMarkTimer();
                }
            }


            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {
                // Only live (multi-channel) panels copy frames into the cover image.
                if (!checkLiveChannel() || coverImage == null || playerView == null) {
                    return;
                }

                TextureView textureView = (TextureView)
                        playerView.getVideoSurfaceView();
                // The first frame allocates a bitmap sized from the texture view; later frames are
                // drawn into the existing one.
                if (frameBitmap == null) {
                    frameBitmap = textureView.getBitmap();
                } else {
                    // reuse the existing bitmap, then keep a fresh copy of it
                    textureView.getBitmap(frameBitmap);
                    frameBitmap = frameBitmap.copy(frameBitmap.getConfig(), true);
                }

                // Halving uses integer division and rounds down, so a 1921 by 1081 frame gives a
                // 960 by 540 region.
                int bitmapWidth = frameBitmap.getWidth();
                int bitmapHeight = frameBitmap.getHeight();

                Bitmap scaledBitmap = Bitmap.createBitmap(frameBitmap, 0, 0, bitmapWidth / 2, bitmapHeight / 2); // Top-left quarter of the frame

                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), scaledBitmap);
                coverImage.setImageDrawable(drawable);
            }
        };

        // Requires an Activity context. Player events arrive through playerDelegate and surface
        // events through surfaceTextureDelegate.
        player = new Media3UiPlayer2((Activity)context,
                playerView,
                playerDelegate,
                surfaceTextureDelegate);

        // Audio focus is not requested, and resumePlayback also mutes the player before playing.
        player.setHandleAudioFocus(false);

        coverImage = itemView.findViewById(R.id.cover_image);
        progressBar = itemView.findViewById(R.id.progress_bar);

        if (!ContextKt.isTablet(context)) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(displayMetrics);
            this.panelWidth = panelWidth;
            // Height is the width divided by 1.777, truncated: a width of 1080 gives 607.
            this.panelHeight = (int) (panelWidth / 1.777F);
            containerLayout.getLayoutParams().width = this.panelWidth;
            containerLayout.getLayoutParams().height = panelHeight;
            itemView.getLayoutParams().width = this.panelWidth;
        }

        badgeLayout = itemView.findViewById(R.id.channel_badge_layout);
        // The count text is looked up inside the badge, so the badge layout must contain that
        // view.
        onlineCountText = badgeLayout.findViewById(R.id.channel_badge_text);
        ticketText = itemView.findViewById(R.id.iv_tag);;
        subtitleText = itemView.findViewById(R.id.fr_video_channelName);;
    }

    /** Main binding method */
    public void bindPanel(UxLivePanel panel) {
        // A null panel or channel unbinds everything and collapses the row.
        if (panel == null || panel.channel == null) {
            releasePanel();
            hideView();
            return;
        }

        // Restores the size that hideView collapsed, so a reused row that was hidden becomes
        // visible again.
        showPanel();

        String newChannelId = panel.channel.getChannelId();
        boolean sameChannel = TextUtils.equals(this.channelId, newChannelId);
        // On a channel change, the old player, threads and state are released before panel is
        // assigned. releasePanel ends with clearState, which would otherwise wipe the new panel.
        if (!sameChannel) {
            releasePanel();
            this.channelId = newChannelId;
        }

        this.panel = panel;

        // Only live channels use the cover image, because onSurfaceTextureUpdated copies their
        // frames into it.
        if (checkLiveChannel()) {
            coverImage.setVisibility(View.VISIBLE);
        } else {
            coverImage.setVisibility(View.GONE);
        }

        String contentSourceId = panel.channel.getContentSourceId();
        // An empty content source id releases the panel, which also clears panel and channelId,
        // and then hides the row.
        if (TextUtils.isEmpty(contentSourceId)) {
            // This has no video data
            releasePanel();
            hideView();
            return;
        } else if (source == null || !sameChannel) {
            startFindVideoUrl(contentSourceId, panel.channel.getPlayRightType(), newChannelId);
        } else {
            showChannelDetails();
        }
        // The online count is requested on every bind, including rebinds of the same channel.
        startOnlineCountThread();

        // Tablets also load a rounded, blurred background image from panel.backgroundUrl.
        if (ContextKt.isTablet(context)) {
            ImageView backgroundImage = rootView.findViewById(R.id.iv_background_image);

            if (backgroundImage != null) {
                backgroundImage.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // A 12dp radius converted to pixels, for example 36 px at a density of 3.
                        float cornerRadius = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                12,
                                context.getResources().getDisplayMetrics());
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                    }
                });
                backgroundImage.setClipToOutline(true);

                // handle images with picasso
                Picasso.get()
                        .load(PicassoHelper.emptyToNull(
                                panel.backgroundUrl))
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(R.drawable.placeholder_focuslive_nong)
                        .error(R.drawable.placeholder_focuslive_nong)
                        .noFade()
                        .tag("PICASSO")
                        .into(backgroundImage, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                // Apply blur effect after the image is loaded

                                Blurry.with(context)
                                    .radius(context.getResources().getInteger(R.integer.blurRadius))
                                    .color(Color.argb(
                                            context.getResources().getInteger(R.integer.blurA),
                                            context.getResources().getInteger(R.integer.blurR),
                                            context.getResources().getInteger(R.integer.blurG),
                                            context.getResources().getInteger(R.integer.blurB)))
                                    .async()
                                    .capture(backgroundImage)
                                    .into(backgroundImage);

                            }

                            @Override
                            public void onError(Exception e) {
                            }
                        });
            }
        }
    }

    /**
     * Fits the player view to the video's aspect ratio inside its current size and centres it. On
     * tablets the comparison still runs, but the view keeps its existing layout.
     */
    public final void resizePlayerView() {
        if (!ContextKt.isTablet(context)) {
            if (containerLayout != null) {
                containerLayout.getLayoutParams().width = panelWidth;
                containerLayout.getLayoutParams().height = panelHeight;
                rootView.getLayoutParams().width = panelWidth;
            }
        }

        int layoutW = playerView.getWidth();
        int layoutH = playerView.getHeight();

        int videoW = player.getVideoWidth();
        int videoH = player.getVideoHeight();

        int finalW = layoutW;
        int finalH = layoutH;

        // compare the aspect ratios by cross-multiplying
        int videoWByLayoutH = videoW * layoutH;
        int layoutWByVideoH = layoutW * videoH;

        // Example: a 1600x900 view with a 1920x800 video gives 1,728,000 against 1,280,000, so
        // finalH = 1,280,000 / 1920 = 666. A 1080x1080 video gives 972,000 against 1,728,000, so
        // finalW = 972,000 / 1080 = 900. Equal products keep the layout size.
        if (videoWByLayoutH > layoutWByVideoH) {
            // video is wider: keep the width, shrink the height
            finalH = layoutWByVideoH / videoW;
        } else if (videoWByLayoutH < layoutWByVideoH) {
            // video is taller: keep the height, shrink the width
            finalW = videoWByLayoutH / videoH;
        }


        // 安全地設置新的LayoutParams
        if (ContextKt.isTablet(context)) {
            // On tablets the player view keeps its existing layout parameters.
            return;
        }
        // The CENTER_IN_PARENT rule only takes effect when the player view's parent is a
        // RelativeLayout.
        RelativeLayout.LayoutParams newLayoutParams = new RelativeLayout.LayoutParams(finalW, finalH);
        newLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        playerView.setLayoutParams(newLayoutParams);
    }

    /**
     * Resets every detail and click listener that showChannelDetails and the count handler set.
     * Each view is null-checked first.
     */
    public final void clearViews() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (coverImage != null) {
            coverImage.setVisibility(View.GONE);
            coverImage.setImageDrawable(null);
        }
        if (badgeLayout != null) {
            badgeLayout.setVisibility(View.GONE);
            badgeLayout.setOnClickListener(null);
        }
        if (onlineCountText != null) {
            onlineCountText.setText("");
        }
        if (ticketText != null) {
            ticketText.setVisibility(View.GONE);
            ticketText.setText("");
            ticketText.setOnClickListener(null);
        }
        if (subtitleText != null) {
            subtitleText.setVisibility(View.GONE);
            subtitleText.setText("");
            subtitleText.setOnClickListener(null);
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * A channel counts as live when its multi-channel flag is "Y", ignoring case. Live panels get
     * cover frames, the 1080P DASH URL and the fixed bitrate cap.
     */
    public final boolean checkLiveChannel() {
        if (panel == null || panel.channel == null) {
            return false;
        }

        return "Y".equalsIgnoreCase(panel.channel.getIsMultiChannel());
    }

    /**
     * Replay is decided by the multi-source flag; getPlaybackUrl then plays the first of the
     * channel's multi sources.
     */
    public final boolean checkIsReplay() {
        if (panel == null || panel.channel == null) {
            return false;
        }

        return "Y".equalsIgnoreCase(panel.channel.getIsMultiSource());
    }

    /**
     * Returns an empty string when nothing can be played, which makes startPlayback skip opening.
     * Live channels take the first entry whose streaming is DASH and resolution is 1080P, and get
     * "" if none matches. A live channel with no list falls through to the replay and plain cases.
     */
    public final String getPlaybackUrl() {
        String streamingUrl = "";
        if (source == null) {
            return streamingUrl;
        }
        if (checkLiveChannel() && source.getMultiChannelList() != null) {
            for (MultiChannelData multiChannelData : source.getMultiChannelList()) {
                if ("DASH".equalsIgnoreCase(multiChannelData.getStreaming())
                        && "1080P".equalsIgnoreCase(multiChannelData.getResolution())) {
                    streamingUrl = multiChannelData.getVideoUrl();
                    break;
                }
            }
        } else if (checkIsReplay() && panel.channel.getMultiSources() != null && panel.channel.getMultiSources().length > 0) {
            streamingUrl = panel.channel.getMultiSources()[0].getUrl();
        } else {
            streamingUrl = source.getVideoUrl();
        }

        return streamingUrl;
    }

    public boolean isPlayerPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }
    /**
     * The bitrate cap is set first so it applies to the stream opened below.
     */
    public final void startPlayback() {
        // 確保拿到正確的最大位元率
        setMaxBitrate();

        String streamingUrl = getPlaybackUrl();
        if (TextUtils.isEmpty(streamingUrl)) {
            return;
        }
        // The source's header is sent only when both its name and value are present; otherwise no
        // headers are passed.
        if (!TextUtils.isEmpty(source.getHeaderName()) &&
                !TextUtils.isEmpty(source.getHeaderValue())) {
            Map<String,String> headers = new HashMap<>();
            headers.put(source.getHeaderName(),source.getHeaderValue());
            player.open(streamingUrl, panel.channel.getChannelName(), headers);
        }else {
            player.open(streamingUrl, panel.channel.getChannelName(), null);
        }
    }

    /**
     * Shared by the container, subtitle, badge and ticket views. Opens the channel through a deep
     * link made from "chp:" plus the channel id, for example "chp:123".
     */
    public final View.OnClickListener clickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (panel != null
                            && panel.channel != null
                            && context != null
                            && !((Activity) context).isFinishing()) {
                        VodUtility.openDeepLink(context, "chp:" + panel.channel.getChannelId());
                    }
                }
            };

    /**
     * Stops both lookups so no late result can restart playback, pauses without releasing the
     * player, and stops bookmarking. Binding state is kept so resumePlayback can continue.
     */
    public void pausePlayback() {
        // Stop the background lookups, the player and the bookmark timer
        stopVideoUrlThread();
        stopOnlineCountThread();
        if (player != null) {
            player.pause();
        }
        if (bookMarkModel != null) {
            bookMarkModel.stopInsertBookMarkTimer();
        }
    }

    /**
     * Full teardown: cancels both lookups, drops the bookmark model and releases the player, then
     * clears the views and all binding state, including panel and channelId.
     */
    public void releasePanel() {
        stopVideoUrlThread();
        stopOnlineCountThread();
        if (bookMarkModel != null) {
            bookMarkModel.stopInsertBookMarkTimer();
            bookMarkModel = null;
        }

        if (player != null) {
            player.release();
        }

        clearViews();
        clearState();
    }


    /**
     * Afterwards bindPanel treats any channel as new, and the null source forces a fresh lookup.
     */
    public final void clearState() {
        prepared = false;
        source = null;
        frameBitmap = null;
        panel = null;
        channelId = "";
    }

    /**
     * Like releasePanel, but it leaves the views, panel and channelId in place and only hides the
     * spinner.
     */
    public final void resetPlayerState() {
        stopVideoUrlThread();
        stopOnlineCountThread();
        if (bookMarkModel != null) {
            bookMarkModel.stopInsertBookMarkTimer();
            bookMarkModel = null;
        }

        if (player != null) {
            player.release();
        }

        prepared = false;
        // Keep channelId (same channel, just error)
        // Keep panel (same channel just error)
        source = null;
        frameBitmap = null;

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
    /**
     * Muting comes first, and any exception from it is ignored so play still runs. The bookmark
     * timer starts only if onPrepared has already created the model.
     */
    public void resumePlayback() {
        if (player != null) {
            try {
                player.mute();
            } catch (Exception e) {
                // ignored
            }

            player.play();
            if (bookMarkModel != null && panel != null && panel.channel != null) {
                bookMarkModel.startInsertBookMarkTimer(
                        bookMarkDelegate, panel.channel.getContentSourceId());
            }
        }
    }

    /**
     * Hides the badge when the channel does not show a viewer count. Otherwise it cancels the
     * previous lookup, drops its queued messages and starts a new one.
     */
    public final void startOnlineCountThread() {
        // The online count is only shown when isShowConcurrentUser is "Y"
        if (panel == null || panel.channel == null) {
            return;
        }
        if (!"Y".equalsIgnoreCase(panel.channel.getIsShowConcurrentUser())) {
            badgeLayout.setVisibility(View.GONE);
            return;
        }

        stopOnlineCountThread();
        findOnlineCountThread = new FindOnlineCountThread();
        findOnlineCountThread.start();
    }

    /**
     * The requested channel id travels with the result, so the handler can ignore it if the row
     * was rebound in the meantime.
     */
    public final void startFindVideoUrl(String programId, String channelId, String requestChannelId) {
        stopVideoUrlThread();
        findVideoUrlThread = new FindVideoUrlThread(programId, channelId, requestChannelId);
        findVideoUrlThread.start();
    }

    /**
     * Cancelling only sets a flag that the thread checks before posting; its network call still
     * runs to completion. removeCallbacksAndMessages drops any result already queued.
     */
    public final void stopOnlineCountThread() {
        if (findOnlineCountThread != null) {
            findOnlineCountThread.cancelled = true;
        }
        findOnlineCountHandler.removeCallbacksAndMessages(null);
    }

    public final void stopVideoUrlThread() {
        if (findVideoUrlThread != null) {
            findVideoUrlThread.cancelled = true;
        }
        findVideoUrlHandler.removeCallbacksAndMessages(null);
    }

    public void setPageDelegate(CombinationPageFragmentDelegate pageDelegate) {
        this.pageDelegate = pageDelegate;
    }

    /**
     * Runs one video-source lookup off the calling thread and posts the outcome to
     * findVideoUrlHandler unless it was cancelled.
     */
    public class FindVideoUrlThread extends Thread {
        @NonNull public final String programId;
        public final String channelId;
        public final String requestChannelId;
        public boolean cancelled = false;

        public FindVideoUrlThread(@NonNull String programId, String channelId, String requestChannelId) {
            this.programId = programId;
            this.channelId = channelId;
            this.requestChannelId = requestChannelId;
        }

        @Override
        public void run() {
            // The message starts as 5001, meaning failure. It becomes 5000 with the videoSource
            // only when the lookup returns one; an exception leaves it at 5001 with the error
            // text.
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("requestChannelId", requestChannelId);
                msg.setData(bundle);
                msg.what = 5001;
                try {
                    String userId1 = VodUtility.getUid(context);
                    String sessionKey = VodUtility.getSsoSession(context);
                    String regionCode = VodUtility.getDeviceId(context);
                    String dmsId = VodUtility.getPrefString(context, "dmsId");
                    // A missing dmsId or serial is sent as an empty string.
                    if (TextUtils.isEmpty(dmsId)) {
                        dmsId = "";
                    }
                    String timeZone = context.getResources().getBoolean(R.bool.isTablet) ? "Tablet" : "Handset";
                    String sn = VodUtility.getDeviceId(context);
                    if (TextUtils.isEmpty(sn)) {
                        sn = "";
                    }
                    videoSource vs = twmGwDaoImpl.getInstance()
                            .getVideoSource(userId1, sessionKey, regionCode,
                                    programId, dmsId, timeZone, "android",
                                    VodUtility.clientVersion, sn, channelId,
                                    "N", "");

                    if (vs != null) {
                        msg.what = 5000;
                        msg.obj = vs;
                    }
                } catch (Exception ex) {
                    Timber.d(ex);
                    msg.obj = ex.getMessage();
                }
            if (!cancelled) {
                findVideoUrlHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Applies lookup results on the holder's thread. It holds the holder weakly so queued messages
     * do not keep a discarded holder reachable.
     */
    public static class FindVideoUrlHandler extends Handler {

        public final WeakReference<FocusLiveVideoViewHolder> holderRef;

        public FindVideoUrlHandler(FocusLiveVideoViewHolder holder) {
            holderRef = new WeakReference<>(holder);
        }

        @Override
        public void handleMessage(Message msg) {
            if (holderRef.get() == null) {
                return;
            }

            FocusLiveVideoViewHolder holder = holderRef.get();
            if (((Activity) holder.context).isFinishing()) {
                return;
            }
            String requestChannelId = "";
            if (msg.getData() != null) {
                requestChannelId = msg.getData().getString("requestChannelId", "");
            }
            // Drops results for a channel other than the one now bound, for example a lookup for
            // channel A that arrives after the row was rebound to B.
            if (!TextUtils.equals(requestChannelId, holder.channelId)) {
                return;
            }

            // On success the source is stored even while the page is inactive, so a later
            // bindPanel of the same channel finds it and calls showChannelDetails. Any result
            // other than 5000 releases and hides the panel.
            if (msg.what == 5000) {
                holder.source = (videoSource) msg.obj;
                if (holder.playerView == null || holder.player == null) {
                    holder.releasePanel();
                    holder.hideView();
                } else if (holder.source == null) {
                    holder.releasePanel();
                    holder.hideView();
                } else if (holder.pageDelegate == null
                        || !holder.pageDelegate.isPageActive()
                        || !CanvasMgr.getInstance().isCanvas1Active()) {
                    return;
                } else {
                    holder.showPanel();
                    holder.showChannelDetails();
                }
            } else {
                holder.releasePanel();
                holder.hideView();
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Reads panel and channelId when it runs, not when it is created, and stamps that channelId on
     * its message.
     */
    public class FindOnlineCountThread extends Thread {
        public boolean cancelled = false;

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 5001;
            Bundle bundle = new Bundle();
            bundle.putString("requestChannelId" , channelId);
            msg.setData(bundle);
            try {
                // With no content id it posts a 5001 message, which the handler takes no action
                // on.
                if (cancelled || panel == null || panel.channel == null || TextUtils.isEmpty(panel.channel.getContentId())) {
                    findOnlineCountHandler.sendMessage(msg);
                    return;
                }

                String[] contentIdList = new String[]{panel.channel.getContentId()};
                HashMap<String, String> countMap =  twmGwDaoImpl.getInstance()
                        .getOnlineCounts(contentIdList);
                // The count map is keyed by content id; a missing key leaves the message at 5001.
                String count = countMap.get(panel.channel.getContentId());
                if (count != null) {
                    msg.what = 5000;
                    msg.obj = count;
                }
            } catch (Exception ex) {
                Timber.d(ex);
                msg.obj = ex.getMessage();
            }
            if (!cancelled) {
                findOnlineCountHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Updates the badge from count results on the holder's thread, with the same weak reference
     * and channel checks as FindVideoUrlHandler.
     */
    public static class FindOnlineCountHandler extends Handler {

        public final WeakReference<FocusLiveVideoViewHolder> holderRef;

        public FindOnlineCountHandler(FocusLiveVideoViewHolder holder) {
            holderRef = new WeakReference<>(holder);
        }

        @Override
        public void handleMessage(Message msg) {
            if (holderRef.get() == null) {
                return;
            }

            FocusLiveVideoViewHolder holder = holderRef.get();
            if (((Activity) holder.context).isFinishing()) {
                return;
            }
            String requestChannelId = "";
            if (msg.getData() != null) {
                requestChannelId = msg.getData().getString("requestChannelId", "");
            }
            if (!TextUtils.equals(requestChannelId, holder.channelId)) {
                return;
            }

            if (msg.what == 5000) {
                String  onlineCount = (String) msg.obj;
                if (holder.onlineCountText == null || holder.badgeLayout == null) {
                    return;
                }

                // Only digit strings are shown, and parseDouble runs only after that check. For
                // example, "12345" appears as 12,345 with the default locale's grouping separator,
                // while "N/A" hides the badge.
                if (TextUtils.isEmpty(onlineCount) || !TextUtils.isDigitsOnly(onlineCount)) {
                    holder.badgeLayout.setVisibility(View.GONE);
                } else {
                    final DecimalFormat formatter = new DecimalFormat("#,###");
                    final String formattedCount = formatter.format(Double.parseDouble(onlineCount));
                    holder.onlineCountText.setText(formattedCount);
                    holder.badgeLayout.setVisibility(View.VISIBLE);
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Picks the cap in this order: live channels get a fixed 20,000,000, then the source's own max
     * bitrate parsed as an integer, then 4,400,000 on tablets or 2,400,000 on handsets.
     */
    public final void setMaxBitrate() {
        if (source == null || panel == null) {
            return;
        }

        if (checkLiveChannel()) {
            // live channel plays the 1080P stream
            player.setMaxVideoBitrate(20000000);
        } else if (!TextUtils.isEmpty(source.getMaxBitrate())) {
            player.setMaxVideoBitrate(Integer.parseInt(source.getMaxBitrate()));
        } else if (context.getResources().getBoolean(R.bool.isTablet)) {
            player.setMaxVideoBitrate(4400000);
        } else {
            player.setMaxVideoBitrate(2400000);
        }
    }

    // region User-Expected View Methods
    public boolean isAttached() {
        // Counts as attached only when a channel is bound and the root view currently has a
        // parent.
        if (rootView == null) {
            return false;
        }
        if (TextUtils.isEmpty(channelId)) {
            return false;
        }

        return rootView.getParent() != null;
    }

    /**
     * Collapses the row to zero width and one pixel height using AbsListView params; showPanel
     * later resizes those same params back.
     */
    public final void hideView() {
        rootView.setVisibility(View.GONE);
        AbsListView.LayoutParams hideParams = new AbsListView.LayoutParams(0, 1);
        rootView.setLayoutParams(hideParams);
    }

    /**
     * Sets match-parent width and wrap-content height on whatever params the root view currently
     * has.
     */
    public final void showPanel() {
        rootView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            rootView.setLayoutParams(params);
        }
    }

    /**
     * The net effect is a visible spinner; the root view also loses its click listener.
     */
    public final void flashProgressBar() {
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        rootView.setOnClickListener(null);
    }

    /**
     * Runs only when there is a source and a panel and the page and first canvas are active. It
     * opens the stream and shows the spinner, which onPrepared hides.
     */
    public final void showChannelDetails() {
        if (source == null || panel == null || pageDelegate == null || !pageDelegate.isPageActive() ||
                !CanvasMgr.getInstance().isCanvas1Active()) {
            return;
        }

        startPlayback();
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

            if (subtitleText != null) {
                if (!TextUtils.isEmpty(panel.channel.getChannelName())) {
                    subtitleText.setText(panel.channel.getChannelName());
                    subtitleText.setVisibility(View.VISIBLE);
                    subtitleText.setOnClickListener(clickListener);
                } else {
                    subtitleText.setText("");
                    subtitleText.setVisibility(View.GONE);
                }
            }

            if (badgeLayout != null) {
                if ("Y".equalsIgnoreCase(panel.channel.getIsShowConcurrentUser())) {
                    badgeLayout.setVisibility(View.VISIBLE);
                    badgeLayout.setOnClickListener(clickListener);
                } else {
                    badgeLayout.setVisibility(View.GONE);
                }
            }
            
            // If the icon flag is on but the icon text is empty, the ticket view is shown and the
            // method returns without setting new text or a listener.
            if ("Y".equalsIgnoreCase(panel.channel.getShowIcon())) {
                ticketText.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(panel.channel.getIconText())) {
                    ticketText.setText(panel.channel.getIconText());
                    ticketText.setOnClickListener(clickListener);
                } else {
                    return;
                }
            } else {
                ticketText.setVisibility(View.GONE);
            }
    }

    /**
     * Compares the row's on-screen height with a quarter of the player's height: a 600 px player
     * needs more than 150 px of the row visible.
     */
    public boolean isVisibleEnough() {
        Rect visible = new Rect();
        rootView.getLocalVisibleRect(visible);
        return visible.height() > playerView.getHeight() * 0.25;
    }
    // endregion
}
