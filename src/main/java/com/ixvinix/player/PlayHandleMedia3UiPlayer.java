/*
 * Watches a Media3UiPlayer from the main thread and, once playback has started and the position
 * passes a purchase rule's minute threshold, runs a CsgGwDaoMgr purchase query on a background
 * thread. attachPlayer sets the context, player and delegate and starts pollRunnable, which ticks
 * once a second. The first tick that sees a positive player position calls handleTimerEvent(0) to
 * apply the resume position; after that, checkPurchaseLimit runs on every tenth tick. A threshold
 * hit calls startPurchaseCheck, whose SetPurchaseNotAllowReturnThread posts its result to
 * SetPurchaseNotAllowReturnHandler, and that handler stops polling. The fields paused, isResumed,
 * purchaseDenied and elapsedTicks carry the state these paths share.
 */
package com.ixvinix.player;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.ixvinix.delegate.PlayHandleDelegate;
import com.ixvinix.utility.VodUtility;
import com.solnonia.csg_lib.CsgGwDaoMgr;
import com.solnonia.csg_lib.domain.PurchaseNotAllowReturnData;

import java.lang.ref.WeakReference;

public class PlayHandleMedia3UiPlayer {
    /**
     * Player polled for position and duration and seeked on resume; every read of it here
     * tolerates null.
     */
    public Media3UiPlayer media3Player;
    /**
     * Cast to Activity by both the handler and the worker thread, so it must be an Activity; a
     * null or finishing Activity makes both skip their work.
     */
    public Context context;
    public PlayHandleDelegate delegate;
    /**
     * Most recent query thread; startPurchaseCheck flags it cancelled before replacing it, so its
     * result is dropped.
     */
    public SetPurchaseNotAllowReturnThread purchaseThread;
    /**
     * Its implicit no-argument Handler constructor binds it to the Looper of the thread running
     * this class's constructor, so that thread needs a Looper.
     */
    public final SetPurchaseNotAllowReturnHandler handler;
    /**
     * When true, pollRunnable returns at once and does not repost itself.
     */
    public boolean paused;
    /**
     * Every poll callback runs on the main thread; pausePolling clears all callbacks queued on
     * this handler, not only pollRunnable.
     */
    public final Handler mainHandler;
    /**
     * Set when the first positive player position is seen; it switches the poll loop from waiting
     * for playback to checking the purchase limit.
     */
    public boolean isResumed;
    /**
     * Once this and isResumed are both true, resumePolling no longer restarts the loop.
     */
    public boolean purchaseDenied;
    /**
     * Counts poll ticks and is reset to 0 on resume, so checkPurchaseLimit acts on ticks 10, 20,
     * 30 and so on.
     */
    public int elapsedTicks;
    public final int retryLimit;

    public PlayHandleMedia3UiPlayer() {
        this.retryLimit = 10;
        this.handler = new SetPurchaseNotAllowReturnHandler(this);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.isResumed = false;
        this.purchaseDenied = false;
        this.elapsedTicks = 0;
        this.delegate = null;
        this.paused = false;
    }

    public static class SetPurchaseNotAllowReturnHandler extends Handler {
        public final WeakReference<PlayHandleMedia3UiPlayer> playerRef;

        public SetPurchaseNotAllowReturnHandler(PlayHandleMedia3UiPlayer player) {
            playerRef = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference means a queued message does not keep the player alive; a
            // collected player ends handling here.
            if (playerRef == null || playerRef.get() == null) {
                return;
            }

            PlayHandleMedia3UiPlayer player = playerRef.get();
            if (player.context == null || ((Activity)player.context).isFinishing()) {
                return;
            }

            // 5000: query returned data, anything else: query failed or returned nothing, so retry
            if (msg.what == 5000) {
                PurchaseNotAllowReturnData data = (PurchaseNotAllowReturnData)msg.obj;
            } else {
                player.startPurchaseCheck();
            }

            // Both branches end here: the poll loop stops and, with isResumed true, resumePolling
            // will not restart it.
            player.purchaseDenied = true;
            player.pausePolling();
            super.handleMessage(msg);
        }
    }

    public class SetPurchaseNotAllowReturnThread extends Thread {
        public boolean cancelled = false;
        public final String contentId;

        public SetPurchaseNotAllowReturnThread(String contentId) {
            this.contentId = contentId;
        }

        @Override
        public void run() {
            super.run();
            // Starts as 5001 and stays 5001 when the query returns null or throws, so the handler
            // treats both the same; on a throw, obj carries the exception.
            Message message = new Message();
            message.what = 5001;

            try {
                // Returning here sends no message, so the check ends without reaching the handler.
                if (context == null || ((Activity)context).isFinishing()) {
                    return;
                }

                String memberId = VodUtility.getUid(context);
                String deviceId = VodUtility.getDeviceId(context);
                PurchaseNotAllowReturnData data = CsgGwDaoMgr.getInstance().queryPurchaseNotAllowReturn(null, memberId, deviceId, contentId);
                if (data != null) {
                    message.what = 5000;
                    message.obj = data;
                }
            } catch (Exception e) {
                e.printStackTrace();
                message.obj = e;
            }

            // A thread replaced by startPurchaseCheck still finishes its query, but its result is
            // not delivered.
            if (!cancelled) {
                handler.sendMessage(message);
            }
        }
    }

