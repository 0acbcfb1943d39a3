/*
 * Plays a content item and reports the viewer's progress to a bookmark service while it plays.
 * onCreate reads the content id, packing id and preview flag from the launching intent and hands
 * them to a ContentLoader, which answers through contentHandler. Pause, seek, completion and
 * player events all funnel into selectBitrate, which saves progress and posts a bookmark on a new
 * thread. Each background runnable reports to its own Handler instance. The static helpers at the
 * end take the instance as a parameter, so code outside it can reset its flags or fill its two
 * content lists.
 */
package com.ixvinix.player;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.ixvinix.runnable.BookMarkInsertForFreeRunnable;
import com.ixvinix.runnable.BookMarkInsertRunnable;
import com.ixvinix.runnable.BookMarkRunnable;
import com.ixvinix.runnable.FindLiveDataRunnable;
import com.ixvinix.runnable.PackByContentRunnable;
import com.ixvinix.runnable.PackingContentRunnable;
import com.ixvinix.thread.PurchasedContentRunnable;
import com.ixvinix.util.AppUtils;
import com.solnonia.service.api.model.PackByContentData;
import com.solnonia.service.api.model.PackingContentData;
import com.solnonia.service.api.model.PanelAction;
import com.solnonia.service.api.model.PlayInfo;
import com.telvinex.OSMPPlayer.VOOSMPType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The Class PlayBack.
 */
public class PlayBack extends CorePlayBack {

    /** The book mark position. */
    int bookMarkPosition = 0;
    /** The play info. */
    PlayInfo playInfo = null;
    int seekCount = 0;

    /** The is playing. */
    boolean playing = false;
    /** The is finished. */
    boolean finished = false;
    /** The book mark id. */
    String bookMarkId;
    /** The book mark token. */
    String bookMarkToken;

    /** Whether the content is played again when the activity resumes. */
    boolean relaunchPending;
    /** Whether the content is played as preview. */
    private boolean preview;

    /*
     * (non-Javadoc)
     * @see com.ixvinix.player.CorePlayBack#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The superclass runs first so that its setup exists before the extras are read.
        super.onCreate(savedInstanceState);

        // 取播放參數: ContentID, PackingID
        this.playContentId = getIntent().getExtras().getString("contentId");
        // extraData holds the packing id; onPlayComplete later uses whether it is null to choose
        // which content list to load. The intent must carry extras, or getExtras returns null and
        // these calls throw.
        this.extraData = getIntent().getExtras().getString("packingId");

        // 是否以試播方式播放
        this.preview = getIntent().getExtras().getBoolean("isPreview", false);

        // Set PlayContentID
        setPlayContentId(playContentId);

        // 取Content
        new ContentLoader(this, playContentId, extraData, contentHandler, preview);
    }

    /*
     * (non-Javadoc)
     * @see com.ixvinix.player.CorePlayBack#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // config may still be null when the screen closes early, so each lifecycle hook checks it
        // before pausing or resuming.
        if (config != null) {
            config.pause();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ixvinix.player.CorePlayBack#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (config != null) {
            config.pause();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ixvinix.player.CorePlayBack#onRestart()
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /*
     * (non-Javadoc)
     * @see com.ixvinix.player.CorePlayBack#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();

        // A pending relaunch closes this screen and starts a new one for the same content with no
        // packing id and preview off, so those two settings are not carried over.
        if (relaunchPending && getPlayer() != null) {
            finish();
            PlayerLauncher.play(this, playContentId, null, false);
        }

        if (config != null) {
            config.resume();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ixvinix.player.CorePlayBack#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /*
     * (non-Javadoc)
     * @see com.ixvinix.player.CorePlayBack#onStop()
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /** The book mark task. */
    private BookMarkRunnable bookMarkTask;

    /** The book mark insert task. */
    private BookMarkInsertRunnable bookMarkInsertTask;

    /** The free book mark insert task. */
    private BookMarkInsertForFreeRunnable freeBookMarkInsertTask;

    /*
     * (non-Javadoc)
     * @see com.ixvinix.player.CorePlayBack#resume()
     */
    @Override
    public final void resume() {
        // Types 2 and 3 fetch the saved bookmark through startPlayback. Type 1 clears its token
        // and records a PLAY bookmark at 0. Any other type only sets the playing flag.
        playing = true;
        if (contentType == 3 || contentType == 2) {
            startPlayback();
        }
        if (contentType == 1) {
            bookMarkToken = "";
            selectBitrate(0, "PLAY");
        }
        super.resume();
    }

    /** The content type. */
    int contentType;

    /*
     * (non-Javadoc)
     * @see com.ixvinix.player.CorePlayBack#exit()
     */
    @Override
    public final void exit() {
        super.exit();
    }

