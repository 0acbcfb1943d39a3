/*
 * Drives one live-channel player screen inside a fragment. It inflates a player container, wraps a
 * Media3UiPlayer2 around its PlayerView, and rebuilds the control overlay each time setChannel
 * receives a channel. setChannel passes the channel to LivePlayModel. When that reports the
 * channel playable, requestVideoUrl starts a worker thread, and its result reaches playHandler,
 * which stores videoSource and calls playVideo. playVideo ends in loadVideoSource opening the
 * stream, and the prepared callback then starts bookmark, buffer-logging and online-count work,
 * which hidePlayer and release stop. Channels where isMultiSourceChannel is true get one stream
 * cut into four quadrant previews on each frame, while channels where isLandscapeChannel is true
 * switch whole URLs by tab index.
 */
package com.ixvinix.viewholder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.text.CueGroup;
import androidx.media3.ui.PlayerView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.delegate.LiveBookMarkDelegate;
import com.ixvinix.delegate.LiveBufferAndLogDelegate;
import com.ixvinix.delegate.LivePlayBackDelegate;
import com.ixvinix.delegate.Media3UiPlayerDelegate;
import com.ixvinix.delegate.SurfaceTextureDelegate;
import com.ixvinix.fragment.LivePlaybackPhoneDialogFragment;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.manager.ScreenMonitorManager;
import com.ixvinix.model.LiveBookMarkModel;
import com.ixvinix.model.LiveBufferAndLogModel;
import com.ixvinix.model.LiveChromeCastModel;
import com.ixvinix.model.LiveDrawModel;
import com.ixvinix.model.LiveLikeModel;
import com.ixvinix.model.LivePlayModel;
import com.ixvinix.myVideo.PicassoHelper;
import com.ixvinix.myVideo.R;
import com.ixvinix.player.Media3UiPlayer2;
import com.ixvinix.runnable.InsertClientErrorLogRunnable;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.ChannelV2;
import com.solnonia.VOD_lib.domain.MultiChannelData;
import com.solnonia.VOD_lib.domain.VastInfo;
import com.solnonia.VOD_lib.domain.videoSource;
import com.solnonia.VOD_lib.twmGwDaoImpl;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Views that buildPlayerViews inflates start out null. Many methods null-check them because they
 * can run before the first build or for channel kinds that never create the thumbnail panel. The
 * two worker threads at the end hand their results back only through playHandler and
 * onlineCountHandler.
 */
public class LiveVideoViewHolder {
    public final RelativeLayout rootView;
    public final RelativeLayout contentLayout;
    public final RelativeLayout outerLayout;
    public PlayerView playerView;
    /**
     * Created once in the constructor. loadVideoSource calls open on it for each new URL, and
     * hidePlayer, release and onPlaybackEnded call release on it.
     */
    public Media3UiPlayer2 player;
    public RelativeLayout controlsLayout = null;
    public RelativeLayout topLayout = null;
    public RelativeLayout bottomLayout = null;
    /**
     * Holds the expand and collapse buttons. hideControlsRunnable and toggleControls leave it
     * showing while contentLayout, which hosts the thumbnail panel, is visible.
     */
    public RelativeLayout overlayLayout = null;
    public LinearLayout infoLayout = null;

    public TextView titleText = null;
    /**
     * Replaced on every buildPlayerViews for the two multi kinds and added into contentLayout. It
     * stays null for a holder that has only built plain channels.
     */
    public NestedScrollView thumbnailScroll = null;
    public ImageView previewImage = null;
    /**
     * Tab images double as live quadrant crops for isMultiSourceChannel channels.
     * onSurfaceTextureUpdated draws nothing unless all four are non-null.
     */
    public ImageView tabImage1 = null;
    public ImageView tabImage2 = null;
    public ImageView tabImage3 = null;
    public ImageView tabImage4 = null;
    /**
     * Thumbnail backgrounds behind the four tabs. setChannel fills them from each source's image
     * for landscape channels, or copies the channel picture into all four.
     */
    public ImageView thumbnailView1 = null;

    public ImageView thumbnailView2 = null;

    public ImageView thumbnailView3 = null;

