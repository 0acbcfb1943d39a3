package com.ixvinix.player.data;

import androidx.room.Dao;

import java.util.List;

/**
 * Room DAO for RentalVideoData, keyed by uid.
 */
@Dao
public interface RentalVideoDao {

    List<RentalVideoData> findByUid(String uid);

    void insertAll(List<RentalVideoData> list);

    void deleteByUid(String uid);
}
