/*
 * Declares the Room operations on AudioTrackData: batch upsert and delete, plus lookups by uid
 * alone or together with sourceId.
 */
package com.ixvinix.player.data;

import androidx.room.Dao;

import java.util.List;

@Dao
public interface AudioTrackDao {

    void upsertTracks(List<AudioTrackData> tracks);

    List<AudioTrackData> findByUid(String uid);

    List<AudioTrackData> findByUidAndSourceId(String uid, String sourceId);

    int deleteTracks(List<AudioTrackData> tracks);
}
