/*
 * Runs a survey screen that loads a list of questions, shows them a page at a time, gathers
 * answers through pickers, and submits them to a server endpoint or saves them offline. initViews
 * reads the "FROM" launch extra into a set of flags and builds the adapter over the shared
 * questions list. It then asks the local cache for questions and calls the server only when the
 * cache holds none. Either source ends in checkAndSetPrevNextNode, which builds the page list of
 * first-question indexes that Next and Prev walk. Picker launchers store the target index in
 * selectedUploadPosition, which onActivityResult and the upload response branch read back.
 * submitBeatSurvey validates, builds the body and picks the endpoint from the same flags, and
 * onDestroy caches unsent answers.
 */
package com.lanvitia.peopledesk.beats.customsurvey;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.beats.task.TaskCheckInDialogue;
import com.lanvitia.peopledesk.camera.CameraActivity;
import com.lanvitia.peopledesk.cropper.CropImage;
import com.lanvitia.peopledesk.cropper.CropImageView;
import com.lanvitia.peopledesk.datastructure.DoublyLinkedList;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.beatstab.BeatCustomActivityFields;
import com.lanvitia.peopledesk.models.beatstab.BeatProductListResponse;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.models.taskretail.RetailCheckinDetails;
import com.lanvitia.peopledesk.models.youtab.SurveyClaimFields;
import com.lanvitia.peopledesk.mytab.ApplySurveyClaimAdapter;
import com.lanvitia.peopledesk.mytab.MapActivity;
import com.lanvitia.peopledesk.mytab.SignatureActivity;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.RetailUtils;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.ActivityQuestionCacheEntity;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.RetailImageEntity;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.SkuSalesListEntity;
import com.lanvitia.peopledesk.supportclass.audiorecoder.AudioRecoderActivity;
import com.lanvitia.peopledesk.supportclass.barcodelib.BarcodeCaptureActivity;
import com.lanvitia.peopledesk.utils.DeviceUtils;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.io.File;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The questions list is handed to the adapter by reference, so every loader clears and refills it
 * in place instead of assigning a new list, and then notifies the adapter.
 */
public class BeatCustomSurvey extends LanvitiaBaseActivity {

    /**
     * True when the current page is the last one. updateButtonUi then labels the Next button as
     * Submit, and the Next click handler calls submitBeatSurvey instead of moving forward.
     */
    private boolean nextEndReached;

