/*
 * Works out which compressed audio formats the device can decode and which it can pass through
 * over HDMI, publishes those flags into the shared Configuration singleton, and picks a default
 * audio track for a player. The constructor probes the decoders once, registers an HDMI audio plug
 * receiver and uses the sticky intent it returns to seed the supported encodings and channel
 * count. Plug broadcasts are not applied here; they are handed to the weakly held MediaPlayer as a
 * delayed event, and updateTrack applies a plug intent and then lets the helper switch tracks.
 * Until updateTrackInfo(List) builds the TrackSelectHelper, the track methods return -1 or false,
 * or do nothing.
 */
package com.lantalia.mediaplayer;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Represents the set of audio playback capabilities of a device.
 */
@TargetApi(21)
public final class AudioCapabilities {
    private static final String TAG = "AudioCapabilities";
    /**
     * Configuration keys are formed as prefix plus MIME type, for example PASSTHROUGH_audio/ac3.
     */
    private static final String PASSTHROUGH_PREFIX = "PASSTHROUGH_";
    private static final String SUPPORTCODEC_PREFIX = "SUPPORTCODEC_";
    private static final String PASSTHROUGH_MAX_TRACK_COUNT = "PASSTHROUGH_MAX_TRACK_COUNT";
    private static final String MIMETYPE_AC3 = "audio/ac3";
    private static final String MIMETYPE_EAC3 = "audio/eac3";
    private static final String MIMETYPE_DTS = "audio/vnd.dts";
    private static final String MIMETYPE_DTS_HD = "audio/vnd.dts.hd";

    private Context mContext;

    /**
     * Always kept sorted so supportsPassthrough can binary search it; it is non-null once the
     * constructor has run.
     */
    private int[] supportedEncodings;
    /**
     * Channel limit reported by the HDMI sink, or 2 when nothing is plugged or no sticky intent
     * exists.
     */
    private int maxChannelCount;

    /**
     * Null until updateTrackInfo(List) is called; every delegating method checks for this.
     */
    private TrackSelectHelper mTrackSelectHelper;

    /**
     * Held weakly so this object does not keep the player alive; plug events are dropped once it
     * is collected.
     */
    private final WeakReference<MediaPlayer> mMediaPlayer;

    private boolean hdmiPlugged;

    private BroadcastReceiver mReceiver = null;

