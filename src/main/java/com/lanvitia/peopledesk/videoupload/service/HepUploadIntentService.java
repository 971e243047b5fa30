/*
 * Runs video answer uploads as background work, one intent per upload, and keeps a record of each
 * pending upload in preferences until the server confirms it. enqueueWork writes the record first
 * and then queues the intent. onHandleWork checks the record, posts the file with the form fields
 * through LanvitiaRestDataHelper, turns progress and results into EventBus events, and deletes the
 * record once the store is confirmed. The registry helpers are synchronized on the class, so their
 * read-modify-write of the shared registry string does not interleave between threads of this
 * process.
 */
package com.lanvitia.peopledesk.videoupload.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.utils.ProgressRequestBody;
import com.lanvitia.peopledesk.videoupload.CustomEventCallBack;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Uploads one recorded video answer in the background with api/upload_video_resume (part
 * "attachment", with the question's FetchTableId, FormTableName, FormId, FormFieldKey, SectionId
 * and Type), posting its progress as CustomEventCallBack events.
 *
 * Each queued upload is remembered until the server has stored it: under its own preference key
 * (the extras as JSON), listed in the "video_resume" preference (a JSON object whose keys are those
 * preference keys). The dashboard queues every listed upload again when it opens, so an upload cut
 * short by a lost connection or a killed app goes out later.
 */
public class HepUploadIntentService extends JobIntentService {

    /**
     * JobIntentService needs the same job id for every enqueue of this service class.
     */
    private static final int JOB_ID = 4101;
    private static final String RESUME_REGISTRY = "video_resume";
    private static final String RESUME_KEY_PREFIX = "video_resume_";
    private static final long UPLOAD_TIMEOUT_MINUTES = 15;

    /**
     * Remembers the upload (see above) and queues it.
     */
    public static void enqueueWork(Context context, Intent intent) {
        // Recorded before queuing, so the record exists by the time onHandleWork checks for it.
        rememberUpload(intent);
        enqueueWork(context, HepUploadIntentService.class, JOB_ID, intent);
    }

    private static String resumeKey(String fetchTableId) {
        // Example: FetchTableId "42" gives the key video_resume_42. The same id always maps to the
        // same key, so queuing it again overwrites one record instead of adding a second.
        return RESUME_KEY_PREFIX + fetchTableId;
    }

    private static synchronized void rememberUpload(Intent intent) {
        try {
            JSONObject upload = new JSONObject();
            upload.put("FilePath", valueOf(intent, "FilePath"));
            upload.put("FormTableName", valueOf(intent, "FormTableName"));
            upload.put("FormId", valueOf(intent, "FormId"));
            upload.put("FormFieldKey", valueOf(intent, "FormFieldKey"));
            upload.put("FetchTableId", valueOf(intent, "FetchTableId"));
            upload.put("SectionId", valueOf(intent, "SectionId"));
            String key = resumeKey(valueOf(intent, "FetchTableId"));
            LanvitiaPreferenceManager.setString(key, upload.toString());
            // The whole registry is read, changed and written back as one string. A missing
            // preference starts from an empty object, and putting a key that is already present
            // still leaves a single entry.
            JSONObject registry = new JSONObject(LanvitiaPreferenceManager.getString(RESUME_REGISTRY, "{}"));
            registry.put(key, key);
            LanvitiaPreferenceManager.setString(RESUME_REGISTRY, registry.toString());
        } catch (Exception e) {
            NativeUtils.ErrorLog("HepUploadIntentService", "rememberUpload: " + e.getMessage());
        }
    }

    private static synchronized void forgetUpload(String fetchTableId) {
        try {
            String key = resumeKey(fetchTableId);
            JSONObject registry = new JSONObject(LanvitiaPreferenceManager.getString(RESUME_REGISTRY, "{}"));
            // Removing an absent key leaves the registry as it was, so forgetting the same upload
            // twice has no further effect.
            registry.remove(key);
            LanvitiaPreferenceManager.setString(RESUME_REGISTRY, registry.toString());
            LanvitiaPreferenceManager.setString(key, "");
        } catch (Exception e) {
            NativeUtils.ErrorLog("HepUploadIntentService", "forgetUpload: " + e.getMessage());
        }
    }