    RecyclerView rv_survey_questions;
    TextView tv_header, tv_next, tv_submit, tv_prev, tv_page_denote, tv_clear_button;
    LinearLayoutManager mLayoutManager;
    ApplySurveyClaimAdapter surveysAdapter;
    LinearLayout ll_empty, ll_parent, ll_prev_next_submit, ll_prev_next_parent;
    RelativeLayout rl_page_count_clear;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. Audio recording uses
     * the literal 120, and the permission requests use 113 for the file picker and 115 for audio.
     */
    public final int INTENT_GPS = 101;
    public final int INTENT_RECHECKIN = 105;
    public final int INTENT_BARCODE_CAPTURE = 102;
    public final int INTENT_SIGNATURE = 103;
    /**
     * Full timestamp format used for entry_time and exit_time, and for parsing fromtotime answers
     * before sdf_time cuts them down to the clock part, for example a value ending in 14:05:00 is
     * sent as 14:05:00.
     */
    final SimpleDateFormat sdf_date_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    final SimpleDateFormat sdf_time = new SimpleDateFormat("HH:mm:ss");
    /**
     * A value of -1 means the id was not passed in the launch extras. default_flag is copied into
     * both the load request and the submit request.
     */
    int default_flag = 0,sub_module_id = -1,activity_process_id = -1,task_type_id = -1;
    /**
     * Flags set once in initViews from the FROM extra. Together they decide which endpoint loads
     * the questions, which JSON object the answers go into, and which endpoint receives the
     * submit.
     */
    boolean forProductAdd = false,forProductEdit = false,forCustomEdit=false,fromVm = false,fromPlanogramAdd = false,fromPlanogramEdit = false;
    boolean fromOwnStock = false,fromSubmitActivity = false,fromSubmitActivityBeat = false,fromTasks= false;
    boolean fromAddTasks = false,fromAddTaskPage = false,isRetailOffline = false,isVideoCapture = false,isVideoView = false,isVideoEditAllowed = false;
    /**
     * Ids and the date read from the launch extras and echoed back to the server in the load and
     * submit bodies.
     */
    String beat_id = "",outlet_id = "",module_id = "",activity_date = "",task_id = "";
    /**
     * Index into questions of the question whose picker, map, barcode, signature or recorder was
     * opened last. It is static, so one value is shared by every instance of this activity. It is
     * read back when the result or the upload response arrives.
     */
    static int selectedUploadPosition = -1;
    /**
     * Every loader refills this list, the adapter renders it, submitBeatSurvey reads it, and the
     * offline cache stores it.
     */
    List<SurveyClaimFields> questions = new ArrayList<>();
    /**
     * Outlet ids for the SUBMIT_OUTLET flows. The first id is used when loading, and all of them
     * are sent as integers on submit.
     */
    List<String> submitOutletids = new ArrayList<>();
    RetailCheckinDetails details;
    /**
     * Set only for the product and planogram flows, from the CUSTOMER_DETAILS extra. beat_id,
     * default_flag and sub_module_id come from it.
     */
    BeatProductListResponse.CustomerInformationSetup customerInformationSetup;
    /**
     * Request body passed in for the product and planogram flows. On submit the answers, location
     * and times are added to it, and it is sent or stored offline in place of the generic body.
     */
    JSONObject jsonObject_product_details;
    /**
     * Present only when a product add or edit passed SKU_SALES_ENTITY. A non-null value makes
     * isRetailOffline true and is the row that saveSalesDataOffline stores.
     */
    SkuSalesListEntity skuSalesListEntity;
    String sub_module_type = "";
    /**
     * saveCacheFlag comes from the server's cache flag, or is true when questions came from the
     * cache, and it turns on paging. saveCacheNeeded is cleared after a successful submit or
     * offline save, so onDestroy does not write the finished answers back.
     */
    boolean saveCacheNeeded = true,saveCacheFlag= false; //Cache settings
    boolean salesRowSaved = false; // the offline sales row is stored; a retry stores only its images
    boolean showPrevNextButtonFlag= false; //Prev Next setting
    /**
     * Page size in questions. The loaders replace a value of zero or less with 6 before paging.
     */
    int nextPrevCount = 0; //Prev Next setting
    FrameLayout fl_divider;
    String titleName="";
    /**
     * Each node holds the index of the first question on one page. currentNode stays null while
     * the first page is shown until Prev returns to the head.
     */
    DoublyLinkedList nextPrevNode; //Prev Next setting
    DoublyLinkedList.Node currentNode = null; //Prev Next setting
    /**
     * Set once when the screen opens and sent as entry_time, paired with an exit_time taken at
     * submit.
     */
    String entryTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes the screen's layout resource to the base activity's onCreate.
        super.onCreate(savedInstanceState, R.layout.activity_beat_custom_survey);
    }

    @Override
    public boolean callLocationMain() {
        return true;
    }

    @Override
    public void onLocationResponse() {

    }

    @Override
    public void onSuccessResponse(String url, String response) {
        // Each group of endpoints below parses its own response type and reacts to its own status.
        switch (url) {
            case "api/retail/task_questions":
            case "api/take_custom_activity":
            case "api/retail/add_new_task_questions":
            case "api/edit_custom_process":
            case "api/get_video_capturing_questions":
                // These five question-loading endpoints share one response shape. A null parse or
                // a false status leads to the failure branches further down.
                BeatCustomActivityFields result = new Gson().fromJson(NativeUtils.getJsonReader(response), BeatCustomActivityFields.class);
                if (result != null) {
                    if (result.getStatus()) {

                        // An activity name from the server becomes the title and is kept for the
                        // cache. For the video endpoint, an empty name falls back to the TITLE
                        // extra.
                        if (!result.getActivityName().equals("")) {
                            titleName = result.getActivityName();
                            setHeaderCustomActionBar(result.getActivityName());
                        } else {
                            if (url.equals("api/get_video_capturing_questions")) {
                                setHeaderCustomActionBar(getIntent().hasExtra("TITLE") ? getIntent().getStringExtra("TITLE") : "");
                            }
                        }
                        // Refilled in place because the adapter holds this same list.
                        questions.clear();
                        questions.addAll(result.getQuestions());
                        // The server's cache flag also turns on paging in checkAndSetPrevNextNode.
                        // onDestroy caches answers only when this flag is true.
                        saveCacheFlag = result.getActivityCacheFlag() == 1;
                        showPrevNextButtonFlag = true;
                        // This page size must be set before checkAndSetPrevNextNode, which splits
                        // the questions into pages of this many. Like loadCachedData, it falls
                        // back to 6 when the server value is zero or less.
                        nextPrevCount = result.getPagePerCount() <= 0 ? 6 : result.getPagePerCount();
                        checkAndSetPrevNextNode(result.getQuestions());
                        // An empty question list shows the empty view and hides both the question
                        // area and the button row.
                        if (questions.size() > 0) {
                            ll_empty.setVisibility(View.GONE);
                            ll_prev_next_submit.setVisibility(View.VISIBLE);
                            ll_parent.setVisibility(View.VISIBLE);
                        } else {
                            ll_empty.setVisibility(View.VISIBLE);
                            ll_prev_next_submit.setVisibility(View.GONE);
                            ll_parent.setVisibility(View.GONE);
                        }
                        if (surveysAdapter != null)
                            surveysAdapter.notifyDataSetChanged();
                    } else {
                        // Only take_custom_activity gets an alert with the server message. When
                        // allowCheckin is 1 the buttons read Check In and Cancel, otherwise there
                        // is a single OK, and both dismissal paths that do not check in close the
                        // screen.
                        if (url.equals("api/take_custom_activity")) {
                            NativeUtils.callNativeAlert(BeatCustomSurvey.this, null, "", result.getMessage(), false, result.getAllowCheckin() == 1 ? "Check In" : getString(R.string.alert_dialog_ok), result.getAllowCheckin() == 1 ? getString(R.string.cancel) : "", new NativeDialogClickListener() {
                                @Override
                                public void onPositive(DialogInterface dialog) {
                                    dialog.dismiss();
                                    if (result.getAllowCheckin() == 1) {
                                        (new TaskCheckInDialogue(BeatCustomSurvey.this, new DialogCallBackClickListener() {
                                            @Override
                                            public void onSelect(DialogInterface dialog, int position) {
                                                dialog.cancel();
                                                // The outlet id is placed in the session before the
                                                // camera opens for the re-check-in. When that result
                                                // returns with INTENT_RECHECKIN, the questions are
                                                // loaded again.
                                                LanvitiaSessionManager.beatOutletId = outlet_id;
                                                Intent intent = new Intent(BeatCustomSurvey.this, CameraActivity.class);
                                                intent.putExtra("FROM", "beat_retail_outlet_recheck_in");
                                                intent.putExtra("IS_FRONT", true);
                                                intent.putExtra("IS_HUMAN_IMAGE", false);
                                                startActivityForResult(intent, INTENT_RECHECKIN);
                                            }
                                        })).show();
                                    } else {
                                        finish();
                                    }
                                }

                                @Override
                                public void onNegative(DialogInterface dialog) {
                                    finish();
                                }
                            });

                        } else {
                            NativeUtils.successNoAlert(this);
                        }
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }
                break;
            // Responses to file uploads started by uploadFile and uploadAudio. The returned
            // attachment is written into the question at selectedUploadPosition.
            case "api/survey_attachment":
            case "api/claim_attachments":
                SuccessResult successResult = new Gson().fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
                if (successResult != null) {
                    if (successResult.getStatus()) {
                        if (selectedUploadPosition >= 0) {
                            if (questions.size() > 0) {
                                // Single-file question types replace their answer with the
                                // returned attachment.
                                if (questions.get(selectedUploadPosition).getType().equals("image") || questions.get(selectedUploadPosition).getType().equals("image_with_gallery")
                                        || questions.get(selectedUploadPosition).getType().equals("image_with_camera") || questions.get(selectedUploadPosition).getType().equals("signature")
                                        || questions.get(selectedUploadPosition).getType().equals("audio") || questions.get(selectedUploadPosition).getType().equals("video")) {
                                    questions.get(selectedUploadPosition).setAnswer(successResult.getAttachments());
                                } else {
                                    // Multi-file types keep a list. An answer of "" means no list
                                    // exists yet, so a new one with just this attachment is made.
                                    // When the list ends in the "EMPTY" marker, the new attachment
                                    // goes before it, so ["a","EMPTY"] becomes ["a","b","EMPTY"].
                                    List<String> attachmentList = new ArrayList<>();
                                    if (!questions.get(selectedUploadPosition).getAnswer().toString().equals("")) {
                                        attachmentList = (List<String>) questions.get(selectedUploadPosition).getAnswer();
                                    }
                                    if (attachmentList.size() > 0) {
                                        if (attachmentList.get(attachmentList.size() - 1).equals("EMPTY")) {
                                            attachmentList.remove(attachmentList.size() - 1);
                                            attachmentList.add(successResult.getAttachments());
                                            attachmentList.add("EMPTY");
                                        }
                                    } else {
                                        attachmentList.add(successResult.getAttachments());
                                    }
                                    questions.get(selectedUploadPosition).setAnswer(attachmentList);
                                }
                                if (surveysAdapter != null)
                                    surveysAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        NativeUtils.successNoAlert(this);
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }
                break;
            // After the user accepts the success alert, the caller gets RESULT_OK, the task flag
            // is set for other screens, and this activity's question cache is deleted.
            // saveCacheNeeded is cleared before finish so onDestroy does not recreate the cache.
            case "api/retail/submit_task":
            case "api/retail/submit_new_task":
                SuccessResult submitSuccessResult = new Gson().fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
                if (submitSuccessResult != null) {
                    if (submitSuccessResult.getStatus()) {
                        commonHepAlertCallBack(submitSuccessResult.getMessage(), new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                Intent returnIntent = new Intent();
                                setResult(RESULT_OK, returnIntent);
                                LanvitiaSessionManager.beatTaskSubmitFlag = true;
                                RetailUtils.getINSTANCE().deleteCache(sub_module_id, getApplicationContext());
                                saveCacheNeeded = false;
                                finish();
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {
                            }
                        });
                    } else {
                        NativeUtils.successNoAlert(this);
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }
                break;
            // Product-style submits (stock, vm and sales) mark the beat and own-sales screens for
            // refresh instead of returning a result.
            case "api/submit_stock":
            case "api/submit_vm":
            case "api/submit_sale":
                SuccessResult submitBeatSuccessResult = new Gson().fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
                if (submitBeatSuccessResult != null) {
                    if (submitBeatSuccessResult.getStatus()) {
                        commonHepAlertCallBack(submitBeatSuccessResult.getMessage(), new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                LanvitiaSessionManager.beatProductToOwnSalesFlag = true;
                                LanvitiaSessionManager.refreshBeatRewampPage = true;
                                RetailUtils.getINSTANCE().deleteCache(sub_module_id, getApplicationContext());
                                saveCacheNeeded = false;
                                finish();
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {
                            }
                        });
                    } else {
                        NativeUtils.successNoAlert(this);
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }

                break;
            // Planogram flows only set the own-sales flag. The other flows that use these
            // endpoints return RESULT_OK to the caller.
            case "api/submit_custom_activity":
            case "api/add_video_capturing_custom_activity_responses":
            case "api/submit_outlet_activity":
                SuccessResult submitBeatSurveySuccessResult = new Gson().fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
                if (submitBeatSurveySuccessResult != null) {
                    if (submitBeatSurveySuccessResult.getStatus()) {
                        commonHepAlertCallBack(submitBeatSurveySuccessResult.getMessage(), new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                LanvitiaSessionManager.refreshBeatRewampPage = true;
                                RetailUtils.getINSTANCE().deleteCache(sub_module_id, getApplicationContext());
                                saveCacheNeeded = false;
                                if (fromPlanogramAdd || fromPlanogramEdit)
                                    LanvitiaSessionManager.beatProductToOwnSalesFlag = true;
                                else {
                                    Intent returnIntent = new Intent();
                                    setResult(RESULT_OK, returnIntent);
                                }
                                finish();
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {
                            }
                        });
                    } else {
                        NativeUtils.successNoAlert(this);
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }
                break;
        }
    }

    @Override
    public void onFailureResponse(String url, String errorResponse) {

    }

    /**
     * Paging is used only when caching is on. Otherwise a view-only video survey without edit
     * rights hides the button row, and every other case shows just Submit with no page count.
     */
    private void checkAndSetPrevNextNode(List<SurveyClaimFields> questions) {
        if (saveCacheFlag)
            setPrevNextNode(questions);
        else
            if (isVideoView && !isVideoEditAllowed)
                hideSubmitButton();
            else
                showOnlySubmitButton();

    }

    /**
     * Builds the page list from indexes that are multiples of nextPrevCount, which must be
     * positive. For example, 14 questions with a page size of 6 give the nodes 0, 6 and 12, which
     * is three pages. A single question skips paging, and an empty list changes nothing.
     */
    private void setPrevNextNode(List<SurveyClaimFields> questions) {
        if (questions.size() == 1)
            showOnlySubmitButton();
        else
            if (questions.size() > 0) {
                nextPrevNode = null;
                nextPrevNode = new DoublyLinkedList();
                for (int i = 0; i < questions.size(); i++) {
                    if (i % nextPrevCount == 0)
                        nextPrevNode.addNode(i);
                }
                nextPrevNode.display();
                if (showPrevNextButtonFlag)
                    startShowingWithFirstPage();
                else
                    showOnlySubmitButton();
            }
    }

    /**
     * Shows the page counter and the first page while currentNode stays null. With only one node,
     * Next turns into Submit at once.
     */
    private void startShowingWithFirstPage() {
        ll_prev_next_parent.setVisibility(View.VISIBLE);
        rl_page_count_clear.setVisibility(View.VISIBLE);
        updatePageCount();
        showSectionedQuestionPart(0);
        if (nextPrevNode.size() == 1)
            showOnlySubmitButtonWithPageCount();
        else
            updateButtonUi(true);
    }

    /**
     * A null currentNode means the first page is on screen, so the first Next moves from the head,
     * whose value is 0, to the next node. With the nodes 0, 6 and 12, Next goes from null to 6 and
     * then to 12. Reaching 12 sets nextEndReached, so the following tap submits.
     */
    private void goToNextNode() {
        nextEndReached = false;
        if (currentNode == null) {
            currentNode = nextPrevNode.getHead();
            if (currentNode.getData() == 0)
                currentNode = currentNode.getNext();
            if (currentNode != null) {
                showSectionedQuestionPart(currentNode.getData());
                if (currentNode.getNext() == null)
                    nextEndReached = true;
            }
        } else {
            // Already on the last page: only the end flag is set, and the page does not change.
            if (currentNode.getNext() == null)
                nextEndReached = true;
            else {
                currentNode = currentNode.getNext();
                showSectionedQuestionPart(currentNode.getData());
                if (currentNode.getNext() == null)
                    nextEndReached = true;
            }
        }

        // After any forward step Prev is shown, because at least one earlier page exists.
        updateButtonUi(false);
    }

    /**
     * Does nothing on the first page while currentNode is null. Stepping back to the head sets
     * currentNode to the head instead of null, and Prev is hidden there.
     */
    private void goToPreviousNode() {
        nextEndReached = false;
        if (currentNode != null && currentNode.getPrevious() != null) {
            currentNode = currentNode.getPrevious();
            showSectionedQuestionPart(currentNode.getData());
            updateButtonUi(currentNode.getPrevious() == null);
        }
    }

    /**
     * Used when there is no paging. It hides the page count and Prev, and it sets the end flag so
     * the Next button submits.
     */
    private void showOnlySubmitButton() {
        ll_prev_next_parent.setVisibility(View.VISIBLE);
        rl_page_count_clear.setVisibility(View.GONE);
        nextEndReached = true;
        updateButtonUi(true);
    }
    /**
     * Hides the whole button row, so a view-only survey offers no submit.
     */
    private void hideSubmitButton() {
        ll_prev_next_parent.setVisibility(View.GONE);
    }

    /**
     * Same as showOnlySubmitButton but keeps the page counter visible, for a paged survey with
     * only one page.
     */
    private void showOnlySubmitButtonWithPageCount() {
        ll_prev_next_parent.setVisibility(View.VISIBLE);
        rl_page_count_clear.setVisibility(View.VISIBLE);
        nextEndReached = true;
        updateButtonUi(true);
    }

    /**
     * The page number is derived from the current node's first index, for example index 12 with a
     * page size of 6 gives 1 + 12/6 = page 3. The total is the node count, and a null currentNode
     * counts as page 1.
     */
    private void updatePageCount() {
        if (tv_page_denote != null && nextPrevNode != null) {
            int total = nextPrevNode.size();
            int currentPage = currentNode != null ? 1 + (currentNode.getData() / nextPrevCount) : 1;
            tv_page_denote.setText("Page " + currentPage + "/" + total);
        }
    }

    /**
     * After confirmation, resets only the questions not marked hidden, which are the ones on the
     * current page. Checkbox options are deselected with "0", and each answer becomes "".
     */
    private void clearUserEntryData() {
        NativeUtils.callNativeAlert(this, null, getString(R.string.alert), getString(R.string.clear_data_retail_next_prev), true, getString(R.string.ok), getString(R.string.cancel), new NativeDialogClickListener() {
            @Override
            public void onPositive(DialogInterface dialog) {
                if (questions != null) {
                    for (SurveyClaimFields question : questions) {
                        if (!question.isHideNeeded()) {
                            if (question.getType().equals("checkbox")) {
                                for (ListDialogResponse listDialogResponse : question.getValues()) {
                                    listDialogResponse.setSelected("0");
                                }
                            }
                            question.setAnswer("");
                        }
                    }
                    if (surveysAdapter != null)
                        surveysAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNegative(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Called after every page move so that the button label and the page count stay in step with
     * nextEndReached and currentNode.
     */
    private void updateButtonUi(boolean hidePrevBtn) {
        if (nextEndReached)
            tv_next.setText(LangUtils.getLangData("submit"));
        else
            tv_next.setText(getResources().getString(R.string.next));

        updatePageCount();
        if (hidePrevBtn) {
            tv_prev.setVisibility(View.GONE);
            fl_divider.setVisibility(View.GONE);
        } else {
            fl_divider.setVisibility(View.VISIBLE);
            tv_prev.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks every question outside the range from firstPullIndex to firstPullIndex + nextPrevCount
     * - 1 as hidden. For example, a first index of 6 with a page size of 6 leaves questions 6 to
     * 11 visible. Any exception is printed and the current marks stay as they are.
     */
    private void showSectionedQuestionPart(int firstPullIndex) {
        try {
            if (rv_survey_questions != null && mLayoutManager != null) {
                int lastPullIndex = (nextPrevCount - 1) + (firstPullIndex);
                for (int i = 0; i < questions.size(); i++) {
                    if (i < firstPullIndex)
                        questions.get(i).setHideNeeded(true);
                    else if (i > lastPullIndex) {
                        questions.get(i).setHideNeeded(true);
                    } else {
                        questions.get(i).setHideNeeded(false);
                    }
                }
                if (surveysAdapter != null)
                    surveysAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(boolean isAllRequestAccept, int requestCode) {
        switch (requestCode) {
            case 113:
                if (isAllRequestAccept) {
                    //open image activity
                    if (LanvitiaSessionManager.TYPE_ATTACHMENT_CAMERA_ONLY) {
                        CropImage.startDirectCamera(BeatCustomSurvey.this);
                    } else if (LanvitiaSessionManager.TYPE_ATTACHMENT_GALLERY_ONLY) {
                        CropImage.startPickOnlyImageFromGallery(BeatCustomSurvey.this);
                    } else if (LanvitiaSessionManager.TYPE_ATTACHMENT_VIDEO_ONLY) {
                        CropImage.startPickOnlyVideo(BeatCustomSurvey.this);
                    } else {
                        CropImage.startPickImageActivity(BeatCustomSurvey.this);
                    }
                }
                break;
            case 115:
                if (isAllRequestAccept) { // Open recording view
                    Intent intent = new Intent(BeatCustomSurvey.this, AudioRecoderActivity.class);
                    intent.putExtra("AUDIO_URL", questions.get(selectedUploadPosition).getAnswer().toString());
                    startActivityForResult(intent, 120);
                    NativeUtils.ErrorLog("audio_url", questions.get(selectedUploadPosition).getAnswer().toString());
                }
                break;
        }
    }

    @Override
    protected void initViews() {
        rv_survey_questions = (RecyclerView) findViewById(R.id.rv_survey_questions);
        ll_empty = (LinearLayout) findViewById(com.qcollect.R.id.ll_empty);
        ll_parent = (LinearLayout) findViewById(com.qcollect.R.id.ll_parent);
        tv_submit = (TextView) findViewById(com.qcollect.R.id.tv_submit);
        tv_header = (TextView) findViewById(com.qcollect.R.id.tv_header);
        tv_next = (TextView) findViewById(com.qcollect.R.id.tv_next);
        tv_prev = (TextView) findViewById(R.id.tv_prev);
        ll_prev_next_submit = (LinearLayout) findViewById(R.id.ll_prev_next_submit);
        rl_page_count_clear = (RelativeLayout) findViewById(R.id.rl_page_count_clear);
        tv_page_denote = (TextView) findViewById(R.id.tv_page_denote);
        tv_clear_button = (TextView) findViewById(R.id.tv_clear_button);
        ll_prev_next_parent = (LinearLayout) findViewById(R.id.ll_prev_next_parent);
        fl_divider = (FrameLayout) findViewById(R.id.fl_divider);
        // The Submit label is taken from the language data, the same key updateButtonUi uses for
        // the Next button on the last page.
        tv_submit.setText(LangUtils.getLangData("submit"));
        entryTime = sdf_date_time.format(new Date());
        if (getIntent().hasExtra("FROM")) {

            // Each FROM value sets the flags for one flow. An unknown value sets none and falls
            // through to the plain custom survey.
            switch (getIntent().getStringExtra("FROM")) {
                case "INTENT_CUSTOM_EDIT":
                    forCustomEdit = true;
                    break;

                // A product add is treated as offline only when the launch passed a sales entity.
                case "INTENT_BEAT_PRODUCT_ADD":
                    if (getIntent().hasExtra("SKU_SALES_ENTITY"))
                        skuSalesListEntity = (SkuSalesListEntity) getIntent().getSerializableExtra("SKU_SALES_ENTITY");
                    isRetailOffline = skuSalesListEntity != null;
                    sub_module_type = getIntent().hasExtra("SUB_MODULE_TYPE") ? getIntent().getStringExtra("SUB_MODULE_TYPE") : "";
                    forProductAdd = true;

                    break;
                case "INTENT_BEAT_PRODUCT_EDIT":
                    if (getIntent().hasExtra("SKU_SALES_ENTITY"))
                        skuSalesListEntity = (SkuSalesListEntity) getIntent().getSerializableExtra("SKU_SALES_ENTITY");
                    isRetailOffline = skuSalesListEntity != null;

                    sub_module_type = getIntent().hasExtra("SUB_MODULE_TYPE") ? getIntent().getStringExtra("SUB_MODULE_TYPE") : "";
                    forProductEdit = true;

                    break;

                case "INTENT_BEAT_VM_ADD":
                    forProductAdd = true;
                    fromVm = true;
                    break;
                case "INTENT_BEAT_VM_EDIT":
                    forProductEdit = true;
                    fromVm = true;
                    break;
                // PLANOGRAM_EDIT also sets forCustomEdit, so it loads through the edit endpoint
                // and sends activity_process_id.
                case "PLANOGRAM_ADD":
                    fromPlanogramAdd = true;
                    break;
                case "PLANOGRAM_EDIT":
                    fromPlanogramEdit = true;
                    forCustomEdit = true;
                    break;
                case "INTENT_BEAT_OWN_STOCK_ADD":
                    forProductAdd = true;
                    fromOwnStock = true;
                    break;
                case "INTENT_BEAT_OWN_STOCK_EDIT":
                    forProductEdit = true;
                    fromOwnStock = true;
                    break;
                case "SUBMIT_OUTLET":
                    fromSubmitActivity = true;

                    break;
                case "SUBMIT_OUTLET_BEAT":
                    fromSubmitActivity = true;
                    fromSubmitActivityBeat = true;
                    break;

                // The task id is kept for both loading and submitting the task questions, and the
                // title is kept for the cache.
                case "INTENT_FROM_TASKS":
                    fromTasks = true;
                    if (getIntent().hasExtra("TASK_ID"))
                        task_id=getIntent().getStringExtra("TASK_ID");
                    if (getIntent().hasExtra("TASK_TITLE")) {
                        titleName = getIntent().getStringExtra("TASK_TITLE");
                        setHeaderCustomActionBar(getIntent().getStringExtra("TASK_TITLE"));
                    }
                    tv_header.setVisibility(View.VISIBLE);
                    break;
                case "INTENT_ADD_TASK":
                    fromAddTasks = true;
                    if (getIntent().hasExtra("TASK_TYPE_NAME")) {
                        titleName = getIntent().getStringExtra("TASK_TYPE_NAME");
                        setHeaderCustomActionBar(getIntent().getStringExtra("TASK_TYPE_NAME"));
                    }
                    // The check-in details are needed at submit, where fromAddTasks sends their
                    // location, time and selfie.
                    if (getIntent().hasExtra("CHECK_IN_DETAILS"))
                        details = (RetailCheckinDetails) getIntent().getSerializableExtra("CHECK_IN_DETAILS");
                    if (getIntent().hasExtra("TASK_TYPE_ID"))
                        task_type_id = getIntent().getIntExtra("TASK_TYPE_ID", -1);
                    break;
                case "INTENT_FROM_ADD_TASKS":
                    fromAddTaskPage = true;
                    if (getIntent().hasExtra("TASK_TYPE_NAME")) {
                        titleName = getIntent().getStringExtra("TASK_TYPE_NAME");
                        setHeaderCustomActionBar(getIntent().getStringExtra("TASK_TYPE_NAME"));
                    }
                    if (getIntent().hasExtra("TASK_TYPE_ID"))
                        task_type_id = getIntent().getIntExtra("TASK_TYPE_ID", -1);
                    break;
                // Both flags count as set only when the extra is exactly "1". They decide the
                // paging behaviour and are passed to the adapter.
                case "VIDEO_CAPTURE":
                    isVideoCapture = true;
                    isVideoView = getIntent().hasExtra("VIDEO_VIEW_FLAG") && getIntent().getStringExtra("VIDEO_VIEW_FLAG").equals("1");
                    isVideoEditAllowed = getIntent().hasExtra("VIDEO_EDIT_FLAG") && getIntent().getStringExtra("VIDEO_EDIT_FLAG").equals("1");

                    break;
            }
        }
        if (fromSubmitActivity) {
            submitOutletids = getIntent().getStringArrayListExtra("OUTLET_IDS");
        }


        activity_process_id = getIntent().getIntExtra("activity_process_id", -1);
        activity_date = getIntent().getStringExtra("ACTIVITY_DATE");
        // Product and planogram flows take beat_id, default_flag and sub_module_id from the
        // CUSTOMER_DETAILS object. A product JSON that fails to parse leaves
        // jsonObject_product_details null.
        if (forProductAdd || forProductEdit || fromPlanogramAdd || fromPlanogramEdit) {

            outlet_id = getIntent().getStringExtra("outlet_id");
            module_id = getIntent().getStringExtra("module_id");
            activity_process_id = getIntent().getIntExtra("activity_process_id", -1);
            customerInformationSetup = (BeatProductListResponse.CustomerInformationSetup) getIntent().getSerializableExtra("CUSTOMER_DETAILS");
            beat_id = customerInformationSetup.getBeatId();
            default_flag = customerInformationSetup.getDefaultFlag();
            sub_module_id = customerInformationSetup.getActivityId();
            try {
                jsonObject_product_details = new JSONObject(getIntent().getStringExtra("jsonObject_product_details"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The other flows read each id from its own extra. A missing SUB_MODULE_ID gives -1
            // and a missing DEFAULT_FLAG gives 0.
            beat_id = getIntent().getStringExtra("BEAT_ID");
            outlet_id = getIntent().getStringExtra("OUTLET_ID");
            module_id = getIntent().getStringExtra("MODULE_ID");
            sub_module_id = getIntent().getIntExtra("SUB_MODULE_ID", -1);
            default_flag = getIntent().getIntExtra("DEFAULT_FLAG", 0);

        }
        // Outside the beat variant, the submit-outlet flows replace beat_id with "-2", whatever
        // BEAT_ID held.
        if (fromSubmitActivity) {
            if (!fromSubmitActivityBeat)
                beat_id = "-2";

            submitOutletids = getIntent().getStringArrayListExtra("OUTLET_IDS");
        }

        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_survey_questions.setLayoutManager(mLayoutManager);
        rv_survey_questions.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is turned off for the question list.
        ViewCompat.setNestedScrollingEnabled(rv_survey_questions, false);
        // The adapter gets the same list object and the two video flags, which come from the FROM
        // parsing above.
        surveysAdapter = new ApplySurveyClaimAdapter(BeatCustomSurvey.this, questions, isVideoView, isVideoEditAllowed);
        rv_survey_questions.setAdapter(surveysAdapter);

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBeatSurvey();
            }
        });

        tv_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPreviousNode();
            }
        });

        // A single button serves both purposes: it advances a page, or it submits once the last
        // page is reached.
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nextEndReached)
                    submitBeatSurvey();
                else
                    goToNextNode();
            }
        });

        tv_clear_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearUserEntryData();
            }
        });

        // Loading starts only after the adapter and listeners are in place, because the loaders
        // notify the adapter and set button state.
        checkCacheElsePerformNormalOperation();

        checkNetworkSpeed();
    }

    /**
     * Looks up the cached questions by ACTIVITY_ID, which is sub_module_id. A cache with at least
     * one question wins over the server. A failed, null or empty lookup calls the API.
     */
    private void checkCacheElsePerformNormalOperation() {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("ACTIVITY_ID", sub_module_id);
        RetailUtils.commonAsycTaskPerformer(this, true, RetailUtils.CommonTask.RETURN_QUESTION_IF_CACHED, hashMap, new RetailUtils.PerformTask<ActivityQuestionCacheEntity>() {
            @Override
            public void onSuccess(boolean isSuccess, ActivityQuestionCacheEntity result) {
                if (isSuccess && result != null && result.getQuestions().size() > 0)
                    loadCachedData(result.getQuestions(), result.getHeader(), result.getNextPrevCount());
                else
                    callApi();
            }
        });

    }

    /**
     * Picks the loader in a fixed order: tasks, then add-task flows, then video capture, and
     * otherwise the custom survey endpoints.
     */
    private void callApi() {
        if (fromTasks) {
            callTaskQuestion();
        } else if (fromAddTasks || fromAddTaskPage) {
            callAddTaskQuestions();
        } else if (isVideoCapture) {
            callVideoCapture();
        } else {
            callCustomSurvey();
        }
    }

    /**
     * Restores a saved session. Cached questions imply caching is on, so paging is rebuilt and
     * onDestroy will cache again. The saved page size falls back to 6 when it is zero or less.
     * Nothing happens once the activity is finishing.
     */
    private void loadCachedData(List<SurveyClaimFields> questions, String header, int nextPrevCount) {
        if (questions != null && !isFinishing()) {
            if (!header.equals(""))
                setHeaderCustomActionBar(header);
            this.questions.clear();
            this.questions.addAll(questions);
            this.saveCacheFlag = true;
            this.showPrevNextButtonFlag = true;
            this.nextPrevCount = nextPrevCount <= 0 ? 6 : nextPrevCount;
            checkAndSetPrevNextNode(questions);
            if (this.questions.size() > 0) {
                ll_empty.setVisibility(View.GONE);
                ll_prev_next_submit.setVisibility(View.VISIBLE);
                ll_parent.setVisibility(View.VISIBLE);
            } else {
                ll_empty.setVisibility(View.VISIBLE);
                ll_prev_next_submit.setVisibility(View.GONE);
                ll_parent.setVisibility(View.GONE);
            }
            if (surveysAdapter != null)
                surveysAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (fromTasks) {
            LanvitiaSessionManager.beatTaskSubmitFlag = true;
        }
    }

    private void callTaskQuestion() {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("task_id", task_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callPostData("api/retail/task_questions", jsonObject, true, false);
    }

    /**
     * For the submit-outlet flows, the first selected outlet replaces outlet_id and submit_outlet
     * is 1.
     */
    private void callCustomSurvey() {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("activity_date", activity_date);
            jsonObject.put("beat_id", beat_id);
            jsonObject.put("default_flag", default_flag);
            jsonObject.put("activity_id", sub_module_id);
            jsonObject.put("outlet_id", outlet_id);
            if (forProductEdit || forCustomEdit)
                jsonObject.put("activity_process_id", activity_process_id);
            if (fromSubmitActivity) {
                jsonObject.put("submit_outlet", 1);
                jsonObject.put("outlet_id", submitOutletids.get(0));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // In offline mode, a QR code product add or edit builds its questions from locally stored
        // customer-information fields, with no network call. Product edits and custom edits load
        // through the edit endpoint, and everything else uses take_custom_activity.
        if (sub_module_type.equals("qr_code_scan")
                && LanvitiaSessionManager.getOfflineFlag().equals("1")
                && (forProductAdd || forProductEdit)) {
            setQuestionsOffline(RetailUtils.getINSTANCE().jsonToFlexiList(RetailUtils.getINSTANCE().getCustomerInformationFields()));
        } else if (forProductEdit || forCustomEdit)
            callPostData("api/edit_custom_process", jsonObject, true, false);
        else
            callPostData("api/take_custom_activity", jsonObject, true, false);

    }

    /**
     * Fills the list from local data. saveCacheFlag and nextPrevCount stay as they are, so
     * checkAndSetPrevNextNode decides paging from their current values.
     */
    public void setQuestionsOffline(List<SurveyClaimFields> surveyClaimFields) {
        if (surveyClaimFields != null) {
            if (!(RetailUtils.getINSTANCE().getCustomerInfoActivityName().equals(""))) {
                titleName = RetailUtils.getINSTANCE().getCustomerInfoActivityName();
                setHeaderCustomActionBar(RetailUtils.getINSTANCE().getCustomerInfoActivityName());
            }
            this.questions.clear();
            this.questions.addAll(surveyClaimFields);
            checkAndSetPrevNextNode(surveyClaimFields);
            if (questions.size() > 0) {
                ll_empty.setVisibility(View.GONE);
                ll_prev_next_submit.setVisibility(View.VISIBLE);
                ll_parent.setVisibility(View.VISIBLE);
            } else {
                ll_empty.setVisibility(View.VISIBLE);
                ll_prev_next_submit.setVisibility(View.GONE);
                ll_parent.setVisibility(View.GONE);
            }
            if (surveysAdapter != null)
                surveysAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Records which question wants a file before asking for permission 113. The picker then opens
     * from onRequestPermissionsResult, and its result is matched to this index.
     */
    public void callIntentPicker(int position) {
        selectedUploadPosition = position;
        checkPermission(113, uploadPermission);
    }

    /**
     * The answer is taken to be a URL string and is handed to any app that can view video. When no
     * such app exists, an alert is shown.
     */
    public void callVideoPlayer(int position) {
        try {
            String attachmentUrl = (String) questions.get(position).getAnswer();
            NativeUtils.ErrorLog("callVideoPlayer", questions.get(position).getAnswer().toString());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(attachmentUrl), "video/*");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            commonHepAlert(getString(R.string.something_went_wrong));
        }
    }

    /**
     * Records the question, then asks for permission 115, which opens the recorder.
     */
    public void callRecordAudio(int position) {
        selectedUploadPosition = position;
        checkPermission(115, audioRecordPermission);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // handle result of pick image chooser
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(BeatCustomSurvey.this, data);
            if (imageUri != null) {
                boolean isPdfAllowed = false;
                if (selectedUploadPosition >= 0) {
                    if (questions.size() > 0) {
                        if (questions.get(selectedUploadPosition).getPdfFlag() == 1) {
                            isPdfAllowed = true;
                        }

                    }
                }


                // For a file URI, images go to the cropper, and only then are they stored or
                // uploaded. A PDF is uploaded only when it is 2048 KB or less, so 2048 KB passes
                // and 2049 KB shows the size alert. Any other type shows the unsupported-file
                // alert.
                if ("file".equalsIgnoreCase(imageUri.getScheme())) {

                    String mimeType = ImageUtils.getMimeType(BeatCustomSurvey.this, imageUri);
                    if (mimeType != null && mimeType.contains("image")) {
                        // open the cropping screen
                        CropImage.activity(imageUri)
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .setInitialCropWindowPaddingRatio(0)
                                .setMultiTouchEnabled(true)
                                .start(BeatCustomSurvey.this);
                    } else {
                        if (isPdfAllowed) {
                            if (mimeType != null && mimeType.contains("pdf")) {
                                File imageFile = ImageUtils.convertUriToFile(BeatCustomSurvey.this, imageUri);
                                if (imageFile.exists()) {
                                    long size = ImageUtils.getFileLengthInKb(imageFile);
                                    if (size <= 2048) {
                                        uploadFile(imageFile.getAbsolutePath());

                                    } else
                                        commonHepAlert(getString(R.string.file_size_alert));
                                }
                            } else
                                commonHepAlert(getString(R.string.file_not_support));
                        } else
                            commonHepAlert(getString(R.string.file_not_support));
                    }
                } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
                    String mimeType = ImageUtils.getMimeType(BeatCustomSurvey.this, imageUri);
                    if (mimeType != null) {
                        if (mimeType.contains("image")) {
                            CropImage.activity(imageUri)
                                    .setGuidelines(CropImageView.Guidelines.ON)
                                    .setInitialCropWindowPaddingRatio(0)
                                    .setMultiTouchEnabled(true)
                                    .start(BeatCustomSurvey.this);
                        } else {
                            if (isPdfAllowed && mimeType.contains("pdf")) {
                                Uri fileUri = ImageUtils.convertContentUriToFile(BeatCustomSurvey.this, imageUri, ImageUtils.getContentOutputUri(BeatCustomSurvey.this, imageUri));
                                final File imageFile = new File(URI.create(fileUri.toString()));
                                if (imageFile.exists()) {
                                    uploadFile(imageFile.getAbsolutePath());
                                }
                            } else if (mimeType.contains("video")) {
                                final File videoFile = ImageUtils.convertUriToVideoFile(BeatCustomSurvey.this, data.getData());
                                if (videoFile.exists()) {
                                    uploadFile(videoFile.getAbsolutePath());
                                }
                            } else
                                commonHepAlert(getString(R.string.file_not_support));

                        }
                    }
                }
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // handle result of cropping
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // A successful crop is written to a local file. In offline mode only its path is
            // stored in the answer by saveImage, and otherwise the file is uploaded. A crop error
            // shows the error text.
            if (resultCode == RESULT_OK) {
                NativeUtils.ErrorLog("Cropping", "" + result.getUri().toString());

                final File file = new File(URI.create(result.getUri().toString()));
                if (file.exists()) {
                    if (RetailUtils.getINSTANCE().isOfflineMode(sub_module_type)) {
                        saveImage(file.getAbsolutePath());
                    } else
                        uploadFile(file.getAbsolutePath());
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                commonHepAlert("Cropping failed: " + result.getError());
            }
        } else if (requestCode == INTENT_GPS) {
            // The answer becomes ["lat,lng", address], and gps_without_address stores only the
            // first entry. callGpsView reads this same shape back.
            if (resultCode == RESULT_OK && selectedUploadPosition >= 0) {
                List<String> gpsList = new ArrayList<>();
                gpsList.add(data.getStringExtra("LATITUDE") + "," + data.getStringExtra("LONGITUDE"));
                if (!(questions.get(selectedUploadPosition).getType().equals("gps_without_address")))
                    gpsList.add(data.getStringExtra("ADDRESS"));
                questions.get(selectedUploadPosition).setAnswer(gpsList);
                if (surveysAdapter != null)
                    surveysAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == INTENT_BARCODE_CAPTURE) {
            // The barcode's raw value replaces the answer. A missing barcode object shows the
            // generic failure message.
            if (resultCode == 0 && selectedUploadPosition >= 0) {
                if (data != null) {
                    Barcode barcode = data.getParcelableExtra("Barcode");
                    if (barcode != null) {
                        questions.get(selectedUploadPosition).setAnswer(barcode.rawValue);
                        if (surveysAdapter != null)
                            surveysAdapter.notifyDataSetChanged();
                    }else {
                        NativeUtils.successNoAlert(this);
                    }
                }
            }
        } else if (requestCode == INTENT_SIGNATURE) {
            // The signature screen returns a file path in the URL extra. The file is uploaded, and
            // the response branch stores the returned attachment.
            if (resultCode == RESULT_OK && data != null) {
                String signatureUrl = data.getStringExtra("URL");
                if (signatureUrl != null) {
                    NativeUtils.ErrorLog("Cropping", "" + signatureUrl);
                    File signatureFile = new File(signatureUrl);
                    if (signatureFile.exists()) {
                        uploadFile(signatureFile.getAbsolutePath());
                    }
                }
            }
        } else if (requestCode == 120) {
            // The recorder returns its file path, which is uploaded as audio. The response is
            // handled like the other attachment uploads.
            if (resultCode == RESULT_OK) {
                String audioUrl = data.getStringExtra("AUDIO_URL");
                uploadAudio(audioUrl);
                NativeUtils.ErrorLog("audioPath", audioUrl);
            }
        } else if (requestCode == 123) {
            if (resultCode == RESULT_OK) {
                String mediaItem = data.getStringExtra("com.jmolsmobile.extraoutputfilename");
                String.format("Capture successful: %s", mediaItem);
            }
        } else if (requestCode == INTENT_RECHECKIN) {
            // Runs after the re-check-in camera, whatever its result code, and loads the questions
            // again from the cache or the server.
            checkCacheElsePerformNormalOperation();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * The upload body marks the file as audio. The response comes back under api/survey_attachment
     * and updates the question at selectedUploadPosition.
     */
    private void uploadAudio(String audioPath) {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("image_type", "retail");
            jsonObject.put("file_type", "audio");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostUpload("api/survey_attachment", "attachment", audioPath, jsonObject, true);
    }


    /**
     * Sends the file as the multipart field "attachment" with image_type retail. The reply arrives
     * in onSuccessResponse under api/claim_attachments.
     */
    private void uploadFile(final String path) {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("image_type", "retail");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostUpload("api/claim_attachments", "attachment", path, jsonObject, true);
    }

    /**
     * Offline counterpart of the upload response: the local path is stored in place of a server
     * attachment. Single-image types replace the answer. Other types append to the answer list,
     * and an answer of "" starts a new list.
     */
    private void saveImage(String filePath) {
        if (questions.get(selectedUploadPosition).getType().equals("image")
                || questions.get(selectedUploadPosition).getType().equals("image_with_gallery")
                || questions.get(selectedUploadPosition).getType().equals("image_with_camera")) {

            questions.get(selectedUploadPosition).setAnswer(filePath);

        } else {
            List<String> attachmentList = new ArrayList<>();
            if (!questions.get(selectedUploadPosition).getAnswer().toString().equals("")) {
                attachmentList = (List<String>) questions.get(selectedUploadPosition).getAnswer();
            }
            attachmentList.add(filePath);
            questions.get(selectedUploadPosition).setAnswer(attachmentList);
        }
        if (surveysAdapter != null)
            surveysAdapter.notifyDataSetChanged();
    }

    /**
     * Records the question and opens the map. gps_without_address asks for coordinates only, and
     * offline product flows add OFFLINE_GPS.
     */
    public void callGpsPicker(int position) {
        selectedUploadPosition = position;
        Intent i = null;
        if (questions.get(position).getType().equals("gps_without_address")) {
            i = new Intent(this, MapActivity.class);
            i.putExtra("GPS_WITHOUT_ADDRESS", "GPS_WITHOUT_ADDRESS");
        } else {
            i = new Intent(this, MapActivity.class);
        }
        if (isRetailOffline)
            i.putExtra("OFFLINE_GPS", "OFFLINE_GPS");
        startActivityForResult(i, INTENT_GPS);
    }

    public void callBarcode(int position) {
        selectedUploadPosition = position;
        Intent intent = new Intent(this, BarcodeCaptureActivity.class);
        intent.putExtra("AutoFocus", true);
        intent.putExtra("UseFlash", false);
        startActivityForResult(intent, INTENT_BARCODE_CAPTURE);
    }

    /**
     * Opens the map on a stored ["lat,lng", address] answer. The address is passed only when the
     * answer holds one, as gps_without_address stores only the coordinate pair.
     */
    public void callGpsView(int position) {
        try {
            List<String> responseList = new ArrayList<>();
            boolean gpsFlag = false;
            Intent i = null;
            if (questions.get(position).getType().equals("gps_without_address")) {
                gpsFlag = true;
            }
            // A non-list answer leaves responseList empty, so nothing opens.
            if (questions.get(position).getAnswer() instanceof List<?>)
                responseList = (List<String>) questions.get(position).getAnswer();

            selectedUploadPosition = position;
            if (responseList.size() > 0) {
                i = new Intent(this, MapActivity.class);
                // The first entry is split on the comma, so "12.5,77.6" gives 12.5 and 77.6. An
                // entry with no comma throws ArrayIndexOutOfBoundsException, which the catch below
                // covers, and the map does not open.
                i.putExtra("LATITUDE", responseList.get(0).split(",")[0]);
                i.putExtra("LONGITUDE", responseList.get(0).split(",")[1]);
                if (responseList.size() > 1)
                    i.putExtra("ADDRESS", responseList.get(1));
                if (gpsFlag) {
                    i.putExtra("GPS_WITHOUT_ADDRESS", "GPS_WITHOUT_ADDRESS");
                }
                // The map reopens with INTENT_GPS, so a new pick there replaces the stored answer.
                startActivityForResult(i, INTENT_GPS);
            }
        } catch (java.lang.IndexOutOfBoundsException e) {
            e.printStackTrace();

        }
    }

    /**
     * The caller passes the remaining attachments, and they become the question's whole answer.
     */
    public void removeAttachmentView(int position, List<String> attachmentList) {
        selectedUploadPosition = position;
        questions.get(position).setAnswer(attachmentList);
        if (surveysAdapter != null)
            surveysAdapter.notifyDataSetChanged();
    }

    /**
     * Records the question before opening the signature screen, whose path returns with
     * INTENT_SIGNATURE.
     */
    public void callSignature(int position) {
        selectedUploadPosition = position;
        Intent intent = new Intent(this, SignatureActivity.class);
        intent.putExtra("MODULE_NAME", "retail");
        startActivityForResult(intent, INTENT_SIGNATURE);
    }

    /**
     * Checks the questions in order, and the first failing check usually shows its alert and stops
     * the loop. Each question becomes {question_id, type, answer}. Only when every check passes is
     * a body built and sent, or stored offline.
     */
    private void submitBeatSurvey() {
        JSONArray jsonArray_question_details = new JSONArray();
        boolean flag = true;
        List<Integer> imageListPos = new ArrayList<>();
        for (int i = 0; i < questions.size(); i++) {
            String answer = questions.get(i).getAnswer().toString();
            String questionTitle = questions.get(i).getTitle();
            String questionType = questions.get(i).getType();
            String minLength = questions.get(i).getMin();
            String maxLength = questions.get(i).getMax();

            // An empty list answer turns into "[]" through toString, so it counts as unanswered
            // just like "". A mandatory fromtodatetime question is skipped here and checked
            // further down.
            if (answer.equals("") || answer.equals("[]")) {
                if (questions.get(i).getMandatory() == 1 && !(questionType.equals("fromtodatetime"))) {
                    if (questionType.equals("barcode") || questionType.equals("rating") || questionType.equals("gps") ||
                            questionType.equals("gps_without_address") || questionType.equals("date") ||
                            questionType.equals("time") || questionType.equals("datetime") || questionType.equals("date_time")
                            || questionType.equals("fromtodate") || questionType.equals("fromtotime") || questionType.equals("radio") ||
                            questionType.equals("checkbox") || questionType.equals("drop_down_single") || questionType.equals("dropdown")
                            || questionType.equals("site_selection")) {
                        flag = false;
                        commonHepAlert(String.format(getString(R.string.is_mandatory), questionTitle));
                        break;
                    } else if (questionType.equals("alpha_number") ||
                            questionType.equals("email") || questionType.equals("number") ||
                            questionType.equals("text_area") || questionType.equals("text") ||
                            questionType.equals("editable_text") || questionType.equals("text_char")
                            || questionType.equals("decimal_number")
                            || questionType.equals("amount")) {
                        flag = false;
                        commonHepAlert(String.format(getString(R.string.is_mandatory), questionTitle));
                        break;
                    } else if (questionType.equals("image") || questionType.equals("attachment") || questionType.equals("multiple_image") ||
                            questionType.equals("multiple_image_with_camera") || questionType.equals("multiple_image_with_gallery") ||
                            questionType.equals("image_with_gallery") || questionType.equals("image_with_camera")) {
                        flag = false;
                        commonHepAlert(String.format(getString(R.string.is_mandatory), questionTitle));
                        break;
                    } else if (questionType.equals("audio")) {
                        flag = false;
                        commonHepAlert(String.format(getString(R.string.is_mandatory), questionTitle));
                        break;
                    } else if (questionType.equals("signature")) {
                        flag = false;
                        commonHepAlert(String.format(getString(R.string.is_mandatory), questionTitle));
                        break;
                    } else {
                        // mandatory question of another type left empty: stop without an alert
                        flag = false;
                        break;
                    }
                }
            }

            // A rating of "0" counts as not selected.
            if (questionType.equals("rating") && answer.equals("0")) {
                flag = false;
                commonHepAlert(String.format(getString(R.string.please_select_alert), questionTitle));
            } else if (questionType.equals("alpha_number") ||
                    questionType.equals("email") || questionType.equals("number") ||
                    questionType.equals("text_area") || questionType.equals("text") ||
                    questionType.equals("editable_text") || questionType.equals("text_char")
                    || questionType.equals("decimal_number")) {
                // Text-like answers must reach the minimum length, when one is given. For example,
                // a min of "3" with the answer "ab" shows the minimum-character alert.
                if (!minLength.equals("") && answer.length() < Integer.parseInt(minLength)) {
                    flag = false;
                    commonHepAlert(String.format(getString(R.string.minimum_char_alert), questionTitle, minLength));
                    break;
                }
            }
            // An email is checked for validity only when one was entered.
            if (questionType.equals("email")) {
                if (!DeviceUtils.isValidEmail(answer) && !answer.equals("")) {
                    flag = false;
                    commonHepAlert(getString(R.string.act_edit_profile_email_id_valid_alert));
                    break;
                }
            }

            // An empty minimum becomes "0", so any non-empty amount must be above zero. "0" fails
            // the first check. With min "10", the answer "5" fails the second. With max "100", the
            // answer "150" fails the third.
            if (questionType.equals("amount") && !answer.equals("")) {
                if (minLength.equals(""))
                    minLength = "0";
                if (!(minLength.equals("")) && Double.parseDouble(answer) <= 0) {
                    flag = false;
                    commonHepAlert(String.format(getString(R.string.greater_than_alert), questionTitle));
                    break;
                } else if (!(minLength.equals("")) && Double.parseDouble(answer) < Double.parseDouble(minLength)) {
                    flag = false;
                    commonHepAlert(String.format(getString(R.string.greater_than_equal_alert), questionTitle, minLength));
                    break;
                } else if (!(maxLength.equals("")) && Double.parseDouble(answer) > Double.parseDouble(maxLength)) {
                    flag = false;
                    commonHepAlert(String.format(getString(R.string.less_than_equal_to), questionTitle, maxLength));
                    break;
                }
            }
            // An optional range is checked only when either the From or the To part holds
            // something, and then both halves of each part are required. A mandatory range always
            // needs both parts.
            if (questionType.equals("fromtodatetime")) {
                if (questions.get(i).getMandatory() == 0) {
                    if (!(questions.get(i).getFromDetails().equals("")) || !(questions.get(i).getFromEndDetails().equals(""))) {
                        if (questions.get(i).getFromDetails().equals("") || questions.get(i).getToDetails().equals("")) {
                            flag = false;
                            commonHepAlert(String.format("Select 'From' in %s", questionTitle));
                            break;
                        } else if (questions.get(i).getFromEndDetails().equals("") || questions.get(i).getToEndDetails().equals("")) {
                            flag = false;
                            commonHepAlert(String.format("Select 'To' in %s", questionTitle));
                            break;
                        }
                    }
                } else if (questions.get(i).getMandatory() == 1) {
                    if (questions.get(i).getFromDetails().equals("") || questions.get(i).getToDetails().equals("")) {
                        flag = false;
                        commonHepAlert(String.format("Select 'From' in %s", questionTitle));
                        break;
                    } else if (questions.get(i).getFromEndDetails().equals("") || questions.get(i).getToEndDetails().equals("")) {
                        flag = false;
                        commonHepAlert(String.format("Select 'To' in %s", questionTitle));
                        break;
                    }
                }

            }

            JSONObject jsonObject_question_details = new JSONObject();

            try {
                jsonObject_question_details.put("question_id", questions.get(i).getQuestionId());
                jsonObject_question_details.put("type", questions.get(i).getType());
                if (questions.get(i).getAnswer() instanceof List<?>) {

                    // In offline mode, multi-image positions are recorded and their paths are left
                    // out of the JSON array. saveSalesDataOffline stores those paths separately.
                    if (RetailUtils.getINSTANCE().isOfflineMode(sub_module_type) && isMultipleImageType(questions.get(i).getType())) {
                        imageListPos.add(i);
                    }

                    List<String> responseList = new ArrayList<>();
                    responseList = (List<String>) questions.get(i).getAnswer();
                    JSONArray jsonArray = new JSONArray();
                    for (int k = 0; k < responseList.size(); k++) {
                        // The "EMPTY" marker kept in attachment lists is never sent.
                        if (!responseList.get(k).equals("EMPTY")) {
                            if (questions.get(i).getType().equals("fromtotime")) {
                                try {
                                    // A fromtotime value is reformatted from the full timestamp to
                                    // time only. A value that does not parse is sent unchanged.
                                    jsonArray.put(sdf_time.format(sdf_date_time.parse(responseList.get(k))));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    jsonArray.put(responseList.get(k));
                                }
                            } else {
                                if (!(RetailUtils.getINSTANCE().isOfflineMode(sub_module_type) && isMultipleImageType(questions.get(i).getType()))) {
                                    jsonArray.put(responseList.get(k));
                                }
                            }
                        }
                    }

                    jsonObject_question_details.put("answer", jsonArray);
                } else {
                    // In offline mode a single image is sent as "", and its position is recorded
                    // so that the local path is saved as an image row.
                    if (RetailUtils.getINSTANCE().isOfflineMode(sub_module_type) && isSingleImageType(questions.get(i).getType())) {
                        imageListPos.add(i);
                        jsonObject_question_details.put("answer", "");
                    } else {
                        jsonObject_question_details.put("answer", questions.get(i).getAnswer());
                    }
                }
                jsonArray_question_details.put(jsonObject_question_details);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (flag) {


            JSONObject jsonObject = new JSONObject();
            String exitTime = sdf_date_time.format(new Date());
            try {
                // Task flows need a location fix from the base activity. If either coordinate is
                // 0, an alert is shown and nothing is sent.
                if (fromAddTaskPage || fromAddTasks || fromTasks) {
                    if (latitude == 0 || longitude == 0) {
                        commonHepAlert(LangUtils.getLangData("unable_fetch_location"));
                        return;

                    }
                }
                jsonObject.put("latitude", latitude);
                jsonObject.put("longitude", longitude);
                jsonObject.put("entry_time", this.entryTime);
                jsonObject.put("exit_time", exitTime);
                // Product and planogram flows put the answers, location and times into the product
                // JSON from the launch extras. Edits also add activity_process_id. For these flows
                // jsonObject is built but not sent.
                if (forProductAdd || fromPlanogramAdd) {
                    jsonObject_product_details.put("activity_details", jsonArray_question_details);
                    jsonObject_product_details.put("latitude", latitude);
                    jsonObject_product_details.put("longitude", longitude);
                    jsonObject_product_details.put("entry_time", entryTime);
                    jsonObject_product_details.put("exit_time", exitTime);
                } else if (forProductEdit || fromPlanogramEdit) {
                    jsonObject_product_details.put("activity_details", jsonArray_question_details);
                    jsonObject_product_details.put("activity_process_id", activity_process_id);
                    jsonObject_product_details.put("latitude", latitude);
                    jsonObject_product_details.put("longitude", longitude);
                    jsonObject_product_details.put("entry_time", entryTime);
                    jsonObject_product_details.put("exit_time", exitTime);
                } else {
                    // Tasks send only activity_details, and video capture sends the answers under
                    // "responses" with its process id. The remaining flows send the full activity
                    // context.
                    if (fromTasks) {
                        jsonObject.put("activity_details", jsonArray_question_details);
                    } else if (isVideoCapture) {
                        jsonObject.put("activity_process_id", activity_process_id);
                        jsonObject.put("responses", jsonArray_question_details);
                    } else {
                        jsonObject.put("activity_date", activity_date);
                        jsonObject.put("beat_id", beat_id);
                        jsonObject.put("outlet_id", outlet_id);
                        jsonObject.put("module_id", module_id);
                        jsonObject.put("activity_id", sub_module_id);
                        jsonObject.put("default_flag", default_flag);
                        jsonObject.put("activity_details", jsonArray_question_details);
                        if (forCustomEdit || fromPlanogramEdit)
                            jsonObject.put("activity_process_id", activity_process_id);
                        // outlet_id is replaced by an array of integers, so ["12","15"] becomes
                        // [12,15]. A non-numeric id would throw NumberFormatException here.
                        if (fromSubmitActivity) {
                            JSONArray jsonArray_sub_outlet = new JSONArray();
                            for (String outletIds : submitOutletids)
                                jsonArray_sub_outlet.put(Integer.parseInt(outletIds));
                            jsonObject.put("outlet_id", jsonArray_sub_outlet);
                        }

                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NativeUtils.ErrorLog("jsonObject", jsonObject.toString());
            // In offline mode a product add or edit with a sales entity stores the product JSON on
            // the entity and saves it locally instead of calling the server.
            if (LanvitiaSessionManager.getOfflineFlag().equals("1") && skuSalesListEntity != null
                    && (forProductAdd || forProductEdit)) {
                NativeUtils.ErrorLog("offline_data", jsonObject_product_details.toString());
                skuSalesListEntity.setJson_field(jsonObject_product_details.toString());
                saveSalesDataOffline(imageListPos);
            } else if (isVideoCapture) {
                callPostData("api/add_video_capturing_custom_activity_responses", jsonObject, true, false);
            } else {
                // Routes the online submit. vm, own stock and sales use their own endpoints, and
                // each flow's response is handled in onSuccessResponse.
                if (forProductAdd || forProductEdit) {
                    if (fromVm)
                        callPostData("api/submit_vm", jsonObject_product_details, true, false);
                    else if (fromOwnStock)
                        callPostData("api/submit_stock", jsonObject_product_details, true, false);
                    else
                        callPostData("api/submit_sale", jsonObject_product_details, true, false);
                } else if (fromPlanogramAdd || fromPlanogramEdit) {
                    callPostData("api/submit_custom_activity", jsonObject_product_details, true, false);
                } else if (fromSubmitActivity) {
                    callPostData("api/submit_outlet_activity", jsonObject, true, false);
                } else if (fromTasks) {
                    try {
                        jsonObject.put("task_id", task_id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callPostData("api/retail/submit_task", jsonObject, true, false);
                } else if (fromAddTasks || fromAddTaskPage) {
                    try {
                        // A task added after check-in also sends the check-in location, time and
                        // selfie. The selfie goes as the multipart file check_in_selfie. The
                        // add-task page posts plain JSON.
                        if (fromAddTasks) {
                            jsonObject.put("check_in_lat", details.getLattitude());
                            jsonObject.put("check_in_long", details.getLongitude());
                            jsonObject.put("check_in_selfie", details.getImage_path());
                            jsonObject.put("check_in_time", details.getCheckInTime());
                            jsonObject.put("image_type", "retail");
                        }
                        jsonObject.put("task_type_id", task_type_id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (this.fromAddTasks) {
                        callPostUpload("api/retail/submit_new_task", "check_in_selfie", details.getImage_path(), jsonObject, true);
                    } else {
                        callPostData("api/retail/submit_new_task", jsonObject, true, false);
                    }

                } else
                    callPostData("api/submit_custom_activity", jsonObject, true, false);

            }


        }


    }

    /**
     * Makes one image row for every stored path at the recorded positions, skipping "EMPTY". Each
     * row is tied to the entity's invoice id and the question id. A single-image answer of "" adds
     * nothing. The sales row is saved first and the image rows after it.
     */
    private void saveSalesDataOffline(List<Integer> imageListPos) {
        final List<RetailImageEntity> retailImageEntities = new ArrayList<>();
        if (imageListPos != null && imageListPos.size() > 0) {
            for (Integer questionPos : imageListPos) {
                List<String> saveImageList = null;
                if (questions.get(questionPos).getAnswer() instanceof List<?>) {
                    saveImageList = (List<String>) questions.get(questionPos).getAnswer();
                } else {
                    if (!questions.get(questionPos).getAnswer().toString().equals("")) {
                        saveImageList = new ArrayList<>();
                        saveImageList.add(questions.get(questionPos).getAnswer().toString());
                    }
                }
                if (saveImageList != null) {
                    for (String imagePathName : saveImageList) {
                        if (!imagePathName.equals("EMPTY")) {
                            RetailImageEntity retailImageEntity = new RetailImageEntity();
                            retailImageEntity.setImageName(imagePathName);
                            retailImageEntity.setInvoiceId(skuSalesListEntity.getInvoice_id());
                            retailImageEntity.setQuesionId(String.valueOf(questions.get(questionPos).getQuestionId()));

                            retailImageEntities.add(retailImageEntity);
                        }

                    }
                }
            }
        }


        if (salesRowSaved) {
            // The sales row went in on an earlier tap; only its images are stored again.
            saveImageDetailsOffline(retailImageEntities);
            return;
        }
        RetailUtils.saveActivityList(this, skuSalesListEntity, new RetailUtils.OnSuccess() {
            @Override
            public void onOperationSuccess(boolean isSuccess) {
                // Once the row is stored, the question cache is dropped and saveCacheNeeded is
                // cleared, so onDestroy does not cache answers that are already saved. A failure
                // shows a retry alert.
                if (isSuccess) {
                    salesRowSaved = true;
                    RetailUtils.getINSTANCE().deleteCache(sub_module_id, getApplicationContext());
                    saveCacheNeeded = false;

                    // With no images to store, the screen closes at once after marking the beat
                    // screens for refresh.
                    if (retailImageEntities.size() > 0) {
                        saveImageDetailsOffline(retailImageEntities);
                    } else {
                        LanvitiaSessionManager.refreshBeatRewampPage = true;
                        LanvitiaSessionManager.beatProductToOwnSalesFlag = true;
                        finish();
                    }
                } else
                    NativeUtils.commonHepAlert(BeatCustomSurvey.this, "Save failed, try again", false);
            }
        });

    }

    /**
     * Does nothing for a null or empty list. Otherwise it stores the image rows and closes the
     * screen when that succeeds, or shows a retry alert when it fails.
     */
    private void saveImageDetailsOffline(List<RetailImageEntity> retailImageEntities) {
        if (retailImageEntities != null && retailImageEntities.size() > 0) {
            RetailUtils.saveImageDetails(this, retailImageEntities, new RetailUtils.PerformTask() {
                @Override
                public void onSuccess(boolean isSuccess, Object result) {
                    if (isSuccess) {
                        LanvitiaSessionManager.refreshBeatRewampPage = true;
                        LanvitiaSessionManager.beatProductToOwnSalesFlag = true;
                        finish();
                    } else
                        NativeUtils.commonHepAlert(BeatCustomSurvey.this, "Save failed, try again", false);
                }
            });
        }
    }

    /**
     * These types keep their answer as a list. In offline mode their paths are saved as image rows
     * instead of being sent.
     */
    private boolean isMultipleImageType(String questionType) {
        return questionType.equals("multiple_image") || questionType.equals("multiple_image_with_camera")
                || questionType.equals("multiple_image_with_gallery") || questionType.equals("attachment");
    }

    /**
     * These types keep their answer as a single string path or attachment.
     */
    private boolean isSingleImageType(String questionType) {
        return questionType.equals("image") || questionType.equals("image_with_gallery") || questionType.equals("image_with_camera");
    }

    private void callAddTaskQuestions() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("task_type_id", task_type_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostData("api/retail/add_new_task_questions", jsonObject, true, false);
    }

    /**
     * Sends the process id with video_view_flag 1 for view mode and 0 otherwise.
     */
    private void callVideoCapture() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("custom_activity_process_id", activity_process_id);
            jsonObject.put("video_view_flag", isVideoView ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostData("api/get_video_capturing_questions", jsonObject, true, false);
    }

    @Override
    protected void onDestroy() {
        // The answers are cached only when caching is on, no successful submit or offline save has
        // cleared saveCacheNeeded, and at least one answer is not "".
        if (saveCacheFlag && saveCacheNeeded && isUserEnteredSomething())
            saveTheActivity();
        super.onDestroy();
    }

    /**
     * Stores the questions with their answers, the title, the page size and the employee ref id,
     * keyed by sub_module_id. The next open finds them in checkCacheElsePerformNormalOperation.
     * The application context is used because this activity is being destroyed.
     */
    private void saveTheActivity() {
        Map<String, Object> hashMap = new HashMap<>();
        ActivityQuestionCacheEntity entity = new ActivityQuestionCacheEntity();
        entity.setActivityId(sub_module_id);
        entity.setQuestions(questions);
        entity.setHeader(titleName);
        entity.setNextPrevCount(nextPrevCount);
        entity.setEmpRefID(LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskemployee_ref_id"));
        hashMap.put("QUESTIONS", entity);
        RetailUtils.commonAsycTaskPerformer(getApplicationContext(), false, RetailUtils.CommonTask.SAVE_QUESTIONS_CACHE, hashMap, null);
    }

    /**
     * Compares each answer object with "". Any list answer, even an empty one, never equals the
     * string, so [] counts as entered.
     */
    private boolean isUserEnteredSomething() {
        for (SurveyClaimFields question : questions) {
            if (!"".equals(question.getAnswer()))
                return true;
        }
        return false;
    }

}
