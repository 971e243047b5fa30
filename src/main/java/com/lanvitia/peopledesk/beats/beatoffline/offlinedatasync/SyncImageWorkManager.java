/*
 * Uploads locally stored retail images that are not yet synced, as a WorkManager job whose result
 * is completed from callbacks. startWork first asks RetailUtils for the count of unsynced images,
 * then loads the unsynced list into the queue from UploadImageQueue.getQueue() and uploads its
 * entries one at a time. Each upload is only removed from the queue after the server reports
 * success and the entity is marked synced, and then the next one starts. The shared queue is
 * emptied before each load and after any upload failure, and every path ends in exactly one
 * success or failure call on the AsyncCallback.
 */
package com.lanvitia.peopledesk.beats.beatoffline.offlinedatasync;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.Gson;
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.RetailUtils;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.RetailImageEntity;
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.utils.NetworkConnectivity;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * Extends ListenableWorker rather than Worker because the database and network calls finish on
 * callbacks, so the result is delivered through a future instead of a return value.
 */
public class SyncImageWorkManager extends ListenableWorker {

    private Context context;

    public SyncImageWorkManager(@NonNull Context _context, @NonNull WorkerParameters workerParams) {
        super(_context, workerParams);
        context = _context;
    }

    /**
     * Bridges the nested callbacks to the future's completer: onSuccess completes with
     * Result.success() and onError with Result.failure().
     */
    interface AsyncCallback {
        void onSuccess();

        void onError();
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        // The completer is set from whichever callback path finishes last, so the future stays
        // pending until the whole upload chain ends.
        return CallbackToFutureAdapter.getFuture(completer -> {
            AsyncCallback callback = new AsyncCallback() {
                @Override
                public void onSuccess() {
                    completer.set(Result.success());
                }

                @Override
                public void onError() {
                    completer.set(Result.failure());
                }
            };

            // The count query runs first, so no list is loaded and no queue work happens when
            // there is nothing to upload.
            RetailUtils.ImageBackgroundTasks(context, RetailUtils.ImageTaskType.COUNT_OF_UNSYNCED_IMAGES, null,
                    new RetailUtils.PerformTask<Integer>() {
                        @Override
                        public void onSuccess(boolean isSuccess, Integer res) {
                            if (isSuccess && res!=null && res>0) {
                                // The flag is true when getSynced() returns an empty string, and
                                // uploading only goes ahead when it is false.
                                boolean isImageSyncMode = RetailUtils.getINSTANCE().getSynced().equals("");
                                if (NetworkConnectivity.checkNow(context) && !isImageSyncMode) {
                                    // Clearing before loading stops entities left from an earlier
                                    // run from being queued twice alongside the fresh list.
                                    clearQueue();
                                    queueUnsyncedImages(context, callback);
                                } else {
                                    callback.onSuccess();
                                }
                            } else if (res==null){
                                callback.onSuccess();
                            } else if (res==0){
                                callback.onSuccess();
                            }
                        }
                    });
            // CallbackToFutureAdapter uses the returned object only as a debug label for the
            // future.
            return callback;
        });
    }

    /**
     * Loads the full unsynced list and offers every entity to the shared queue before starting
     * uploads, so syncImage can work purely from the queue head.
     */
    private void queueUnsyncedImages(Context context, AsyncCallback callback) {
        if (context!=null) {
            RetailUtils.ImageBackgroundTasks(context, RetailUtils.ImageTaskType.UNSYNCED_IMAGE_LIST, null,
                    new RetailUtils.PerformTask<List<RetailImageEntity>>() {
                        @Override
                        public void onSuccess(boolean isSuccess, List<RetailImageEntity> res) {
                            if (isSuccess && res != null) {
                                for (RetailImageEntity retailImageEntity : res) {
                                    try {
                                        UploadImageQueue.getQueue().offer(retailImageEntity);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        // Stops adding on the first failed offer, but the entities
                                        // already queued are still uploaded below.
                                        break;
                                    }
                                }
                                // Checks the list size rather than the queue size, so an empty
                                // list ends the work as a success without calling syncImage.
                                if (res.size() > 0) {
                                    /* image synchronization will start from here */
                                    syncImage(context, callback);
                                } else {
                                    callback.onSuccess();
                                }
                            } else {
                                callback.onError();
                            }
                        }
                    });
        } else {
            callback.onError();
        }
    }