    public final void startPurchaseCheck() {
        SetPurchaseNotAllowReturnThread previousThread = purchaseThread;
        if (previousThread != null) {
            previousThread.cancelled = true;
        }

        // Drops results already queued from earlier threads before the new query starts.
        handler.removeCallbacksAndMessages(null);
        // delegate must already be set through attachPlayer, otherwise this throws
        // NullPointerException.
        purchaseThread = new SetPurchaseNotAllowReturnThread(delegate.getContentId());
        purchaseThread.start();
    }

    /**
     * Code 1 starts a purchase query; code 0 marks playback as started, resets the tick count and
     * applies the delegate's start position; any other code does nothing.
     */
    public final void handleTimerEvent(int eventCode) {
        if (eventCode == 1) {
            startPurchaseCheck();
        } else if (eventCode == 0) {
            isResumed = true;
            elapsedTicks = 0;

            // A positive start position is seeked to and flagged as resumed playback; a zero or
            // negative one hides the overlay instead.
            if (delegate.getStartPosition() > 0) {
                delegate.setResumePlayback(true);
                if (media3Player != null) {
                    media3Player.seekTo(delegate.getStartPosition());
                }
            } else {
                delegate.getOverlayView().setVisibility(View.GONE);
                delegate.setResumePlayback(false);
            }

            if (delegate.getPlayEventTracker() != null) {
                // The start position is divided by 1000 with integer division, so 95000 becomes
                // 95.
                int currentTime = delegate.getStartPosition() / 1000;
                delegate.getPlayEventTracker().addPlayVideoEvent(currentTime);
            }
        }
    }

    public void attachPlayer(Context context, Media3UiPlayer player, PlayHandleDelegate delegate) {
        // Stopping first keeps the old loop from ticking against a half-updated context, delegate
        // and player.
        pausePolling();
        this.context = context;
        this.delegate = delegate;
        this.media3Player = player;
        resumePolling();
    }

    public void resumePolling() {
        // Restarts unless purchaseDenied and isResumed are both true; the first tick comes 2
        // seconds later.
        if (!purchaseDenied || !isResumed) {
            // Clears any tick already posted, so only one loop is ever queued.
            pausePolling();
            paused = false;
            mainHandler.postDelayed(pollRunnable, 2000);
        }
    }

    public void pausePolling() {
        paused = true;
        mainHandler.removeCallbacksAndMessages(null);
    }

    // Runs once a second until polling is paused
    public final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (paused) {
                    return;
                }

                // Counted before the branches, so the tick that calls handleTimerEvent(0) is
                // immediately reset to 0.
                elapsedTicks += 1;
                if (delegate != null) {
                    if (!isResumed) {
                        if (media3Player != null && media3Player.getCurrentPosition() > 0) {
                            handleTimerEvent(0);
                        }
                    } else if (delegate.getPurchaseRule() == null) {
                        purchaseDenied = true;
                        pausePolling();
                    } else {
                        checkPurchaseLimit();
                    }
                }
            } finally {
                // A pausePolling call made during this tick leaves paused true, so the loop is not
                // reposted.
                if (!paused) {
                    mainHandler.postDelayed(this, 1000);
                }
            }
        }
    };

    public final void checkPurchaseLimit() {
        // Acts only when elapsedTicks is a multiple of 10, which is every tenth one-second tick
        // after resume.
        if (elapsedTicks % 10 == 0) {
            if (delegate != null && delegate.getPurchaseRule() != null) {
                int duration = 0;
                int currentPosition = 0;
                if (media3Player != null) {
                    // Integer division by 60000 gives whole minutes, so 5,400,000 becomes 90 and
                    // 1,250,000 becomes 20; while media3Player is null, both values stay 0.
                    duration = media3Player.getDuration() / 60000;
                    currentPosition = media3Player.getCurrentPosition() / 60000;
                }

                // A duration above conditionMinLength is checked against overRuleMin, any other
                // against nonOverRuleMin. For example, with conditionMinLength 60, a 90-minute
                // title uses overRuleMin and a title of exactly 60 uses nonOverRuleMin. Every
                // tenth tick that still meets the threshold starts another query.
                if (duration > delegate.getPurchaseRule().getConditionMinLength()) {
                    if (currentPosition >= delegate.getPurchaseRule().getOverRuleMin()) {
                        handleTimerEvent(1);
                    }
                } else if (currentPosition >= delegate.getPurchaseRule().getNonOverRuleMin()) {
                    handleTimerEvent(1);
                }
            }
        }
    }
}
