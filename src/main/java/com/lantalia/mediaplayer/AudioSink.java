/*
 * Wraps one AudioTrack for native playback code, whose entry points are marked CalledFromNative.
 * set(format, sampleRate, numChannels) must run first: it maps the channel count to a mask,
 * chooses PCM or offloaded output, sizes the buffer to the platform minimum and builds the track.
 * Later calls act on that track without checking for null, except release. Timestamps come back
 * through one reused TimestampResult, so each getTimestamp call overwrites the last result.
 */
package com.lantalia.mediaplayer;

import android.annotation.TargetApi;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTimestamp;
import android.media.AudioTrack;
import android.os.Build;

import java.lang.reflect.Method;

@TargetApi(9)
public class AudioSink {
    private static final String TAG = "AudioSink";

    /**
     * Marker annotations with no members that only label fields and methods.
     */
    public @interface OutputMode {}

    public @interface CalledFromNative {}

    private static final int OUTPUT_MODE_PCM = 1;

    /** AudioTrack is using offloaded playback. */
    private static final int OUTPUT_MODE_OFFLOAD = 2;

    /** Write modes passed from native code. */
    private static final int BLOCKING = 0;
    private static final int NON_BLOCKING = 1;

    /**
     * Reused on every getTimestamp call so no AudioTimestamp is allocated per query.
     */
    @TargetApi(21)
    private final AudioTimestamp timestampScratchV21 = new AudioTimestamp();

    /**
     * Null until set creates a track; it keeps the track even when set then reports it as
     * uninitialized.
     */
    private AudioTrack mAudioTrack;
    /**
     * Platform minimum from the last set call, used as the track's buffer size and reported to
     * native code.
     */
    private int mMinBufferSize;
    @OutputMode
    private int outputMode;
    private final TimestampResult timestampResultScratch;

    private static AudioTrack createAudioTrackLegacy(int streamType, int sampleRateInHz,
                                                     int channelConfig, int audioFormat, int bufferSizeInBytes, int mode) {
        MediaLog.i(TAG, "using a legacy audio sink. stream type=" + streamType);
        return new AudioTrack(streamType, sampleRateInHz, channelConfig,
                audioFormat, bufferSizeInBytes, mode);
    }

    @TargetApi(21)
    private static AudioTrack createAudioTrackV21(int type, int sampleRate, int channelMask, int encoding,
                                                  int bufsize, int mode, @OutputMode int outputMode) {
        // Every track is built as media usage with movie content type.
        AudioAttributes aa = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build();
        AudioFormat af = new AudioFormat.Builder().setSampleRate(sampleRate).setChannelMask(channelMask).setEncoding(encoding)
                .build();

        MediaLog.d(TAG, "using a new audio sink. type=" + type + " "
                + sampleRate + "Hz/" + channelMask + "ch" + " format=" + Audio.getAudioEncodingString(encoding)
                + " buffer=" + bufsize + " mode=" + mode);

        // From API 23 the builder is used; only there, and on API 29 and above, can offloaded
        // playback be requested. Below API 23 the constructor with a generated session id is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioTrack.Builder builder = new AudioTrack.Builder().setAudioAttributes(aa)
                    .setAudioFormat(af)
                    .setBufferSizeInBytes(bufsize)
                    .setTransferMode(mode);
            if (Build.VERSION.SDK_INT >= 29) {
                if (outputMode == OUTPUT_MODE_OFFLOAD) {
                    MediaLog.d(TAG, "offload playback enabled for " + Audio.getAudioEncodingString(encoding));
                    builder.setOffloadedPlayback(true);
                }
            }
            return builder.build();
        }
        AudioTrack audioTrack = new AudioTrack(aa, af, bufsize, mode, AudioManager.AUDIO_SESSION_ID_GENERATE);

