package com.ixvinix.player.data;

import androidx.room.Dao;

import java.util.List;

/**
 * Room DAO for LocalVideoData. Lookups and updates always filter by uid, some also by contentId or
 * sourceId. deleteAll takes no filter.
 */
@Dao
public interface LocalVideoDao {

    List<LocalVideoData> findByUid(String uid);

    void insert(LocalVideoData entity);

    void deleteByKey(String uid, String contentId, String sourceId);

    int upsertAll(List<LocalVideoData> list);

    List<LocalVideoData> findByUidAndSourceId(String uid, String sourceId);

    void deleteAll();

    void updateStatusA(String uid, String contentId, String status);

    void updateStatusB(String uid, String contentId, String statusB);

    void updateStatusC(String uid, String contentId, String sourceId);

    void updatePlayPosition(String uid, String contentId, long playPosition);

    List<LocalVideoData> findByUidAndContentId(String uid, String contentId);
}
