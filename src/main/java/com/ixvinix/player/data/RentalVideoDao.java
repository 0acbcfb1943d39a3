package com.ixvinix.player.data;

import androidx.room.Dao;

import java.util.List;

/**
 * Raw List types leave element types unchecked at compile time.
 */
@Dao
public interface RentalVideoDao {

    List findByUid(String uid);

    void insertAll(List list);

    void deleteByUid(String uid);
}
