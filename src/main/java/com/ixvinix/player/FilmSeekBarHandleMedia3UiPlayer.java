/*
 * Keeps a 0–1000 SeekBar, remaining and elapsed time labels and a drag preview (time text plus
 * optional thumbnail) in step with a Media3UiPlayer. After bind() and setupSeekBar(), start()
 * begins a once-per-second main-thread loop that moves the bar, updates remaining time, reports
 * time to the delegate and raises "AUTO" when playback drifts far enough on its own. While the
 * user drags, the listener turns progress into milliseconds in seekPosition and shows the preview,
 * and the isSeeking and ignoreAutoUpdate flags pause the loop's bar updates and drift checks. On
 * release it seeks the player and calls refreshProgress(). When previewLimited is set, every
 * duration read here is capped at 300000 ms.
 */
package com.ixvinix.player;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.media3.exoplayer.offline.Download;

import com.ixvinix.delegate.TimeChangeDelegate;
import com.ixvinix.listener.FilmSeekBarListener;
import com.ixvinix.myVideo.R;
import com.ixvinix.player.data.LocalVideoData;
import com.solnonia.thumbnail_lib.ThumbModel;

import java.util.Formatter;
import java.util.Locale;

/*
    適用於使用影片播放元件: Media3UiPlayer
 */
public class FilmSeekBarHandleMedia3UiPlayer {

    // 自動更新時間參數
    public int lastReportedPosition;       //自動更新前的時間
    public final int autoSeekThresholdMs = 10000;
    public boolean ignoreAutoUpdate = false; //起始時的Boolean為trackingTouch時所觸發，設為true
    public boolean isSeeking = false; //起始為false，trackingTouch時設true，當trackingTouch解除時設為false。若為true，則不執行refreshProgress()的時間跳轉
    public boolean autoSeekArmed; //是否已記錄自動更新的起始位置

    //控制全螢幕或非全螢幕: 全螢幕(true) 非全螢幕(false)
    public boolean fullscreen;

    //播放
    public boolean paused = false;
    /**
     * Set by bind(); the loop, formatTime and the listener all read it, so bind() must run before
     * setupSeekBar() or start().
     */
    public Media3UiPlayer player;
    public ThumbModel thumbModel;  //縮圖Model
    public Fragment fragment;
    public DownLoadApi2 downloadApi;
    public Download download = null;
    public LocalVideoData localVideo = null;
    public boolean previewLimited; // 限制播放長度為 5 分鐘
    /**
     * Null until setupSeekBar() builds it, so getSeekListener() returns null before that call.
     */
    public SeekBar.OnSeekBarChangeListener seekListener;

    // Handler 拖動
    public boolean showTimeOnSeek = true;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper via handler; start() posts it and stop() sets paused and clears the
     * queue.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                // 已停止時結束 loop
                if (paused) return;
                // Returning here still reaches the finally block, so the loop keeps polling once a
                // second while the fragment is hidden or detached, and resumes updating once it is
                // shown again.
                if (fragment == null ||
                        fragment.isRemoving() ||
                        fragment.isHidden() ||
                        fragment.isDetached() ||
                        !fragment.isAdded() ||
                        fragment.getActivity() == null ||
                        fragment.getActivity().isFinishing())
                    return;

                int total = player.getDuration();
                if (previewLimited && total > 300000) total = 300000;
                int pos = player.getCurrentPosition();
                int progressMax = seekBar.getMax(); //總進度條

                //播放結束
                if (total > 0 && pos > 0 && pos >= total) {
                    seekBar.setProgress(progressMax); // 最大時間
                    if (timeChangeDelegate != null) {
                        timeChangeDelegate.onTimeChanged(total, false);
                    }
                    return;
                }

                // 自動更新時間
                if (pos > 0) {
                    if (!ignoreAutoUpdate) {
                        // The first tick with a positive position records a baseline; later ticks
                        // compare against it until the gap reaches autoSeekThresholdMs.
                        if (!autoSeekArmed) {
                            autoSeekArmed = true;
                            lastReportedPosition = pos;
                        }

                        // Example: baseline 5000, a tick at 15000 gives a gap of 10000, so "AUTO"
                        // is reported and the next tick records a new baseline from its own
                        // position.
                        if (Math.abs(pos - lastReportedPosition) >= autoSeekThresholdMs) {
                            autoSeekArmed = false;
                            if (listener != null) listener.onTimeTextChanged("AUTO");
                        }
                    }
                }

