// Stand-in for the vendor player SDK's Audio (not served by any registry): the names of Android's audio encodings.
package com.lantalia.mediaplayer;

import android.media.AudioFormat;

public final class Audio {
    private Audio() {
    }

    public static String getAudioEncodingString(int encoding) {
        switch (encoding) {
            case AudioFormat.ENCODING_PCM_8BIT:
                return "PCM_8BIT";
            case AudioFormat.ENCODING_PCM_16BIT:
                return "PCM_16BIT";
            case AudioFormat.ENCODING_PCM_FLOAT:
                return "PCM_FLOAT";
            case AudioFormat.ENCODING_AC3:
                return "AC3";
            case AudioFormat.ENCODING_E_AC3:
                return "E_AC3";
            case AudioFormat.ENCODING_DTS:
                return "DTS";
            case AudioFormat.ENCODING_DTS_HD:
                return "DTS_HD";
            default:
                return "ENCODING(" + encoding + ")";
        }
    }
}