    /**
     * Uploads the queue head and re-calls itself after each success, so uploads run one after
     * another, never in parallel. With three queued entities it runs three times and calls
     * onSuccess once, after the third is removed.
     */
    private void syncImage(Context context,  final AsyncCallback callback) {
        if (context!=null) {
            LanvitiaRestDataHelper postNetworkDataHelper = new LanvitiaRestDataHelper(context);
            try {
                // peek rather than poll keeps the entity at the head until its upload and database
                // update both succeed.
                RetailImageEntity retailImageEntity = UploadImageQueue.getQueue().peek();
                if (retailImageEntity != null) {
                    // Form fields sent with the image: invoice and question ids from the entity
                    // plus two fixed values.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("invoice_no", retailImageEntity.getInvoiceId());
                    jsonObject.put("question_id", retailImageEntity.getQuesionId());
                    jsonObject.put("image_type", "others");
                    jsonObject.put("NO_ALERT", "NO_ALERT");
                    NativeUtils.ErrorLog("SyncImageIntentService", jsonObject.toString());
                    // The file is only checked and logged here; the upload itself is given the
                    // stored image name as its path.
                    File file = new File(retailImageEntity.getImageName());
                    NativeUtils.ErrorLog("DoesImageContain", String.valueOf(file.exists()));
                    // Connectivity is checked again per image, since it can drop between uploads;
                    // without a connection the work ends as a failure.
                    if (NetworkConnectivity.checkNow(context)) {
                        postNetworkDataHelper.postEnUpload(
                                new String[]{"api/retail/store_sync_images"},
                                "image",
                                retailImageEntity.getImageName(),
                                jsonObject,
                                null, new LanvitiaDataCallback() {
                                    @Override
                                    public void onSuccess(String string) {
                                        // The response body is parsed into SuccessResult, and its
                                        // status decides whether the image counts as uploaded.
                                        SuccessResult successResult = new Gson().fromJson(NativeUtils.getJsonReader(string), SuccessResult.class);
                                        boolean isSuccess = successResult.getStatus();
                                        if (isSuccess) {
                                            // The entity is marked synced in the database before
                                            // it leaves the queue, so a failed update leaves it in
                                            // place and fails the work.
                                            RetailUtils.ImageBackgroundTasks(context, RetailUtils.ImageTaskType.UPDATE_SYNCED_IMAGE, retailImageEntity, new RetailUtils.PerformTask() {
                                                @Override
                                                public void onSuccess(boolean isSuccess, Object res) {
                                                    if (isSuccess) {
                                                        // Only now is the head removed; the polled entity is
                                                        // then passed to the delete task with no completion
                                                        // callback.
                                                        final RetailImageEntity entity = UploadImageQueue.getQueue().poll();
                                                        RetailUtils.ImageBackgroundTasks(context, RetailUtils.ImageTaskType.DELETE_SYNCED_IMAGES, entity, null);
                                                        // An empty queue means every loaded image was
                                                        // uploaded, so the work completes as a success.
                                                        if (UploadImageQueue.getQueue().peek() == null) {
                                                            NativeUtils.ErrorLog("IMAGE_UPLOAD_SUCCESS","IMAGE_UPLOAD_SUCCESS");
                                                            callback.onSuccess();
                                                        } else {
                                                            syncImage(context, callback);
                                                        }
                                                    } else {
                                                        callback.onError();
                                                    }
                                                }
                                            });
                                        } else {
                                            callback.onError();
                                            NativeUtils.ErrorLog("STATUS_FALSE",string );
                                        }
                                    }

                                    @Override
                                    public void onFailure(String type, String message) {
                                        // On a transport failure the remaining queue is discarded,
                                        // so a later run reloads the unsynced list from the
                                        // database.
                                        clearQueue();
                                        callback.onError();
                                        NativeUtils.ErrorLog("IMAGE_ERROR",type);
                                        NativeUtils.ErrorLog("IMAGE_message",message);
                                    }
                                });
                    } else {
                        callback.onError();
                    }
                } else {
                    callback.onError();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                callback.onError();
            }
        } else {
            callback.onError();
        }
    }

    /**
     * Empties the shared queue only when it exists and holds entries.
     */
    private void clearQueue() {
        if (UploadImageQueue.getQueue() != null && UploadImageQueue.getQueue().size() > 0) {
            UploadImageQueue.getQueue().clear();
        }
    }

}
