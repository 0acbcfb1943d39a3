/*
 * Tracks buffering and playback errors for a live stream shown in a fragment, and reports them
 * through background threads that insert client error logs and event logs. onBufferingStart shows
 * the buffering indicator through the delegate, restarts the single BufferTask and records the
 * start time. onBufferingEnd stops the task, hides the indicator and logs the end; if a start time
 * was recorded, it also sends an event log with the duration and the stream host, then clears the
 * time. setData supplies the channel that these callbacks read, and stop() drops the task.
 */
package com.ixvinix.model;

import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.media3.common.PlaybackException;

import com.ixvinix.delegate.LiveBufferAndLogDelegate;
import com.ixvinix.lantaLiaPlayer.BufferTask;
import com.ixvinix.listener.BufferTaskListener;
import com.ixvinix.myVideo.R;
import com.ixvinix.runnable.InsertClientErrorLogRunnable;
import com.ixvinix.runnable.InsertEventLogRunnable;
import com.solnonia.VOD_lib.domain.ChannelV2;
import com.solnonia.VOD_lib.domain.videoSource;

import java.net.URL;

/**
 * 直播 緩衝錯誤LOG
 */
public class LiveBufferAndLogModel implements BufferTaskListener {

    private Fragment fragment;
    private LiveBufferAndLogDelegate mDelegate = null;
    private videoSource mVideoSrc = null;
    private ChannelV2 mChannelV2 = null;
    /**
     * Every log string built here reports the bitrate as this constant.
     */
    private final String currentBitrate = "AUTO";
    /**
     * Index into the channel's multi-source array; it picks which URL's host goes into the buffer
     * event log.
     */
    private int selIdxOfMultiSource = 0;
    private BufferTask mBufferTask = null;//在緩衝期上傳 error log
    /**
     * Zero means no buffering period is open; only a positive value produces the duration event
     * log.
     */
    private long mBufferStartTime = 0; //開始緩衝時的時間點

    public LiveBufferAndLogModel(Fragment fragment, LiveBufferAndLogDelegate mDelegate) {
        this.fragment = fragment;
        this.mDelegate = mDelegate;
    }

    /**
     * Does nothing unless the fragment is added, visible, not detached or being removed, its
     * activity is not finishing, and the percentage is above zero.
     */
    public void onBufferingEnd(int bufferPercentage) {
        if (fragment != null && !fragment.isRemoving() && !fragment.isHidden() && !fragment.isDetached() && fragment.isAdded()
                && fragment.getActivity() != null && !fragment.getActivity().isFinishing() && bufferPercentage > 0) {
            if (mBufferTask != null) {
                mBufferTask.stop();
            }
            if (mDelegate != null) {
                mDelegate.showBuffering(false);
            }

            String errorMsg = String.format("contentID=%s&videoPosition=%s&bitrate=%s&BufferedPercentage=%s&Player=ExoPlayer", mChannelV2.getContentId(), "0", currentBitrate, bufferPercentage);
            Thread thread = new Thread(new InsertClientErrorLogRunnable(fragment.getContext(), null, fragment.getString(R.string.VOD_PlayerPlayEnd), errorMsg));
            thread.start();

            // Example: a start recorded at 1000 ms and an end at 3500 ms send a duration of
            // "2500".
            if (mBufferStartTime >  0 ) {
                long bufferEndTime = System.currentTimeMillis();
                String url = "";
                // Any exception while building the URL (bad URL, missing source, index out of
                // range) is caught and leaves the host empty, and the event log is still sent.
                try {
                    if ("Y".equals(mChannelV2.getIsMultiSource()) && mChannelV2.getMultiSources() != null && mChannelV2.getMultiSources().length > 0) {
                        URL videoSrc = new URL(mChannelV2.getMultiSources()[selIdxOfMultiSource].getUrl());
                        url = videoSrc.getHost();
                    } else {
                        URL videoSrc = new URL(mVideoSrc.getVideoUrl());
                        url = videoSrc.getHost();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Thread bufferLogThread = new Thread(new InsertEventLogRunnable(fragment.getContext(), null, String.valueOf(mBufferStartTime), String.valueOf((bufferEndTime - mBufferStartTime)), mChannelV2.getContentId(), "Y", mVideoSrc != null ? mVideoSrc.getSourceId() : "", "0", String.valueOf(bufferEndTime), currentBitrate, false, url));//live
                bufferLogThread.start();
                // Cleared so a second end callback without a new start does not send another
                // duration log.
                mBufferStartTime = 0;
            }

        }
    }

    public void onBufferingStart(int bufferPercentage) {
        if (fragment != null && !fragment.isRemoving() && !fragment.isHidden() && !fragment.isDetached() && fragment.isAdded()
                && fragment.getActivity() != null && !fragment.getActivity().isFinishing() && bufferPercentage > 0) {
            if (mDelegate != null) {
                mDelegate.showBuffering(true);
            }
            // One BufferTask is reused. It is stopped before start so only one instance runs.
            if (mBufferTask == null) {
                // The task keeps the content ID it was created with; a later setData does not
                // change it unless stop() has set the task to null first.
                mBufferTask = new BufferTask(fragment, this, mChannelV2.getContentId(), "0", currentBitrate);
            } else {
                mBufferTask.stop();
            }

            mBufferTask.start();
            String errorMsg = String.format("contentID=%s&videoPosition=%s&bitrate=%s&BufferedPercentage=%s&Player=ExoPlayer", mChannelV2.getContentId(), 0, currentBitrate, bufferPercentage);
            Thread thread2 = new Thread(new InsertClientErrorLogRunnable(fragment.getContext(), null, fragment.getString(R.string.VOD_PlayerBufferStart), errorMsg));
            thread2.start();

            // A second start before an end overwrites this, so the duration is measured from the
            // latest start.
            mBufferStartTime = System.currentTimeMillis();//開始緩衝時的時間點
        }
    }

    @Override
    public void onStopThread() {
    }

    /**
     * The message carries the error code name, the device model and the cause's message, or the
     * text "null" when there is no cause.
     */
    public void onError(PlaybackException error) { // Error while playing
        if (error != null && fragment != null && !fragment.isRemoving() && !fragment.isHidden()
                && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            String errorMsg2 = String.format("contentID=%s&playerErrorCode=%s&videoPosition=%s&BuildModel=%s&detailmsg=%s&Live&Player=ExoPlayer", mChannelV2.getContentId(), error.getErrorCodeName(), "0", android.os.Build.MODEL, error.getCause() != null ? error.getCause().getMessage() : null);
            Thread thread2 = new Thread(new InsertClientErrorLogRunnable(fragment.getContext(), null, fragment.getString(R.string.errormessage) + "Live", errorMsg2));
            thread2.start();

        }
    }

    /**
     * Closes the open buffering period without touching the task or the indicator, so the next end
     * sends no duration log.
     */
    public void restBufferStartTime(){
        mBufferStartTime = 0;
    }

    /**
     * Must run before any buffering or error callback, because those dereference the channel
     * without a null check.
     */
    public void setData(ChannelV2 mChannelV2, videoSource mVideoSrc, int selIdxOfMultiSource) {
        this.mChannelV2 = mChannelV2;
        this.mVideoSrc = mVideoSrc;
        this.selIdxOfMultiSource = selIdxOfMultiSource;
    }

    /**
     * Also clears the start time, so an end callback that arrives later sends only the client
     * error log.
     */
    public void stop() {
        if (mBufferTask != null) {
            mBufferTask.stop();
            mBufferTask = null;
        }
        mBufferStartTime = 0;
    }
}
