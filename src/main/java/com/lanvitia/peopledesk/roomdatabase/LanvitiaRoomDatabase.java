/*
 * Declares the nine entity classes and schema version 1 that Room checks when the file opens, and
 * keeps a single database object for the process that is created lazily by getDatabase. Callers
 * reach the tables only through the two abstract DAO getters on that object.
 */
package com.lanvitia.peopledesk.roomdatabase;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.lanvitia.peopledesk.models.beatstab.ProductDetails;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retaildao.RetailDao;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.ActivityListEntity;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.ActivityQuestionCacheEntity;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.BeatListEntity;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.DefinedFieldEntity;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.OutletListEntity;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.RetailImageEntity;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.SkuSalesListEntity;

/**
 * The app's local database: the check-in address cache (RoomUtilits) and the retail offline store
 * (RetailUtils). One instance per process, built on first use. Room finds the implementation,
 * LanvitiaRoomDatabase_Impl, by name.
 */
@Database(entities = {BeatListEntity.class, SkuSalesListEntity.class, OutletListEntity.class,
        ProductDetails.class, ActivityListEntity.class, DefinedFieldEntity.class,
        RetailImageEntity.class, ActivityQuestionCacheEntity.class, LocationAddress.class},
        version = 1, exportSchema = false)
public abstract class LanvitiaRoomDatabase extends RoomDatabase {

    // File name inside the app's databases directory. Changing it makes Room open a new, empty
    // file and leaves the old one on disk.
    private static final String DATABASE_NAME = "lanvitia_people_desk.db";

    // volatile, so a thread that reads a non-null INSTANCE outside the lock also sees the finished
    // build.
    private static volatile LanvitiaRoomDatabase INSTANCE;

    public abstract RetailDao retailDao();

    public abstract LocationAddressDao locationAddressDao();

    // Only the first call's context matters; later calls return the stored instance and ignore
    // their argument. Taking the application context keeps the instance from holding on to an
    // activity.
    public static LanvitiaRoomDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            synchronized (LanvitiaRoomDatabase.class) {
                // The second check is needed because two threads may both see null before either
                // takes the lock; without it, each would build its own instance.
                if (INSTANCE == null) {
                    // build() does not open the file; the first query does. No
                    // allowMainThreadQueries, migrations or destructive fallback are set, so a
                    // query on the main thread throws.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            LanvitiaRoomDatabase.class, DATABASE_NAME).build();
                }
            }
        }
        // Never null here: one of the two checks has either found the instance or just created it.
        return INSTANCE;
    }
}
