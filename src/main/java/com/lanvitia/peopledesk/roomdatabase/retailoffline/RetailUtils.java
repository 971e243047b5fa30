package com.lanvitia.peopledesk.roomdatabase.retailoffline;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitia.peopledesk.beats.beatoffline.offlinedatasync.SyncImageWorkManager;
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.beatstab.BeatRewampListResponse;
import com.lanvitia.peopledesk.models.beatstab.ProductDetails;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.models.youtab.SurveyClaimFields;
import com.lanvitia.peopledesk.roomdatabase.LanvitiaRoomDatabase;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retaildao.RetailDao;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.ActivityListEntity;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.ActivityQuestionCacheEntity;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.BeatListEntity;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.DefinedFieldEntity;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.OutletListEntity;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.RetailImageEntity;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.SkuSalesListEntity;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog;
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper;
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.utils.NetworkConnectivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The retail offline layer. The instance keeps the offline settings in the app's preferences (the
 * faces flag and colour, the customer-information setup, the selected beat and outlet, the sync
 * state and dates); the static tasks read and write the local store (LanvitiaRoomDatabase) on one
 * background thread, in the order they were asked for, and answer their listener on the main
 * thread. A task that was asked to show the loader shows it over its Activity while it runs.
 */
public class RetailUtils {

    private static final String PREFIX = "com_lanvitia_people_desk";
    private static final String KEY_FACES_FLAG = PREFIX + "retail_faces_flag";
    private static final String KEY_FACES_COLOR_CODE = PREFIX + "retail_faces_color_code";
    private static final String KEY_SKU_CUSTOMER_INFORMATION = PREFIX + "retail_sku_customer_information";
    private static final String KEY_PROMOTER_CUSTOMER_INFORMATION = PREFIX + "retail_promoter_customer_information";
    private static final String KEY_CUSTOMER_ACTIVITY_ID = PREFIX + "retail_customer_activity_id";
    private static final String KEY_CUSTOMER_DEFAULT_FLAG = PREFIX + "retail_customer_default_flag";
    private static final String KEY_CUSTOMER_INFORMATION_FIELDS = PREFIX + "retail_customer_information_fields";
    private static final String KEY_CUSTOMER_INFO_ACTIVITY_NAME = PREFIX + "retail_customer_info_activity_name";
    private static final String KEY_SELECTED_BEAT = PREFIX + "retail_selected_beat";
    private static final String KEY_SELECTED_BEAT_ID = PREFIX + "retail_selected_beat_id";
    private static final String KEY_SELECTED_OUTLET = PREFIX + "retail_selected_outlet";
    private static final String KEY_SELECTED_OUTLET_ID = PREFIX + "retail_selected_outlet_id";
    private static final String KEY_LAST_SYNCED_DATE = PREFIX + "retail_last_synced_date";
    private static final String KEY_LAST_UPLOADED_DATE = PREFIX + "retail_last_uploaded_date";
    private static final String KEY_SYNCED = PREFIX + "retail_synced";

    /** activity_for of a SKU sale entry and of the fields that go with it. */
    private static final String FOR_SKU_SALES = "SKUSALES";
    /** activity_for of a promoter entry and of the fields that go with it. */
    private static final String FOR_PROMOTER = "PROMOTER";
    /** The "none selected" id of a beat or outlet. */
    private static final int NONE_SELECTED = -2;

    private static final String IMAGE_SYNC_WORK = "retail_image_sync";
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static RetailUtils INSTANCE;

    public enum RetailData {
        BEAT_ACTIVITY_LIST
    }

    public enum ImageTaskType {
        COUNT_OF_UNSYNCED_IMAGES,
        UNSYNCED_IMAGE_LIST,
        UPDATE_SYNCED_IMAGE,
        DELETE_SYNCED_IMAGES
    }

    public enum CommonTask {
        RETURN_QUESTION_IF_CACHED,
        SAVE_QUESTIONS_CACHE
    }