                // Integer division gives milliseconds per bar step: 600000 / 1000 = 600, so pos
                // 30000 maps to progress 50; a total under 1000 ms makes the step 0 and skips this
                // block.
                if (total > 0 && (total / progressMax) != 0) { //避免除法異常
                    // 更新影片播放暫停時時間與移動進度條
                    if (!isSeeking) {
                        // 更新影片剩餘時間
                        remainingText.setText(formatTime(total - pos));
                        seekBar.setProgress(pos / (total / progressMax));

                        //非串流影片 => 記憶或更新上次播放
                        if (download != null && download.state == Download.STATE_COMPLETED) {
                            // Only for a completed download, the position is saved on every tick
                            // as a string keyed by the local video's source id.
                            downloadApi.updateLastPlayPositionOfLocalVideoData((AppCompatActivity) fragment.getActivity(), localVideo.getSourceId(), String.valueOf(pos));
                        }
                    }
                }

                if (timeChangeDelegate != null) {
                    timeChangeDelegate.onTimeChanged(pos, false);
                }
            } finally {
                //重新排程, 撥放暫停時 = false
                if (!paused) {
                    // Rescheduled from finally so any early return or exception in the body still
                    // keeps the loop alive unless paused.
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };

    public final void hideElapsedText(int progress) {
        elapsedText.setVisibility(View.INVISIBLE);
    }


    public TextView remainingText;
    public TextView elapsedText;
    public TextView previewText;
    public ImageView previewImage;
    public SeekBar seekBar;
    public FilmSeekBarListener listener;
    public TimeChangeDelegate timeChangeDelegate;

    // Format time as hh:mm:ss
    public final StringBuilder formatBuilder = new StringBuilder();
    /**
     * Writes into formatBuilder, so formatTime must clear the builder before each use.
     */
    public final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

    public int seekPosition; //拖動進度條時的期望播放時間

    /**
     * 綁定介面
     *
     * @param remainingTextView  剩餘時間
     * @param elapsedTextView    播放的時間
     * @param seekBar            時間軸
     */
    public void bind(Media3UiPlayer player,
                     TextView remainingTextView,
                     TextView elapsedTextView,
                     TextView previewTextView,
                     ImageView previewImageView,
                     SeekBar seekBar,
                     FilmSeekBarListener activity,
                     Fragment fragment,
                     ThumbModel thumbModel,
                     boolean fullscreen
    ) {
        this.player = player;
        this.remainingText = remainingTextView;
        this.elapsedText = elapsedTextView;
        this.previewText = previewTextView;
        this.previewImage = previewImageView;
        this.seekBar = seekBar;
        this.listener = activity;
        this.fragment = fragment;
        this.thumbModel = thumbModel;
        this.fullscreen = fullscreen;

        this.downloadApi = DownLoadApi2.Companion.getInstance(this.fragment.getContext().getApplicationContext());
    }

    /**
     * Returns null until setupSeekBar() has run.
     */
    public SeekBar.OnSeekBarChangeListener getSeekListener() {
        return this.seekListener;
    }

    /**
     * 設定撥放進度控制條
     */
    public void setupSeekBar() {
        //固定 MAX = 1000
        seekBar.setMax(1000);

        // Handles both user drags and the preview overlay; its methods read the handler's shared
        // fields rather than their own state.
        seekListener = new SeekBar.OnSeekBarChangeListener() {


            /**
             * 調整時間 - 要做的事情
             *
             * @param progress  拖動位置
             */
            public final void onPreviewDrag(SeekBar seekBar, int progress) {
                //判斷Fragment的生命週期
                if (fragment == null ||
                        fragment.isRemoving() ||
                        fragment.isHidden() ||
                        fragment.isDetached() ||
                        !fragment.isAdded() ||
                        fragment.getActivity() == null ||
                        fragment.getActivity().isFinishing())
                    return;

                // Without a press (for example, a keyboard or accessibility change) the overlay is
                // hidden, but the text below is still updated and positioned.
                if (!seekBar.isPressed()) {
                    previewText.setVisibility(View.GONE);
                    previewImage.setVisibility(View.GONE);
                }

                //處理Preview 文字 和 Preview 圖(縮圖)
                previewText.setText(formatTime(progress));

                //依螢幕方向[橫向]配置Preview先字段位置
                int newPreviewTextX = 0;

                // Subtracting half the width difference centres the text over the thumb; landscape
                // or fullscreen also adds the right padding to the offset.
                if ((fragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)  || fullscreen) {
                    newPreviewTextX = seekBar.getThumb().getBounds().left - ((previewText.getWidth() - seekBar.getThumb().getBounds().width()) / 2) + seekBar.getPaddingLeft() + seekBar.getPaddingRight();
                } else {
                    newPreviewTextX = seekBar.getThumb().getBounds().left - ((previewText.getWidth() - seekBar.getThumb().getBounds().width()) / 2) + seekBar.getPaddingLeft();
                }

                //避免超過左側邊界
                Rect seekRect = new Rect();
                // The global left edge plus left padding is the smallest X allowed, so the preview
                // never starts left of the track.
                seekBar.getGlobalVisibleRect(seekRect);
                int minSeekBarX = seekRect.left + seekBar.getPaddingLeft();
                if (newPreviewTextX < minSeekBarX) {
                    newPreviewTextX = minSeekBarX;
                }

                //設定位置
                previewText.setX(newPreviewTextX);

                //縮圖
                if (seekBar.isPressed() && thumbModel != null && ((fragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) || fullscreen)) {
                    // progress here is seekPosition in milliseconds, so dividing by 1000 asks the
                    // model for the thumbnail at that second.
                    Bitmap thumbImg = thumbModel.getThumbImage(progress / 1000);
                    if (thumbImg != null) {
                        previewImage.setImageBitmap(thumbImg);
                        previewImage.setVisibility(View.VISIBLE);
                        int newPreviewImageX = seekBar.getThumb().getBounds().left - ((previewImage.getWidth() - seekBar.getThumb().getBounds().width()) / 2) + seekBar.getPaddingLeft() + seekBar.getPaddingRight();
                        if (newPreviewImageX < minSeekBarX) {
                            newPreviewImageX = minSeekBarX;
                        }
                        Rect textRect = new Rect();
                        remainingText.getGlobalVisibleRect(textRect);
                        // Caps the image so its right edge does not pass the right edge of the
                        // remaining-time label.
                        int maxPreviewImageX = textRect.right - previewImage.getWidth();
                        if (newPreviewImageX > maxPreviewImageX) newPreviewImageX = maxPreviewImageX;
                        previewImage.setX(newPreviewImageX);
                        // Places the image above the bar, stacked over the preview text's height.
                        previewImage.setY(seekRect.top - previewText.getHeight() - previewImage.getHeight());
                        previewImage.setVisibility(View.VISIBLE);
                    } else {
                        previewImage.setVisibility(View.GONE);
                    }
                } else {
                    previewImage.setVisibility(View.GONE);
                }
            }

            // 調整時間 - 要做的事情
            public final void updateTimeDisplay(SeekBar seekBar, int progress) {
                //判斷Fragment的生命週期
                if (fragment == null ||
                        fragment.isRemoving() ||
                        fragment.isHidden() ||
                        fragment.isDetached() ||
                        !fragment.isAdded() ||
                        fragment.getActivity() == null ||
                        fragment.getActivity().isFinishing())
                    return;

                if (seekBar == null) {
                    if (elapsedText != null)
                        elapsedText.setVisibility(View.GONE);
                    return;
                }
                // 拖動位置(毫秒) = 總時間(毫秒) * 進度 / 1000(畫面上的刻度)
                long totalTime = player.getDuration();
                if (previewLimited && totalTime > 300000) totalTime = 300000; //限制為 5 分鐘
                // Computed in long so the product cannot overflow: 600000 × 250 / 1000 = 150000
                // ms, shown as 00:02:30.
                long duration = totalTime * progress / 1000; // SeekBar MAX 是 1000

                // onStopTrackingTouch seeks to this value. If no user progress change arrives
                // during a touch, the position at the touch's start is used.
                seekPosition = (int) duration; //將持續移動seekBar的值會帶到onStopTrackingTouch再作player.seekTo
                //顯示時間
                elapsedText.setText(formatTime(seekPosition));

                // Passes milliseconds, not bar progress, so onPreviewDrag formats the target time
                // directly.
                onPreviewDrag(seekBar, seekPosition);

                //點擊進度條會顯示目前拖動的時間
                if (showTimeOnSeek) {
                    if (!seekBar.isPressed()) {
                        elapsedText.setVisibility(View.VISIBLE);
                    }
                } else {
                    //點擊習慣
                    if (seekBar.isPressed()) {
                        // Hides the elapsed label while pressed; hideElapsedText ignores the
                        // position it is given.
                        hideElapsedText(seekPosition);
                    } else {
                        //非點擊
                        elapsedText.setVisibility(View.VISIBLE);
                        previewText.setVisibility(View.GONE);
                        previewImage.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user changes move seekPosition; setProgress calls from the loop and
                // refreshProgress come back with fromUser false and are ignored.
                if (!fromUser) return;
                updateTimeDisplay(seekBar, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //進入拖動：true，不允許刷新
                ignoreAutoUpdate = true;
                //進入拖動：correctly track drags without binding the slider to time or child views
                isSeeking = true;
                // Seeds the target with the current position so a tap with no progress change
                // seeks to where playback already is.
                seekPosition = player.getCurrentPosition();

                //回報拖動前的播放位置(秒)
                if (listener != null) listener.onSeekStop(player.getCurrentPosition() / 1000);

                // The thumbnail slot is shown only in landscape or fullscreen with a ThumbModel
                // present, matching the check in onPreviewDrag.
                if (seekBar.isPressed()) {
                    //處理Preview 文字 和 Preview 圖(縮圖)
                    previewText.setVisibility(View.VISIBLE);

                    //影片縮圖
                    int orientation = fragment.getResources().getConfiguration().orientation; //螢幕方向
                    if (thumbModel != null && ((orientation == Configuration.ORIENTATION_LANDSCAPE) || fullscreen)) {
                        previewImage.setVisibility(View.VISIBLE);
                    } else {
                        previewImage.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //主動跳轉資料
                if (timeChangeDelegate != null)
                    timeChangeDelegate.onTimeChanged(seekPosition, true);

                //放開拖動：false，允許刷新
                ignoreAutoUpdate = false;
                // Clearing the baseline makes the next tick re-arm at the new position, so the
                // user's own jump is not reported as "AUTO".
                autoSeekArmed = false;

                //正式跳轉影片(畫面更新一次)
                player.seekTo(seekPosition);


                if (elapsedText != null)
                    elapsedText.setVisibility(View.GONE);

                previewText.setVisibility(View.GONE);
                previewImage.setVisibility(View.GONE);

                // Must be cleared before refreshProgress(), which returns false and does nothing
                // while isSeeking is true.
                isSeeking = false;

                // 放開拖動後，確保資料可以重新正常刷新，時間長度剩餘、時間軸移動等
                refreshProgress();

                // Reports the target in whole seconds, after the seek and refresh.
                if (listener != null) listener.onSeekStart(seekPosition / 1000);
                if (listener != null) listener.onTimeTextChanged("SEEK");

            }
        };

        seekBar.setOnSeekBarChangeListener(seekListener);
    }

    public void setShowTimeOnSeek(boolean showTimeOnSeek) {
        this.showTimeOnSeek = showTimeOnSeek;
    }

    public void setMedia(Download download, LocalVideoData localVideo) {
        this.download = download;
        this.localVideo = localVideo;
    }

    public void setPreviewLimited(boolean previewLimited) {
        this.previewLimited = previewLimited;
    }

    /**
     * Returns false only while a drag is in progress; otherwise it moves the bar and label at once
     * instead of waiting for the next loop tick.
     */
    public boolean refreshProgress() {
        if (isSeeking) return false;

        int currentPosition = player.getCurrentPosition();
        int total = player.getDuration();

        if (previewLimited && total > 300000)
            total = 300000;

        if (seekBar != null && total > 0)
            seekBar.setProgress((int) (currentPosition * 1000L / total));

        if (remainingText != null) {
            //影片逾時或被刪除
            if (total == 0) {
                // A zero duration shows a fixed string, pins the bar at max and disables it until
                // a later refresh finds a positive duration.
                remainingText.setText(fragment.getString(R.string.film_seek_bar_handle_media3_ui_player_remaining_text));
                seekBar.setProgress(seekBar.getMax());
                seekBar.setEnabled(false);
            } else {
                remainingText.setText(formatTime(total - currentPosition));
                seekBar.setEnabled(true);
            }
        }
        return true;
    }

    /**
     * Clamps to the player's duration first, so a target past the end shows the full length;
     * 3725000 ms becomes 01:02:05.
     */
    public final String formatTime(int timeMs) {
        int total = player.getDuration();
        timeMs = Math.min(timeMs, total);

        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // Only the seconds field is floored at zero; a negative input still gives negative hours
        // or minutes.
        seconds = (seconds < 0) ? 0 : seconds; //格式化混亂的情況，如:2:-1


        // The builder is shared across all calls, so it is emptied first to return only this
        // call's text; callers stay on the main thread.
        formatBuilder.setLength(0);
        return formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }

    public void setTimeChangeDelegate(TimeChangeDelegate timeChangeDelegate) {
        this.timeChangeDelegate = timeChangeDelegate;
    }

    public void start() {
        // Calling stop() first removes any pending run, so repeated start() calls leave a single
        // loop.
        stop();
        paused = false;
        handler.postDelayed(progressUpdater, 1000);
    }

    public void stop() {
        paused = true;
        // A null token removes every callback and message on this handler, not only
        // progressUpdater.
        handler.removeCallbacksAndMessages(null);
    }
}
