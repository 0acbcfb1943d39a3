/*
 * Declares subtitle track data operations: loading by uid or by uid and source id, deleting a list
 * of tracks, and replacing a list.
 */
package com.ixvinix.player.data;

import androidx.room.Dao;

import java.util.List;

@Dao
public interface SubTitleTrackDao {
    int deleteTracks(List<SubTitleTrackData> tracks);

    List<SubTitleTrackData> loadTracks(String uid);

    List<SubTitleTrackData> loadTracksByContent(String uid, String sourceId);

    void replaceTracks(List<SubTitleTrackData> tracks);
}
