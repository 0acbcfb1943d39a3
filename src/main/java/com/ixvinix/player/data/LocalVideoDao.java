/*
 * Declares the Room operations on LocalVideoData: lookups by uid, by uid and sourceId, and by uid
 * and contentId, plus insert and delete. It also declares per-video updates addressed by uid and
 * sourceId, covering download start and finish time, last play position, first play time and
 * remaining play seconds.
 */
package com.ixvinix.player.data;

import androidx.room.Dao;

import java.util.List;

@Dao
public interface LocalVideoDao {

    List<LocalVideoData> findByUid(String uid);

    void insert(LocalVideoData entity);

    void updateStartTimeDownload(String uid, String sourceId, String startTime);

    int delete(List<LocalVideoData> list);

    List<LocalVideoData> findByUidAndSourceId(String uid, String sourceId);

    void deleteAll();

    void updateFinishTimeDownload(String uid, String sourceId, String finishTime);

    void updateLastPlayPosition(String uid, String sourceId, String lastPlayPosition);

    void updateFirstPlayTime(String uid, String sourceId, String firstPlayTime);

    void updateRemainingPlayTimeSec(String uid, String sourceId, long remainingPlayTimeSec);

    List<LocalVideoData> findByUidAndContentId(String uid, String contentId);
}
