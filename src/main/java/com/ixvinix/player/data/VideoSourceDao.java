/*
 * Declares the Room DAO calls for finding, inserting and deleting VideoSourceData rows by uid and
 * source id.
 */
package com.ixvinix.player.data;

import androidx.room.Dao;

import java.util.List;

@Dao
public interface VideoSourceDao {
    List<VideoSourceData> findByUid(String uid);

    void deleteByUid(String uid);

    List<VideoSourceData> findByUidAndSourceId(String uid, String sourceId);

    void insertAll(List<VideoSourceData> sourceList);

    void insert(VideoSourceData source);
}