    public interface OnSuccess {
        void onOperationSuccess(boolean success);
    }

    public interface RetailDataListener<T> {
        void onSuccess(boolean success, Map<String, T> data);
    }

    public interface PerformTask<T> {
        void onSuccess(boolean isSuccess, T result);
    }

    public interface GetActivityList {
        void onSuccess(List<SkuSalesListEntity> skuSalesListEntities);
    }

    private RetailUtils() {
    }

    public static synchronized RetailUtils getINSTANCE() {
        if (INSTANCE == null) {
            INSTANCE = new RetailUtils();
        }
        return INSTANCE;
    }

    /* ---------------------------------------- settings ---------------------------------------- */

    /**
     * "1" when the beat tab works with the faces screens (the online or offline revamp), as the
     * dashboard sent it; "" until then.
     */
    public String getFacesFlag() {
        return LanvitiaPreferenceManager.getString(KEY_FACES_FLAG, "");
    }

    public void setFacesFlag(String facesFlag) {
        LanvitiaPreferenceManager.setString(KEY_FACES_FLAG, facesFlag);
    }

    public void setFacesColorCode(String colorCode) {
        LanvitiaPreferenceManager.setString(KEY_FACES_COLOR_CODE, colorCode);
    }

    public void setSkuCustomerInformation(String flag) {
        LanvitiaPreferenceManager.setString(KEY_SKU_CUSTOMER_INFORMATION, flag);
    }

    public void setPromoterCustomerInformation(String flag) {
        LanvitiaPreferenceManager.setString(KEY_PROMOTER_CUSTOMER_INFORMATION, flag);
    }

    public void setCustomerActivityId(String activityId) {
        LanvitiaPreferenceManager.setString(KEY_CUSTOMER_ACTIVITY_ID, activityId);
    }

    public void setCustomerDefaultFlag(String defaultFlag) {
        LanvitiaPreferenceManager.setString(KEY_CUSTOMER_DEFAULT_FLAG, defaultFlag);
    }

    /**
     * The customer-information questions as JSON text (see convertObjectToString), "" when none
     * were stored.
     */
    public String getCustomerInformationFields() {
        return LanvitiaPreferenceManager.getString(KEY_CUSTOMER_INFORMATION_FIELDS, "");
    }

    public void setCustomerInformationFields(String fieldsJson) {
        LanvitiaPreferenceManager.setString(KEY_CUSTOMER_INFORMATION_FIELDS, fieldsJson);
    }

    public String getCustomerInfoActivityName() {
        return LanvitiaPreferenceManager.getString(KEY_CUSTOMER_INFO_ACTIVITY_NAME, "");
    }

    public void setCustomerInfoActivityName(String name) {
        LanvitiaPreferenceManager.setString(KEY_CUSTOMER_INFO_ACTIVITY_NAME, name == null ? "" : name);
    }

    /**
     * Keeps the selected beat. The none state is an empty name with the id "-2".
     */
    public void setSelectedBeat(String beatName, String beatId) {
        LanvitiaPreferenceManager.setString(KEY_SELECTED_BEAT, beatName == null ? "" : beatName);
        LanvitiaPreferenceManager.setString(KEY_SELECTED_BEAT_ID, beatId == null ? String.valueOf(NONE_SELECTED) : beatId);
    }

    public String getSelectedBeat() {
        return LanvitiaPreferenceManager.getString(KEY_SELECTED_BEAT, "");
    }

    /**
     * The selected beat's id, or -2 when none is selected (or the stored id is not a number).
     */
    public Integer getSelectedBeatId() {
        return toId(LanvitiaPreferenceManager.getString(KEY_SELECTED_BEAT_ID, String.valueOf(NONE_SELECTED)));
    }

    /**
     * Keeps the selected outlet. The none state is an empty name with the id "-2".
     */
    public void setSelectedOutlet(String outletName, String outletId) {
        LanvitiaPreferenceManager.setString(KEY_SELECTED_OUTLET, outletName == null ? "" : outletName);
        LanvitiaPreferenceManager.setString(KEY_SELECTED_OUTLET_ID, outletId == null ? String.valueOf(NONE_SELECTED) : outletId);
    }

