package com.ixvinix.tracks;

import com.lantalia.mediaplayer.MediaPlayer;

/** An audio or timed-text track of the vendor player and its index in the player's track list. */
public class TrackEntry {
    public MediaPlayer.TrackInfo trackInfo;
    public int index;
}