    /*
     * (non-Javadoc)
     * @see com.ixvinix.player.CorePlayBack#pause()
     */
    @Override
    public final void pause() {
        super.pause();
        // No bookmark is recorded while a relaunch is pending.
        if (relaunchPending) {
            return;
        }
        // The position is divided by 1000 to give seconds. If fewer than 10 units remain, 0 is
        // saved instead. With duration 120000, position 119995 leaves 5 and saves 0, while
        // position 60500 saves 60.
        final int duration = getDuration();
        final int currentPostion = getPosition();
        // A duration of zero or less skips the report entirely.
        if (duration > 0) {
            if (duration - currentPostion < 10) {
                selectBitrate(0, "PAUSE");
            } else {
                selectBitrate(currentPostion / 1000, "PAUSE");
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ixvinix.player.CorePlayBack#seekForward()
     */
    @Override
    public final void seekForward() {
        // The position is read after the superclass has moved it, so the bookmark records where
        // the seek landed.
        super.seekForward();

        // 快轉後馬上update insert API
        selectBitrate(getPosition() / 1000, "SEEK");
    }

    /*
     * (non-Javadoc)
     * @see com.ixvinix.player.CorePlayBack#seekBackward()
     */
    @Override
    public final void seekBackward() {
        super.seekBackward();

        // 後轉後馬上update insert API
        selectBitrate(getPosition() / 1000, "SEEK");
    }

    /*
     * (non-Javadoc)
     * @see com.ixvinix.player.CorePlayBack#onPlayComplete()
     */
    @Override
    public final void onPlayComplete() {
        super.onPlayComplete();

        // finished is set before the report, so selectBitrate sends 0 and the next viewing starts
        // from the beginning.
        finished = true;
        selectBitrate(0, "FINISHED");

        // Only type 3 stays open at the end: it loads the packing list when a packing id is known,
        // otherwise the pack-by-content list for streamType. Every other type closes the screen.
        if (contentType == 3) {
            if (extraData != null) {
                copyAssetFile(extraData);
            } else {
                new Thread(new PackByContentRunnable(packByContentHandler, this, streamType))
                        .start();
            }
        } else {
            finish();
        }
    }

    /** The book mark insert handler. */
    private Handler bookMarkInsertHandler = new MyMovieWishHandler(this);

    /** The free book mark insert handler. */
    private Handler freeBookMarkInsertHandler = new MyMovieLastViewHandler(this);

    /*
     * (non-Javadoc)
     * @see com.ixvinix.player.CorePlayBack#onEvent(java.lang.String)
     */
    @Override
    public final void onEvent(final String action) {
        // While a relaunch is pending the player position is not read, and 0 is reported with the
        // given action.
        if (relaunchPending) {
            selectBitrate(0, action);
            return;
        }
        // The cast binds to the position before the division, so 65432 becomes 65 whole seconds.
        final int sec = (int) getPlayer().getPosition() / 1000;
        selectBitrate(sec, action);
    }

    int playStatus;

    /**
     * Stays null until live data is known; until then each ready, error or stop event starts a new
     * request.
     */
    PanelAction liveDataInfo;

    /*
     * (non-Javadoc)
     * @see com.ixvinix.player.CorePlayBack#onMediaReady()
     */
    @Override
    public final void onMediaReady() {
        // Ready, error and stop pass 1, 2 and 3 to logError, and each such event while
        // liveDataInfo is null starts one more request thread.
        if (liveDataInfo == null) {
            logError(1);
        }
        super.onMediaReady();
    }

    /*
     * (non-Javadoc)
     * @see com.ixvinix.player.CorePlayBack#onMediaError()
     */
    @Override
    public final void onMediaError() {
        if (liveDataInfo == null) {
            logError(2);
        }
        super.onMediaError();
    }

    /*
     * (non-Javadoc)
     * @see com.ixvinix.player.CorePlayBack#onMediaStop()
     */
    @Override
    public final void onMediaStop() {
        if (liveDataInfo == null) {
            logError(3);
        }
        super.onMediaStop();
    }

    /** The pack by content handler. */
    private Handler packByContentHandler = new MyMovieMlbHandler(this);

    /**
     * Inserts the book mark of the given position and action.
     *
     * @param position the position
     * @param action the action
     */
    final void selectBitrate(final int position, final String action) {
        // Once playback has finished, every report uses time 0 regardless of the position passed
        // in.
        int playTime = position;
        if (finished) {
            playTime = 0;
        }
        // Type 1 posts a free bookmark with the stored token and the same timestamp in both time
        // fields. Any earlier task is asked to cancel before it is replaced.
        if (contentType == 1) {
            final String dateTime = showPanel();
            if (freeBookMarkInsertTask != null) {
                freeBookMarkInsertTask.cancel();
            }
            freeBookMarkInsertTask =
                    new BookMarkInsertForFreeRunnable(freeBookMarkInsertHandler, this,
                            bookMarkToken, dateTime, dateTime, playTime);
            new Thread(freeBookMarkInsertTask).start();
        } else {
            // The NONAUTO action skips saving the current bookmark, total seconds and playing
            // state to preferences but still posts the bookmark below.
            if (!action.equals("NONAUTO")) {
                AppUtils.putInt(this, "currentBookmark", playTime);
                AppUtils.putInt(this, "currentPlayTotalTime", (int) (getPlayer().getDuration() / 1000));
                AppUtils.putBoolean(this, "currentIsPlaying",
                        (getPlayer() != null && getPlayer().getPlayerStatus()
                                == VOOSMPType.VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING));
            }
            // The device registry id is sent as the token, with bookMarkId and the action, to the
            // regular bookmark API.
            final String token = AppUtils.getString(this, "devRegistryId");
            final String dateTime = showPanel();
            if (bookMarkInsertTask != null) {
                bookMarkInsertTask.cancel();
            }
            bookMarkInsertTask =
                    new BookMarkInsertRunnable(bookMarkInsertHandler, this, bookMarkId, token,
                            dateTime, dateTime, playTime, action);
            new Thread(bookMarkInsertTask).start();
        }
    }

    /**
     * Start playback.
     */
    final void startPlayback() {
        // A network type of "0" is reported as "3G" and any other value as "wifi". The answer to
        // the request arrives at bookMarkHandler.
        final String terminalID = AppUtils.getString(this, "devRegistryId");
        String networkName = "";
        if (AppUtils.getNetworkType(this).equals("0")) {
            networkName = "3G";
        } else {
            networkName = "wifi";
        }
        if (bookMarkTask != null) {
            bookMarkTask.cancel();
        }
        bookMarkTask =
                new BookMarkRunnable(bookMarkHandler, this, streamType, extraData, terminalID,
                        AppUtils.getMemberId(this), networkName);
        new Thread(bookMarkTask).start();
    }

    // ----- Book Mark API / 動作回報 -----

    /** The book mark handler. */
    private Handler bookMarkHandler = new MyMovieLastPlayClickListener(this);

    /**
     * Loads the packing content of the given packing id.
     *
     * @param assetFile the packing id
     */
    final void copyAssetFile(final String assetFile) {
        // Stores the packing id before the request so that later code sees the list that was
        // loaded; the result goes to packingHandler.
        extraData = assetFile;
        final Runnable playFile = new PackingContentRunnable(packingHandler, this, assetFile, 100);
        new Thread(playFile).start();

    }

    /** The contentHandler. */
    private Handler contentHandler = new MyMovieScrollRestorer(this);

    /**
     * Returns the current time as book mark time stamp.
     *
     * @return String
     */
    private static String showPanel() {
        // A new formatter is made on each call rather than shared across threads; it gives local
        // time to the second, and a fixed ".000" fraction is appended.
        final DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String phoneTime = formatter.format(new Date(System.currentTimeMillis()));
        phoneTime = phoneTime + ".000";
        return phoneTime;
    }

    /**
     * The packing content handler.
     */
    private Handler packingHandler = new MyMovieMetaClickListener(this);

    private Handler findLiveDataHandler = new MyMovieWishScrollRestorer(this);

    /**
     * Requests the live data.
     *
     * @param type 取FindLiveData
     */
    private void logError(int type) {
        // Nothing is logged here: a live data request is started with the given type, and the
        // answer goes to findLiveDataHandler.
        Runnable playFile = new FindLiveDataRunnable(findLiveDataHandler, this, type);
        new Thread(playFile).start();
    }

    /*
     * (non-Javadoc)
     * @see com.ixvinix.player.CorePlayBack#pauseIfPlaying()
     */
    @Override
    public final void pauseIfPlaying() {
        super.pauseIfPlaying();

        // The extra player part held in config is paused along with the main player.
        if (config != null) {
            config.pause();
        }
    }

    static void clearPlaying(PlayBack back) {
        back.playing = false;
    }

    static void clearFinished(PlayBack back) {
        back.finished = false;
    }

    /**
     * Results arrive at packingHandler, the same handler that receives the packing content
     * results.
     */
    static void requestPurchasedContent(PlayBack back) {
        PurchasedContentRunnable runnable = new PurchasedContentRunnable(back.packingHandler, back);
        new Thread(runnable).start();
    }

    static void showPackByContent(PlayBack back, PackByContentData data) {
        // A null or empty list leaves the first list view untouched; data itself must not be null.
        if (data.getContentList() != null && !data.getContentList().isEmpty()) {
            back.getListView1().setAdapter(new ContentListAdapter(back, data.getContentList()));
            back.getListView1().setOnItemClickListener(new PackByContentItemClickListener(back, data));
        }
    }

    static void showPackingContent(PlayBack back, PackingContentData data) {
        // Fills and shows the second list view only for non-null data; its content list must not
        // be null.
        if (data != null && !data.getContentList().isEmpty()) {
            back.getListView2().setVisibility(View.VISIBLE);
            back.getListView2().setAdapter(new ContentListAdapter(back, data.getContentList()));
            back.getListView2().setOnItemClickListener(new PackingContentItemClickListener(back, data));
        }
    }
}