    public String getSelectedOutlet() {
        return LanvitiaPreferenceManager.getString(KEY_SELECTED_OUTLET, "");
    }

    /**
     * The selected outlet's id, or -2 when none is selected (or the stored id is not a number).
     */
    public Integer getSelectedOutletId() {
        return toId(LanvitiaPreferenceManager.getString(KEY_SELECTED_OUTLET_ID, String.valueOf(NONE_SELECTED)));
    }

    private Integer toId(String value) {
        try {
            return Integer.valueOf(value.trim());
        } catch (Exception e) {
            return NONE_SELECTED;
        }
    }

    /**
     * When the last sync saved the server's data, as getCurrentDate wrote it; "" before the first.
     */
    public String getLastSyncedDate() {
        return LanvitiaPreferenceManager.getString(KEY_LAST_SYNCED_DATE, "");
    }

    public void setLastSyncedDate(String date) {
        LanvitiaPreferenceManager.setString(KEY_LAST_SYNCED_DATE, date);
    }

    public void setLastUploadedDate(String date) {
        LanvitiaPreferenceManager.setString(KEY_LAST_UPLOADED_DATE, date);
    }

    /**
     * Whether the last sync was made today (by the device's date).
     */
    public boolean isTodaySynced() {
        String lastSyncedDate = getLastSyncedDate();
        if (lastSyncedDate.equals("")) {
            return false;
        }
        try {
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date lastSynced = new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(lastSyncedDate);
            return dayFormat.format(lastSynced).equals(dayFormat.format(new Date()));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * "1" once a sync has saved the server's data on this device; "" before that.
     */
    public String getSynced() {
        return LanvitiaPreferenceManager.getString(KEY_SYNCED, "");
    }

    public void setSyncked(String synced) {
        LanvitiaPreferenceManager.setString(KEY_SYNCED, synced);
    }

    /**
     * Now, as "yyyy-MM-dd HH:mm:ss".
     */
    public String getCurrentDate() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
    }

    /**
     * The object as JSON text.
     */
    public String convertObjectToString(Object object) {
        return new Gson().toJson(object);
    }

    /**
     * Reads survey questions back from JSON text (see convertObjectToString). Text that is empty
     * or not a question list gives null.
     */
    public List<SurveyClaimFields> jsonToFlexiList(String json) {
        if (json == null || json.trim().equals("")) {
            return null;
        }
        try {
            Type type = new TypeToken<List<SurveyClaimFields>>() {
            }.getType();
            return new Gson().fromJson(NativeUtils.getJsonReader(json), type);
        } catch (Exception e) {
            NativeUtils.ErrorLog("RetailUtils", "jsonToFlexiList: " + e.getMessage());
            return null;
        }
    }

    /**
     * Whether an activity of this sub-module type keeps its answers on the device: a product
     * scan ("qr_code_scan") while the retail offline flag is "1". Its entries and their images
     * are stored locally and uploaded by the sync.
     */
    public boolean isOfflineMode(String subModuleType) {
        return LanvitiaSessionManager.getOfflineFlag().equals("1") && "qr_code_scan".equals(subModuleType);
    }

    /**
     * Drops the cached answers of the activity (for every employee), after it was submitted.
     */
    public void deleteCache(int activityId, Context context) {
        final Context appContext = context.getApplicationContext();
        EXECUTOR.execute(() -> {
            try {
                dao(appContext).deleteCache(activityId);
            } catch (Exception e) {
                NativeUtils.ErrorLog("RetailUtils", "deleteCache: " + e.getMessage());
            }
        });
    }

    /**
     * Uploads the activity entries still waiting (is_updated 0) with api/retail/save_sync, each
     * entry's stored JSON tagged with its invoice_no, when the device is online; once the server
     * accepts them the entries sent are marked uploaded and the upload date is kept. Nothing is sent
     * when no entry waits. No alert is shown either way. The intent carries nothing this needs.
     */
    public void syncToOnline(Context context, Intent intent) {
        final Context appContext = context.getApplicationContext();
        if (!NetworkConnectivity.checkNow(appContext)) {
            return;
        }
        EXECUTOR.execute(() -> {
            final JSONObject request = new JSONObject();
            final List<SkuSalesListEntity> pending;
            try {
                pending = dao(appContext).getUpdateSkuList();
                JSONArray jsonArray = new JSONArray();
                for (SkuSalesListEntity entity : pending) {
                    JSONObject fields = new JSONObject(entity.getJson_field());
                    fields.put("invoice_no", entity.getInvoice_id());
                    jsonArray.put(fields);
                }
                if (jsonArray.length() == 0) {
                    return;
                }
                request.put("activity_process_list", jsonArray);
                request.put("NO_ALERT", "NO_ALERT");
            } catch (Exception e) {
                NativeUtils.ErrorLog("RetailUtils", "syncToOnline: " + e.getMessage());
                return;
            }
            MAIN_HANDLER.post(() -> {
                try {
                    new LanvitiaRestDataHelper(appContext).postEnData(new String[]{"api/retail/save_sync"},
                            request, null, new LanvitiaDataCallback() {
                                @Override
                                public void onSuccess(String data) {
                                    SuccessResult successResult = new Gson().fromJson(NativeUtils.getJsonReader(data), SuccessResult.class);
                                    if (successResult != null && successResult.getStatus()) {
                                        // Only the entries sent are marked: one saved while the upload ran waits for the next.
                                        EXECUTOR.execute(() -> {
                                            try {
                                                for (SkuSalesListEntity entity : pending) dao(appContext).updateActivity(entity.getId());
                                                setLastUploadedDate(getCurrentDate());
                                            } catch (Exception e) {
                                                NativeUtils.ErrorLog("RetailUtils", "syncToOnline: " + e.getMessage());
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFailure(String error, String message) {
                                    NativeUtils.ErrorLog("RetailUtils", "syncToOnline: " + error + " " + message);
                                }
                            });
                } catch (Exception e) {
                    NativeUtils.ErrorLog("RetailUtils", "syncToOnline: " + e.getMessage());
                }
            });
        });
    }

    /**
     * Queues the upload of the images still waiting (SyncImageWorkManager), once: a run already
     * queued or running is kept. The intent carries nothing this needs.
     */
    public void syncImagesToOnline(Context context, Intent intent) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(SyncImageWorkManager.class).build();
        WorkManager.getInstance(context.getApplicationContext())
                .enqueueUniqueWork(IMAGE_SYNC_WORK, ExistingWorkPolicy.KEEP, request);
    }

    /* ------------------------------------------ tasks ----------------------------------------- */

    private static RetailDao dao(Context context) {
        return LanvitiaRoomDatabase.getDatabase(context).retailDao();
    }

    private static Dialog showLoader(Context context, boolean show) {
        if (show && context instanceof Activity) {
            return LanvitiaProgressDialog.showLoader(context, false);
        }
        return null;
    }

    private static void finish(Dialog loader, Runnable answer) {
        MAIN_HANDLER.post(() -> {
            LanvitiaProgressDialog.dismissLoader(loader);
            if (answer != null) {
                answer.run();
            }
        });
    }

    /**
     * Draws a base64-encoded image into the view.
     */
    public static void load64Image(Activity activity, ImageView view, String base64) {
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            NativeUtils.ErrorLog("RetailUtils", "load64Image: " + e.getMessage());
        }
    }

    /**
     * Replaces the synced data with a sync reply's lists, in one transaction: beats, outlets,
     * activity tiles and both field sets are replaced whole. Products are replaced whole on the
     * first sync; later syncs (which ask only for changed products) update each product by its
     * productId and add the ones not stored yet. Answers true when everything was saved.
     */
    public static void saveUpdateRetailData(Context context, boolean showLoader,
                                            List<BeatListEntity> beatList,
                                            List<OutletListEntity> outletList,
                                            List<ProductDetails> productList,
                                            List<ActivityListEntity> activityList,
                                            List<DefinedFieldEntity> definedFields,
                                            List<DefinedFieldEntity> promoterDefinedFields,
                                            OnSuccess onSuccess) {
        final Context appContext = context.getApplicationContext();
        final Dialog loader = showLoader(context, showLoader);
        final boolean firstSync = !getINSTANCE().getSynced().equals("1");
        EXECUTOR.execute(() -> {
            boolean success;
            try {
                LanvitiaRoomDatabase database = LanvitiaRoomDatabase.getDatabase(appContext);
                RetailDao retailDao = database.retailDao();
                database.runInTransaction(() -> {
                    retailDao.clearBeatTable();
                    retailDao.clearoutletTable();
                    retailDao.clearActivityTable();
                    retailDao.clearDefinedFieldTable();
                    retailDao.insertBeatList(beatList);
                    retailDao.insertOutletList(outletList);
                    if (firstSync) {
                        retailDao.clearProductTable();
                        retailDao.insertProductList(productList);
                    } else {
                        for (ProductDetails product : productList) {
                            int updated = retailDao.updateProductList(product.getProductName(), product.getSkuCode(),
                                    product.getCalculativePrice(), product.getActiveFlag(), product.getProductId());
                            if (updated == 0) {
                                retailDao.insertProduct(product);
                            }
                        }
                    }
                    retailDao.insertActivityList(activityList);
                    for (DefinedFieldEntity field : definedFields) {
                        field.setForType(FOR_SKU_SALES);
                    }
                    retailDao.insertDefinedFieldList(definedFields);
                    for (DefinedFieldEntity field : promoterDefinedFields) {
                        field.setForType(FOR_PROMOTER);
                    }
                    retailDao.insertPromoterDefinedFieldList(promoterDefinedFields);
                });
                success = true;
            } catch (Exception e) {
                NativeUtils.ErrorLog("RetailUtils", "saveUpdateRetailData: " + e.getMessage());
                success = false;
            }
            final boolean result = success;
            finish(loader, () -> onSuccess.onOperationSuccess(result));
        });
    }

    /**
     * BEAT_ACTIVITY_LIST answers "BEAT_LIST" (the stored beats as list items: id, name and
     * description), "ACTIVITY_LIST" (the stored tiles as BeatRewampListResponse.ActivityList) and
     * "UNSYNCED_COUNT" (the entries waiting for upload). A failed read answers false with an empty
     * map.
     */
    public static void getRetailData(RetailData retailData, Context context, RetailDataListener<Object> listener) {
        final Context appContext = context.getApplicationContext();
        EXECUTOR.execute(() -> {
            Map<String, Object> data = new HashMap<>();
            boolean success;
            try {
                RetailDao retailDao = dao(appContext);
                switch (retailData) {
                    case BEAT_ACTIVITY_LIST:
                        List<ListDialogResponse> beats = new ArrayList<>();
                        for (BeatListEntity beat : retailDao.getBeatList()) {
                            ListDialogResponse item = new ListDialogResponse(
                                    beat.getBeatId() == null ? NONE_SELECTED : beat.getBeatId(), beat.getBeatName());
                            item.setBeatDescription(beat.getBeatDescription());
                            beats.add(item);
                        }
                        Gson gson = new Gson();
                        Type activityType = new TypeToken<List<BeatRewampListResponse.ActivityList>>() {
                        }.getType();
                        List<BeatRewampListResponse.ActivityList> activities =
                                gson.fromJson(gson.toJson(retailDao.getActivityList()), activityType);
                        data.put("BEAT_LIST", beats);
                        data.put("ACTIVITY_LIST", activities);
                        data.put("UNSYNCED_COUNT", retailDao.returnNoOfUnsyncedRow());
                        break;
                }
                success = true;
            } catch (Exception e) {
                NativeUtils.ErrorLog("RetailUtils", "getRetailData: " + e.getMessage());
                data.clear();
                success = false;
            }
            final boolean result = success;
            finish(null, () -> listener.onSuccess(result, data));
        });
    }

    /**
     * Marks the stored entries as uploaded: "SKUSALES" or "PROMOTER" entries only, or every entry
     * for any other value ("ALL"). Answers true when the update ran.
     */
    public static void updateActivityList(Context context, String activityFor, OnSuccess onSuccess) {
        final Context appContext = context.getApplicationContext();
        EXECUTOR.execute(() -> {
            boolean success;
            try {
                RetailDao retailDao = dao(appContext);
                if (FOR_SKU_SALES.equals(activityFor)) {
                    retailDao.updateSkuList();
                } else if (FOR_PROMOTER.equals(activityFor)) {
                    retailDao.updatePromoterList();
                } else {
                    retailDao.updateActivityList();
                }
                success = true;
            } catch (Exception e) {
                NativeUtils.ErrorLog("RetailUtils", "updateActivityList: " + e.getMessage());
                success = false;
            }
            final boolean result = success;
            finish(null, () -> onSuccess.onOperationSuccess(result));
        });
    }

    /**
     * The stored entries, newest first: "SKUSALES" or "PROMOTER" entries only, or every entry for
     * any other value ("ALL"). A failed read answers an empty list.
     */
    public static void getActivityList(Context context, String activityFor, GetActivityList listener) {
        final Context appContext = context.getApplicationContext();
        EXECUTOR.execute(() -> {
            List<SkuSalesListEntity> list;
            try {
                RetailDao retailDao = dao(appContext);
                if (FOR_SKU_SALES.equals(activityFor)) {
                    list = retailDao.getSkuList();
                } else if (FOR_PROMOTER.equals(activityFor)) {
                    list = retailDao.getPromoterList();
                } else {
                    list = retailDao.getAllActivities();
                }
            } catch (Exception e) {
                NativeUtils.ErrorLog("RetailUtils", "getActivityList: " + e.getMessage());
                list = new ArrayList<>();
            }
            final List<SkuSalesListEntity> result = list;
            finish(null, () -> listener.onSuccess(result));
        });
    }

    /**
     * The image upload's store work: COUNT_OF_UNSYNCED_IMAGES answers the number of images
     * waiting, UNSYNCED_IMAGE_LIST those images (newest first), UPDATE_SYNCED_IMAGE marks the
     * given image uploaded (answering the rows marked), DELETE_SYNCED_IMAGES removes the images
     * marked uploaded (answering the rows removed). The listener may be null.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void ImageBackgroundTasks(Context context, ImageTaskType taskType, RetailImageEntity entity, PerformTask performTask) {
        final Context appContext = context.getApplicationContext();
        EXECUTOR.execute(() -> {
            Object result = null;
            boolean success;
            try {
                RetailDao retailDao = dao(appContext);
                switch (taskType) {
                    case COUNT_OF_UNSYNCED_IMAGES:
                        result = retailDao.getCountOfUnsyncedImages();
                        break;
                    case UNSYNCED_IMAGE_LIST:
                        result = retailDao.getUnsyncedImageList();
                        break;
                    case UPDATE_SYNCED_IMAGE:
                        result = retailDao.updateImageSync(entity.getImageName());
                        break;
                    case DELETE_SYNCED_IMAGES:
                        result = retailDao.deleteSyncedImages();
                        break;
                }
                success = true;
            } catch (Exception e) {
                NativeUtils.ErrorLog("RetailUtils", "ImageBackgroundTasks: " + e.getMessage());
                success = false;
            }
            if (performTask != null) {
                final boolean isSuccess = success;
                final Object answer = result;
                finish(null, () -> performTask.onSuccess(isSuccess, answer));
            }
        });
    }

    /**
     * The question cache of an unfinished activity. RETURN_QUESTION_IF_CACHED answers the cache
     * entry of "ACTIVITY_ID" for the signed-in employee, or null when there is none.
     * SAVE_QUESTIONS_CACHE stores "QUESTIONS" (an ActivityQuestionCacheEntity): the questions of a
     * cached activity are rewritten, otherwise a new entry is added. The listener may be null.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void commonAsycTaskPerformer(Context context, boolean showLoader, CommonTask commonTask,
                                               Map<String, Object> params, PerformTask performTask) {
        final Context appContext = context.getApplicationContext();
        final Dialog loader = showLoader(context, showLoader);
        EXECUTOR.execute(() -> {
            Object result = null;
            boolean success;
            try {
                RetailDao retailDao = dao(appContext);
                switch (commonTask) {
                    case RETURN_QUESTION_IF_CACHED: {
                        int activityId = ((Number) params.get("ACTIVITY_ID")).intValue();
                        String empRefId = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskcompany_details",
                                "com_lanvitia_people_deskemployee_ref_id");
                        result = retailDao.checkActivityIdAlreadyPresent(activityId, empRefId);
                        break;
                    }
                    case SAVE_QUESTIONS_CACHE: {
                        ActivityQuestionCacheEntity entity = (ActivityQuestionCacheEntity) params.get("QUESTIONS");
                        int activityId = entity.getActivityId();
                        if (retailDao.checkActivityIdAlreadyPresent(activityId, entity.getEmpRefID()) != null) {
                            result = retailDao.updateQuestionsCache(entity.getQuestions(), activityId);
                        } else {
                            result = retailDao.insertQuestionsCache(entity);
                        }
                        break;
                    }
                }
                success = true;
            } catch (Exception e) {
                NativeUtils.ErrorLog("RetailUtils", "commonAsycTaskPerformer: " + e.getMessage());
                success = false;
            }
            final boolean isSuccess = success;
            final Object answer = result;
            finish(loader, performTask == null ? null : () -> performTask.onSuccess(isSuccess, answer));
        });
    }

    /**
     * Stores an activity entry for upload. Answers true when it was added; false when it failed
     * or an entry with its id is already stored (the store has no way to change a stored entry).
     */
    public static void saveActivityList(Context context, SkuSalesListEntity entity, OnSuccess onSuccess) {
        final Context appContext = context.getApplicationContext();
        EXECUTOR.execute(() -> {
            boolean success;
            try {
                Long id = dao(appContext).insertSkuList(entity);
                success = id != null && id > 0;
            } catch (Exception e) {
                NativeUtils.ErrorLog("RetailUtils", "saveActivityList: " + e.getMessage());
                success = false;
            }
            final boolean result = success;
            finish(null, () -> onSuccess.onOperationSuccess(result));
        });
    }

    /**
     * Stores the images of an entry for upload, all in one transaction, each waiting (isUploaded
     * 0). Answers true with the new ids when all were stored.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void saveImageDetails(Context context, List<RetailImageEntity> retailImageEntities, PerformTask performTask) {
        final Context appContext = context.getApplicationContext();
        EXECUTOR.execute(() -> {
            List<Long> ids = new ArrayList<>();
            boolean success;
            try {
                LanvitiaRoomDatabase database = LanvitiaRoomDatabase.getDatabase(appContext);
                RetailDao retailDao = database.retailDao();
                database.runInTransaction(() -> {
                    for (RetailImageEntity image : retailImageEntities) {
                        if (image.getIsUploaded() == null) {
                            image.setIsUploaded(0);
                        }
                        ids.add(retailDao.insertImage(image));
                    }
                });
                success = true;
            } catch (Exception e) {
                NativeUtils.ErrorLog("RetailUtils", "saveImageDetails: " + e.getMessage());
                success = false;
            }
            if (performTask != null) {
                final boolean isSuccess = success;
                finish(null, () -> performTask.onSuccess(isSuccess, ids));
            }
        });
    }
}