    /**
     * Construct a new audio capabilities instance and start listening for HDMI audio plug changes.
     *
     * @param context The context used to register the HDMI audio plug receiver.
     * @param player The player notified when the HDMI audio plug state changes.
     */
    public AudioCapabilities(Context context, WeakReference<MediaPlayer> player) {
        mContext = context;
        mMediaPlayer = player;
        mTrackSelectHelper = null;
        hdmiPlugged = false;
        // Decoder support is probed only here, not again on later plug changes.
        updateSupportCodecTable();
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // A broadcast without an action is ignored rather than compared.
                if (action == null) {
                    return;
                }
                if (action.equalsIgnoreCase(AudioManager.ACTION_HDMI_AUDIO_PLUG)) {
                    MediaLog.d(TAG, "ACTION_HDMI_AUDIO_PLUG");
                    notifyHdmiAudioPlugChange(intent);
                }
            }
        };
        IntentFilter iFilter = new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG);
        // registerReceiver returns the last sticky plug broadcast, or null if none was sent; null
        // leads updateTrackInfo to the PCM 16-bit stereo defaults.
        Intent stickyIntent = mContext.registerReceiver(mReceiver, iFilter);
        updateTrackInfo(stickyIntent);
    }

    private void notifyHdmiAudioPlugChange(Intent intent) {
        final MediaPlayer mp = mMediaPlayer.get();
        if (mp == null) {
            return;
        }
        // The intent is passed to the player as event 1111 with a 500 ms delay instead of being
        // applied on the receiver thread.
        mp.notifyEventDelayed(1111, intent, 500L);
    }

    /**
     * Returns true as soon as any decoder lists the MIME type (case-insensitive); encoders are
     * skipped. Each call builds a fresh MediaCodecList, and it runs once per audio track in
     * TrackSelectHelper.
     */
    private static boolean supportCodec(String mimeType) {
        MediaCodecList list = new MediaCodecList(MediaCodecList.ALL_CODECS);
        MediaCodecInfo[] codecInfos = list.getCodecInfos();

        for (int i = 0; i < codecInfos.length; i++) {
            boolean isEncoder = codecInfos[i].isEncoder();

            if (!isEncoder) {
                String[] types = codecInfos[i].getSupportedTypes();
                boolean found = false;

                for (int j = 0; j < types.length; j++) {
                    if (types[j].equalsIgnoreCase(mimeType)) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean supportsPassthrough(int encoding, int channelCount) {
        // Binary search is valid only because updateSupportInfo sorts supportedEncodings.
        boolean matchEncoding = (Arrays.binarySearch(this.supportedEncodings, encoding) >= 0);
        // A track passes only if the sink takes at least its channel count, e.g. a limit of 6
        // rejects an 8-channel track.
        boolean matchChannel = (this.maxChannelCount >= channelCount);
        return matchEncoding && matchChannel;
    }

    /**
     * Every flag here uses the one-argument overload, which tests against maxChannelCount itself,
     * so the channel check always holds and only the encoding decides.
     */
    private void updatePassthroughSupportTable() {
        Configuration config = Configuration.getInstance();
        config.setBool(PASSTHROUGH_PREFIX + MIMETYPE_AC3, supportsPassthrough(AudioFormat.ENCODING_AC3));
        config.setBool(PASSTHROUGH_PREFIX + MIMETYPE_EAC3, supportsPassthrough(AudioFormat.ENCODING_E_AC3));
        config.setBool(PASSTHROUGH_PREFIX + MIMETYPE_DTS, supportsPassthrough(AudioFormat.ENCODING_DTS));
        // AudioFormat.ENCODING_DTS_HD exists only from API 23, so the DTS-HD key is written only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            config.setBool(PASSTHROUGH_PREFIX + MIMETYPE_DTS_HD, supportsPassthrough(AudioFormat.ENCODING_DTS_HD));
        }
        // Stores the sink's channel limit under this key.
        config.setInt(PASSTHROUGH_MAX_TRACK_COUNT, this.maxChannelCount);
    }

    private void updateSupportCodecTable() {
        Configuration config = Configuration.getInstance();
        config.setBool(SUPPORTCODEC_PREFIX + MIMETYPE_AC3, supportCodec(MIMETYPE_AC3));
        config.setBool(SUPPORTCODEC_PREFIX + MIMETYPE_EAC3, supportCodec(MIMETYPE_EAC3));
        config.setBool(SUPPORTCODEC_PREFIX + MIMETYPE_DTS, supportCodec(MIMETYPE_DTS));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            config.setBool(SUPPORTCODEC_PREFIX + MIMETYPE_DTS_HD, supportCodec(MIMETYPE_DTS_HD));
        }
    }

    /**
     * Copies and sorts the extra so the caller's array is not touched and binary search works; a
     * null extra becomes an empty array, so no encoding passes through. The passthrough table is
     * republished on every call.
     */
    private void updateSupportInfo(int[] encodings, int channelCount) {
        if (encodings != null) {
            this.supportedEncodings = Arrays.copyOf(encodings, encodings.length);
            Arrays.sort(this.supportedEncodings);
        } else {
            this.supportedEncodings = new int[0];
        }

        this.maxChannelCount = channelCount;

        updatePassthroughSupportTable();
    }

    private void updateTrackInfo(Intent intent) {
        if (intent == null) {
            updateSupportInfo(new int[]{AudioFormat.ENCODING_PCM_16BIT}, 2);
            return;
        }
        // A missing plug-state extra defaults to 0 and counts as unplugged; only the value 1
        // counts as plugged.
        int plugState = intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0);
        this.hdmiPlugged = plugState == 1;

        MediaLog.d(TAG, "HDMI PLUGGED " + this.hdmiPlugged);

        if (!this.hdmiPlugged) {
            updateSupportInfo(new int[]{AudioFormat.ENCODING_PCM_16BIT}, 2);
            return;
        }

        // When plugged but without a max channel extra, the limit becomes 0, so
        // supportsPassthrough(String, int) rejects any track with a positive channel count.
        updateSupportInfo(intent.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS),
                intent.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 0));

        MediaLog.d(TAG, toString());
    }

    /**
     * Equality covers only the reported encodings and channel limit, not the context, player or
     * track selection.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AudioCapabilities)) {
            return false;
        }
        AudioCapabilities audioCapabilities = (AudioCapabilities) other;
        return Arrays.equals(supportedEncodings, audioCapabilities.supportedEncodings)
                && maxChannelCount == audioCapabilities.maxChannelCount;
    }

    /**
     * Returns the player's track index of the current selection, or -1 with no helper or no
     * selection.
     */
    public int getDefaultTrackIndex() {
        if (mTrackSelectHelper == null)
            return -1;
        return mTrackSelectHelper.getDefaultTrackIndex();
    }

    /**
     * Returns the maximum number of channels the device can play at the same time.
     */
    public int getMaxChannelCount() {
        return maxChannelCount;
    }

    /**
     * Built from the same two fields as equals, so equal objects share a hash.
     */
    @Override
    public int hashCode() {
        return maxChannelCount + 31 * Arrays.hashCode(supportedEncodings);
    }

    /**
     * unregisterReceiver throws if the receiver is not registered; that is caught, and clearing
     * mReceiver makes a repeat call a no-op.
     */
    public void release() {
        try {
            if (mReceiver != null) {
                mContext.unregisterReceiver(mReceiver);
                mReceiver = null;
            }
        } catch (RuntimeException e) {
            Log.d(TAG, "The HDMI audio receiver has already been released.");
        }
    }

    /**
     * The index is a track index in the player's full track list, not a position in the helper's
     * list.
     */
    public void selectTrack(int index) {
        if (mTrackSelectHelper == null)
            return;
        mTrackSelectHelper.selectTrack(index);
    }

    @Override
    public String toString() {
        return "AudioCapabilities[maxChannelCount=" + maxChannelCount + ", supportedEncodings=" + Arrays.toString(supportedEncodings) + "]";
    }

    public void updateTrack(MediaPlayer mediaPlayer, Intent intent) {
        MediaLog.d(TAG, "updateTrack");
        // Capabilities are refreshed first so the helper's passthrough checks and the hdmiPlugged
        // branch see the new sink.
        updateTrackInfo(intent);
        if (mTrackSelectHelper == null)
            return;
        if (hdmiPlugged)
            mTrackSelectHelper.hdmiConnected(mediaPlayer);
        else
            mTrackSelectHelper.hdmiDisconnected(mediaPlayer);
    }

    public boolean usesPassthrough() {
        if (this.mTrackSelectHelper == null) return false;
        return this.mTrackSelectHelper.usesPassthrough();
    }

    private boolean supportsPassthrough(int encoding) {
        return supportsPassthrough(encoding, this.maxChannelCount);
    }

    /**
     * Maps a MIME type to its encoding; DTS is mapped only on API 23 and above, and any other
     * type, including DTS-HD, yields false.
     */
    private boolean supportsPassthrough(String mimetype, int channelCount) {
        if (mimetype.equalsIgnoreCase(MIMETYPE_AC3)) {
            return supportsPassthrough(AudioFormat.ENCODING_AC3, channelCount);
        } else if (mimetype.equalsIgnoreCase(MIMETYPE_EAC3)) {
            return supportsPassthrough(AudioFormat.ENCODING_E_AC3, channelCount);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                mimetype.equalsIgnoreCase(MIMETYPE_DTS)) {
            return supportsPassthrough(AudioFormat.ENCODING_DTS, channelCount);
        }

        return false;
    }

    /**
     * Replaces any earlier helper, so a previous selection and passthrough state are discarded.
     */
    public void updateTrackInfo(List<MediaPlayer.TrackInfo> infos) {
        mTrackSelectHelper = new TrackSelectHelper(infos);
    }

    /**
     * Chooses among a player's audio tracks and switches them as HDMI comes and goes.
     * selectedIndex is a position in the sorted infos list, and usePassthrough tells whether that
     * track is being passed through. needReCreateTrack is set when a disconnect falls back to a
     * track already selected, and the next hdmiConnected uses it to rebuild that track.
     */
    public class TrackSelectHelper {
        List<AudioTrackInfo> infos = new ArrayList<>();
        int selectedIndex;
        boolean usePassthrough = false;
        boolean needReCreateTrack = false;

        /**
         * Keeps only tracks of type 2, recording each one's position in the full player list.
         * Example: tracks [video, AC3 6ch, AAC 2ch] with an HDMI sink taking AC3 at 6 channels
         * yield infos [AC3 at 1, AAC at 2], and AC3 is chosen with passthrough. Unplugged, neither
         * passes through, so order is kept and AC3 is still chosen if an AC3 decoder exists.
         */
        private TrackSelectHelper(List<MediaPlayer.TrackInfo> infos) {
            for (int i=0;i<infos.size();i++) {
                MediaPlayer.TrackInfo trackInfo = infos.get(i);
                // track type 2 is audio
                if (trackInfo.getTrackType() == 2) {
                    boolean supportCodec = supportCodec(trackInfo.getMimeType());
                    this.infos.add(new AudioTrackInfo(i, trackInfo.getMimeType(), trackInfo.getLanguage(), supportCodec, trackInfo.getChannelCount()));
                }
            }
            // Collections.sort is stable, so within each group the tracks keep the player's order.
            Collections.sort(this.infos, new SortByPassthrough());

            selectedIndex = -1;
            for (int i=0;i<this.infos.size();i++) {
                // The passthrough check comes before the decoder check, so the first
                // passthrough-capable track wins and turns on usePassthrough.
                if (supportsPassthrough(this.infos.get(i).mimeType, this.infos.get(i).channelCount)) {
                    this.usePassthrough = true;
                    this.selectedIndex = i;
                    break;
                }
                if (this.infos.get(i).supportCodec) {
                    this.selectedIndex = i;
                    break;
                }
            }
            // With no playable track, the first audio track is chosen anyway; selectedIndex stays
            // -1 only when there are no audio tracks.
            if(this.selectedIndex < 0 && this.infos.size() > 0)
            {
                this.selectedIndex = 0;
            }
        }

        /**
         * Orders passthrough-capable tracks ahead of the rest and treats tracks within a group as
         * equal.
         */
        public class SortByPassthrough implements Comparator<AudioTrackInfo> {
            @Override
            public int compare(AudioTrackInfo v1, AudioTrackInfo v2) {
                boolean v1Passthrough = supportsPassthrough(v1.mimeType, v1.channelCount);
                boolean v2Passthrough = supportsPassthrough(v2.mimeType, v2.channelCount);
                if (v1Passthrough) {
                    if (v2Passthrough)
                        return 0;
                    else
                        return -1;
                } else {
                    if (v2Passthrough)
                        return 1;
                    else
                        return 0;
                }
            }
        }

        public boolean usesPassthrough() {
            return this.usePassthrough;
        }

        /**
         * trackIndex is the track's position in the player's full track list; lang is matched when
         * switching tracks.
         */
        public class AudioTrackInfo {
            int trackIndex;
            String mimeType;
            String lang;
            boolean supportCodec;
            int channelCount;

            public AudioTrackInfo(int trackIndex, String mimeType, String lang, boolean supportCodec, int channelCount) {
                this.trackIndex = trackIndex;
                this.mimeType = mimeType;
                this.lang = lang;
                this.supportCodec = supportCodec;
                this.channelCount = channelCount;
                MediaLog.d(TAG, "Audio Track Info " + trackIndex + ", " + mimeType + ", " + lang + ", supportDevice : " + supportCodec +
                        ", passthrough : " + supportsPassthrough(mimeType, channelCount) + ", channel : " + channelCount);
            }
        }

        /**
         * If the current track can pass through, it is rebuilt only when not already in
         * passthrough. Otherwise another track in the same language that can pass through is
         * selected. Failing both, a rebuild left pending by hdmiDisconnected is carried out.
         */
        public void hdmiConnected(MediaPlayer mediaPlayer) {
            if (selectedIndex < 0) return;

            AudioTrackInfo selectedTrackInfo = infos.get(selectedIndex);
            MediaLog.d(TAG, "Pass : " + supportsPassthrough(selectedTrackInfo.mimeType, selectedTrackInfo.channelCount) + ", " + selectedTrackInfo.mimeType);

            if (supportsPassthrough(selectedTrackInfo.mimeType, selectedTrackInfo.channelCount)) {
                if (this.usePassthrough) {
                    this.needReCreateTrack = false;
                    MediaLog.d(TAG, "hdmiConnected : " + selectedTrackInfo.trackIndex);
                } else {
                    this.needReCreateTrack = false;
                    // The player rebuilds the audio output for the same track so it switches to
                    // passthrough without a track change.
                    mediaPlayer.recreateAudioTrack(selectedTrackInfo.trackIndex);
                    this.usePassthrough = true;
                    MediaLog.d(TAG, "hdmiConnected recreateTrack : " + selectedTrackInfo.trackIndex);
                }
                return;
            }

            String selectedLang = selectedTrackInfo.lang;
            int newIndex = -1;

            for (int i = 0; i < infos.size(); i++) {
                if (i == selectedIndex) continue;
                AudioTrackInfo candidate = infos.get(i);
                // Languages are compared case-insensitively; the first later-sorted or earlier
                // match that passes through is taken.
                if (selectedLang.equalsIgnoreCase(candidate.lang)) {
                    if (supportsPassthrough(candidate.mimeType, candidate.channelCount)) {
                        newIndex = i;
                        break;
                    }
                }
            }
            if (newIndex >= 0) {
                selectedIndex = newIndex;
                usePassthrough = true;
                mediaPlayer.selectTrack(infos.get(selectedIndex).trackIndex);
                this.needReCreateTrack = false;
                MediaLog.d(TAG, "hdmiConnected selectTrack : " + infos.get(selectedIndex).trackIndex);
            } else {
                if (this.needReCreateTrack) {
                    mediaPlayer.recreateAudioTrack(selectedTrackInfo.trackIndex);
                    this.needReCreateTrack = false;
                }
                MediaLog.d(TAG, "hdmiConnected but not change : " + selectedTrackInfo.trackIndex);
            }
        }

        /**
         * Only acts when a track is selected and it was passed through; otherwise nothing has to
         * change for the new sink.
         */
        public void hdmiDisconnected(MediaPlayer mediaPlayer) {
            if (selectedIndex < 0) {
                MediaLog.d(TAG, "hdmiDisconnected : " + this.usePassthrough);
                return;
            }

            if (!this.usePassthrough) {
                MediaLog.d(TAG, "hdmiDisconnected : " + this.usePassthrough);
                return;
            }
            AudioTrackInfo selectedTrackInfo = infos.get(selectedIndex);

            // A track with no decoder is swapped for a decodable track in the same language, or
            // else for position 0.
            if(!selectedTrackInfo.supportCodec)
            {
                String selectedLang = selectedTrackInfo.lang;
                int newIndex = -1;
                for (int i = 0; i < infos.size(); i++) {
                    if (i == selectedIndex) continue;
                    AudioTrackInfo candidate = infos.get(i);
                    if(selectedLang.equalsIgnoreCase(candidate.lang)) {
                        if( candidate.supportCodec ) {
                            newIndex = i;
                            break;
                        }
                    }
                }
                if (newIndex >= 0) {
                    selectedIndex = newIndex;
                    mediaPlayer.selectTrack(infos.get(selectedIndex).trackIndex);
                    this.needReCreateTrack = false;
                    MediaLog.d(TAG, "hdmiDisconnected selectTrack : "+infos.get(selectedIndex).trackIndex);
                } else {
                    // Selecting position 0 when it is already selected may not rebuild the output,
                    // so the rebuild is left pending for the next hdmiConnected.
                    if (selectedIndex == 0)
                        this.needReCreateTrack = true;
                    selectedIndex = 0;
                    mediaPlayer.selectTrack(infos.get(selectedIndex).trackIndex);
                    MediaLog.d(TAG, "hdmiDisconnected, first track Select : " + infos.get(selectedIndex).trackIndex);
                }
            } else {
                // A decodable track stays selected, and the output is rebuilt for the new sink.
                mediaPlayer.recreateAudioTrack(selectedTrackInfo.trackIndex);
                this.needReCreateTrack = false;
                MediaLog.d(TAG, "hdmiDisconnected recreateAudioTrack : " + selectedTrackInfo.trackIndex);
            }
            // Every path past the early returns leaves passthrough off.
            this.usePassthrough = false;
        }

        public int getDefaultTrackIndex() {
            if (selectedIndex < 0) return -1;
            return infos.get(selectedIndex).trackIndex;
        }

        /**
         * Maps a player track index to a list position; an index not in the list clears the
         * selection, so getDefaultTrackIndex returns -1 and both HDMI handlers do nothing.
         */
        public void selectTrack(int trackIndex) {
            for (int i=0;i<infos.size();i++) {
                if (infos.get(i).trackIndex == trackIndex) {
                    selectedIndex = i;
                    return;
                }
            }
            selectedIndex = -1;
        }
    }
}
