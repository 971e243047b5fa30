package com.lanvitia.peopledesk.roomdatabase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanvitia.peopledesk.utils.NativeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The check-in address cache. Each call runs its query on one background thread, in the order the
 * calls were made, and answers its listener on the main thread.
 */
public class RoomUtilits {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public interface AddressDBListener {
        void addressList(List<LocationAddress> tasks);
    }

    public interface AddressCountListener {
        void countListener(int count);
    }

    private static LocationAddressDao dao(Context context) {
        return LanvitiaRoomDatabase.getDatabase(context).locationAddressDao();
    }

    /**
     * Stores the address JSON found for the point (latitude, longitude).
     */
    public static void insertValues(Context context, String latitude, String longitude, String address) {
        final Context appContext = context.getApplicationContext();
        EXECUTOR.execute(() -> {
            try {
                LocationAddress locationAddress = new LocationAddress();
                locationAddress.setLatitude(latitude);
                locationAddress.setLongitude(longitude);
                locationAddress.setAddress(address);
                dao(appContext).insertAddress(locationAddress);
            } catch (Exception e) {
                NativeUtils.ErrorLog("RoomUtilits", "insertValues: " + e.getMessage());
            }
        });
    }

    /**
     * Gives every cached address, newest first. A failed read gives an empty list, so the caller
     * goes on to ask the server.
     */
    public static void getLocationAddress(Context context, AddressDBListener listener) {
        final Context appContext = context.getApplicationContext();
        EXECUTOR.execute(() -> {
            List<LocationAddress> list;
            try {
                list = dao(appContext).getAllAddress();
            } catch (Exception e) {
                NativeUtils.ErrorLog("RoomUtilits", "getLocationAddress: " + e.getMessage());
                list = new ArrayList<>();
            }
            final List<LocationAddress> result = list;
            MAIN_HANDLER.post(() -> listener.addressList(result));
        });
    }

    /**
     * Gives the number of cached addresses.
     */
    public static void countTableData(Context context, AddressCountListener listener) {
        final Context appContext = context.getApplicationContext();
        EXECUTOR.execute(() -> {
            int count;
            try {
                count = dao(appContext).countOfAddress();
            } catch (Exception e) {
                NativeUtils.ErrorLog("RoomUtilits", "countTableData: " + e.getMessage());
                count = 0;
            }
            final int result = count;
            MAIN_HANDLER.post(() -> listener.countListener(result));
        });
    }

    /**
     * Gives the id of the newest cached address (0 when there is none). Ids only grow, so every
     * row with an id at most (this id - 50) is older than the newest 50.
     */
    public static void lastDataIds(Context context, AddressCountListener listener) {
        final Context appContext = context.getApplicationContext();
        EXECUTOR.execute(() -> {
            int lastId;
            try {
                lastId = dao(appContext).lastAddressId();
            } catch (Exception e) {
                NativeUtils.ErrorLog("RoomUtilits", "lastDataIds: " + e.getMessage());
                lastId = 0;
            }
            final int result = lastId;
            MAIN_HANDLER.post(() -> listener.countListener(result));
        });
    }

    /**
     * Deletes every cached address whose id is at most lastOldId.
     */
    public static void deleteOldData(Context context, String lastOldId) {
        final Context appContext = context.getApplicationContext();
        EXECUTOR.execute(() -> {
            try {
                dao(appContext).deleteAddressUpTo(Integer.parseInt(lastOldId.trim()));
            } catch (Exception e) {
                NativeUtils.ErrorLog("RoomUtilits", "deleteOldData: " + e.getMessage());
            }
        });
    }

    /**
     * Empties the address cache.
     */
    public static void clearTableDatas(Context context) {
        final Context appContext = context.getApplicationContext();
        EXECUTOR.execute(() -> {
            try {
                dao(appContext).clearAddressTable();
            } catch (Exception e) {
                NativeUtils.ErrorLog("RoomUtilits", "clearTableDatas: " + e.getMessage());
            }
        });
    }
}
