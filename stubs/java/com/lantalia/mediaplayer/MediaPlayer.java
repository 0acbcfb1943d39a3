// Stand-in for the vendor player SDK's native MediaPlayer (a renderer no registry serves): it hands playback on to Android's own android.media.MediaPlayer, reads PlayReady headers from Smooth Streaming manifests, refuses licence requests and reports no bit-rate representations.
package com.lantalia.mediaplayer;

import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.lantalia.playready.DrmException;
import com.lantalia.playready.ProtectionData;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnTimedTextListener {
        void onTimedText(MediaPlayer mp, TimedText text);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    public interface OnLicenseAcquiredListener {
        void onLicenseAcquired(int status, int mediaStatus, Object data);
    }

    /** One track of the source; the type numbers are Android's (1 video, 2 audio, 3 timed text). */
    public static class TrackInfo {
        private final int trackType;
        private final String language;
        private final boolean selected;
        private final String mimeType;
        private final int channelCount;

        public TrackInfo(int trackType, String language, boolean selected, String mimeType, int channelCount) {
            this.trackType = trackType;
            this.language = language;
            this.selected = selected;
            this.mimeType = mimeType;
            this.channelCount = channelCount;
        }

        public int getTrackType() {
            return trackType;
        }

        public String getLanguage() {
            return language;
        }

        public boolean isSelected() {
            return selected;
        }

        public String getMimeType() {
            return mimeType;
        }

        /** The audio channels of the track; 0 when the source does not say. */
        public int getChannelCount() {
            return channelCount;
        }
    }

    /** A bit-rate representation of the video; Android's player exposes none. */
    public static class MediaRepresentation {
        public int bandwidth;
        public int width;
        public int height;
    }

    /** The licence status passed to OnLicenseAcquiredListener when no licence was acquired. */
    public static final int LICENSE_NOT_ACQUIRED = -1;

    private final android.media.MediaPlayer player = new android.media.MediaPlayer();
    private final Map<String, String> drmConfig = new HashMap<String, String>();
    private boolean prepared = false;
    private int speed = 100;

    public MediaPlayer() {
    }

    /** The renderer is Android's, so there is no native library to load. */
    public static void loadLibrary(Context context) {
    }

    /** No PlayReady licence service is reachable: the listener is told at once that none was acquired. */
    public static void acquireLicense(String licenseUrl, String challenge, String httpHeaders, String customData,
            OnLicenseAcquiredListener listener) {
        if (listener != null) {
            listener.onLicenseAcquired(LICENSE_NOT_ACQUIRED, LICENSE_NOT_ACQUIRED, null);
        }
    }

    /**
     * The PlayReady protection header of a Smooth Streaming manifest (a URL or a file path); null
     * when the source names none.
     */
    public static ProtectionData getProtectionData(String scheme, String source)
            throws DrmException, IOException, IllegalArgumentException {
        if (!ProtectionData.SCHEME_PLAYREADY.equals(scheme)) {
            throw new IllegalArgumentException("unsupported scheme " + scheme);
        }
        InputStream in = source.startsWith("http://") || source.startsWith("https://")
                ? new URL(source).openStream() : new FileInputStream(source);
        StringBuilder text = new StringBuilder();
        try {
            Reader reader = new InputStreamReader(in, "UTF-8");
            char[] buffer = new char[8192];
            for (int n; (n = reader.read(buffer)) > 0; ) {
                text.append(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        Matcher header = Pattern.compile("<ProtectionHeader[^>]*>\\s*([A-Za-z0-9+/=\\s]+?)\\s*</ProtectionHeader>")
                .matcher(text);
        return header.find() ? ProtectionData.fromPlayReadyProtectionHeader(header.group(1)) : null;
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(listener == null ? null : new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                prepared = true;
                listener.onPrepared(MediaPlayer.this);
            }
        });
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null : new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                listener.onCompletion(MediaPlayer.this);
            }
        });
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        player.setOnInfoListener(listener == null ? null : new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                return listener.onInfo(MediaPlayer.this, what, extra);
            }
        });
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(listener == null ? null : new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                return listener.onError(MediaPlayer.this, what, extra);
            }
        });
    }

    public void setOnTimedTextListener(final OnTimedTextListener listener) {
        player.setOnTimedTextListener(listener == null ? null : new android.media.MediaPlayer.OnTimedTextListener() {
            @Override
            public void onTimedText(android.media.MediaPlayer mp, android.media.TimedText text) {
                listener.onTimedText(MediaPlayer.this, text == null ? null : new TimedText(text.getText()));
            }
        });
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(listener == null ? null
                : new android.media.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(MediaPlayer.this, percent);
            }
        });
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener == null ? null : new android.media.MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(android.media.MediaPlayer mp) {
                listener.onSeekComplete(MediaPlayer.this);
            }
        });
    }

    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(listener == null ? null
                : new android.media.MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
                listener.onVideoSizeChanged(MediaPlayer.this, width, height);
            }
        });
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    /** Kept for the licence request of PlayReady content, which this player cannot decrypt. */
    public void setDrmConfig(String name, String value) {
        drmConfig.put(name, value);
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        player.setDataSource(context, uri, headers);
    }

    public void prepareAsync() {
        prepared = false;
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void reset() {
        prepared = false;
        player.reset();
    }

    public void release() {
        prepared = false;
        player.release();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void seekTo(int msec) {
        player.seekTo(msec);
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getDuration() {
        return player.getDuration();
    }

    /** A prepared source without a duration is a live stream. */
    public boolean isLive() {
        return prepared && player.getDuration() <= 0;
    }

    public int getLivePosition() {
        return player.getCurrentPosition();
    }

    public int getLiveDuration() {
        return player.getDuration();
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    /** The speed in percent; 100 is normal. */
    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int percent) {
        if (Build.VERSION.SDK_INT >= 23) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(percent / 100f));
        }
        speed = percent;
    }

    public TrackInfo[] getTrackInfo() {
        android.media.MediaPlayer.TrackInfo[] tracks = player.getTrackInfo();
        if (tracks == null) {
            return null;
        }
        TrackInfo[] result = new TrackInfo[tracks.length];
        for (int i = 0; i < tracks.length; i++) {
            int type = tracks[i].getTrackType();
            MediaFormat format = tracks[i].getFormat();
            result[i] = new TrackInfo(type, tracks[i].getLanguage(), player.getSelectedTrack(type) == i,
                    format == null ? null : format.getString(MediaFormat.KEY_MIME),
                    format != null && format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)
                            ? format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 0);
        }
        return result;
    }

    public void selectTrack(int index) {
        player.selectTrack(index);
    }

    /** Android selects the audio output itself; re-selecting the track reopens it. */
    public void recreateAudioTrack(int index) {
        player.selectTrack(index);
    }

    /**
     * An event of the SDK's own (such as 1111, HDMI audio plugged) for the renderer after delayMs.
     * Android's player follows the audio output itself, so there is nothing to pass on.
     */
    public void notifyEventDelayed(int what, Intent intent, long delayMs) {
    }

    public void addTimedTextSource(Context context, Uri uri, String mimeType, String label) throws IOException {
        player.addTimedTextSource(context, uri, mimeType);
    }

    public MediaRepresentation[] getVideoRepresentations() {
        return new MediaRepresentation[0];
    }

    /** Only indexes of getVideoRepresentations can be enabled, and there are none. */
    public void setEnabledVideoRepresentations(int[] indexes) {
        if (indexes.length > 0) {
            throw new IllegalArgumentException("no video representation " + indexes[0]);
        }
    }
}