        return audioTrack;
    }

    /** Stores the {@code AudioTimestamp} from the audio sink. */
    @CalledFromNative
    public static final class TimestampResult {
        boolean available;
        /**
         * Microseconds derived from the timestamp's nanoTime by dividing by 1000.
         */
        long timestampUs;
        long timestampFrames;

        /**
         * Returns this so getTimestamp can fill and return the shared instance in one step.
         */
        public TimestampResult set(boolean avail, long us, long frames) {
            available = avail;
            timestampUs = us;
            timestampFrames = frames;

            return this;
        }

        /**
         * Private so only AudioSink creates the single scratch instance.
         */
        private TimestampResult() {}
    }

    public AudioSink()
    {
        this.mAudioTrack = null;
        this.outputMode = OUTPUT_MODE_PCM;
        this.timestampResultScratch = new TimestampResult();
    }

    @CalledFromNative
    public void flush() {
        mAudioTrack.flush();
    }

    @CalledFromNative
    public int getLatencyMs()
    {
        try {
            // getLatency is looked up and invoked by reflection; any failure, including a null
            // track, falls back to 50 ms.
            Method method = android.media.AudioTrack.class.getMethod("getLatency", (Class<?>[]) null);
            return (Integer) method.invoke(mAudioTrack, (Object[])null);
        } catch (Exception e) {
            MediaLog.e(TAG, "couldn't get audio latency");
        }
        return 50;
    }

    @CalledFromNative
    public int getMinBufferSize() {
        return mMinBufferSize;
    }

    @CalledFromNative
    public int getPlaybackHeadPosition() {
        return mAudioTrack.getPlaybackHeadPosition();
    }

    @CalledFromNative
    public int getPlayState() {
        return mAudioTrack.getPlayState();
    }

    @CalledFromNative
    @TargetApi(21)
    public TimestampResult getTimestamp() {
        // When getTimestamp returns false, the fields still copy whatever the scratch object
        // holds, so native code must honour available. Example: nanoTime 2,000,000,000 becomes
        // timestampUs 2,000,000.
        boolean hasTimestamp = mAudioTrack.getTimestamp(timestampScratchV21);
        return timestampResultScratch.set(hasTimestamp,
                timestampScratchV21.nanoTime / 1000, timestampScratchV21.framePosition);
    }


    @CalledFromNative
    public int pause() {
        // Returns 0 on success and -1 when the track is not initialized or pause throws.
        if (mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            try {
                mAudioTrack.pause();
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MediaLog.e(TAG, "audio pause error : " + mAudioTrack.getState());
        return -1;
    }

    @CalledFromNative
    public int play() {
        // Same result codes as pause: 0 on success, -1 on an uninitialized track or an exception.
        if (mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            try {
                mAudioTrack.play();
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MediaLog.e(TAG, "audio play error : " + mAudioTrack.getState());
        return -1;
    }


    @CalledFromNative
    public void release() {
        // The reference is not cleared, so other calls after release still reach the released
        // track.
        if (mAudioTrack != null)
            mAudioTrack.release();
    }

    @CalledFromNative
    public int set(int format, int sampleRate, int numChannels) {
        try {
            int channelConfig = AudioFormat.CHANNEL_OUT_STEREO ;
            // Counts 1 to 6 and 8 get their own masks, e.g. 6 gives 5.1; 7, 0 and anything above 8
            // keep the stereo default.
            if(numChannels == 1) {
                channelConfig = AudioFormat.CHANNEL_OUT_MONO;
            } else if(numChannels == 2) {
                channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
            } else if (numChannels == 3) {
                channelConfig = AudioFormat.CHANNEL_OUT_STEREO | AudioFormat.CHANNEL_OUT_FRONT_CENTER;
            } else if (numChannels == 4) {
                channelConfig = AudioFormat.CHANNEL_OUT_QUAD;
            } else if (numChannels == 5) {
                channelConfig = AudioFormat.CHANNEL_OUT_QUAD | AudioFormat.CHANNEL_OUT_LOW_FREQUENCY;
            } else if (numChannels == 6) {
                channelConfig = AudioFormat.CHANNEL_OUT_5POINT1;
            } else if (numChannels == 8) {
                channelConfig = AudioFormat.CHANNEL_OUT_7POINT1_SURROUND;
            }

            outputMode = OUTPUT_MODE_PCM;
            // Output mode is chosen before the buffer is sized and passed on to track creation.
            if (isOffloadPreferred(format)) {
                outputMode = OUTPUT_MODE_OFFLOAD;
            }

            mMinBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, format);
            // ERROR_BAD_VALUE means the platform rejects this rate, mask and format combination;
            // it is returned to native code unchanged.
            if( mMinBufferSize == AudioTrack.ERROR_BAD_VALUE) {
                MediaLog.e(TAG, "unsupported format " + sampleRate
                        + "Hz, " + channelConfig + " channel(s)");
                return AudioTrack.ERROR_BAD_VALUE;
            }

            MediaLog.d(TAG, "creating audio track: " + sampleRate
                    + "Hz" + " ch=" + channelConfig
                    + " format=" + Audio.getAudioEncodingString(format)
                    + " output=" + outputMode
                    + " buffer=" + mMinBufferSize);

            mAudioTrack = createAudioTrack(AudioManager.STREAM_MUSIC,
                    sampleRate, channelConfig, format, mMinBufferSize, AudioTrack.MODE_STREAM, outputMode);

            // An uninitialized track is reported as ERROR; any exception during creation is also
            // turned into ERROR.
            if(mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                return AudioTrack.ERROR;
            }

            // Each new track starts at full volume.
            setVolume(1.0f, 1.0f);
        } catch (Exception e) {
            e.printStackTrace();
            return AudioTrack.ERROR;
        }
        return AudioTrack.SUCCESS;
    }

    @CalledFromNative
    public void setVolume(float left, float right) {
            // Left and right gains are averaged into one gain, e.g. 1.0 and 0.5 give 0.75.
            setVolumeV21(mAudioTrack, (left + right)/2);
    }


    @CalledFromNative
    public void stop() {
        // Errors are only logged; native code gets no result from stop.
        if (mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            try {
                mAudioTrack.stop();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MediaLog.e(TAG, "audio stop error : " + mAudioTrack.getState());
    }

    @CalledFromNative
    public int write(byte[] audioData, int offsetInBytes, int sizeInBytes, int writeMode) {
        // BLOCKING uses the plain write; NON_BLOCKING needs API 23, and any other mode or an older
        // API throws. The return value is bytes written or a negative AudioTrack error code.
        if (writeMode == BLOCKING) {
            return mAudioTrack.write(audioData, offsetInBytes, sizeInBytes);
        } else if (writeMode == NON_BLOCKING && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return mAudioTrack.write(audioData, offsetInBytes, sizeInBytes, AudioTrack.WRITE_NON_BLOCKING);
        } else {
            MediaLog.e(TAG, "Invalid audio write parameters");
            throw new IllegalArgumentException("invalid audio write mode: " + writeMode);
        }

    }

    /**
     * Every track goes through the attributes-based path.
     */
    private static AudioTrack createAudioTrack(int streamType, int sampleRateInHz,
                                               int channelConfig, int audioFormat, int bufferSizeInBytes, int mode,
                                               @OutputMode int outputMode) {
        return createAudioTrackV21(streamType, sampleRateInHz, channelConfig,
                audioFormat, bufferSizeInBytes, mode, outputMode);
    }

    private void setVolumeLegacy(AudioTrack audioTrack, float left, float right) {
        audioTrack.setStereoVolume(left, right);
    }

    @TargetApi(21)
    private void setVolumeV21(AudioTrack audioTrack, float volume) {
        audioTrack.setVolume(volume);
    }

   /**
    * Offload is chosen only on API 29 and above, only for E-AC3, and only when the Configuration
    * value under ro.product.model equals the one listed string.
    */
   private boolean isOffloadPreferred(int audioEncoding) {
        boolean isOffloadEnabled = false;
       if (Build.VERSION.SDK_INT >= 29) {
           String key = "ro.product.model";
           Configuration config = Configuration.getInstance();
           String mc = config.get(key);
          if (("A25751P".equals(mc)) && audioEncoding == AudioFormat.ENCODING_E_AC3) {
               isOffloadEnabled = true;
           }
       }
       return isOffloadEnabled;
   }
}
