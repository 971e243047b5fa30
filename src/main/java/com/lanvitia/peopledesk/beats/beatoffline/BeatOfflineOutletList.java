package com.lanvitia.peopledesk.beats.beatoffline;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.lanvitia.peopledesk.beats.BeatOutletListActivity;
import com.lanvitia.peopledesk.roomdatabase.LanvitiaRoomDatabase;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.OutletListEntity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Offline outlet list of a beat; opened from the offline beat tab (BEAT_ID, BEAT_NAME, BEAT_DESC)
 * for request 321. The list screen is outside this commit; this is the smallest one: the beat's
 * outlets as the last sync stored them on the phone (OutletListEntity of the beat), picked the
 * same way as online, answering "OUTLET_DETAILS" and "STORE_CV".
 */
public class BeatOfflineOutletList extends BeatOutletListActivity {

    @Override
    protected void loadOutlets() {
        String beatId = String.valueOf(getIntent().getStringExtra("BEAT_ID"));
        Handler main = new Handler(Looper.getMainLooper());
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            JsonArray outlets = new JsonArray();
            for (OutletListEntity entity : LanvitiaRoomDatabase.getDatabase(getApplicationContext()).retailDao().getOutletList()) {
                if (String.valueOf(entity.getBeatId()).equals(beatId) && entity.getOutletLists() != null) {
                    outlets.addAll(JsonParser.parseString(entity.getOutletLists()).getAsJsonArray());
                }
            }
            main.post(() -> {
                if (!isFinishing()) {
                    showOutlets(outlets);
                }
            });
        });
        executor.shutdown();
    }
}