    public ImageView thumbnailView4 = null;
    public View tabIndicator1 = null;
    public View tabIndicator2 = null;
    public View tabIndicator3 = null;
    public View tabIndicator4 = null;
    public TextView tabLabel1 = null;
    public TextView tabLabel2 = null;
    public TextView tabLabel3 = null;
    public TextView tabLabel4 = null;
    /**
     * Frame bitmap kept across onSurfaceTextureUpdated calls. The first frame allocates it, and
     * later frames are drawn into it and then copied to a new bitmap.
     */
    public Bitmap snapshot = null;
    /**
     * Quadrant shown in previewImage, from 0 to 3. It is reset to 0 only when buildPlayerViews
     * replaces an existing thumbnail panel.
     */
    public int selectedTab = 0;
    /**
     * True while the thumbnail panel is open. Tab crops refresh only while it is true, and
     * onToggleClick reads it to decide between collapsing and opening.
     */
    public boolean controlsVisible = false;
    /**
     * Index into channel.getMultiSources() that loadVideoSource uses for isLandscapeChannel
     * channels; it is also passed to bufferAndLogModel. It must stay below that array's length, or
     * the lookup throws ArrayIndexOutOfBoundsException.
     */
    public int channelIndex = 0;
    public ImageButton favoriteButton = null;
    public ImageButton shareButton = null;
    public ImageButton expandButton = null;
    public ImageButton collapseButton = null;
    /**
     * Read by playVideo when the source has a pre-roll. While false, the VastInfo goes to
     * adDelegate and nothing is opened; a call made while it is true clears it and loads the
     * stream.
     */
    public boolean adPending = false;
    public ImageButton playPauseButton = null;
    public ImageButton stopButton = null;
    public RelativeLayout channelInfoLayout;
    public TextView onlineCountText = null;
    public TextView subtitleText = null;
    public TextView countText = null;
    public LiveChromeCastModel chromeCastModel = null;
    public LiveLikeModel likeModel = null;
    public LiveDrawModel drawModel = null;
    public LiveBookMarkModel bookMarkModel = null;
    public LiveBufferAndLogModel bufferAndLogModel = null;
    public ProgressBar loadingBar = null;
    public RelativeLayout menuLayout = null;
    public LinearLayout shareMenuItem = null;
    public LinearLayout reportMenuItem = null;
    public final TextView messageText;
    public PlayAdDelegate adDelegate;
    /**
     * Last source returned by FindVideoUrlThread, and null until the first success. setBufferSize,
     * playVideo and loadVideoSource all return early while it is null.
     */
    public videoSource videoSource = null;
    public Fragment fragment;
    public LivePlayBackDelegate playbackDelegate;
    public ChannelV2 channel;
    /**
     * setChannel copies its argument here, and onPrepared clears it once the current channel is
     * prepared.
     */
    public boolean autoPlay = false;
    /**
     * Assigned only in playHandler, for isMultiSourceChannel channels whose source carries a
     * multi-channel list, from VodUtility.isPremiumUser. It selects playVideo or restartPlayback
     * there and enables or disables the play row of the options dialog.
     */
    public boolean playable;
    /**
     * Each field references at most the latest worker. Starting a new one first marks the previous
     * one cancelled through cancelVideoUrl or cancelOnlineCount.
     */
    public FindVideoUrlThread videoUrlThread = null;
    public FindOnlineCountThread onlineCountThread = null;
    public final ImageView leftLogo;
    public final ImageView rightLogo;
    public final ImageView channelImage;
    /**
     * Schedules only hideControlsRunnable. The no-argument Handler binds to the looper of the
     * thread that constructs the holder.
     */
    public final Handler uiHandler = new Handler();
    public final Handler playHandler;
    public final Handler onlineCountHandler;
    /**
     * Starts at 1. stopPlayback sets it to 1 and restartPlayback sets it to 2. The options dialog
     * marks the current value, and the two option handlers return early when asked to move to the
     * value already held.
     */
    public int playState = 1;
    /**
     * Null whenever no options dialog exists. dismissOptionsDialog always sets it back to null, so
     * the next showOptionsDialog inflates a new one.
     */
    public Dialog optionsDialog;
    /**
     * The listeners are created once as method references, so every rebuilt control layout in
     * buildPlayerViews gets the same instances.
     */
    public final View.OnClickListener closeClickListener = this::onCloseClick;
    public final View.OnClickListener castClickListener = this::onCastClick;
    public final View.OnClickListener toggleClickListener = this::onToggleClick;
    public final View.OnClickListener menuCloseListener = this::onHideBannerClick;
    public final View.OnClickListener menuShareListener = this::onShareClick;
    public final View.OnClickListener menuReportListener = this::onReportClick;
    public final View.OnClickListener optionsClickListener = this::onOptionsClick;
    /**
     * Posted by postHideControls; it hides the top and info layouts, the bottom bar and both
     * playback buttons. The overlay is hidden only when contentLayout is not visible, so an open
     * thumbnail panel keeps its expand and collapse buttons on screen.
     */
    public final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            if (topLayout != null) {
                topLayout.setVisibility(View.GONE);
                infoLayout.setVisibility(View.GONE);
            }
            if (bottomLayout != null) {
                bottomLayout.setVisibility(View.INVISIBLE);
            }
            if (overlayLayout != null && (contentLayout == null || contentLayout.getVisibility() != View.VISIBLE)) {
                overlayLayout.setVisibility(View.INVISIBLE);
            }
            if (playPauseButton != null) {
                playPauseButton.setVisibility(View.GONE);
            }
            if (stopButton != null) {
                stopButton.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Attached to the top, bottom and overlay layouts. Each touch restarts the 5000 ms hide
     * countdown, and returning false leaves the event for the touched view to handle normally.
     */
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            LiveVideoViewHolder.this.postHideControls(5000);
            return false;
        }
    };

    /**
     * Lets bufferAndLogModel show and hide the loading bar while the player buffers.
     */
    public final LiveBufferAndLogDelegate bufferDelegate = new LiveBufferAndLogDelegate() {
        @Override
        public void showBuffering(boolean isVisible) {
            setLoadingVisible(isVisible);
        }
    };

    /**
     * Called back by bookMarkModel through onCycleCompleted. It refreshes the like counts only
     * when the channel's isLike flag is Y, and then refreshes the online count. A null channel
     * skips both.
     */
    public final LiveBookMarkDelegate bookMarkDelegate = new LiveBookMarkDelegate() {
        @Override
        public void onCycleCompleted() {
            if (channel == null) {
                return;
            }
            if ("Y".equalsIgnoreCase(channel.getIsLike()) && likeModel != null) {
                likeModel.startFindOnlineAndLikeCount();
            }
            loadOnlineCount();
        }
    };


    /**
     * Needs a fragment with a context and an activity, because inflation and the player use them
     * at once. The channel must be non-null, since its picture URL is read before the method ends.
     * The result handlers are created first, and the player is created after its two delegates
     * exist.
     */
    public LiveVideoViewHolder(Fragment fragment, LivePlayBackDelegate playbackDelegate, ChannelV2 channel) {
        // Receives FindVideoUrlThread results. Every message hides the loading bar, and the
        // message is dropped if the fragment is gone. On what 5000 it stores the source and starts
        // playback; any other what with a String obj carries an error text shown as a toast. A
        // null exception message arrives as a null obj and is shown nowhere.
        playHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                setLoadingVisible(false);
                if (LiveVideoViewHolder.this.fragment == null || LiveVideoViewHolder.this.fragment.isRemoving()
                        || LiveVideoViewHolder.this.fragment.isHidden() || LiveVideoViewHolder.this.fragment.getActivity() == null
                        || LiveVideoViewHolder.this.fragment.getActivity().isFinishing()) {
                    return;
                }
                if (msg.what == 5000) {
                    videoSource = (videoSource) msg.obj;
                    // Only isMultiSourceChannel channels whose returned source has a multi-channel
                    // list recompute playable. All other channels keep whatever value playable
                    // already held.
                    if (isMultiSourceChannel() && videoSource.getMultiChannelList() != null) {
                        playable = VodUtility.isPremiumUser(LiveVideoViewHolder.this.fragment.getContext());
                    }
                    // For isMultiSourceChannel channels, playable chooses between playVideo(null)
                    // and restartPlayback; restartPlayback also sets playState to 2 and resets the
                    // buffer start time. Every other channel goes through playVideo(null).
                    if (isMultiSourceChannel()) {
                        if (playable) {
                            playVideo(null);
                        } else {
                            restartPlayback();
                        }
                    } else {
                        playVideo(null);
                    }
                    // Runs after the source is stored, because loadBannerImage reads the sponsor
                    // logo from the new videoSource.
                    loadBannerImage();
                } else if (msg.obj instanceof String) {
                    VodUtility.showToast(LiveVideoViewHolder.this.fragment.getContext(), (String) msg.obj);
                }
                super.handleMessage(msg);
            }
        };
        // Receives FindOnlineCountThread results and acts only on what 5000. A digits-only count
        // is grouped in thousands and shown, e.g. "1234567" becomes "1,234,567"; an empty or
        // non-numeric count hides the info row. Nothing happens before buildPlayerViews has set
        // onlineCountText.
        onlineCountHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 5000) {
                    String countString = (String) msg.obj;
                    if (onlineCountText != null) {
                        if (!TextUtils.isEmpty(countString) && TextUtils.isDigitsOnly(countString)) {
                            DecimalFormat decimalFormat = new DecimalFormat("#,###");
                            countString = decimalFormat.format(Double.parseDouble(countString));
                            onlineCountText.setText(countString);
                            channelInfoLayout.setVisibility(View.VISIBLE);
                        } else {
                            channelInfoLayout.setVisibility(View.GONE);
                        }
                    }
                }
                super.handleMessage(msg);
            }
        };
        this.fragment = fragment;
        this.playbackDelegate = playbackDelegate;
        this.channel = channel;
        this.channelIndex = 0;
        // Inflated with no parent, so the root gets no layout params here; whoever adds
        // getRootView() to a hierarchy supplies them.
        rootView = (RelativeLayout) LayoutInflater.from(fragment.getContext()).inflate(R.layout.layout_live_player_container, null, false);
        contentLayout = rootView.findViewById(R.id.content_layout);
        previewImage = rootView.findViewById(R.id.preview_image);
        outerLayout = rootView.findViewById(R.id.player_relative_layout);
        playerView = rootView.findViewById(R.id.player_view);
        playerView.setVisibility(View.VISIBLE);
        // Gesture handling for the video surface. A press released within 2000 ms toggles the
        // control chrome, and a two-finger spread or pinch switches the player between zoom and
        // fit. mode is 0 when idle, 1 with one finger down and 2 while pinching.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            private final PointF startPoint = new PointF();
            private final PointF endPoint = new PointF();
            private int mode = 0;
            // Distance in pixels between the two fingers when the second one landed. Later pinch
            // moves are compared against it.
            private float scale = 1.0F;
            private long downTime;

            // Stores the average of the first two pointers' coordinates in point. The event must
            // carry at least two pointers.
            private void midPoint(PointF point, MotionEvent event) {
                float x = event.getX(0) + event.getX(1);
                float y = event.getY(0) + event.getY(1);
                point.set(x / 2.0F, y / 2.0F);
            }

            // Flips each piece of chrome between shown and hidden based on its current state. It
            // cancels any pending auto-hide first and schedules a new one at the end, so a tap
            // that shows the controls hides them again 5000 ms later. The overlay is not hidden
            // while the thumbnail panel is visible.
            public void toggleControls() {
                uiHandler.removeCallbacks(hideControlsRunnable);
                if (topLayout != null) {
                    if (topLayout.getVisibility() == View.VISIBLE) {
                        topLayout.setVisibility(View.GONE);
                        infoLayout.setVisibility(View.GONE);
                    } else {
                        topLayout.setVisibility(View.VISIBLE);
                        infoLayout.setVisibility(View.VISIBLE);
                    }
                }

                // The bottom bar uses INVISIBLE rather than GONE, so it keeps its space in the
                // RelativeLayout while hidden. The top layout is removed from layout with GONE.
                if (bottomLayout != null) {
                    if (bottomLayout.getVisibility() == View.VISIBLE) {
                        bottomLayout.setVisibility(View.INVISIBLE);
                    } else {
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                }

                if (overlayLayout != null) {
                    if (overlayLayout.getVisibility() == View.VISIBLE) {
                        if (contentLayout == null || contentLayout.getVisibility() != View.VISIBLE) {
                            overlayLayout.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        overlayLayout.setVisibility(View.VISIBLE);
                    }
                }
                if (playPauseButton != null) {
                    if (playPauseButton.getVisibility() == View.VISIBLE) {
                        playPauseButton.setVisibility(View.GONE);
                    } else {
                        playPauseButton.setVisibility(View.VISIBLE);
                    }
                }
                if (stopButton != null) {
                    if (stopButton.getVisibility() == View.VISIBLE) {
                        stopButton.setVisibility(View.GONE);
                    } else {
                        stopButton.setVisibility(View.VISIBLE);
                    }
                }
                LiveVideoViewHolder.this.postHideControls(5000);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float newScale;
                // Masking strips the pointer index from the action.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    // Records the start point and the press time that the tap test on release
                    // measures against.
                    case MotionEvent.ACTION_DOWN:
                        this.startPoint.set(event.getX(), event.getY());
                        this.mode = 1;
                        this.downTime = Calendar.getInstance().getTimeInMillis();
                        break;
                    // Both the last finger lifting and a second finger lifting end any pinch.
                    // Either counts as a tap when it comes under 2000 ms after ACTION_DOWN: for
                    // example, down at 10000 ms and up at 10400 ms gives 400 and toggles the
                    // chrome, while a 2500 ms hold does not.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        this.mode = 0;
                        long endTime = Calendar.getInstance().getTimeInMillis();
                        long difference = endTime - this.downTime;
                        if (difference < 2000L && difference < 2000L) {
                            this.toggleControls();
                        }
                        break;
                    // One-finger drags are consumed with no effect; only a pinch in mode 2 changes
                    // anything.
                    case MotionEvent.ACTION_MOVE:
                        if (this.mode == 1) {
                            return true;
                        }

                        if (this.mode == 2) {
                            // Example: fingers 200 px apart at POINTER_DOWN and 300 px apart now
                            // give 300 / 200 = 1.5, so zoom; 150 px gives 0.75, so fit. Current
                            // spacings of 5 px or less are ignored. The resize mode is checked
                            // first, reading 2 as zoom and 1 as fit, so the player is told only on
                            // a change.
                            newScale = this.spacing(event);
                            if (newScale > 5.0F) {
                                newScale /= this.scale;
                                if (newScale > 1.0F) {
                                    if (player.getResizeMode() != 2) {
                                        player.setResizeZoom();
                                    }
                                    return true;
                                } else {
                                    if (player.getResizeMode() != 1) {
                                        player.setResizeFit();
                                    }
                                    return true;
                                }
                            }
                            return true;
                        } else {
                            return true;
                        }
                    // Switch labels match regardless of their order, so ACTION_POINTER_DOWN below
                    // is still reached. Cancel, outside and other actions just break to the final
                    // return true.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                    default:
                        break;
                    // A second finger starts a pinch only when the two fingers are more than 10 px
                    // apart; closer fingers leave mode unchanged. The spacing is recorded either
                    // way.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        this.scale = this.spacing(event);
                        if (this.scale > 10.0F) {
                            this.midPoint(this.endPoint, event);
                            this.mode = 2;
                        }
                }
                // Returning true consumes every event, so PlayerView's own onTouchEvent never runs
                // while this listener is set.
                return true;
            }

            // Euclidean distance between pointers 0 and 1. For example, offsets of 3 px and 4 px
            // on the two axes give 5 px.
            private float spacing(MotionEvent event) {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                return (float) Math.sqrt((double) (x * x + y * y));
            }
        });
        // Player callbacks. Most of them first confirm that the fragment is still live, so events
        // that arrive after the screen closes change nothing.
        Media3UiPlayerDelegate playerDelegate = new Media3UiPlayerDelegate() {
            @Override
            public void onPlayerIdle() {

            }

            @Override
            public void onPrepared() {
                if (fragment == null || fragment.isRemoving() || fragment.isHidden() || fragment.getContext() == null ||
                        fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                    return;
                }

                // The loop returns on the first display whose state is STATE_OFF. In that case
                // nothing below runs: no resume, no timers and no hiding of the loading bar.
                DisplayManager displayManager = (DisplayManager) fragment.getContext().getSystemService(Context.DISPLAY_SERVICE);
                Display[] displays = displayManager.getDisplays();
                for (Display display : displays) {
                    if (display.getState() == Display.STATE_OFF) {
                        return;
                    }
                }

                // Only the channel that the delegate reports as current hides its picture, reports
                // the display, resumes and starts logging. A prepared holder for another channel
                // skips all of that.
                if (LiveVideoViewHolder.this.playbackDelegate != null
                        && LiveVideoViewHolder.this.playbackDelegate.isCurrentChannel(LiveVideoViewHolder.this.channel)) {
                    channelImage.setVisibility(View.GONE);
                    LiveVideoViewHolder.this.reportDisplayState();
                    autoPlay = false;
                    LiveVideoViewHolder.this.resumePlayer();

                    // The models are created lazily on the first prepared event and reused
                    // afterwards. The bookmark timer is started again with the current source id
                    // on each prepared event.
                    if (bookMarkModel == null) {
                        bookMarkModel = new LiveBookMarkModel(fragment);
                    }

                    // videoSource is non-null here, because loadVideoSource opens the player only
                    // after a source is stored.
                    bookMarkModel.startInsertBookMarkTimer(bookMarkDelegate, videoSource.getSourceId());
                    if (bufferAndLogModel == null) {
                        bufferAndLogModel = new LiveBufferAndLogModel(fragment, bufferDelegate);
                    }

                    bufferAndLogModel.setData(LiveVideoViewHolder.this.channel, videoSource, channelIndex);
                    LiveVideoViewHolder.this.playbackDelegate.onUpdateButtons();

                    if (isMultiSourceChannel() || isLandscapeChannel()) {
                        LiveVideoViewHolder.this.playbackDelegate.onShowSwitchTip();
                    }
                }

                // The loading bar is hidden for every prepared event that passed the display
                // check, whether or not this holder holds the current channel.
                setLoadingVisible(false);
                // The hint appears only while the stored flag is false. The flag is written before
                // the message is shown, so the hint is shown once.
                if (!VodUtility.isGestureHintShown(fragment.getContext())) {
                    VodUtility.setGestureHintShown(fragment.getContext(), true);
                    LiveVideoViewHolder.this.showMessage(fragment.getString(R.string.player_hint_enable_gesture));
                }
            }

            @Override
            public void onPlaybackEnded() {
                // Releases the player when the stream ends. A later loadVideoSource still calls
                // open on the same instance.
                if (player != null) {
                    player.release();
                }
            }

            @Override
            public void onBufferingEnd(int bufferTime) {

                // Buffer times of zero or less are not forwarded; the same rule applies to
                // onBufferingStart below.
                if (bufferAndLogModel != null && bufferTime > 0) {
                    bufferAndLogModel.onBufferingEnd(bufferTime);
                }
            }

            @Override
            public void onBufferingStart(int bufferTime) {

                if (bufferAndLogModel != null && bufferTime > 0) {
                    bufferAndLogModel.onBufferingStart(bufferTime);
                }
            }

            @Override
            public void onCues(CueGroup cueGroup) {

            }

            @Override
            public void onError(PlaybackException playerError) {
                // Acts only while a player exists and the fragment is live. It logs the error
                // through bufferAndLogModel, shows the player's error code in a long toast and
                // closes the screen.
                if (player != null && fragment != null && !fragment.isRemoving() && !fragment.isHidden() &&
                        fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    if (bufferAndLogModel != null) {
                        bufferAndLogModel.onError(playerError);
                    }

                    if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                        String errorMessage = String.format(fragment.getString(R.string.error_movie_playfail), playerError.errorCode);
                        Toast.makeText(fragment.getContext(), errorMessage, Toast.LENGTH_LONG).show();
                        // The cast requires the fragment to be a DialogFragment; any other
                        // Fragment type throws ClassCastException here.
                        DialogFragment dialogFragment = (DialogFragment) fragment;
                        dialogFragment.dismissAllowingStateLoss();
                    }
                }
            }
        };
        // Only frame updates matter here. They refresh the quadrant or full-frame previews for the
        // two multi kinds.
        SurfaceTextureDelegate surfaceTextureDelegate = new SurfaceTextureDelegate() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public void onSurfaceTextureDestroyed(SurfaceTexture surface) {

            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                // Runs on each new frame. The tab images are set only by buildPlayerViews for the
                // two multi kinds, so a holder that never built the thumbnail panel draws nothing.
                if (player != null && playerView != null && previewImage != null && tabImage1 != null && tabImage2 != null &&
                        tabImage3 != null && tabImage4 != null) {
                    int splitWidth;
                    int splitHeight;
                    BitmapDrawable drawable1;
                    BitmapDrawable drawable2;
                    BitmapDrawable drawable3;
                    BitmapDrawable drawable4;
                    if (isMultiSourceChannel()) {
                        // The cast requires the PlayerView's video surface to be a TextureView.
                        TextureView textureView = (TextureView) playerView.getVideoSurfaceView();
                        // The first frame allocates the bitmap. Later frames are drawn into it and
                        // then copied, so the drawables below get a new bitmap on each frame.
                        if (snapshot == null) {
                            snapshot = textureView.getBitmap();
                        } else {
                            textureView.getBitmap(snapshot);
                            snapshot = snapshot.copy(snapshot.getConfig(), true);
                        }

                        // The frame holds four views in a 2x2 grid; cut it into its quadrants.
                        splitWidth = snapshot.getWidth();
                        splitHeight = snapshot.getHeight();
                        // Example for a 1920x1080 frame: each crop is 959x539, starting at (1,1),
                        // (961,1), (1,541) and (961,541). Columns 0 and 960 and rows 0 and 540 are
                        // left out, and 961 + 959 = 1920 stays inside the bitmap.
                        drawable1 = new BitmapDrawable(fragment.getContext().getResources(), Bitmap.createBitmap(snapshot, 1, 1, splitWidth / 2 - 1, splitHeight / 2 - 1));
                        drawable2 = new BitmapDrawable(fragment.getResources(), Bitmap.createBitmap(snapshot, splitWidth / 2 + 1, 1, splitWidth / 2 - 1, splitHeight / 2 - 1));
                        drawable3 = new BitmapDrawable(fragment.getResources(), Bitmap.createBitmap(snapshot, 1, splitHeight / 2 + 1, splitWidth / 2 - 1, splitHeight / 2 - 1));
                        drawable4 = new BitmapDrawable(fragment.getResources(), Bitmap.createBitmap(snapshot, splitWidth / 2 + 1, splitHeight / 2 + 1, splitWidth / 2 - 1, splitHeight / 2 - 1));
                        // Tab crops refresh only while the panel is open. The selected tab gets no
                        // image, since previewImage shows that same quadrant.
                        if (controlsVisible) {
                            tabImage1.setImageDrawable(selectedTab == 0 ? null : drawable1);
                            tabImage2.setImageDrawable(selectedTab == 1 ? null : drawable2);
                            tabImage3.setImageDrawable(selectedTab == 2 ? null : drawable3);
                            tabImage4.setImageDrawable(selectedTab == 3 ? null : drawable4);
                        }

                        // A selectedTab outside 0 to 3 leaves previewImage unchanged.
                        switch (selectedTab) {
                            case 0:
                                previewImage.setImageDrawable(drawable1);
                                break;
                            case 1:
                                previewImage.setImageDrawable(drawable2);
                                break;
                            case 2:
                                previewImage.setImageDrawable(drawable3);
                                break;
                            case 3:
                                previewImage.setImageDrawable(drawable4);
                        }
                    } else if (isLandscapeChannel()) {
                        TextureView textureView = (TextureView) playerView.getVideoSurfaceView();
                        if (snapshot == null) {
                            snapshot = textureView.getBitmap();
                        } else {
                            textureView.getBitmap(snapshot);
                            snapshot = snapshot.copy(snapshot.getConfig(), true);
                        }

                        previewImage.setImageBitmap(snapshot);
                    }
                }
            }
        };

        // The delegates read the player field rather than a local variable, so their callbacks use
        // whatever instance the field holds.
        player = new Media3UiPlayer2(fragment.getActivity(), playerView, playerDelegate, surfaceTextureDelegate);
        channelImage = rootView.findViewById(R.id.channel_imageview);
        // NO_CACHE makes Picasso skip its cache lookup for this picture, and RGB_565 stores two
        // bytes per pixel with no alpha. The "PICASSO" tag groups the request with the class's
        // other image loads.
        if (!TextUtils.isEmpty(this.channel.getChannelPic())) {
            Picasso.get().load(this.channel.getChannelPic()).networkPolicy(NetworkPolicy.NO_CACHE).config(Bitmap.Config.RGB_565).noFade().tag("PICASSO").into(channelImage);
            channelImage.setVisibility(View.VISIBLE);
        } else {
            channelImage.setVisibility(View.GONE);
        }

        leftLogo = rootView.findViewById(R.id.left_logo_image);
        rightLogo = rootView.findViewById(R.id.right_logo_image);
        messageText = rootView.findViewById(R.id.message_textview);
    }

    /**
     * Returns the channel id of the current channel, and throws if channel is null.
     */
    public String getChannelId() {
        return this.channel.getChannelId();
    }

    /**
     * Returns the content id, not the channel id.
     */
    public String getChannelCode() {
        return this.channel.getContentId();
    }

    /**
     * Labels where the video is shown as Device, HDMI, Mirror or Unknown, using
     * ScreenMonitorManager. An external display also sends a client error log on a new thread.
     * Then, for logged-in users, the live play is tracked with that label; exceptions from the
     * tracking call are only logged.
     */
    public final void reportDisplayState() {
        String display = "Device";
        // HDMI is checked before mirroring, so when both are reported the label is HDMI. An
        // external display of neither kind stays Unknown.
        if (ScreenMonitorManager.getInstance().isExternalDetected()) {
            display = "Unknown";
            String osName = "android\uff1aunknown";
            if (ScreenMonitorManager.getInstance().isHdmiConnected()) {
                display = "HDMI";
                osName = "android\uff1ahdmi";
            } else if (ScreenMonitorManager.getInstance().isMirrorConnected()) {
                display = "Mirror";
                osName = "android\uff1amirror";
            }

            // The suffix is appended to the display kind, and the whole string goes to
            // InsertClientErrorLogRunnable as one value.
            osName = osName + "&From=LiveVideoViewHolder&fun=checkOutDisplay&Player=ExoPlayer";
            (new Thread(new InsertClientErrorLogRunnable(fragment.getContext(), (Handler) null, fragment.getString(R.string.error_live_miracast_error), osName))).start();
        }

        try {
            if (VodUtility.isLoggedIn(fragment.getContext()) && this.channel != null) {
                VodUtility.trackLivePlay(fragment.getContext(), this.channel.getContentId(), display, this.channel.getChannelId(), this.channel.getContentSourceId(), this.channel.getIssuer(), this.channel.getChannelName(), this.channel.getChannelType());
            }
        } catch (Exception e) {
            Log.w("LiveVideoViewHolder", Log.getStackTraceString(e));
        }
    }

    /**
     * True when the channel's IsMultiChannel flag equals "Y" in any case; a null channel gives
     * false. Channels of this kind play one composite stream that onSurfaceTextureUpdated cuts
     * into four previews.
     */
    public boolean isMultiSourceChannel() {
        if (this.channel == null) {
            return false;
        } else {
            return "Y".equalsIgnoreCase(this.channel.getIsMultiChannel());
        }
    }

    /**
     * True when the channel's IsMultiSource flag equals "Y" in any case; a null channel gives
     * false. For channels of this kind, each tab opens its own URL from getMultiSources().
     */
    public boolean isLandscapeChannel() {
        if (this.channel == null) {
            return false;
        } else {
            return "Y".equalsIgnoreCase(this.channel.getIsMultiSource());
        }
    }

    public View getRootView() {
        return this.rootView;
    }

    /**
     * Logs the click, then selects quadrant 0 for either kind. Only isLandscapeChannel channels
     * also switch channelIndex to 0 and reopen the player with that source.
     */
    public final void onFirstTabClick(View view) {
        if (this.channel != null && this.fragment != null && !this.fragment.isRemoving() && !this.fragment.isHidden() && this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            FirebaseManager.logActionEvent("Click", this.fragment.getString(R.string.event_click_vedio_multi_scene_button_1, new Object[]{this.channel.getChannelName()}), null);
            this.selectedTab = 0;
            if (this.isLandscapeChannel()) {
                this.channelIndex = 0;
                this.loadVideoSource();
            }
        }
    }

    /**
     * Same flow as onFirstTabClick, with quadrant and source index 1.
     */
    public final void onSecondTabClick(View view) {
        if (this.channel != null && this.fragment != null && !this.fragment.isRemoving() && !this.fragment.isHidden() && this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            FirebaseManager.logActionEvent("Click", this.fragment.getString(R.string.event_click_vedio_multi_scene_button_2, new Object[]{this.channel.getChannelName()}), null);
            this.selectedTab = 1;
            if (this.isLandscapeChannel()) {
                this.channelIndex = 1;
                this.loadVideoSource();
            }
        }
    }

    /**
     * For isMultiSourceChannel channels the click is ignored, without logging, unless the channel
     * count string parses to 3 or more: "2" returns early and "3" selects quadrant 2. Landscape
     * channels switch to source 2 and reload. Any channel that passes reaches the log call.
     */
    public final void onThirdTabClick(View view) {
        if (this.channel != null && this.fragment != null && !this.fragment.isRemoving() && !this.fragment.isHidden() && this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            if (this.isMultiSourceChannel()) {
                if (this.channel.getMultiChannel() == null || TextUtils.isEmpty(this.channel.getMultiChannel().getChannelCount()) || !TextUtils.isDigitsOnly(this.channel.getMultiChannel().getChannelCount()) || Integer.valueOf(this.channel.getMultiChannel().getChannelCount()) < 3) {
                    return;
                }

                this.selectedTab = 2;
            } else if (this.isLandscapeChannel()) {
                this.channelIndex = 2;
                this.loadVideoSource();
            }

            FirebaseManager.logActionEvent("Click", this.fragment.getString(R.string.event_click_vedio_multi_scene_button_3, new Object[]{this.channel.getChannelName()}), null);
        }
    }

    /**
     * Mirrors onThirdTabClick with a threshold of 4, so a channel count of "3" returns early and
     * "4" selects quadrant 3.
     */
    public final void onFourthTabClick(View view) {
        if (this.channel != null && this.fragment != null && !this.fragment.isRemoving() && !this.fragment.isHidden() && this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            if (this.isMultiSourceChannel()) {
                if (this.channel.getMultiChannel() == null || TextUtils.isEmpty(this.channel.getMultiChannel().getChannelCount()) || !TextUtils.isDigitsOnly(this.channel.getMultiChannel().getChannelCount()) || Integer.valueOf(this.channel.getMultiChannel().getChannelCount()) < 4) {
                    return;
                }

                this.selectedTab = 3;
            } else if (this.isLandscapeChannel()) {
                this.channelIndex = 3;
                this.loadVideoSource();
            }

            FirebaseManager.logActionEvent("Click", this.fragment.getString(R.string.event_click_vedio_multi_scene_button_4, new Object[]{this.channel.getChannelName()}), null);
        }
    }

    /**
     * Does nothing without a delegate. Otherwise it forwards the click and resets channelIndex to
     * 0, so the next loadVideoSource for a landscape channel opens source 0.
     */
    public final void onPauseClick(View view) {
        if (this.playbackDelegate != null) {
            this.playbackDelegate.onPlayPauseClick();
            this.channelIndex = 0;
        }

    }

    /**
     * Same pattern as onPauseClick, forwarding the stop action.
     */
    public final void onStopClick(View view) {
        if (this.playbackDelegate != null) {
            this.playbackDelegate.onStopClick();
            this.channelIndex = 0;
        }

    }

    /**
     * Leaves the player through VodUtility.exitPlayer, then dismisses the fragment. Like onError,
     * this requires the fragment to be a DialogFragment.
     */
    public final void onCloseClick(View view) {
        if (this.fragment != null && !this.fragment.isRemoving() && !this.fragment.isHidden() && this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            VodUtility.exitPlayer(this.fragment.getActivity(), null);
            DialogFragment dialogFragment = (DialogFragment) this.fragment;
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * buildPlayerViews attaches this to both the favorite and the share button. It forwards the
     * current channel to the delegate's onCastClick.
     */
    public final void onCastClick(View view) {
        if (this.fragment != null && !this.fragment.isRemoving() && !this.fragment.isHidden() && this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            if (this.playbackDelegate != null) {
                this.playbackDelegate.onCastClick(this.channel);
            }

        }
    }

    /**
     * The expand and collapse buttons: the delegate toggles fullscreen, then the panel toggles.
     */
    public final void onToggleClick(View view) {
        if (this.fragment != null && !this.fragment.isRemoving() && !this.fragment.isHidden() && this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            if (this.playbackDelegate != null) {
                this.playbackDelegate.onToggleFullscreen(this.channel);
            }

            // With the panel open, resetScrollState closes it. Otherwise showControls(false) opens
            // it and also asks the delegate to update its controls.
            if (this.controlsVisible) {
                this.resetScrollState();
            } else {
                this.showControls(false);
            }

        }
    }

    /**
     * Hides the options menu; the close button inside menuLayout is wired to this.
     */
    public final void onHideBannerClick(View view) {
        if (this.fragment != null && !this.fragment.isRemoving() && !this.fragment.isHidden() && this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            this.menuLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Logs the share with the channel name, hides the menu and hands the channel to the delegate.
     */
    public final void onShareClick(View view) {
        if (this.channel != null && this.fragment != null && !this.fragment.isRemoving() && !this.fragment.isHidden() && this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            FirebaseManager.logActionEvent("Click", this.fragment.getString(R.string.event_click_vedio_menu_share_button), this.fragment.getString(R.string.event_click_menu_share_msg, new Object[]{this.channel.getChannelName()}));
            this.menuLayout.setVisibility(View.GONE);
            if (this.playbackDelegate != null) {
                this.playbackDelegate.onShare(this.channel);
            }

        }
    }

    /**
     * Hides the menu and opens the play/stop options dialog. onOptionsClick shows this entry only
     * for isMultiSourceChannel channels.
     */
    public final void onReportClick(View view) {
        if (this.channel != null && this.fragment != null && !this.fragment.isRemoving() && !this.fragment.isHidden() && this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            FirebaseManager.logActionEvent("Click", this.fragment.getString(R.string.event_click_vedio_menu_report_button, new Object[]{this.channel.getChannelName()}), null);
            this.menuLayout.setVisibility(View.GONE);
            this.showOptionsDialog();
        }
    }

    /**
     * Opens the menu after logging the click. Each entry's visibility is recomputed on every open
     * from the current channel.
     */
    public final void onOptionsClick(View view) {
        if (this.channel != null && this.fragment != null && !this.fragment.isRemoving() && !this.fragment.isHidden() && this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            FirebaseManager.logActionEvent("Click", this.fragment.getString(R.string.event_click_vedio_options_button, new Object[]{this.channel.getChannelName()}), null);
            // The share entry appears only when the channel has a non-empty share URL.
            if (!TextUtils.isEmpty(this.channel.getShareUrl())) {
                this.shareMenuItem.setVisibility(View.VISIBLE);
            } else {
                this.shareMenuItem.setVisibility(View.GONE);
            }

            if (this.isMultiSourceChannel()) {
                this.reportMenuItem.setVisibility(View.VISIBLE);
            } else {
                this.reportMenuItem.setVisibility(View.GONE);
            }

            this.menuLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the options dialog without changing playState.
     */
    public final void onDismissOptionsClick(View view) {
        this.dismissOptionsDialog();
    }

    /**
     * Handler for the dialog's play row. It returns when playState is already 1; otherwise
     * stopPlayback reloads with playVideo(null) and sets playState to 1, the delegate is told, and
     * the dialog closes. The click is logged even when it changes nothing.
     */
    public final void onPlayOptionClick(View view) {
        FirebaseManager.logActionEvent("Click", this.fragment.getString(R.string.event_click_vedio_option_restart_button, new Object[]{this.channel.getChannelName()}), null);
        if (this.playState == 1) {
            return;
        } else {
            this.stopPlayback();
            if (this.playbackDelegate != null) {
                this.playbackDelegate.onPlayOptionChanged();
            }

            this.dismissOptionsDialog();
        }
    }

    /**
     * Handler for the dialog's stop row. It returns when playState is already 2; otherwise
     * restartPlayback reloads and sets playState to 2, the delegate is told, and the dialog
     * closes.
     */
    public final void onStopOptionClick(View view) {
        FirebaseManager.logActionEvent("Click", this.fragment.getString(R.string.event_click_vedio_option_stop_button, new Object[]{this.channel.getChannelName()}), null);
        if (this.playState == 2) {
            return;
        } else {
            this.restartPlayback();
            if (this.playbackDelegate != null) {
                this.playbackDelegate.onPlayOptionChanged();
            }

            this.dismissOptionsDialog();
        }
    }

    /**
     * Fades the message to transparent over 1000 ms after a 2000 ms wait. showMessage chains this
     * after its 1000 ms fade-in, so a message is fully visible for about two seconds.
     */
    public final void fadeOutMessage() {
        this.messageText.animate().alpha(0.0F).setDuration(1000L).setStartDelay(2000L);
    }

    /**
     * Sets the bitrate cap, then either hands the pre-roll to adDelegate or opens the stream. With
     * a null videoSource it returns after setBufferSize has done nothing. Otherwise the cast model
     * gets the source id, and the loading bar is shown even when the ad path defers loading.
     */
    public final void playVideo(String bitrate) {
        this.setBufferSize(bitrate);
        if (this.videoSource == null) {
            return;
        }

        // A pre-roll counts only when PreRoll is "Y" in any case and a pre-VAST URL is present.
        // Otherwise the stream loads directly.
        if (this.videoSource.getVastInfo() != null && "Y".equalsIgnoreCase(this.videoSource.getVastInfo().getPreRoll()) && !TextUtils.isEmpty(this.videoSource.getVastInfo().getPreVastUrl())) {
            if (this.adPending) {
                this.adPending = false;
                this.loadVideoSource();
            } else {
                // adDelegate is called without a null check, so it must be set for any source that
                // has a pre-roll.
                this.adDelegate.onAdReady(this.videoSource.getVastInfo());
            }
        } else {
            this.loadVideoSource();
        }

        if (this.chromeCastModel != null) {
            this.chromeCastModel.setSourceId(this.videoSource.getSourceId());
        }

        this.setLoadingVisible(true);
    }

    /**
     * hidePlayer already clears the chrome, stops background work and releases the player. This
     * method releases the player once more and closes any options dialog.
     */
    public void release() {
        this.hidePlayer();
        if (this.player != null) {
            this.player.release();
        }

        this.dismissOptionsDialog();
    }

    /**
     * Chooses the player's maximum video bitrate. It uses a fixed 20000000 for
     * isMultiSourceChannel channels; otherwise it takes the argument, then the source's
     * MaxBitrate, then 2400000. Strings must be plain integers, since Integer.parseInt throws on
     * anything else.
     */
    public final void setBufferSize(String bitrate) {
        if (this.videoSource == null) {
            return;
        }

        // Multi-channel sources ignore the argument. For example, restartPlayback's "52428800"
        // becomes the cap only for other channels.
        if (this.isMultiSourceChannel()) {
            this.player.setMaxVideoBitrate(20000000);
        } else {
            if (!TextUtils.isEmpty(bitrate)) {
                this.player.setMaxVideoBitrate(Integer.parseInt(bitrate));
            } else if (!TextUtils.isEmpty(this.videoSource.getMaxBitrate())) {
                this.player.setMaxVideoBitrate(Integer.parseInt(this.videoSource.getMaxBitrate()));
            } else {
                this.player.setMaxVideoBitrate(2400000);
            }
        }
    }

    /**
     * Loads the sponsor logo only when it has a URL and ShowLogo is "Y". Position "UL" goes to
     * leftLogo and "UR" to rightLogo; any other position loads nothing.
     */
    public final void loadBannerImage() {
        if (this.videoSource != null && this.videoSource.getSponsorLogo() != null && !TextUtils.isEmpty(this.videoSource.getSponsorLogo().getLogoUrl()) && "Y".equalsIgnoreCase(this.videoSource.getSponsorLogo().getShowLogo())) {
            if ("UL".equalsIgnoreCase(this.videoSource.getSponsorLogo().getPosition())) {
                Picasso.get().load(PicassoHelper.emptyToNull(this.videoSource.getSponsorLogo().getLogoUrl())).config(Bitmap.Config.RGB_565).noFade().tag("PICASSO").into(this.leftLogo);
                this.leftLogo.setVisibility(View.VISIBLE);
            } else if ("UR".equalsIgnoreCase(this.videoSource.getSponsorLogo().getPosition())) {
                Picasso.get().load(PicassoHelper.emptyToNull(this.videoSource.getSponsorLogo().getLogoUrl())).config(Bitmap.Config.RGB_565).noFade().tag("PICASSO").into(this.rightLogo);
                this.rightLogo.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Picks the URL for the channel kind and opens it. Nothing happens without a source or with a
     * closing fragment, and an empty URL opens nothing.
     */
    public void loadVideoSource() {
        if (this.videoSource != null && this.fragment != null && !this.fragment.isRemoving() && !this.fragment.isHidden() && this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            String videoUrl = null;

            String headerName;
            // An isMultiSourceChannel channel takes the first DASH entry at 1080P. If no entry
            // matches, videoUrl stays null and the player is not opened.
            if (this.isMultiSourceChannel() && this.videoSource.getMultiChannelList() != null) {
                for (Iterator iterator = this.videoSource.getMultiChannelList().iterator(); iterator.hasNext(); ) {
                    MultiChannelData mcDateList = (MultiChannelData) iterator.next();
                    // Both comparisons ignore case and the loop stops at the first hit, so list
                    // order decides between several matching entries.
                    if ("DASH".equalsIgnoreCase(mcDateList.getStreaming()) && "1080P".equalsIgnoreCase(mcDateList.getResolution())) {
                        videoUrl = mcDateList.getVideoUrl();
                        break;
                    }
                }
            } else if (!this.isLandscapeChannel() || this.channel.getMultiSources() == null || this.channel.getMultiSources().length <= 0) {
                videoUrl = this.videoSource.getVideoUrl();
            } else {
                // Landscape channels open the source at channelIndex; with 3 sources, only indexes
                // 0 to 2 are valid. The tab label and indicator then move to that index.
                videoUrl = this.channel.getMultiSources()[this.channelIndex].getUrl();
                this.updateTabVisibility();
            }

            if (!TextUtils.isEmpty(videoUrl)) {
                String headerValue;
                // The request header is added only when the source gives both a name and a value.
                // Otherwise open gets null headers.
                if (!TextUtils.isEmpty(this.videoSource.getHeaderName()) && !TextUtils.isEmpty(this.videoSource.getHeaderValue())) {
                    headerName = this.videoSource.getHeaderName();
                    headerValue = this.videoSource.getHeaderValue();
                    Map<String, String> headers = new HashMap();
                    headers.put(headerName, headerValue);
                    this.player.open(videoUrl, this.channel.getChannelName(), headers);
                } else {
                    this.player.open(videoUrl, this.channel.getChannelName(), null);
                }
            }

        }
    }

    /**
     * Entry point for switching channels. It needs a live fragment and a network connection;
     * without a network it shows the network-error dialog and changes nothing. A null channel is
     * ignored. Otherwise it rebuilds the controls, fills the title and thumbnails, closes the
     * thumbnail panel, and asks LivePlayModel whether the channel may play.
     */
    public void setChannel(ChannelV2 channel, boolean autoPlay) {
        if (this.fragment != null && !this.fragment.isRemoving() && !this.fragment.isHidden() && this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            if (!VodUtility.isNetworkAvailable(this.fragment.getContext())) {
                VodAlert.getInstance().showNetworkErrorDialog(this.fragment.getContext(), false);
            } else {
                if (channel != null) {
                    this.channel = channel;
                    this.autoPlay = autoPlay;
                    // Cleared before buildPlayerViews, so the new panel starts closed, which
                    // matches contentLayout being hidden further down.
                    this.controlsVisible = false;
                    this.buildPlayerViews();
                    if (this.titleText != null) {
                        if (!TextUtils.isEmpty((this.channel.getChannelName()))) {
                            this.titleText.setText(this.channel.getChannelName());
                            this.titleText.setVisibility(View.VISIBLE);
                        } else {
                            this.titleText.setText("");
                            this.titleText.setVisibility(View.GONE);
                        }
                    }
                    if (this.likeModel != null) {
                        this.likeModel.checkStatus(this.channel);
                    }
                    if (this.drawModel != null) {
                        this.drawModel.checkStatus(this.channel);
                    }
                    // Landscape channels load each source's own image into its thumbnail. The
                    // first two load together only with at least two sources, so a single source
                    // loads none.
                    if (this.isLandscapeChannel() && this.channel.getMultiSources() != null && this.channel.getMultiSources().length > 0) {
                        int sourceCount = this.channel.getMultiSources().length;
                        if (sourceCount >= 2) {
                            Picasso.get().load(PicassoHelper.emptyToNull(this.channel.getMultiSources()[0].getImg())).config(Bitmap.Config.RGB_565).noFade().tag("PICASSO").into(this.thumbnailView1);
                            Picasso.get().load(PicassoHelper.emptyToNull(this.channel.getMultiSources()[1].getImg())).config(Bitmap.Config.RGB_565).noFade().tag("PICASSO").into(this.thumbnailView2);
                        }

                        if (sourceCount >= 3) {
                            Picasso.get().load(PicassoHelper.emptyToNull(this.channel.getMultiSources()[2].getImg())).config(Bitmap.Config.RGB_565).noFade().tag("PICASSO").into(this.thumbnailView3);
                        }

                        if (sourceCount >= 4) {
                            Picasso.get().load(PicassoHelper.emptyToNull(this.channel.getMultiSources()[3].getImg())).config(Bitmap.Config.RGB_565).noFade().tag("PICASSO").into(this.thumbnailView4);
                        }
                    } else if (!TextUtils.isEmpty(this.channel.getChannelPic())) {
                        // Other channels reuse the channel picture. Once Picasso has set it on
                        // channelImage, the same drawable is copied into all four thumbnails; a
                        // failed load leaves them as they were.
                        Picasso.get().load(this.channel.getChannelPic()).networkPolicy(NetworkPolicy.NO_CACHE).config(Bitmap.Config.RGB_565).noFade().tag("PICASSO").into(this.channelImage, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                Drawable drawable = LiveVideoViewHolder.this.channelImage.getDrawable();
                                if (LiveVideoViewHolder.this.thumbnailView1 != null) {
                                    LiveVideoViewHolder.this.thumbnailView1.setImageDrawable(drawable);
                                    LiveVideoViewHolder.this.thumbnailView1.setVisibility(View.VISIBLE);
                                }

                                if (LiveVideoViewHolder.this.thumbnailView2 != null) {
                                    LiveVideoViewHolder.this.thumbnailView2.setImageDrawable(drawable);
                                    LiveVideoViewHolder.this.thumbnailView2.setVisibility(View.VISIBLE);
                                }

                                if (LiveVideoViewHolder.this.thumbnailView3 != null) {
                                    LiveVideoViewHolder.this.thumbnailView3.setImageDrawable(drawable);
                                    LiveVideoViewHolder.this.thumbnailView3.setVisibility(View.VISIBLE);
                                }

                                if (LiveVideoViewHolder.this.thumbnailView4 != null) {
                                    LiveVideoViewHolder.this.thumbnailView4.setImageDrawable(drawable);
                                    LiveVideoViewHolder.this.thumbnailView4.setVisibility(View.VISIBLE);
                                }

                            }

                            @Override
                            public void onError(Exception e) {
                            }
                        });
                        this.channelImage.setVisibility(View.VISIBLE);
                    } else {
                        // Without a picture, the channel image and all four thumbnails are hidden.
                        this.channelImage.setVisibility(View.GONE);
                        if (this.thumbnailView1 != null) {
                            this.thumbnailView1.setVisibility(View.GONE);
                        }

                        if (this.thumbnailView2 != null) {
                            this.thumbnailView2.setVisibility(View.GONE);
                        }

                        if (this.thumbnailView3 != null) {
                            this.thumbnailView3.setVisibility(View.GONE);
                        }

                        if (this.thumbnailView4 != null) {
                            this.thumbnailView4.setVisibility(View.GONE);
                        }
                    }
                    // Hides the thumbnail panel before playback starts. LivePlayModel.startPlay
                    // then reports its decision through the delegate below.
                    contentLayout.setVisibility(View.GONE);
                    (new LivePlayModel(this.fragment.getContext(), new LivePlayModel.LivePlayDelegate() {
                        @Override
                        public void onChannelFinish(ChannelV2 channel) {
                        }

                        // Continues the flow for a channel that may play. It reads the holder's
                        // channel field, not the callback's parameter, then sets up the info
                        // chrome and starts the URL lookup and the online count.
                        @Override
                        public void onChannelPlay(ChannelV2 channel) {
                            // Only the two multi kinds keep previewImage visible, because
                            // onSurfaceTextureUpdated fills it for them.
                            if (!LiveVideoViewHolder.this.isMultiSourceChannel() && !LiveVideoViewHolder.this.isLandscapeChannel()) {
                                LiveVideoViewHolder.this.previewImage.setVisibility(View.GONE);
                            } else {
                                LiveVideoViewHolder.this.previewImage.setVisibility(View.VISIBLE);
                            }
                            if (chromeCastModel != null) {
                                chromeCastModel.updateChromeCastBtn(LiveVideoViewHolder.this.channel);
                            }
                            if (channelInfoLayout != null) {
                                // The info row shows only when IsShowConcurrentUser is "Y".
                                // loadOnlineCount applies the same test again before it starts its
                                // thread.
                                if ("Y".equalsIgnoreCase(LiveVideoViewHolder.this.channel.getIsShowConcurrentUser())) {
                                    channelInfoLayout.setVisibility(View.VISIBLE);
                                } else {
                                    channelInfoLayout.setVisibility(View.GONE);
                                }
                            }

                            //subtitleText setting
                            if ("Y".equalsIgnoreCase(LiveVideoViewHolder.this.channel.getShowIcon())) {
                                LiveVideoViewHolder.this.subtitleText.setVisibility(View.VISIBLE);
                                // An empty icon text leaves whatever text subtitleText already
                                // held.
                                if (!TextUtils.isEmpty((LiveVideoViewHolder.this.channel.getIconText()))) {
                                    LiveVideoViewHolder.this.subtitleText.setText(LiveVideoViewHolder.this.channel.getIconText());
                                }
                            } else {
                                LiveVideoViewHolder.this.subtitleText.setVisibility(View.GONE);
                            }

                            //countText setting
                            if (LiveVideoViewHolder.this.countText != null) {
                                // Channels with isLike set to Y hide countText. Others show the
                                // program name when there is one and hide countText otherwise.
                                if ("Y".equalsIgnoreCase(LiveVideoViewHolder.this.channel.getIsLike())) {
                                    LiveVideoViewHolder.this.countText.setVisibility(View.GONE);
                                } else {
                                    if (LiveVideoViewHolder.this.channel.getProgram() != null && !TextUtils.isEmpty((LiveVideoViewHolder.this.channel.getProgram().getProgramName()))) {
                                        LiveVideoViewHolder.this.countText.setText(LiveVideoViewHolder.this.channel.getProgram().getProgramName());
                                        LiveVideoViewHolder.this.countText.setVisibility(View.VISIBLE);
                                    } else {
                                        LiveVideoViewHolder.this.countText.setVisibility(View.GONE);
                                    }
                                }
                            }
                            // Starts the background source lookup and then the online count, both
                            // for the holder's current channel.
                            requestVideoUrl(LiveVideoViewHolder.this.channel);
                            loadOnlineCount();
                        }

                        // Clears the info chrome, stops the loading bar and shows the wording
                        // dialog. Inside this method, channel is the setChannel argument, not
                        // luxuryChannel. The dialog's click listener ends the screen through
                        // dismissPlayDialog.
                        @Override
                        public void onChannelForLuxury(ChannelV2 luxuryChannel) {
                            LiveVideoViewHolder.this.previewImage.setVisibility(View.GONE);
                            LiveVideoViewHolder.this.channelInfoLayout.setVisibility(View.GONE);
                            LiveVideoViewHolder.this.subtitleText.setVisibility(View.GONE);
                            LiveVideoViewHolder.this.countText.setVisibility(View.GONE);
                            setLoadingVisible(false);
                            VodAlert.getInstance().showWordingsDialog(fragment.getContext(), channel.uiWordingList, (dialog, which) -> dismissPlayDialog(dialog, which));
                        }

                        @Override
                        public void onChannelFail() {
                        }

                        // Passes the unsupported multi-channel alert to the delegate when one
                        // exists.
                        @Override
                        public void onPopNoSupportPlayMultiChAlert(ChannelV2 channel) {
                            if (LiveVideoViewHolder.this.playbackDelegate != null) {
                                LiveVideoViewHolder.this.playbackDelegate.onPopNoSupportPlayMultiChAlert(channel);
                            }
                        }

                        // Does nothing once the fragment is gone. Otherwise it notifies the
                        // listener of a LivePlaybackPhoneDialogFragment and then dismisses any
                        // DialogFragment; both steps are instanceof checks, so other fragment
                        // types stay open.
                        public final void dismissPlayDialog(final DialogInterface dialog, final int which) {
                            if (fragment == null || fragment.isRemoving() || fragment.isHidden() || fragment.getActivity() == null ||
                                    fragment.getActivity().isFinishing()) {
                                return;
                            }
                            if (fragment instanceof LivePlaybackPhoneDialogFragment) {
                                LivePlaybackPhoneDialogFragment livePlaybackPhoneDialogFragment = (LivePlaybackPhoneDialogFragment) fragment;
                                livePlaybackPhoneDialogFragment.listener.onFinish();
                            }

                            if (fragment instanceof DialogFragment) {
                                DialogFragment dialogFragment = (DialogFragment) fragment;
                                dialogFragment.dismissAllowingStateLoss();
                            }
                        }
                    })).startPlay(channel);
                    // Starts the 5000 ms auto-hide for the newly built controls.
                    this.postHideControls(5000);
                }
            }
        }
    }

    /**
     * Registers only while the player is playing. It waits for a layout pass that gives playerView
     * a non-zero height, applies fit mode once and removes itself; layouts with height 0 leave it
     * registered.
     */
    public void addLayoutListener() {
        if (playerView != null && player != null && player.isPlaying()) {
            playerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (playerView.getHeight() != 0) {
                        player.setResizeFit();
                        playerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    /**
     * Reloads with the fixed bitrate string, resets the buffer start time and sets playState to 2.
     * It is skipped when the view, player or fragment is missing or the fragment is closing.
     */
    public final void restartPlayback() {
        if (this.playerView != null && player != null && this.fragment != null) {
            if (!this.fragment.isRemoving() && !this.fragment.isHidden() && this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
                // Passed through playVideo to setBufferSize as a bitrate string. Non-multi
                // channels take it as their cap; isMultiSourceChannel channels keep their fixed
                // cap.
                int buffer = 52428800;
                this.playVideo(String.valueOf(buffer));
                if (this.bufferAndLogModel != null) {
                    this.bufferAndLogModel.restBufferStartTime();
                }

                this.playState = 2;
            }
        }
    }

    /**
     * Reloads with the default bitrate choice from a null argument, resets the buffer start time
     * and sets playState to 1. It has the same guards as restartPlayback.
     */
    public final void stopPlayback() {
        if (this.playerView != null && player != null && this.fragment != null) {
            if (!this.fragment.isRemoving() && !this.fragment.isHidden() && this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
                this.playVideo(null);
                if (this.bufferAndLogModel != null) {
                    this.bufferAndLogModel.restBufferStartTime();
                }

                this.playState = 1;
            }
        }
    }

    /**
     * Closes the thumbnail panel for the two multi kinds and does nothing for plain channels.
     * Expand shows and collapse hides.
     */
    public void resetScrollState() {
        if (isMultiSourceChannel() || isLandscapeChannel()) {
            controlsVisible = false;
            if (contentLayout != null) {
                contentLayout.setVisibility(View.GONE);
            }
            if (expandButton != null) {
                expandButton.setVisibility(View.VISIBLE);
            }
            if (collapseButton != null) {
                collapseButton.setVisibility(View.GONE);
            }
            // The overlay follows the bottom bar: it stays visible if the chrome is showing and
            // becomes invisible otherwise.
            if (bottomLayout != null && overlayLayout != null) {
                if (bottomLayout.getVisibility() == View.VISIBLE) {
                    overlayLayout.setVisibility(View.VISIBLE);
                } else {
                    overlayLayout.setVisibility(View.INVISIBLE);
                }
            }
            // Tab 3 scrolls the list to the bottom; every other tab scrolls it to the top.
            if (thumbnailScroll != null) {
                if (selectedTab == 3) {
                    thumbnailScroll.fullScroll(View.FOCUS_DOWN);
                } else {
                    thumbnailScroll.fullScroll(View.FOCUS_UP);
                }
            }
        }
    }

    /**
     * Opens the thumbnail panel for the two multi kinds. disableScroll set to true skips the
     * delegate's onUpdateControls call; the panel opens either way.
     */
    public void showControls(boolean disableScroll) {
        if (isMultiSourceChannel() || isLandscapeChannel()) {
            if (playbackDelegate != null && !disableScroll) {
                playbackDelegate.onUpdateControls();
            }
            controlsVisible = true;
            if (contentLayout != null) {
                contentLayout.setVisibility(View.VISIBLE);
            }
            // The overlay is shown only when a thumbnail panel exists.
            if (thumbnailScroll != null) {
                overlayLayout.setVisibility(View.VISIBLE);
            }
            if (expandButton != null) {
                expandButton.setVisibility(View.GONE);
            }
            if (collapseButton != null) {
                collapseButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides all chrome at once, including the overlay whatever the panel state, then stops the
     * background work and releases the player.
     */
    public void hidePlayer() {
        if (this.topLayout != null) {
            this.topLayout.setVisibility(View.GONE);
            this.infoLayout.setVisibility(View.GONE);
        }
        if (this.bottomLayout != null) {
            this.bottomLayout.setVisibility(View.INVISIBLE);
        }
        if (this.overlayLayout != null) {
            this.overlayLayout.setVisibility(View.INVISIBLE);
        }
        if (this.playPauseButton != null) {
            this.playPauseButton.setVisibility(View.GONE);
        }
        if (this.stopButton != null) {
            this.stopButton.setVisibility(View.GONE);
        }

        // Cancelling clears queued handler messages and marks both threads cancelled, so a video
        // URL result delivered afterwards is dropped by the cancelled check.
        this.cancelVideoUrl();
        this.cancelOnlineCount();
        if (this.likeModel != null) {
            this.likeModel.stopUpdate();
        }
        if (this.drawModel != null) {
            this.drawModel.stopUpdate();
        }
        if (this.bookMarkModel != null) {
            this.bookMarkModel.stopInsertBookMarkTimer();
        }
        if (player != null) {
            player.release();
        }

    }

    /**
     * Sizes and places the sponsor logo for the current orientation. It runs only while the
     * fragment's dialog is showing, so the fragment must be a DialogFragment, and only when a logo
     * is set to show. Pixel sizes come from the resources' display metrics, with 20dp and 16dp
     * converted through TypedValue.
     */
    public void updateBannerLayout(boolean isPortrait) {
        if (!this.fragment.isRemoving() && !this.fragment.isHidden() && ((DialogFragment) this.fragment).getDialog() != null && ((DialogFragment) this.fragment).getDialog().isShowing() && !this.fragment.getActivity().isFinishing()) {
            layoutLogo:
            {
                if (this.videoSource != null && this.videoSource.getSponsorLogo() != null && !TextUtils.isEmpty(this.videoSource.getSponsorLogo().getLogoUrl()) && "Y".equalsIgnoreCase(this.videoSource.getSponsorLogo().getShowLogo())) {
                    Resources resources = this.fragment.getResources();
                    DisplayMetrics metrics = resources.getDisplayMetrics();
                    float marginDimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0F, metrics);
                    int screenWidth = metrics.widthPixels;
                    int screenHeight = metrics.heightPixels;
                    if (isPortrait) {
                        float logoWidth;
                        int margin;
                        // The logo width is 15% of the longer side. The side margin is half of
                        // what remains of the longer side next to a 16:9 frame fitted to the
                        // shorter side, plus 20dp. Example at 2400x1080 with 20dp = 55 px: 1080 *
                        // 16 / 9 = 1920, (2400 - 1920) / 2 = 240, so the margin is 295 px and the
                        // logo 360 px.
                        if (screenWidth > screenHeight) {
                            logoWidth = (float) ((double) screenWidth * 0.15D);
                            margin = (int) ((float) ((screenWidth - screenHeight * 16 / 9) / 2) + marginDimension);
                        } else {
                            logoWidth = (float) ((double) screenHeight * 0.15D);
                            margin = (int) ((float) ((screenHeight - screenWidth * 16 / 9) / 2) + marginDimension);
                        }

                        // A negative value means the 16:9 frame is longer than the screen. For
                        // example, 1280x800 gives 12800 / 9 = 1422, (1280 - 1422) / 2 = -71, and
                        // -71 + 55 = -16, so the plain 20dp margin is used instead.
                        if (margin < 0) {
                            margin = (int) marginDimension;
                        }

                        if ("UL".equalsIgnoreCase(this.videoSource.getSponsorLogo().getPosition())) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.leftLogo.getLayoutParams();
                            layoutParams.topMargin = (int) marginDimension;
                            layoutParams.leftMargin = margin;
                            layoutParams.width = (int) logoWidth;
                            layoutParams.height = (int) logoWidth;
                            this.leftLogo.setLayoutParams(layoutParams);
                        } else if ("UR".equalsIgnoreCase(this.videoSource.getSponsorLogo().getPosition())) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.rightLogo.getLayoutParams();
                            layoutParams.topMargin = (int) marginDimension;
                            layoutParams.rightMargin = margin;
                            layoutParams.width = (int) logoWidth;
                            layoutParams.height = (int) logoWidth;
                            this.rightLogo.setLayoutParams(layoutParams);
                        }
                        // Leaves the labelled block, so the layout for the other orientation below
                        // is skipped.
                        break layoutLogo;
                    }

                    // In this orientation the logo is 15% of the shorter side; 2400x1080 gives 162
                    // px. The 16dp value held in rightMargin becomes the top margin, and 20dp
                    // becomes the side margin.
                    float rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, metrics);
                    float logoWidth;
                    if (screenWidth < screenHeight) {
                        logoWidth = (float) ((double) screenWidth * 0.15D);
                    } else {
                        logoWidth = (float) ((double) screenHeight * 0.15D);
                    }

                    if ("UL".equalsIgnoreCase(this.videoSource.getSponsorLogo().getPosition())) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.leftLogo.getLayoutParams();
                        layoutParams.topMargin = (int) rightMargin;
                        layoutParams.leftMargin = (int) marginDimension;
                        layoutParams.width = (int) logoWidth;
                        layoutParams.height = (int) logoWidth;
                        this.leftLogo.setLayoutParams(layoutParams);
                    } else if ("UR".equalsIgnoreCase(this.videoSource.getSponsorLogo().getPosition())) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.rightLogo.getLayoutParams();
                        layoutParams.topMargin = (int) rightMargin;
                        layoutParams.rightMargin = (int) marginDimension;
                        layoutParams.width = (int) logoWidth;
                        layoutParams.height = (int) logoWidth;
                        this.rightLogo.setLayoutParams(layoutParams);
                    }
                }
            }

        }
    }

    /**
     * Builds a new options dialog whenever none is showing; a call while one is visible does
     * nothing. The play and stop rows are styled from playable and playState before the dialog is
     * shown.
     */
    public final void showOptionsDialog() {
        if (this.optionsDialog == null || !this.optionsDialog.isShowing()) {
            // Inflated without a parent, because the view becomes the dialog's whole content
            // below.
            View view = LayoutInflater.from(this.fragment.getContext()).inflate(R.layout.layout_options_dialog, null, false);
            ((ImageButton) view.findViewById(R.id.dismiss_button)).setOnClickListener((v) -> {
                onDismissOptionsClick(v);
            });
            LinearLayout playLayout = view.findViewById(R.id.play_layout);
            playLayout.setOnClickListener((v) -> {
                onPlayOptionClick(v);
            });
            TextView playText = playLayout.findViewById(R.id.play_textview);
            ImageView playIcon = playLayout.findViewById(R.id.play_imageview);
            LinearLayout stopLayout = view.findViewById(R.id.stop_layout);
            stopLayout.setOnClickListener((v) -> {
                onStopOptionClick(v);
            });
            TextView stopText = stopLayout.findViewById(R.id.stop_textview);
            ImageView stopIcon = stopLayout.findViewById(R.id.stop_imageview);
            // When playable is false, the play row is disabled with its alternate text and the
            // stop row is shown as current with its icon.
            if (!this.playable) {
                playLayout.setEnabled(false);
                playText.setText(R.string.player_option_menu_restart_video_disabled);
                playText.setTextColor(-6381922);
                playIcon.setVisibility(View.INVISIBLE);
                stopText.setEnabled(false);
                stopText.setTextColor(Color.WHITE);
                stopIcon.setVisibility(View.VISIBLE);
            } else {
                playLayout.setEnabled(true);
                playText.setText(R.string.player_option_menu_restart_video);
                playText.setTextColor(Color.WHITE);
                playIcon.setVisibility(View.INVISIBLE);
                stopText.setEnabled(true);
                stopText.setTextColor(Color.WHITE);
                stopIcon.setVisibility(View.INVISIBLE);

                // The current state gets its row's icon, and the other row's text takes the
                // -6381922 colour. For example, playState 1 shows the play icon and colours the
                // stop text.
                if (this.playState == 1) {
                    playIcon.setVisibility(View.VISIBLE);
                    stopText.setTextColor(-6381922);
                } else if (this.playState == 2) {
                    playText.setTextColor(-6381922);
                    stopIcon.setVisibility(View.VISIBLE);
                }
            }

            // The dialog is full screen and translucent, with no title. It is centred and fills
            // both sides, with background blur cleared.
            this.optionsDialog = new Dialog(this.fragment.getContext(), android.R.style.Theme_Translucent_NoTitleBar);
            this.optionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = this.optionsDialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
            window.setAttributes(layoutParams);
            this.optionsDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            this.optionsDialog.setContentView(view);
            // The dialog is shown only while the activity is alive, but it is stored in
            // optionsDialog either way.
            if (this.fragment != null && this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
                this.optionsDialog.show();
            }

        }
    }

    /**
     * Dismisses only a dialog that is showing, then drops the reference in every case.
     */
    public final void dismissOptionsDialog() {
        if (this.optionsDialog != null && this.optionsDialog.isShowing()) {
            this.optionsDialog.dismiss();
        }

        this.optionsDialog = null;
    }

    /**
     * Sets the text, fades it in over 1000 ms and runs fadeOutMessage as the end action. An
     * exception from starting the animation is logged and not rethrown.
     */
    public final void showMessage(String message) {
        this.messageText.setText(message);

        try {
            this.messageText.animate().alpha(1.0F).setDuration(1000L).setStartDelay(0L).withEndAction(this::fadeOutMessage);
        } catch (Exception e) {
            Log.w("LiveVideoViewHolder", Log.getStackTraceString(e));
        }

    }

    /**
     * Does nothing until buildPlayerViews has created loadingBar.
     */
    public final void setLoadingVisible(boolean isVisible) {
        if (this.loadingBar != null) {
            if (isVisible) {
                this.loadingBar.setVisibility(View.VISIBLE);
            } else {
                this.loadingBar.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Calls play only when the player is not already playing, so repeated prepared events do not
     * call play again.
     */
    public final void resumePlayer() {
        if (this.playerView != null && player != null && !player.isPlaying()) {
            this.player.play();
        }

    }

    /**
     * Marks any running count thread cancelled, so it skips its final send.
     */
    public final void cancelOnlineCount() {
        if (this.onlineCountThread != null) {
            this.onlineCountThread.cancelled = true;
        }

        // Passing null removes every queued message and runnable on this handler, including
        // results not yet handled.
        this.onlineCountHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Marks any running URL thread cancelled and hides the loading bar.
     */
    public final void cancelVideoUrl() {
        if (this.videoUrlThread != null) {
            this.videoUrlThread.cancelled = true;
        }

        // This also removes the runnable that FindVideoUrlThread may already have posted.
        this.playHandler.removeCallbacksAndMessages(null);
        this.setLoadingVisible(false);
    }

    /**
     * Removes any pending hide and schedules a new one after delay ms, so repeated calls keep
     * pushing the hide back. With delay 5000, touches at 0 ms and 3000 ms hide the controls at
     * 8000 ms.
     */
    public synchronized void postHideControls(int delay) {
        this.uiHandler.removeCallbacks(this.hideControlsRunnable);
        this.uiHandler.postDelayed(this.hideControlsRunnable, delay);
    }

    /**
     * Replaces the controls overlay and, for the two multi kinds, the thumbnail panel with newly
     * inflated layouts. It rebinds every view field and listener and re-initialises the like, draw
     * and cast models on the new views. It does nothing without a root view.
     */
    public final synchronized void buildPlayerViews() {
        if (this.rootView != null) {
            LayoutInflater inflater = LayoutInflater.from(this.fragment.getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The previous controls are removed first, so each rebuild leaves a single controls
            // layout in outerLayout.
            if (controlsLayout != null) {
                this.outerLayout.removeView(controlsLayout);
            }

            this.controlsLayout = (RelativeLayout) inflater.inflate(R.layout.layout_live_player_controls, this.outerLayout, false);
            this.topLayout = this.controlsLayout.findViewById(R.id.top_layout);
            this.topLayout.setOnTouchListener(this.touchListener);
            ImageButton closeButton = this.topLayout.findViewById(R.id.close_button);
            closeButton.setOnClickListener(closeClickListener);
            // The cast model is created and initialised only for plain channels. The two multi
            // kinds hide the cast area instead.
            if (!isMultiSourceChannel() && !isLandscapeChannel()) {
                if (chromeCastModel == null) {
                    chromeCastModel = new LiveChromeCastModel();
                }

                chromeCastModel.init(this.fragment, this.topLayout.findViewById(R.id.chromecast_layout));
            } else {
                this.topLayout.findViewById(R.id.chromecast_layout).setVisibility(View.GONE);
            }

            this.titleText = this.topLayout.findViewById(R.id.title_textview);
            // Tapping the title closes the screen, just like the close button.
            titleText.setOnClickListener(closeClickListener);
            Button optionsButton = this.topLayout.findViewById(R.id.options_button);
            optionsButton.setOnClickListener(this.optionsClickListener);
            this.bottomLayout = this.controlsLayout.findViewById(R.id.bottom_layout);
            this.bottomLayout.setOnTouchListener(this.touchListener);
            this.infoLayout = this.controlsLayout.findViewById(R.id.channel_info_layout);
            this.channelInfoLayout = this.infoLayout.findViewById(R.id.channel_layout);
            this.onlineCountText = this.infoLayout.findViewById(R.id.playcount_textview);
            this.subtitleText = this.infoLayout.findViewById(R.id.subtitle_textview);
            this.favoriteButton = this.bottomLayout.findViewById(R.id.favorite_button);
            // Both the favorite and the share button are wired to castClickListener, which calls
            // onCastClick.
            this.favoriteButton.setOnClickListener(this.castClickListener);
            this.shareButton = this.bottomLayout.findViewById(R.id.share_button);
            this.shareButton.setOnClickListener(this.castClickListener);
            this.overlayLayout = this.controlsLayout.findViewById(R.id.overlay_layout);
            this.overlayLayout.setOnTouchListener(this.touchListener);
            this.expandButton = this.overlayLayout.findViewById(R.id.expand_button);
            this.expandButton.setVisibility(View.GONE);
            this.expandButton.setOnClickListener(this.toggleClickListener);
            this.collapseButton = this.overlayLayout.findViewById(R.id.collapse_button);
            this.collapseButton.setVisibility(View.GONE);
            this.collapseButton.setOnClickListener(this.toggleClickListener);
            this.playPauseButton = this.controlsLayout.findViewById(R.id.play_pause_button);
            this.playPauseButton.setOnClickListener(v -> onPauseClick(v));
            this.stopButton = this.controlsLayout.findViewById(R.id.stop_button);
            this.stopButton.setOnClickListener(v -> onStopClick(v));
            this.countText = this.bottomLayout.findViewById(R.id.count_textview);
            // The like and draw models are created once but initialised again on each rebuild, so
            // they bind to the new header and draw views.
            if (this.likeModel == null) {
                this.likeModel = new LiveLikeModel();
            }

            this.likeModel.init(this.fragment, this.controlsLayout.findViewById(R.id.header_layout));
            if (this.drawModel == null) {
                this.drawModel = new LiveDrawModel();
            }

            this.drawModel.init(this.fragment, this.controlsLayout.findViewById(R.id.draw_layout));
            this.loadingBar = this.controlsLayout.findViewById(R.id.loading_bar);
            this.menuLayout = this.controlsLayout.findViewById(R.id.menu_layout);
            // An empty click listener makes menuLayout clickable, so taps on its background are
            // consumed instead of reaching the views beneath it.
            this.menuLayout.setOnClickListener((view) -> {
            });
            ImageButton banner_layoutalog_close_button = this.menuLayout.findViewById(R.id.banner_layoutalog_close_button);
            banner_layoutalog_close_button.setOnClickListener(this.menuCloseListener);
            this.shareMenuItem = this.menuLayout.findViewById(R.id.share_menu_item);
            this.shareMenuItem.setOnClickListener(this.menuShareListener);
            this.reportMenuItem = this.menuLayout.findViewById(R.id.report_menu_item);
            this.reportMenuItem.setOnClickListener(this.menuReportListener);
            // Added after the controls are wired, as the last child of outerLayout, so the
            // RelativeLayout draws it above earlier children.
            this.outerLayout.addView(this.controlsLayout, layoutParams);
            if (isMultiSourceChannel() || isLandscapeChannel()) {
                // An existing panel is removed and both tab indexes are reset to 0. On a first
                // build, selectedTab and channelIndex keep their current values.
                if (thumbnailScroll != null) {
                    this.contentLayout.removeView(this.thumbnailScroll);
                    selectedTab = 0;
                    this.channelIndex = 0;
                }

                this.thumbnailScroll = (NestedScrollView) inflater.inflate(R.layout.content_live_thumbnail_scroll, this.contentLayout, false);
                this.thumbnailView1 = this.thumbnailScroll.findViewById(R.id.thumbnail_imageview_1);
                this.tabIndicator1 = this.thumbnailScroll.findViewById(R.id.tab_indicator_1);
                this.tabLabel1 = this.thumbnailScroll.findViewById(R.id.tab_label_1);
                this.tabImage1 = this.thumbnailScroll.findViewById(R.id.tab_image_1);
                // Landscape tabs get a transparent background, while isMultiSourceChannel tabs
                // keep the background from the layout. The same applies to tabs 2 to 4 below.
                if (isLandscapeChannel()) {
                    this.tabImage1.setBackgroundColor(this.fragment.getResources().getColor(android.R.color.transparent));
                }

                this.tabImage1.setOnClickListener((view) -> {
                    onFirstTabClick(view);
                });
                this.thumbnailView2 = this.thumbnailScroll.findViewById(R.id.thumbnail_imageview_2);
                this.tabIndicator2 = this.thumbnailScroll.findViewById(R.id.tab_indicator_2);
                this.tabLabel2 = this.thumbnailScroll.findViewById(R.id.tab_label_2);
                this.tabImage2 = this.thumbnailScroll.findViewById(R.id.tab_image_2);
                if (isLandscapeChannel()) {
                    this.tabImage2.setBackgroundColor(this.fragment.getResources().getColor(android.R.color.transparent));
                }

                this.tabImage2.setOnClickListener(v -> onSecondTabClick(v));
                this.thumbnailView3 = this.thumbnailScroll.findViewById(R.id.thumbnail_imageview_3);
                this.tabIndicator3 = this.thumbnailScroll.findViewById(R.id.tab_indicator_3);
                this.tabLabel3 = this.thumbnailScroll.findViewById(R.id.tab_label_3);
                this.tabImage3 = this.thumbnailScroll.findViewById(R.id.tab_image_3);
                if (isLandscapeChannel()) {
                    this.tabImage3.setBackgroundColor(this.fragment.getResources().getColor(android.R.color.transparent));
                }

                this.tabImage3.setOnClickListener(v -> onThirdTabClick(v));
                this.thumbnailView4 = this.thumbnailScroll.findViewById(R.id.thumbnail_imageview_4);
                this.tabIndicator4 = this.thumbnailScroll.findViewById(R.id.tab_indicator_4);
                this.tabLabel4 = this.thumbnailScroll.findViewById(R.id.tab_label_4);
                this.tabImage4 = this.thumbnailScroll.findViewById(R.id.tab_image_4);
                if (isLandscapeChannel()) {
                    this.tabImage4.setBackgroundColor(this.fragment.getResources().getColor(android.R.color.transparent));
                }

                this.tabImage4.setOnClickListener(v -> onFourthTabClick(v));
                DisplayMetrics metrics = new DisplayMetrics();
                this.fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int width = metrics.widthPixels;
                int height = metrics.heightPixels;
                int min = width > height ? height : width;
                RelativeLayout tabLayout1 = this.thumbnailScroll.findViewById(R.id.tab_layout_1);
                RelativeLayout tabLayout2 = this.thumbnailScroll.findViewById(R.id.tab_layout_2);
                RelativeLayout tabLayout3 = this.thumbnailScroll.findViewById(R.id.tab_layout_3);
                RelativeLayout tabLayout4 = this.thumbnailScroll.findViewById(R.id.tab_layout_4);
                ViewGroup.LayoutParams tabLayout1Params = tabLayout1.getLayoutParams();
                // The tab height is the shorter screen side divided by 3.2 and truncated, e.g.
                // 1080 px gives 337 px. All four tab rows get this height.
                int tabHeight = (int) ((double) min / 3.2D);
                tabLayout1Params.height = tabHeight;
                tabLayout2.getLayoutParams().height = tabHeight;
                tabLayout3.getLayoutParams().height = tabHeight;
                tabLayout4.getLayoutParams().height = tabHeight;
                this.contentLayout.addView(this.thumbnailScroll, layoutParams);
                // The tab count comes from the channel count string for isMultiSourceChannel
                // channels, and otherwise from the number of sources.
                if ((this.channel.getMultiChannel() != null && !TextUtils.isEmpty(this.channel.getMultiChannel().getChannelCount()) && TextUtils.isDigitsOnly(this.channel.getMultiChannel().getChannelCount())) || (this.channel.getMultiSources() != null && this.channel.getMultiSources().length > 0)) {
                    int size;
                    if (isMultiSourceChannel()) {
                        size = Integer.valueOf(this.channel.getMultiChannel().getChannelCount());
                    } else {
                        size = this.channel.getMultiSources().length;
                    }

                    tabLayout4.setVisibility(View.VISIBLE);
                    tabLayout3.setVisibility(View.VISIBLE);
                    // Only counts of 2 and 3 hide tabs: 3 hides the fourth, and 2 hides the third
                    // and fourth. Any other count leaves all four visible.
                    if (size == 3) {
                        tabLayout4.setVisibility(View.GONE);
                    } else if (size == 2) {
                        tabLayout4.setVisibility(View.GONE);
                        tabLayout3.setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    /**
     * Shows the label and indicator only for the tab matching channelIndex and hides the rest; an
     * index outside 0 to 3 hides all of them. The thumbnail views must already exist.
     */
    public final void updateTabVisibility() {
        this.tabLabel1.setVisibility(View.GONE);
        this.tabLabel2.setVisibility(View.GONE);
        this.tabLabel3.setVisibility(View.GONE);
        this.tabLabel4.setVisibility(View.GONE);
        this.tabIndicator1.setVisibility(View.GONE);
        this.tabIndicator2.setVisibility(View.GONE);
        this.tabIndicator3.setVisibility(View.GONE);
        this.tabIndicator4.setVisibility(View.GONE);
        if (this.channelIndex == 0) {
            this.tabLabel1.setVisibility(View.VISIBLE);
            this.tabIndicator1.setVisibility(View.VISIBLE);
        } else if (this.channelIndex == 1) {
            this.tabLabel2.setVisibility(View.VISIBLE);
            this.tabIndicator2.setVisibility(View.VISIBLE);
        } else if (this.channelIndex == 2) {
            this.tabLabel3.setVisibility(View.VISIBLE);
            this.tabIndicator3.setVisibility(View.VISIBLE);
        } else if (this.channelIndex == 3) {
            this.tabLabel4.setVisibility(View.VISIBLE);
            this.tabIndicator4.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Hides the info row when the channel does not show concurrent users. Otherwise it cancels any
     * running count and starts a new thread. channelInfoLayout must already be built.
     */
    public final void loadOnlineCount() {
        if (!"Y".equalsIgnoreCase(this.channel.getIsShowConcurrentUser())) {
            this.channelInfoLayout.setVisibility(View.GONE);
        } else {
            this.cancelOnlineCount();
            this.onlineCountThread = new FindOnlineCountThread();
            this.onlineCountThread.start();
        }
    }

    /**
     * Cancels the previous lookup first, so the older thread's result is dropped. A channel
     * without a content source id stops after that cancellation, with the loading bar hidden and
     * the holder's channel unchanged. Otherwise the argument becomes the holder's channel.
     */
    public final void requestVideoUrl(ChannelV2 channel) {
        this.cancelVideoUrl();
        if (channel != null && !TextUtils.isEmpty(channel.getContentSourceId())) {
            this.channel = channel;
            this.videoUrlThread = new FindVideoUrlThread(this.channel.getContentSourceId());
            this.videoUrlThread.start();
            this.setLoadingVisible(true);
        }
    }

    /**
     * Receives the VastInfo when playVideo finds a pre-roll on the current source.
     */
    public interface PlayAdDelegate {
        void onAdReady(VastInfo vastInfo);
    }

    /**
     * Looks up a live source on a worker thread from the content source id stored in url. Each
     * path ends in a message to playHandler: what 5000 with the videoSource, or what 5001 with an
     * error string or a null obj.
     */
    public class FindVideoUrlThread extends Thread {
        public boolean cancelled = false;
        public String url;

        public FindVideoUrlThread(String uri) {
            this.url = uri;
        }

        @Override
        public void run() {
            // Starts out as a failure (5001), so any path that finds no source reports a failure.
            Message msg = new Message();
            msg.what = 5001;

            try {
                if (fragment != null && fragment.getContext() != null) {
                    String accessToken = VodUtility.getToken(fragment.getContext());
                    String sessionKey = VodUtility.getSsoSession(fragment.getContext());
                    String ticketId = VodUtility.getDeviceId(fragment.getContext());
                    String dmsId = VodUtility.getPrefString(fragment.getContext(), "dmsId");
                    // A missing dmsId or app version is sent as an empty string.
                    if (TextUtils.isEmpty(dmsId)) {
                        dmsId = "";
                    }

                    String deviceType;
                    // The isTablet resource boolean chooses between the "Tablet" and "Handset"
                    // device types.
                    if (fragment.getResources().getBoolean(R.bool.isTablet)) {
                        deviceType = "Tablet";
                    } else {
                        deviceType = "Handset";
                    }

                    String appVersion = VodUtility.getAppVersion(fragment.getContext());
                    if (TextUtils.isEmpty(appVersion)) {
                        appVersion = "";
                    }

                    // A blocking gateway call, run here on the worker thread. It reads the
                    // holder's channel field for the play-right type, so that field must be
                    // non-null.
                    videoSource video = twmGwDaoImpl.getInstance().getLiveVideoSource(accessToken, sessionKey, ticketId, url, dmsId, deviceType, "android", VodUtility.osVersion, appVersion, channel.getPlayRightType(), "N", "");
                    if (video != null) {
                        msg.what = 5000;
                        msg.obj = video;
                    }
                } else {
                    // Without a fragment context, the failure message is sent at once rather than
                    // through the posted runnable below.
                    playHandler.sendMessage(msg);
                    return;
                }
            } catch (Exception e) {
                Log.w("LiveVideoViewHolder", Log.getStackTraceString(e));
                // The exception text becomes the message object, and playHandler shows it as a
                // toast when it is a String.
                msg.obj = e.getMessage();
            }

            // cancelled is read on the handler's thread just before sending. A cancelVideoUrl that
            // runs before this runnable stops the result, and one that runs earlier removes the
            // runnable from the queue.
            playHandler.post(() -> {
                if (!cancelled) {
                    playHandler.sendMessage(msg);
                }
            });

        }
    }

    /**
     * Looks up the concurrent viewer count for the channel's content id on a worker thread. Only a
     * found count is sent as what 5000; onlineCountHandler ignores the failures sent as what 5001.
     */
    public class FindOnlineCountThread extends Thread {
        public boolean cancelled;

        public FindOnlineCountThread() {
            this.cancelled = false;
        }

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 5001;

            try {
                // Cancellation is checked before the network call and again before the final send.
                // A thread already cancelled at the first check sends an ignored failure straight
                // away.
                if (!this.cancelled && channel != null && !TextUtils.isEmpty(channel.getContentId())) {
                    String[] contentIds = new String[]{channel.getContentId()};
                    Map<String, String> countMap = twmGwDaoImpl.getInstance().getOnlineCount(contentIds);
                    // The returned map is keyed by content id. A missing key leaves the message as
                    // a failure.
                    String count = countMap.get(channel.getContentId());
                    if (count != null) {
                        msg.what = 5000;
                        msg.obj = count;
                    }
                } else {
                    onlineCountHandler.sendMessage(msg);
                    return;
                }
            } catch (Exception e) {
                Log.w("LiveVideoViewHolder", Log.getStackTraceString(e));
                msg.obj = e.getMessage();
            }

            // A cancelled thread sends nothing, so cancelOnlineCount followed by a new thread
            // leaves only the new count to arrive.
            if (!this.cancelled) {
                onlineCountHandler.sendMessage(msg);
            }

        }
    }
}
