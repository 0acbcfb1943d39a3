package com.ixvinix.player.data;

import androidx.room.Dao;

import java.util.List;

@Dao
public interface SubTitleTrackDao {
    /**
     * These List types are raw, so the compiler does not check their element types.
     */
    int insertTracks(List tracks);

    List loadTracks(String contentId);

    List loadTracksByContent(String ownerUid, String contentId);

    void replaceTracks(List tracks);
}
