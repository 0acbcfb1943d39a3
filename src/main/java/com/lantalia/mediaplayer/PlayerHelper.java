/*
 * Static entry points for callers that load the native libraries, report the player's name and
 * type, and fetch protection data, each delegating to LibraryLoader or MediaPlayer.
 */
package com.lantalia.mediaplayer;

import android.content.Context;

import com.lantalia.playready.DrmException;
import com.lantalia.playready.LibraryLoader;
import com.lantalia.playready.ProtectionData;

import java.io.IOException;

public class PlayerHelper {
    public enum PlayerType {
        MediaPlayer, AudioPlayer, Unknown
    }

    /**
     * LibraryLoader's library loads first; if it throws UnsatisfiedLinkError, MediaPlayer's
     * library is not attempted.
     */
    public static void load(Context context) throws UnsatisfiedLinkError {
        LibraryLoader.loadLibrary(context);
        MediaPlayer.loadLibrary(context);
    }

    public static String getPlayerName() {
        return "MediaPlayer";
    }

    public static PlayerType getPlayerType() {
        return PlayerType.MediaPlayer;
    }

    public static ProtectionData getProtectionData(String url, String mimeType)
            throws DrmException, IOException, IllegalArgumentException {
        return MediaPlayer.getProtectionData(url, mimeType);
    }
}
