/*
 * Runs the phone side of a cast session as a singleton. The singleton registers itself as tunnel
 * listener of CastConnectionManager, builds a CastMediaPlayer once the receiver application
 * connects, and sends player state, progress and seek bar events to either a full play page or a
 * persistent bar. Outgoing data goes out as JSON text through sendCastMessage, such as the account
 * block sent before each load. Incoming JSON messages are dispatched by key to reset playback,
 * show hints, lock settings or update the language info. isActive, isPlaying, isPendingResume,
 * playInfo and lngInfo are shared by these paths, and resetPlayback is the common teardown that
 * hides both views and clears them.
 */
package com.ixvinix.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.Status;
import com.google.android.material.snackbar.Snackbar;
import com.ixvinix.callback.MediaResultCallback;
import com.ixvinix.chromecast.CastLngInfo;
import com.ixvinix.chromecast.CastMediaPlayer;
import com.ixvinix.chromecast.CastPersistentBar;
import com.ixvinix.chromecast.CastPlayPage;
import com.ixvinix.chromecast.CastRouteButton;
import com.ixvinix.constant.CastPlayInfo;
import com.ixvinix.delegate.CastMediaPlayerDelegate;
import com.ixvinix.listener.CastMediaStatusListener;
import com.ixvinix.listener.CastTunnelListener;
import com.ixvinix.model.CastPlayerModel;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.CastUtility;
import com.ixvinix.utility.SubAccountUtility;
import com.ixvinix.utility.VodUtility;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Acts as both the player delegate and the tunnel listener, so one object receives player
 * callbacks and raw receiver messages alike.
 */
public class CastMediaPlayerManager implements CastMediaPlayerDelegate, CastTunnelListener {

    /**
     * Holds the object returned by getInstance, created on its first call.
     */
    public static CastMediaPlayerManager instance;

    /**
     * Used for string resources and the account utilities; resetPlayback does nothing while this
     * is null, so attachContext or setContext must run before teardown has any effect.
     */
    public Context context = null;
    public RelativeLayout rootLayout = null;
    public CastPlayPage playPage = null;
    public CastPersistentBar persistentBar = null;
    /**
     * Created in onApplicationConnected, reused across later connections, and set back to null
     * only by release2; most commands check it and do nothing while it is null.
     */
    public CastMediaPlayer mediaPlayer = null;
    public CastMediaStatusListener statusListener;
    public ApplicationMetadata appMetadata = null;

    /**
     * Set by onReconnecting and cleared by restoreSession, loadMedia and release2; shouldResume
     * hands it to the player.
     */
    public boolean isPendingResume = false;
    /**
     * Written from each player status by updateStateFlags, set directly by play and pause, and
     * cleared by resetPlayback and release2.
     */
    public boolean isActive = false;
    public boolean isPlaying = false;

    /**
     * Created without an explicit looper, so it uses the looper of the thread that constructs the
     * manager, and the posted reconnect and disconnect work runs on that thread.
     */
    public Handler handler = new Handler();

    public CastPlayInfo playInfo = null;
    public CastLngInfo lngInfo = null;

    /**
     * Set by the first "isdolby" true message and never cleared in this class, so that settings
     * update happens at most once per manager instance.
     */
    public boolean notifiedDolby = false;

    public static CastMediaPlayerManager getInstance() {
        if (instance == null) {
            instance = new CastMediaPlayerManager();
        }
        return instance;
    }

    /**
     * Creating the instance is what hooks it into the connection manager's tunnel, so getInstance
     * must be called before receiver messages can arrive here.
     */
    public CastMediaPlayerManager() {
        CastConnectionManager.getInstance().setTunnelListener(this);
    }

