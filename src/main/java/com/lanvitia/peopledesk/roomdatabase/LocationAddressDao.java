package com.lanvitia.peopledesk.roomdatabase;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

/**
 * The address cache behind RoomUtilits. Implemented by LocationAddressDao_Impl. Every method
 * blocks; call it off the main thread.
 */
@Dao
public interface LocationAddressDao {

    @Insert
    long insertAddress(LocationAddress locationAddress);

    @Query("SELECT * FROM LocationAddress ORDER BY id DESC")
    List<LocationAddress> getAllAddress();

    @Query("SELECT count(id) FROM LocationAddress")
    int countOfAddress();

    @Query("SELECT max(id) FROM LocationAddress")
    int lastAddressId();

    @Query("DELETE FROM LocationAddress WHERE id <= :lastOldId")
    int deleteAddressUpTo(int lastOldId);

    @Query("DELETE FROM LocationAddress")
    void clearAddressTable();
}