    private static synchronized boolean isRemembered(String fetchTableId) {
        try {
            JSONObject registry = new JSONObject(LanvitiaPreferenceManager.getString(RESUME_REGISTRY, "{}"));
            return registry.has(resumeKey(fetchTableId));
        } catch (Exception e) {
            // An unreadable registry counts as not remembered, so onHandleWork skips the upload.
            return false;
        }
    }

    private static String valueOf(Intent intent, String name) {
        String value = intent.getStringExtra(name);
        // Missing extras become "", so the JSON fields and the registry keys are never null.
        return value == null ? "" : value;
    }

    /**
     * Example: " 17 " gives 17, while "", "abc" or a null value (whose trim throws) give 0.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Sends the file and waits for the server's answer, so the work ends with the upload. An
     * upload queued twice (the dashboard queues the remembered ones again) is sent once: a queued
     * upload that is no longer remembered has been stored already.
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        final String filePath = valueOf(intent, "FilePath");
        final String fetchTableId = valueOf(intent, "FetchTableId");
        // An upload that was forgotten after a successful store is not sent again. If the same
        // FetchTableId was queued twice before the first run finished, the second run returns
        // here.
        if (!isRemembered(fetchTableId)) {
            return;
        }
        // Event ids are the numeric FetchTableId and SectionId, and non-numeric values are
        // reported as 0.
        final int eventId = toInt(fetchTableId);
        final int sectionId = toInt(valueOf(intent, "SectionId"));
        // Counted down by whichever result callback runs, so onHandleWork returns only after the
        // server has answered.
        final CountDownLatch done = new CountDownLatch(1);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("FetchTableId", fetchTableId);
            jsonObject.put("FormTableName", valueOf(intent, "FormTableName"));
            jsonObject.put("FormId", valueOf(intent, "FormId"));
            jsonObject.put("FormFieldKey", valueOf(intent, "FormFieldKey"));
            jsonObject.put("SectionId", valueOf(intent, "SectionId"));
            jsonObject.put("Type", valueOf(intent, "Type"));
            jsonObject.put("NO_ALERT", "NO_ALERT");

            LanvitiaRestDataHelper dataHelper = new LanvitiaRestDataHelper(getApplicationContext());
            dataHelper.postEnUploadVideo(new String[]{"api/upload_video_resume"}, "attachment", filePath, jsonObject,
                    null, new LanvitiaDataCallback() {
                        @Override
                        public void onSuccess(String data) {
                            try {
                                SuccessResult successResult = new Gson().fromJson(NativeUtils.getJsonReader(data), SuccessResult.class);
                                // Only a parsed result with a true status counts as stored. The
                                // record is deleted before the 100% event, so a listener reacting
                                // to that event finds the upload already gone from the registry.
                                if (successResult != null && successResult.getStatus()) {
                                    forgetUpload(fetchTableId);
                                    EventBus.getDefault().post(new CustomEventCallBack(eventId, sectionId, 100,
                                            successResult.getAttachments()));
                                } else {
                                    // A reply without success keeps the record, so the upload can
                                    // be queued again. The 0% event with an empty url marks the
                                    // failure.
                                    EventBus.getDefault().post(new CustomEventCallBack(eventId, sectionId, 0, ""));
                                }
                            } finally {
                                // Placed in finally so that a reply which cannot be parsed still
                                // releases the waiting thread rather than holding it for the full
                                // timeout.
                                done.countDown();
                            }
                        }

                        @Override
                        public void onFailure(String error, String message) {
                            NativeUtils.ErrorLog("HepUploadIntentService", error + " " + message);
                            // Posts the same failure event as a rejected reply, and the record
                            // stays.
                            EventBus.getDefault().post(new CustomEventCallBack(eventId, sectionId, 0, ""));
                            done.countDown();
                        }
                    }, new ProgressRequestBody.UploadCallbacks() {
                        @Override
                        public void onProgressUpdate(int percentage) {
                            // Progress events carry an empty url; only the success event carries
                            // one.
                            EventBus.getDefault().post(new CustomEventCallBack(eventId, sectionId, percentage, ""));
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
            // If neither callback runs within 15 minutes, the work ends without a result event and
            // the record remains, so the upload is sent again when it is queued again.
            done.await(UPLOAD_TIMEOUT_MINUTES, TimeUnit.MINUTES);
        } catch (Exception e) {
            // Errors while building the request are only logged; no event is posted and the record
            // remains.
            NativeUtils.ErrorLog("HepUploadIntentService", "onHandleWork: " + e.getMessage());
        }
    }
}