    /**
     * A null context is ignored and the current one is kept; when a player exists it receives the
     * same context, so both stay in step.
     */
    public void attachContext(Context ctx) {
        if (ctx != null) {
            try {
                this.context = ctx;

                if (mediaPlayer != null) {
                    mediaPlayer.setContext(ctx);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void clearPlayInfo() {
        playInfo = null;
    }

    /**
     * 準備播放物件
     */
    public void loadMedia(CastPlayInfo playInfo) {
        // Does nothing unless both a play info and a player exist. The account message is sent
        // before playVideo, and any settings lock or disabled listener left by an earlier "ad"
        // message is lifted for the new item.
        try {
            if (playInfo != null && mediaPlayer != null) {
                isPendingResume = false;
                this.playInfo = playInfo;

                sendAccountInfo(this.playInfo);

                // 解除鎖定
                if (playPage != null) {
                    playPage.setSettingsLocked(false);
                }

                if (mediaPlayer != null) {
                    mediaPlayer.setListenerDisabled(false);
                }

                String vType = "";
                String vKey = "";

                // A non-empty videoType wins and is paired with videoId. Otherwise isStream gives "4"
                // with videoId, and isChannel gives "5" with contentSourceId. If none apply, both
                // parts stay empty. Example: videoType empty, isStream false, isChannel true,
                // contentSourceId "X" gives a URL ending in "/5/X".
                if (!TextUtils.isEmpty(this.playInfo.videoType)) {
                    vType = this.playInfo.videoType;
                    vKey = this.playInfo.videoId;
                } else {
                    if (this.playInfo.isStream) {
                        vType = "4";
                        vKey = this.playInfo.videoId;
                    }
                    else if (this.playInfo.isChannel) {
                        vType = "5";
                        vKey = this.playInfo.contentSourceId;
                    }
                }

                // Type and key are joined with slashes, so when neither branch applies the URL
                // still ends in "//"; it is passed along with the play info and a null second
                // argument.
                String videoUrl = "https://www.media-portal.example/Receiver/" + vType + "/" + vKey;

                mediaPlayer.playVideo(playInfo, null, videoUrl);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 繫結商業相關view
     */
    public void bindViews(Context ctx, RelativeLayout parent) {
        // Must run before showPlayPage or showPersistentBar, which use both views directly; a null
        // parent throws inside the try and leaves the earlier views in place.
        try {
            this.rootLayout = parent;

            persistentBar = new CastPersistentBar(ctx, this.rootLayout.findViewById(R.id.PersistentBar));

            playPage = new CastPlayPage(ctx, this.rootLayout.findViewById(R.id.PlayPage));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setContext(Context ctx) {
        context = ctx;
    }

    /**
     * Created on demand; resetPlayback nulls it, so the next call after a reset starts from an
     * empty info.
     */
    public CastLngInfo getLngInfo() {
        if (lngInfo == null) {
            lngInfo = new CastLngInfo();
        }

        return lngInfo;
    }

    public CastPlayInfo getPlayInfo() {
        return playInfo;
    }

    public void setStatusListener(CastMediaStatusListener listener) {
        statusListener = listener;
    }

    /**
     * Reports false until bindViews has created the page.
     */
    public boolean isPlayPageShowing() {
        if (playPage == null) {
            return false;
        }

        return playPage.isPageShowing();
    }

    /**
     * After swapping the bar for the page it reads the receiver's volume and mute state, so the
     * page's volume controls match the device.
     */
    public void showPlayPage() {
        playPage.setPageVisible(true);
        persistentBar.setBarVisible(false);

        // 音量調整
        if (mediaPlayer != null) {
            mediaPlayer.readVolume();
            mediaPlayer.syncMuteState();
        }
    }

    public void showPersistentBar() {
        playPage.setPageVisible(false);
        persistentBar.setBarVisible(true);
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Called first in onPlayerStates, so the flags hold the new status before the listener and
     * views hear of it; states itself must be non-null, as its field is read without a check.
     */
    public final void updateStateFlags(CastMediaPlayer.States states) {
        if (states.mediaStatus != null) {
            if (states.mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PAUSED) {
                isActive = true;
                isPlaying = true;
            } else if (states.mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) {
                isActive = true;
                isPlaying = false;
            } else if (states.mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_BUFFERING) {
                isActive = true;
                isPlaying = false;
            } else {
                isPlaying = false;
                isActive = false;
            }
        } else {
            isActive = false;
            isPlaying = false;
        }
    }

    /**
     * 釋放播放物件
     */
    public void release2() {
        // The player is still present while resetPlayback runs, so its seek bar and states can be
        // reset; only then is it released and dropped, along with the metadata, play info and
        // flags.
        try {
            clearContext(context);

            CastPlayerModel.getInstance().release();

            resetPlayback();

            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }

            appMetadata = null;

            playInfo = null;

            isPendingResume = false;
            isActive = false;
            isPlaying = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 清空Lng訊息
     */
    public synchronized void release2Lng() {
        // Swaps in a new empty object rather than null, so getLngInfo callers never see stale
        // tracks.
        lngInfo = new CastLngInfo();
    }

    public void sendCastMessage(String message) {
        try {

            // Null messages are dropped, and so is any message while the connection is neither
            // connected nor disconnecting; the disconnecting case still lets a last message such
            // as the one from disconnect go out.
            if(message!=null) {
                if (CastConnectionManager.getInstance().isConnected() || CastConnectionManager.getInstance().isDisconnecting()) {
                    CastConnectionManager.getInstance().sendMessage(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void play() {
        try {
            // The flag is set at once, before the receiver answers; the next status passing
            // through updateStateFlags overwrites it. A null context throws when the label string
            // is read, and the request is then skipped.
            isPlaying = true;

            if (mediaPlayer != null) {
                mediaPlayer.pause(new MediaResultCallback(context.getString(R.string.cast_mini_controller_resume)) {
                    @Override
                    public void onSuccess(@NonNull RemoteMediaClient.MediaChannelResult result) {
                        try {
                            result.getStatus();

                            super.onSuccess(result);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void pause() {
        try {
            // As in play, the flag changes before any reply and is later replaced by the reported
            // status.
            isPlaying = false;

            if (mediaPlayer != null) {
                mediaPlayer.play(new MediaResultCallback(context.getString(R.string.cast_mini_controller_pause)) {
                    @Override
                    public void onSuccess(@NonNull RemoteMediaClient.MediaChannelResult result) {
                        try {
                            super.onSuccess(result);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setVolume(double value) {
        if (mediaPlayer != null) {
            mediaPlayer.adjustVolume(value);
        }
    }

    /**
     * Only a successful stop result runs resetPlayback; on failure the views and flags stay as
     * they were, and the base callback receives the result either way.
     */
    public void requestStop() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop(new MediaResultCallback(context.getString(R.string.cast_mini_controller_stop)) {
                    @Override
                    public void onSuccess(@NonNull RemoteMediaClient.MediaChannelResult result) {
                        try {
                            if (result.getStatus().isSuccess()) {
                                resetPlayback();
                            }

                            super.onSuccess(result);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The notice is sent first, while the connection may still count as connected or
     * disconnecting, and the local teardown follows.
     */
    public void disconnect() {
        try {
            sendCastMessage("manually_disconnect");

            appMetadata = null;
            playInfo = null;

            resetPlayback();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Skipped entirely while context is null. Otherwise progress updates stop, an open route
     * dialog closes, the seek bar goes to 0 of 0 and the player republishes its states. Each of
     * page and bar that is showing is hidden with its own canvas resume, so if both show the
     * canvas is resumed twice and if neither shows it is not resumed.
     */
    public void resetPlayback() {
        try {
            if (context != null) {
                unloadMedia();

                MediaRouteButton routeButton = CastRouteManager.getInstance().getRouteButton();

                if (routeButton != null && routeButton instanceof CastRouteButton) {
                    CastRouteButton r = (CastRouteButton) routeButton;

                    if (r.isDialogShowing()) {
                        r.dismissDialog();
                    }
                }

                if (mediaPlayer != null) {

                    if (playPage != null && playPage.getSeekBar() != null) {
                        mediaPlayer.updateSeekBar(playPage.getSeekBar(), 0, 0);
                    }

                    mediaPlayer.updateStates();
                }

                if (playPage != null && playPage.isPageShowing()) {
                    playPage.setPageVisible(false);

                    CanvasMgr.getInstance().onResumeCanvas();
                }

                if (persistentBar != null && persistentBar.isBarShowing()) {
                    persistentBar.setBarVisible(false);

                    CanvasMgr.getInstance().onResumeCanvas();
                }

                isActive = false;
                isPlaying = false;

                clearPlayInfo();

                // Dropping the language info makes the next getLngInfo call build a fresh one.
                if (lngInfo != null) {
                    lngInfo = null;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears metadata and play info, detaches the player's remote client through stopMedia, then
     * runs the shared teardown.
     */
    public void resetSession(int errorCode) {
        try {
            appMetadata = null;
            playInfo = null;

            stopMedia();

            resetPlayback();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds {"CastAccountInfo": {...}}. ssoSession, uid and accountId appear only when non-empty,
     * kidMode only when the current sub account's flag is "Y" in any case, and passOPAndED is
     * always present as "Y" or "N". Example: with only uid "u1" set and skipping off, the text is
     * {"CastAccountInfo":{"uid":"u1","passOPAndED":"N"}}. Any exception, such as from reading the
     * account, means nothing is sent.
     */
    public final void sendAccountInfo(CastPlayInfo playInfo) {
        try {
            JSONObject jsonObj = new JSONObject();

            String ssoSession = VodUtility.getSsoSession(context);

            if (!TextUtils.isEmpty(ssoSession)) {
                jsonObj.put("ssoSession", ssoSession);
            }

            String uid = VodUtility.getUid(context);

            if (!TextUtils.isEmpty(uid)) {
                jsonObj.put("uid", uid);
            }

            // 是否開啟兒童看護模式
            if (SubAccountUtility.Companion.getCurrentAccount() != null && "Y".equalsIgnoreCase(SubAccountUtility.Companion.getCurrentAccount().getKidModeFlag())) {
                jsonObj.put("kidMode", SubAccountUtility.Companion.getCurrentAccount().getKidMode());
            }

            String accountId = VodUtility.getAccount(context).getAid();

            if (!TextUtils.isEmpty(accountId)) {
                jsonObj.put("accountId", accountId);
            }

            // 是否開啟開片名單
            if (VodUtility.isPassOpeningEndingEnabled(context)) {
                jsonObj.put("passOPAndED", "Y");
            } else {
                jsonObj.put("passOPAndED", "N");
            }

            JSONObject accountObj = new JSONObject();

            accountObj.put("CastAccountInfo", jsonObj);

            sendCastMessage(accountObj.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public ApplicationMetadata getAppMetadata() {
        return appMetadata;
    }

    /**
     * Keys are checked in a fixed order: status, type, isdolby, Error, syncTracksObj, audios, and
     * only the first present non-null one is acted on, so a message carrying both status and type
     * is handled by status alone. Text that is not a JSON object throws and is ignored.
     */
    @Override
    public void onMessageReceived(CastDevice ccastDevice, String namespace, String message) {

        try {
            if (message != null) {

                JSONObject jObj = new JSONObject(message);

                if (!jObj.isNull("status")) {
                    if ("OnEnded".equalsIgnoreCase(jObj.getString("status"))) {
                        resetPlayback();
                    } else if ("Pass_opening".equalsIgnoreCase(jObj.getString("status"))) {
                        // Each hint appears once per stored flag and only while skipping is
                        // enabled; the flag is saved before the snackbar, so a missing root layout
                        // still marks the hint as shown.
                        if (VodUtility.isPassOpeningEndingEnabled(context)) {

                            if (!VodUtility.isPassOpeningHintShown(context)) {
                                VodUtility.setPassOpeningHintShown(context, true);

                                if (rootLayout != null)
                                    Snackbar.make(rootLayout, R.string.cast_snackbar_begin_hint, 5000).show();
                            }
                        }
                    } else if ("Pass_ending".equalsIgnoreCase(jObj.getString("status"))) {
                        if (VodUtility.isPassOpeningEndingEnabled(context)) {
                            if (!VodUtility.isPassEndingHintShown(context)) {
                                VodUtility.setPassEndingHintShown(context, true);

                                if (rootLayout != null)
                                    Snackbar.make(rootLayout, R.string.cast_snackbar_end_hint, 5000).show();
                            }
                        }
                    }
                } else if (!jObj.isNull("type")) {
                    // An ad disables the player's listener and locks settings until a "content"
                    // message or the next loadMedia reverses both.
                    if ("ad".equalsIgnoreCase(jObj.getString("type"))) {
                        if (mediaPlayer != null) {
                            mediaPlayer.setListenerDisabled(true);
                        }

                        if (playPage != null) {
                            // 鎖定設定按鈕
                            playPage.setSettingsLocked(true);
                        }
                    } else if ("content".equalsIgnoreCase(jObj.getString("type"))) {
                        if (mediaPlayer != null) {
                            mediaPlayer.setListenerDisabled(false);
                        }

                        if (playPage != null) {
                            // 解除鎖定
                            playPage.setSettingsLocked(false);
                        }
                    }
                } else if (!jObj.isNull("isdolby")) {
                    // A true value updates settings visibility only on its first arrival, while
                    // false hides the button on every arrival; any other value does nothing.
                    if ("true".equalsIgnoreCase(jObj.getString("isdolby")) && !notifiedDolby) {
                        notifiedDolby = true;

                        playPage.updateSettingsVisibility(true);
                    } else if ("false".equalsIgnoreCase(jObj.getString("isdolby"))) {
                        playPage.hideSettingsButton();
                    }
                } else if (!jObj.isNull("Error")) {
                    resetPlayback();

                    if (rootLayout != null)
                        Snackbar.make(rootLayout, R.string.cast_playbackerror, Snackbar.LENGTH_LONG).show();
                } else if (!jObj.isNull("syncTracksObj")) {
                    parseTrackSync(jObj.getJSONObject("syncTracksObj"));
                } else if (!jObj.isNull("audios")) {
                    // 更新Cast Lng
                    getLngInfo().setMediaInfo(jObj);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each field is applied only when present and non-empty, so absent fields keep their earlier
     * values. The list checks compare the array's text, so an empty array "[]" still passes and
     * replaces the tracks. A value that is not an array makes getJSONArray throw, and the fields
     * after it are skipped. A nowSubtitleIndex of -1 leaves the stored index unchanged.
     */
    public final void parseTrackSync(JSONObject videoObj) {
        try {
            if (videoObj != null) {

                if (!videoObj.isNull("apiAudiosList") && !TextUtils.isEmpty(videoObj.getString("apiAudiosList"))) {
                    getLngInfo().setAudioTracks(videoObj.getJSONArray("apiAudiosList"));
                }

                if (!videoObj.isNull("apiSubtitleList") && !TextUtils.isEmpty(videoObj.getString("apiSubtitleList"))) {
                    getLngInfo().setSubtitleTracks(videoObj.getJSONArray("apiSubtitleList"));
                }

                if (!videoObj.isNull("nowAudioKey")) {
                    String data = videoObj.getString("nowAudioKey");

                    if (!TextUtils.isEmpty(data)) {
                        getLngInfo().setAudioTrackNumber(data);
                    }
                }

                if (!videoObj.isNull("nowSubtitleKey")) {
                    String data = videoObj.getString("nowSubtitleKey");

                    if (!TextUtils.isEmpty(data)) {
                        getLngInfo().setSubtitleUrl(data);
                    }
                }

                if (!videoObj.isNull("nowSubtitleIndex")) {
                    int data = videoObj.getInt("nowSubtitleIndex");

                    if (data != -1) {
                        getLngInfo().setSubtitleIndex(data);
                    }
                }

                if (!videoObj.isNull("receiverAudiosObj") && !TextUtils.isEmpty(videoObj.getString("receiverAudiosObj"))) {
                    getLngInfo().setMediaInfo(videoObj.getJSONObject("receiverAudiosObj"));
                }

                if (!videoObj.isNull("isMultiLanguage")) {
                    String data = videoObj.getString("isMultiLanguage");

                    if (!TextUtils.isEmpty(data)) {
                        getLngInfo().setAudioName(data);
                    }
                }

                if (!videoObj.isNull("subtitleType")) {
                    String data = videoObj.getString("subtitleType");

                    if (!TextUtils.isEmpty(data)) {
                        getLngInfo().setSubtitleName(data);
                    }
                }

                if (!videoObj.isNull("embeddedSubtitle")) {
                    String data = videoObj.getString("embeddedSubtitle");

                    if (!TextUtils.isEmpty(data)) {
                        getLngInfo().setAudioLanguage(data);
                    }
                }

                if (!videoObj.isNull("GAKey")) {
                    String data = videoObj.getString("GAKey");

                    if (!TextUtils.isEmpty(data)) {
                        getLngInfo().setLastUrl(data);
                    }
                }
            }
        }catch(Exception ex) {
            ex.printStackTrace();;
        }
    }

    @Override
    public void onResult(@NonNull Status status) {

    }

    /**
     * Play info is rebuilt from the remote metadata whenever present, replacing what loadMedia
     * stored. A stream duration of zero or less, for example 0, marks the item as a channel and
     * sets hasIsmlContent on the states before they are passed on, while a positive duration
     * clears both. A showing bar gets the update only while connected; otherwise the page gets it.
     * Without a status both views are hidden, and null states throw in updateStateFlags and are
     * caught.
     */
    @Override
    public void onPlayerStates(CastMediaPlayer.States states) {
        try {
            updateStateFlags(states);

            if (states != null && states.mediaStatus != null) {
                if (states.mediaStatus != null && states.mediaStatus.getMediaInfo() != null && states.mediaStatus.getMediaInfo().getMetadata() != null) {
                    playInfo = CastUtility.fromMediaMetadata(states.mediaStatus.getMediaInfo().getMetadata());

                    // 檢查影片是否為LinearTV
                    if (states.mediaStatus.getMediaInfo().getStreamDuration() <= 0) {
                        playInfo.isChannel = true;
                        states.hasIsmlContent = true;
                    } else {
                        playInfo.isChannel = false;
                        states.hasIsmlContent = false;
                    }
                }

                if (statusListener != null) {
                    statusListener.onStateChanged(states);
                }

                if (persistentBar.isBarShowing()) {
                    if (CastConnectionManager.getInstance().isConnected()) {
                        persistentBar.onPlayerStateChanged(states);
                    }
                } else if (playPage != null) {
                    playPage.onPlayerStateChanged(states);
                }
            } else {
                if (playPage != null) {
                    playPage.setPageVisible(false);
                }

                if (persistentBar != null) {
                    persistentBar.setBarVisible(false);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onMediaStatus(MediaStatus mediaStatus) {
        if (mediaStatus != null) {
            if (mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_IDLE) {
                if (mediaPlayer != null && playPage != null && playPage.getSeekBar() != null) {
                    mediaPlayer.updateSeekBar(playPage.getSeekBar(), 0, 0);
                }
            }
        }

        if (mediaPlayer != null) {
            mediaPlayer.updateProgress();

            mediaPlayer.updateStates();
        }
    }

    @Override
    public void onMediaInfo(MediaInfo mediaInfo) {

    }

    /**
     * The player's progress bar here is the page's volume bar, and its scrub bar is the page's
     * seek bar; both are null before bindViews.
     */
    @Override
    public SeekBar getProgressBar() {
        return playPage != null ? playPage.getVolumeBar() : null;
    }

    @Override
    public SeekBar getScrubBar() {
        return playPage != null ? playPage.getSeekBar() : null;
    }

    /**
     * Null text falls back to the generic failure string; errors go to the subtitle line, while
     * warnings below go to the title line.
     */
    @Override
    public void onError(String text) {
        String display = text;

        if (text == null) {
            display = context.getString(R.string.cast_request_failed);
        }

        if (playPage != null) {
            playPage.setSubtitleText(display);
        }
    }

    @Override
    public void onWarning(String text) {
        String display = text;

        if (text == null) {
            display = context.getString(R.string.cast_request_failed);
        }

        if (playPage != null) {
            playPage.setTitleText(display);
        }
    }

    @Override
    public void onSessionReady() {
        if (playPage != null) {
            playPage.showControlsTemporarily();
        }
    }

    @Override
    public void onAdState(boolean visible) {
        if (playPage != null) {
            playPage.onVisibilityChanged(visible);
        }
    }

    @Override
    public boolean shouldResume() {
        return isPendingResume;
    }

    /**
     * Acts only while the player reports a drag in progress. The bar's progress is read as
     * seconds, so 90 becomes 90000 ms for formatTime; an empty formatted value hides the status
     * text.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            if (mediaPlayer != null && mediaPlayer.isTracking()) {
                long currentPosition = TimeUnit.SECONDS.toMillis(seekBar.getProgress());

                String display = mediaPlayer.formatTime(currentPosition);

                if (playPage != null) {
                    if (!TextUtils.isEmpty(display)) {
                        playPage.setStatusText(display);
                        playPage.setStatusVisible(true);
                    } else {
                        playPage.setStatusVisible(false);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (playPage != null) {
            playPage.setStatusVisible(true);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (playPage != null) {
            playPage.setStatusVisible(false);
        }
    }

    public final void pausePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.attachRemoteClient();
        }
    }

    public final void unloadMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.stopProgressUpdates();
        }
    }

    public final void startProgressUpdates() {
        if (mediaPlayer != null) {
            mediaPlayer.startProgressUpdates();
        }
    }

    public final void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.updateStates();
        }
    }

    public final void clearMediaRequest() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.requestStatus(null);
    }

    /**
     * Only a successful result does anything. The snackbar has its own try so a failure there
     * cannot skip player setup. The player is created once and reused, given the current context
     * and the page's bars, then the helpers run in order: attach the remote client, start progress
     * updates, republish states and request status with no callback.
     */
    public void onApplicationConnected(Cast.ApplicationConnectionResult result) {
        try {
            if (result.getStatus().isSuccess()) {

                ApplicationMetadata meta = result.getApplicationMetadata();

                String message = result.getApplicationStatus();

                if (rootLayout != null) {
                    try {
                        Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                appMetadata = meta;

                // 建立Cast Player
                if (mediaPlayer == null) {
                    mediaPlayer = new CastMediaPlayer(this);
                }

                mediaPlayer.setContext(context);

                if (playPage != null) {
                    mediaPlayer.bindSeekBar(playPage.getSeekBar());
                    mediaPlayer.bindVolumeBar(playPage.getVolumeBar());
                }

                pausePlayer();

                startProgressUpdates();

                releasePlayer();

                clearMediaRequest();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Losing the selected route is handled the same way as a manual disconnect, including the
     * notice to the receiver.
     */
    public void onRouteUnselected(MediaRouter.RouteInfo info) {
        try {
            disconnect();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posted to the handler, so it runs later on the handler's thread; resetPlayback runs before
     * stopMedia here, the reverse of the order in resetSession.
     */
    public void onDisconnected(final int error) {
        try {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        resetPlayback();

                        stopMedia();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Marks a pending resume for restoreSession and shouldResume, then stops progress updates,
     * detaches the remote client and republishes states, while keeping play info and the views.
     */
    public void onReconnecting(final int error) {

        try {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        isPendingResume = true;

                        unloadMedia();

                        stopMedia();

                        releasePlayer();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The volume bar is re-enabled on every call. The client is reattached, status requested and
     * progress restarted only when a resume is still pending; loadMedia and release2 clear the
     * flag, so a load between reconnecting and restoring skips this step.
     */
    public void restoreSession() {

        try {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (playPage != null && playPage.getVolumeBar() != null) {
                            playPage.getVolumeBar().setEnabled(true);
                        }

                        if (isPendingResume) {
                            isPendingResume = false;
                            pausePlayer();
                            clearMediaRequest();
                            startProgressUpdates();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void stopMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.detachRemoteClient();
        }
    }

    public final void clearContext(Context context) {
    }
}
