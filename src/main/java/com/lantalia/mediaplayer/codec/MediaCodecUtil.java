/*
 * Builds a plain-text report of the device's media codecs and caches it, with one cache for
 * regular codecs and one for the list that also includes secure decoders. Each getter is static
 * synchronized on the class, so the first caller builds the report and every later caller gets the
 * same string. The codec list comes through MediaCodecListCompat. On SDK 21 and above,
 * MediaCodecListCompatV21 picks ALL_CODECS or REGULAR_CODECS. Below 21, the deprecated static
 * MediaCodecList API is used, and it ignores the secure flag. The report lists every codec the
 * list returns, encoders included, with each supported MIME type and three playback feature flags.
 */
package com.lantalia.mediaplayer.codec;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Utility methods for describing the media codecs of the device.
 */
@SuppressLint("InlinedApi") @TargetApi(16)
public class MediaCodecUtil {

    public static final String TAG = "MediaCodecUtil";

    private static String parsedDeviceInfo;
    private static String parsedSecureDecoderInfo;

    /**
     * @return infos of decoders.
     */
    @SuppressWarnings("deprecation")
    @TargetApi(19)
    public static synchronized String getParsedDecoderInfos() {
        // Computed once and then reused; the codec set is not re-read during the process.
        if (parsedDeviceInfo == null) {
        	parsedDeviceInfo = loadDecoderInfosV19(false);
        }
        return parsedDeviceInfo;
    }

    /**
     * @return infos of decoders, including secure ones.
     */
    public static synchronized String getParsedSecureDecoderInfos() {
        if (parsedSecureDecoderInfo == null) {
        	parsedSecureDecoderInfo = loadDecoderInfosV19(true);
        }
        return parsedSecureDecoderInfo;
    }

    @TargetApi(19)
	private static String loadDecoderInfosV19(boolean findSecureDecoders) {

    	MediaCodecListCompat mediaCodecList;
		// Only the V21 path honours findSecureDecoders, so on older devices both reports are built
		// from the same list.
		if (Util.SDK_INT >= 21) {
			mediaCodecList = new MediaCodecListCompatV21(findSecureDecoders);
		} else {
			mediaCodecList = new MediaCodecListCompatV16();
		}

		StringBuilder bufStr = new StringBuilder();
        int numberOfCodecs = mediaCodecList.getCodecCount();
        for (int i = 0; i < numberOfCodecs; i++) {

        	// Each codec yields a block such as "<codec>", "  name:...", "  encoder:false", then
        	// one "<type>" block per MIME type, each holding a "<capabilities>" block with
        	// true/false lines.
        	bufStr.append("<codec>\n");
            MediaCodecInfo codecInfo = mediaCodecList.getCodecInfoAt(i);
            bufStr.append("  name:" + codecInfo.getName() + "\n");
            bufStr.append("  encoder:" + codecInfo.isEncoder() + "\n");

            String[] mimeTypes = codecInfo.getSupportedTypes();

            for (String mimeType : mimeTypes) {
            	bufStr.append("  <type>\n");
            	bufStr.append("    type:" + mimeType + "\n");
            	MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeType);
            	bufStr.append("    <capabilities>\n");
            	// Each flag comes from isFeatureSupported for that MIME type and prints as true or
            	// false.
            	bufStr.append("      secure-playback:" + capabilities.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback) + "\n");
            	bufStr.append("      adaptive-playback:" + capabilities.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_AdaptivePlayback) + "\n");
            	bufStr.append("      tunneled-playback:" + capabilities.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_TunneledPlayback) + "\n");
            	bufStr.append("    </capabilities>\n");
            	bufStr.append("  </type>\n");
            }
            bufStr.append("</codec>\n");
        }
		return bufStr.toString();
	}

	/**
	 * Hides the difference between the static pre-21 codec enumeration and the instance-based API
	 * 21 list, so the report loop indexes codecs the same way on both.
	 */
	public interface MediaCodecListCompat {
		/**
         * @see MediaCodecList#getCodecCount()
         */
        public int getCodecCount();
        /**
         * @see MediaCodecList#getCodecInfoAt(int)
         */
        public MediaCodecInfo getCodecInfoAt(int index);
        /**
         * @return Whether secure decoders are explicitly listed, if present.
         */
        public boolean secureDecodersExplicit();
    }

    @SuppressWarnings("deprecation")
	public static final class MediaCodecListCompatV16 implements MediaCodecListCompat {
        /**
         * Instances are made only by the enclosing utility for devices below SDK 21.
         */
        private MediaCodecListCompatV16() {
        }
        @Override
        public int getCodecCount() {
            return MediaCodecList.getCodecCount();
        }
        @Override
		public MediaCodecInfo getCodecInfoAt(int index) {
        	return MediaCodecList.getCodecInfoAt(index);
		}
        @Override
        public boolean secureDecodersExplicit() {
            return false;
        }
    }

    @TargetApi(21)
    public static final class MediaCodecListCompatV21 implements MediaCodecListCompat {

		/**
		 * Either ALL_CODECS, which includes secure decoders, or REGULAR_CODECS, chosen once in the
		 * constructor.
		 */
		private final int codecKind;

		private MediaCodecInfo[] mediaCodecInfos;

		public MediaCodecListCompatV21(boolean secureDecoders) {
			this.codecKind = secureDecoders ? MediaCodecList.ALL_CODECS : MediaCodecList.REGULAR_CODECS;
		}

		/**
		 * Builds the array on first use and keeps it, so getCodecCount and getCodecInfoAt index
		 * the same snapshot.
		 */
		private void ensureMediaCodecInfosInitialized() {
			if (mediaCodecInfos == null) {
				mediaCodecInfos = new MediaCodecList(codecKind).getCodecInfos();
			}
		}
        @Override
		public int getCodecCount() {
			ensureMediaCodecInfosInitialized();
			return mediaCodecInfos.length;
		}
        @Override
		public MediaCodecInfo getCodecInfoAt(int index) {
			ensureMediaCodecInfosInitialized();
			return mediaCodecInfos[index];
		}
        @Override
        public boolean secureDecodersExplicit() {
            return true;
        }
    }

}
