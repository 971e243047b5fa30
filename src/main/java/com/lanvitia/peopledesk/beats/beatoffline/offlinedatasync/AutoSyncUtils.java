package com.lanvitia.peopledesk.beats.beatoffline.offlinedatasync;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.lanvitia.peopledesk.roomdatabase.retailoffline.RetailUtils;

import java.util.concurrent.TimeUnit;

/**
 * Background sync of the offline retail beat (offline mode with the faces flag on, see
 * LanvitiaBaseActivity.startSyncingProcess). Two recurring jobs, run by WorkManager while the
 * device is online:
 * <ul>
 * <li>retail data: the activity entries saved offline and not yet uploaded go to
 * "api/retail/save_sync" (RetailUtils.syncToOnline);</li>
 * <li>images: SyncImageWorkManager uploads the images saved offline.</li>
 * </ul>
 * Setting a job that is already set keeps it; cancelling removes it.
 */
public class AutoSyncUtils {

    private static final String RETAIL_SYNC_WORK = "retail_offline_data_sync";
    private static final String IMAGE_SYNC_WORK = "retail_offline_image_sync";
    /** WorkManager's shortest period. */
    private static final long SYNC_INTERVAL_MINUTES = 15;

    private AutoSyncUtils() {
    }

    public static void setRetailRecurringAlarm(Context context) {
        enqueue(context, RETAIL_SYNC_WORK, RetailSyncWorker.class);
    }

    public static void setImageSyncRecurringAlarm(Context context) {
        enqueue(context, IMAGE_SYNC_WORK, SyncImageWorkManager.class);
    }

    public static void cancelRetailSyncAlarm(Context context) {
        WorkManager.getInstance(context.getApplicationContext()).cancelUniqueWork(RETAIL_SYNC_WORK);
    }

    public static void cancelImageSyncAlarm(Context context) {
        WorkManager.getInstance(context.getApplicationContext()).cancelUniqueWork(IMAGE_SYNC_WORK);
    }

    private static void enqueue(Context context, String name, Class<? extends ListenableWorker> worker) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(worker, SYNC_INTERVAL_MINUTES, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .build();
        WorkManager.getInstance(context.getApplicationContext())
                .enqueueUniquePeriodicWork(name, ExistingPeriodicWorkPolicy.KEEP, request);
    }

    /**
     * One run of the retail data sync: the entries saved offline and not uploaded yet go to the
     * server (RetailUtils.syncToOnline, which does nothing offline or with nothing pending).
     */
    public static class RetailSyncWorker extends Worker {

        public RetailSyncWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
            super(context, workerParams);
        }

        @NonNull
        @Override
        public Result doWork() {
            RetailUtils.getINSTANCE().syncToOnline(getApplicationContext(), new Intent());
            return Result.success();
        }
    }
}
