/*
 * Runs a survey or daily-activity form end to end: it fetches questions from the server, shows
 * them in a list through ApplySurveyClaimAdapter, fills answers from pickers, maps, scanners,
 * recorders and OTP checks, validates them and posts the whole set back. initViews reads the
 * launch extras and calls callTakeSurvey, and each server reply comes back to onSuccessResponse
 * keyed by API name. A single-form reply fills the shared questions list directly, while a
 * sectioned reply is pushed onto sectionSurveyResponseList and drawn by setQuestionInView. The
 * public call* methods store the tapped row in selectedUploadPosition before starting any picker
 * or request, because later activity results and upload replies update whichever question that
 * index points at. Submit gathers every loaded question, validates it, serializes it with entry
 * and exit times and posts to the survey or daily-activity endpoint chosen by the FROM extra.
 */
package com.lanvitia.peopledesk.tasks.surveys;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.checkin.CheckInOutSuccessDialog;
import com.lanvitia.peopledesk.cropper.CropImage;
import com.lanvitia.peopledesk.cropper.CropImageView;
import com.lanvitia.peopledesk.dashboard.DashboardActivity;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.interfaces.SurveyOtpDialogInterface;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.models.youtab.SurveyClaimFields;
import com.lanvitia.peopledesk.models.youtab.SurveyOptionResponce;
import com.lanvitia.peopledesk.mytab.ApplySurveyClaimAdapter;
import com.lanvitia.peopledesk.mytab.MapActivity;
import com.lanvitia.peopledesk.mytab.SignatureActivity;
import com.lanvitia.peopledesk.supportclass.audiorecoder.AudioRecoderActivity;
import com.lanvitia.peopledesk.supportclass.barcodelib.BarcodeCaptureActivity;
import com.lanvitia.peopledesk.utils.CommonCustomDialog;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveysActivity extends LanvitiaBaseActivity {

    TextView tv_submit, tv_next, tv_back, tv_header_toolbar, tv_survey_descrip;
    RecyclerView rv_surveys_dynamic;
    ApplySurveyClaimAdapter surveysAdapter;
    RelativeLayout rl_parent;
    LinearLayout ll_empty, ll_bottom, ll_count;
    /**
     * Index into questions of the row that a picker, upload, GPS, barcode or OTP flow was started
     * for, or -1 before any has been chosen. Because it is static it keeps its value across
     * instances of this activity. onActivityResult and the upload and OTP reply handlers all read
     * it to decide which question receives the result.
     */
    static int selectedUploadPosition = -1;
    TextView tv_survey_completedtask, tv_surveytotalTask;
    /**
     * Questions on the visible page, handed to the adapter by reference and also static. It is
     * cleared and refilled for each survey or section. addAll copies references, not objects, so
     * an answer set through this list also lands on the same question inside the section response
     * that submit later walks.
     */
    private static List<SurveyClaimFields> questions = new ArrayList<>();
    /**
     * Taken from the SURVEY_ID extra, defaulting to -1, and sent as survey_id in every take and
     * submit request.
     */
    int survey_id;

    /**
     * Request codes for startActivityForResult. onActivityResult branches on these, on the crop
     * library's own codes and on the literal 120 that is used for the audio recorder.
     */
    public final int INTENT_GPS = 101;
    public final int INTENT_BARCODE_CAPTURE = 102;
    public final int INTENT_SIGNATURE = 103;
    /**
     * Used for entryTime and exitTime, and for parsing stored fromtotime answers, which are then
     * re-emitted through sdf_time so that only the HH:mm:ss part is sent.
     */
    final SimpleDateFormat sdf_date_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    final SimpleDateFormat sdf_time = new SimpleDateFormat("HH:mm:ss");
    /**
     * Index of the visible section in sectionSurveyResponseList, or -1 while no sectioned reply
     * has arrived, which is also what marks single-form mode. A section reply increments it as it
     * appends, and Back removes the top entry before decrementing, so once it is set it stays
     * equal to the list size minus one.
     */
    int sectionSurveyPosition = -1;
    /**
     * fromPage comes from the FROM extra and is compared with FLASH, DAILY_ACTIVITY and
     * DAILY_ACTIVITY_CHECKIN to pick endpoints and exit routes. otpType is set by callOtpDialog
     * and reused by the OTP dialog. entryTime is stamped in initViews. checkInOutMessage comes
     * from the optional MESSAGE extra.
     */
    String fromPage = "", otpType = "", entryTime = "", checkInOutMessage = "";
    /**
     * Section replies in the order they were visited, used as a stack: Next appends, Back pops the
     * top, and submit concatenates the questions of every entry.
     */
    private List<SectionSurveyResponse> sectionSurveyResponseList = new ArrayList<>();
    /**
     * Set from the FROM_PUSH extra. When true, both a successful submit and the back key go to
     * DashboardActivity instead of returning to the caller.
     */
    private boolean fromPush = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id is passed to the base class's two-argument onCreate. View lookup and
        // startup work all live in initViews rather than here.
        super.onCreate(savedInstanceState, R.layout.activity_surveys);
    }

    /**
     * Dispatches each server reply by the API name it was posted under. There are five groups:
     * single-form fetches, attachment uploads and OTP checks, submits, OTP sending, and sectioned
     * fetches.
     */
    @Override
    public void onSuccessResponse(String apiName, String responseName) {
        switch (apiName) {
            case "api/take_survey":
            case "api/take_daily_activity":

                // Both single-form endpoints return the same shape, so one parse serves them. A
                // null parse or a false status leaves the screen as it is.
                SurveyOptionResponce surveyOptionResponce = NativeUtils.jsonToPojoParser(responseName, SurveyOptionResponce.class);
                if (surveyOptionResponce != null) {
                    if (surveyOptionResponce.getStatus()) {
                        //Show Root Parent
                        rl_parent.setVisibility(View.VISIBLE);

                        //Get Questions
                        questions.clear();
                        // The list is replaced rather than merged, and a fresh adapter is attached
                        // so the RecyclerView binds the new rows from scratch.
                        questions.addAll(surveyOptionResponce.getSurvey().getQuestions());
                        surveysAdapter = new ApplySurveyClaimAdapter(SurveysActivity.this, questions);
                        rv_surveys_dynamic.setAdapter(surveysAdapter);
                        //Empty Count
                        if (questions.size() > 0) ll_empty.setVisibility(View.GONE);
                        else ll_empty.setVisibility(View.VISIBLE);

                        // The progress counter appears only when the server sends a completed
                        // value. For example, completed "3" and total "5" show "3" beside "/ 5
                        // Completed".
                        if (!surveyOptionResponce.getSurvey().getCompleted().equals("")) {
                            ll_count.setVisibility(View.VISIBLE);
                            tv_survey_completedtask.setText("" + surveyOptionResponce.getSurvey().getCompleted());
                            tv_surveytotalTask.setText("/ " + surveyOptionResponce.getSurvey().getTotal() + " Completed");
                        }
                        // An empty message hides the description. The text is still assigned
                        // afterwards, so setting it is harmless either way.
                        if (surveyOptionResponce.getSurvey().getMessage().equals("")) {
                            tv_survey_descrip.setVisibility(View.GONE);
                        }
                        tv_survey_descrip.setText(surveyOptionResponce.getSurvey().getMessage());
                        tv_header_toolbar.setText(surveyOptionResponce.getSurvey().getSurveyName());
                        // A single-form survey has only one page, so Submit is the only button,
                        // and a weight sum of 1 lets it fill the bottom bar.
                        tv_submit.setVisibility(View.VISIBLE);
                        tv_next.setVisibility(View.GONE);
                        tv_back.setVisibility(View.GONE);
                        ll_bottom.setWeightSum(1);
                    }
                }
                break;

            // Upload and OTP-check replies share one handler. The returned value is applied to the
            // question at selectedUploadPosition according to its type, so that index must still
            // point at the row that started the request.
            case "api/survey_attachment":
            case "api/check_otp":
            case "api/claim_attachments":
                SuccessResult result = new Gson().fromJson(NativeUtils.getJsonReader(responseName), SuccessResult.class);
                if (result != null) {
                    if (result.getStatus()) {
                        if (selectedUploadPosition >= 0 && questions.size() > 0) {
                            // Single-file types simply replace their answer with the attachment
                            // value returned by the server.
                            if (questions.get(selectedUploadPosition).getType().equals("image") ||
                                    questions.get(selectedUploadPosition).getType().equals("image_with_gallery") ||
                                    questions.get(selectedUploadPosition).getType().equals("image_with_camera") ||
                                    questions.get(selectedUploadPosition).getType().equals("signature") ||
                                    questions.get(selectedUploadPosition).getType().equals("audio") ||
                                    questions.get(selectedUploadPosition).getType().equals("video")) {

                                questions.get(selectedUploadPosition).setAnswer(result.getAttachments());
                            } else if (questions.get(selectedUploadPosition).getType().equals("phone_number_validate") ||
                                    questions.get(selectedUploadPosition).getType().equals("email_validate")) {

                                // A successful check_otp only flags the question as verified.
                                // validateFields needs that flag before a mandatory email_validate
                                // or phone_number_validate question can pass.
                                questions.get(selectedUploadPosition).setValidated(true);
                            } else {
                                // The remaining types keep a list of attachments, and a non-empty
                                // answer is cast to List<String> on that assumption. A trailing
                                // "EMPTY" entry is a placeholder that is kept last. For example,
                                // ["a","EMPTY"] becomes ["a","new","EMPTY"]. An empty answer
                                // becomes ["new"]. A non-empty list that does not end in "EMPTY"
                                // is stored back unchanged.
                                List<String> answersList = new ArrayList<>();
                                if (!questions.get(selectedUploadPosition).getAnswer().toString().equals(""))
                                    answersList = (List<String>) questions.get(selectedUploadPosition).getAnswer();
                                if (answersList.size() > 0) {
                                    if (answersList.get(answersList.size() - 1).equals("EMPTY")) {
                                        answersList.remove(answersList.size() - 1);
                                        answersList.add(result.getAttachments());
                                        answersList.add("EMPTY");
                                    }
                                } else {
                                    answersList.add(result.getAttachments());
                                }
                                questions.get(selectedUploadPosition).setAnswer(answersList);
                            }

                            // The adapter shares the questions list, so a notify is enough to
                            // redraw the row with its new answer or verified state.
                            if (surveysAdapter != null) surveysAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Reached when the server reports a false status. A reply that could not
                        // be parsed at all goes to the same call in the outer else.
                        NativeUtils.successNoAlert(SurveysActivity.this);
                    }
                } else {
                    NativeUtils.successNoAlert(SurveysActivity.this);
                }
                break;

            // Both submit endpoints answer with the same result shape. On success the server
            // message is shown, and the exit route is chosen only when the positive button is
            // pressed.
            case "api/submit_survey":
            case "api/submit_daily_activity":
                SuccessResult surveyResult = new Gson().fromJson(NativeUtils.getJsonReader(responseName), SuccessResult.class);
                if (surveyResult != null) {
                    if (surveyResult.getStatus()) {
                        commonHepAlertCallBack(surveyResult.getMessage(), new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                // Launches from the splash flow or a push notification have no
                                // screen behind them to return to, so the dashboard starts as a
                                // new task and the clear-task flag drops this activity from the
                                // stack.
                                if (fromPage.equals("FLASH") || fromPush) {
                                    Intent intent = new Intent(SurveysActivity.this, DashboardActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // A check-in flow shows the check-in success dialog with the
                                    // message taken from the launch extra. This branch does not
                                    // finish the activity.
                                    if (fromPage.equals("DAILY_ACTIVITY_CHECKIN")) {
                                        String message = checkInOutMessage;
                                        new CheckInOutSuccessDialog(SurveysActivity.this, "check_in", message).show();
                                    } else {
                                        // Any other caller gets RESULT_OK. The static flag is set
                                        // so the dashboard can tell that its data should be
                                        // refreshed.
                                        LanvitiaSessionManager.dashboardUpdateFlag = true;
                                        Intent intent = new Intent();
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                }
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {

                            }
                        });
                    } else {
                        NativeUtils.successNoAlert(SurveysActivity.this);
                    }
                } else {
                    NativeUtils.successNoAlert(SurveysActivity.this);
                }
                break;

            // A success here means the server has sent a code. After the user acknowledges the
            // message, the entry dialog opens for the same row and otpType.
            case "api/verify_otp":
                SuccessResult otpVerify = new Gson().fromJson(NativeUtils.getJsonReader(responseName), SuccessResult.class);
                if (otpVerify != null) {
                    if (otpVerify.getStatus()) {
                        commonHepAlertCallBack(otpVerify.getMessage(), new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                openOTPVerifyDialog();
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {

                            }
                        });
                    } else {
                        NativeUtils.successNoAlert(SurveysActivity.this);
                    }
                } else {
                    NativeUtils.successNoAlert(SurveysActivity.this);
                }
                break;

            //Multiple Section Survey
            case "api/v1/survey/take":
                // Sectioned surveys reply with one section at a time. Each successful reply is
                // pushed as the new top of the stack, and the position moves with it so the two
                // stay in step.
                SectionSurveyResponse sectionSurveyResponse = NativeUtils.jsonToPojoParser(responseName, SectionSurveyResponse.class);
                if (sectionSurveyResponse != null) {
                    if (sectionSurveyResponse.getStatus()) {
                        //Show Root Parent
                        rl_parent.setVisibility(View.VISIBLE);
                        ++sectionSurveyPosition;
                        sectionSurveyResponseList.add(sectionSurveyResponse);

                        // Unlike the single-form path, this toggles visibility both ways, because
                        // the description can differ from one section to the next.
                        if (sectionSurveyResponse.getMessage().equals("")) tv_survey_descrip.setVisibility(View.GONE); else tv_survey_descrip.setVisibility(View.VISIBLE);
                        tv_survey_descrip.setText(sectionSurveyResponse.getMessage());

                        setQuestionInView();
                    }
                }
                break;
        }
    }

    /**
     * Draws the section at sectionSurveyPosition: toolbar, section title, question list, empty
     * state and buttons. It does nothing in single-form mode, where the position is -1.
     */
    private void setQuestionInView() {
        if (sectionSurveyPosition >= 0) {
            // Re-applied on every section change, because the Up-button choice in setHeaderToolBar
            // depends on checkBack and therefore on how many sections are loaded and answered.
            setHeaderToolBar();
            SectionSurveyResponse sectionSurveyResponse = sectionSurveyResponseList.get(sectionSurveyPosition);
            tv_header_toolbar.setText(sectionSurveyResponse.getCurrentSection().getSectionName());
            //Get Questions
            questions.clear();
            // These are the same question objects held by the section response, so answers given
            // on this page survive a later Back or Next and are read again at submit.
            questions.addAll(sectionSurveyResponse.getQuestions());
            surveysAdapter = new ApplySurveyClaimAdapter(SurveysActivity.this, questions);
            rv_surveys_dynamic.setAdapter(surveysAdapter);
            //Empty Count
            if (questions.size() > 0) ll_empty.setVisibility(View.GONE);
            else ll_empty.setVisibility(View.VISIBLE);
            //Set Button View
            setActionButtonView();
        }
    }

    /**
     * Chooses which of Back, Next and Submit appear for the current section. The first section
     * never shows Back. The last section, marked by nextSection "0", shows Back and Submit only
     * when the previous section's nextSection is neither "" nor "0" and the submit flag is 1.
     * Middle sections always show Back next to either Next or Submit. The weight sum is set to 2
     * when two buttons share the bar and to 1 when one does.
     */
    private void setActionButtonView() {
        if (sectionSurveyPosition >= 0) {
            SectionSurveyResponse sectionSurveyResponse = sectionSurveyResponseList.get(sectionSurveyPosition);
            tv_submit.setVisibility(View.GONE);
            tv_next.setVisibility(View.GONE);
            tv_back.setVisibility(View.GONE);
            // A sectionSubmit of 1 means this section can be submitted from here. Otherwise the
            // user must go on with Next.
            if (sectionSurveyResponse.getFirstSection() == 1) {
                //Section 1
                if (sectionSurveyResponse.getSectionSubmit() == 1) tv_submit.setVisibility(View.VISIBLE);
                else tv_next.setVisibility(View.VISIBLE);
                ll_bottom.setWeightSum(1);
            } else if (sectionSurveyResponse.getCurrentSection().getNextSection().equals("0")) {
                //Last Section
                tv_submit.setVisibility(View.GONE);
                tv_next.setVisibility(View.GONE);
                tv_back.setVisibility(View.GONE);
                if (!sectionSurveyResponse.getPreviousSection().getNextSection().equals("")
                        && !sectionSurveyResponse.getPreviousSection().getNextSection().equals("0")
                        && sectionSurveyResponse.getSectionSubmit() == 1) {
                    tv_back.setVisibility(View.VISIBLE);
                    tv_submit.setVisibility(View.VISIBLE);
                    ll_bottom.setWeightSum(2);
                } else if (sectionSurveyResponse.getSectionSubmit() == 1) {
                    tv_submit.setVisibility(View.VISIBLE);
                    ll_bottom.setWeightSum(1);
                } else {
                    tv_next.setVisibility(View.VISIBLE);
                    ll_bottom.setWeightSum(1);
                }
            } else {
                //Next Section
                tv_submit.setVisibility(View.GONE);
                tv_next.setVisibility(View.GONE);
                tv_back.setVisibility(View.GONE);
                // Middle section: Submit or Next depends on the submit flag, and Back is always
                // offered, so two buttons share the bar.
                if (sectionSurveyResponse.getSectionSubmit() == 1) tv_submit.setVisibility(View.VISIBLE);
                else tv_next.setVisibility(View.VISIBLE);
                tv_back.setVisibility(View.VISIBLE);
                ll_bottom.setWeightSum(2);
            }
            // The bar is made visible after any of the three cases, because it may still be hidden
            // from the initial layout.
            ll_bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lets a caller change the buttons once a conditional question's option is chosen. position is
     * the question index in the current section, and nextSectionNextPosition is the option index.
     * The chosen option's sectionSubmit decides between Submit and Next. For example, if option 2
     * has sectionSubmit 1, Submit shows. Back is shown unless this is the first section. Negative
     * indexes and non-conditional questions leave the buttons as they are, but the bar is still
     * made visible.
     */
    public void callActionButtonView(int position, int nextSectionNextPosition) {
        if (sectionSurveyPosition >= 0) {
            SectionSurveyResponse sectionSurveyResponse = sectionSurveyResponseList.get(sectionSurveyPosition);
            if (position >= 0 && nextSectionNextPosition >= 0) {
                // This reads the section response's own list. It holds the same objects as
                // questions, so the index matches the visible rows.
                List<SurveyClaimFields> data = sectionSurveyResponse.getQuestions();
                if (data.get(position).getIsConditional() == 1) {
                    tv_submit.setVisibility(View.GONE);
                    tv_next.setVisibility(View.GONE);
                    tv_back.setVisibility(View.GONE);
                    if (data.get(position).getValues().get(nextSectionNextPosition).getSectionSubmit() == 1)
                        tv_submit.setVisibility(View.VISIBLE);
                    else tv_next.setVisibility(View.VISIBLE);

                    if (sectionSurveyResponse.getFirstSection() == 1) {
                        tv_back.setVisibility(View.GONE);
                        ll_bottom.setWeightSum(1);
                    } else {
                        tv_back.setVisibility(View.VISIBLE);
                        ll_bottom.setWeightSum(2);
                    }
                }
            }
            ll_bottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(boolean mayRequest, int REQUEST_CODE) {
        // Called with the outcome of checkPermission. 113 comes from callIntentPicker and 115 from
        // callRecordAudio. A denial does nothing.
        switch (REQUEST_CODE) {
            case 113:
                if (mayRequest) {
                    // The session flags choose the picker mode. The first flag that is set wins,
                    // in the order camera, gallery, PDF, video, and if none is set the general
                    // chooser opens. The chosen file comes back through onActivityResult.
                    if (LanvitiaSessionManager.TYPE_ATTACHMENT_CAMERA_ONLY) CropImage.startDirectCamera(this);
                    else if (LanvitiaSessionManager.TYPE_ATTACHMENT_GALLERY_ONLY) CropImage.startPickOnlyImageFromGallery(this);
                    else if (LanvitiaSessionManager.TYPE_ATTACHMENT_PDF_ONLY) CropImage.startPickOnlyPdf(this);
                    else if (LanvitiaSessionManager.TYPE_ATTACHMENT_VIDEO_ONLY) CropImage.startPickOnlyVideo(this);
                    else CropImage.startPickImageActivity(this);
                }
                break;
            case 115:
                if (mayRequest) {
                    // The row's current answer goes to the recorder as AUDIO_URL, and the
                    // recording returns under request code 120, where it is uploaded.
                    Intent i = new Intent(SurveysActivity.this, AudioRecoderActivity.class);
                    i.putExtra("AUDIO_URL", questions.get(selectedUploadPosition).getAnswer().toString());
                    startActivityForResult(i, 120);
                    NativeUtils.ErrorLog("audio_url", questions.get(selectedUploadPosition).getAnswer().toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        fromPush = getIntent().getBooleanExtra("FROM_PUSH", false);
        fromPage = getIntent().getStringExtra("FROM");
        survey_id = getIntent().getIntExtra("SURVEY_ID", -1);
        if (getIntent().hasExtra("MESSAGE")) {
            checkInOutMessage = getIntent().getStringExtra("MESSAGE");
        }

        // At this point no section is loaded, so checkBack is false and the Up arrow is enabled
        // unless this is a check-in flow.
        setHeaderToolBar();
        tv_survey_completedtask = findViewById(R.id.tv_survey_completedtask);
        tv_surveytotalTask = findViewById(R.id.tv_surveytotalTask);
        tv_survey_descrip = findViewById(R.id.tv_survey_descrip);
        tv_header_toolbar = findViewById(R.id.tv_header_toolbar);
        rl_parent = findViewById(R.id.rl_parent);
        ll_empty = findViewById(com.qcollect.R.id.ll_empty);
        ll_count = findViewById(R.id.ll_count);
        ll_bottom = findViewById(com.qcollect.R.id.ll_bottom);
        tv_submit = findViewById(com.qcollect.R.id.tv_submit);
        tv_next = findViewById(com.qcollect.R.id.tv_next);
        tv_back = findViewById(R.id.tv_back);
        tv_submit.setText(LangUtils.getLangData("submit"));

        rv_surveys_dynamic = findViewById(R.id.rv_surveys_dynamic);

        // mutate gives each button its own copy of the shared drawable resource. Without it,
        // recoloring one button could change every other user of that resource. Next and Submit
        // are both solid dark blue with a 12 px radius.
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        drawable.setColor(ContextCompat.getColor(SurveysActivity.this, R.color.w_color_dark_blue));
        drawable.setStroke(0, ContextCompat.getColor(SurveysActivity.this, R.color.w_color_dark_blue));
        drawable.setCornerRadius(12);
        tv_submit.setBackground(drawable);

        GradientDrawable drawable1 = (GradientDrawable) getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        drawable1.setColor(ContextCompat.getColor(SurveysActivity.this, R.color.w_color_dark_blue));
        drawable1.setStroke(0, ContextCompat.getColor(SurveysActivity.this, R.color.w_color_dark_blue));
        drawable1.setCornerRadius(12);
        tv_next.setBackground(drawable1);

        // Back uses the outline style: a white fill with a 2 px light stroke, which sets it apart
        // from the filled action buttons.
        GradientDrawable drawable2 = (GradientDrawable) getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        drawable2.setColor(ContextCompat.getColor(SurveysActivity.this, R.color.white));
        drawable2.setStroke(2, ContextCompat.getColor(SurveysActivity.this, R.color.w_text_color_light));
        drawable2.setCornerRadius(12);
        tv_back.setBackground(drawable2);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(SurveysActivity.this, LinearLayoutManager.VERTICAL, false);
        rv_surveys_dynamic.setLayoutManager(mLayoutManager);
        rv_surveys_dynamic.setItemAnimator(new DefaultItemAnimator());
        ViewCompat.setNestedScrollingEnabled(rv_surveys_dynamic, false);

        // Stamped once per screen and sent as entry_time at submit, paired with the exit_time
        // taken then.
        entryTime = sdf_date_time.format(new Date());
        // Next validates only the visible page, then asks the server for the following section.
        // Each answered conditional question sends its own request with its question id and its
        // answer parsed as an integer answer_id, so an answer "7" sends answer_id 7. If no
        // conditional question is answered, a plain next request is sent, and its -1 values leave
        // those keys out.
        tv_next.setOnClickListener(view -> {
            if (validateFields(questions)) {
                // In single-form mode Next is hidden and the position is -1, so nothing is sent.
                if (sectionSurveyPosition >= 0) {
                    SectionSurveyResponse sectionSurveyResponse = sectionSurveyResponseList.get(sectionSurveyPosition);
                    boolean noValue = true;
                    for (int i = 0; i < questions.size(); i++) {
                        if (questions.get(i).getIsConditional() == 1 && !questions.get(i).getAnswer().toString().equals("")) {
                            noValue = false;
                            callTakeSurvey(sectionSurveyResponse.getCurrentSection().getId(), "next", questions.get(i).getQuestionId(), Integer.parseInt(questions.get(i).getAnswer().toString()));
                        }
                    }
                    if (noValue) {
                        callTakeSurvey(sectionSurveyResponse.getCurrentSection().getId(), "next", -1, -1);
                    }
                }
            }
        });

        // Back discards the current section's reply, along with the answers on it, and redraws the
        // one below. On the first section the position stays at 0 and the page is only redrawn,
        // and in single-form mode setQuestionInView does nothing.
        tv_back.setOnClickListener(view -> {
            if (sectionSurveyPosition > 0) {
                sectionSurveyResponseList.remove(sectionSurveyPosition);
                --sectionSurveyPosition;
            }
            setQuestionInView();
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<SurveyClaimFields> questionList = new ArrayList<>();
                // For a sectioned survey, the questions of every loaded section are sent, in
                // visiting order. A single form sends its one list.
                if (sectionSurveyResponseList.size() > 0) {
                    for (int j = 0; j < sectionSurveyResponseList.size(); j++) {
                        questionList.addAll(sectionSurveyResponseList.get(j).getQuestions());
                    }
                } else {
                    questionList.addAll(questions);
                }
                JSONArray jsonArray = new JSONArray();
                // Validation covers all gathered questions. The first failure shows one alert and
                // nothing is posted.
                if (validateFields(questionList)) {
                    for (int i = 0; i < questionList.size(); i++) {
                        JSONObject itemObj = new JSONObject();
                        try {
                            itemObj.put("question_id", questionList.get(i).getQuestionId());
                            itemObj.put("question_type", questionList.get(i).getType());
                            // List answers become a JSON array with "EMPTY" placeholders dropped.
                            // fromtotime entries are parsed as full date-times and reduced to
                            // HH:mm:ss, and an entry that fails to parse is skipped.
                            if (questionList.get(i).getAnswer() instanceof List) {
                                List<String> holdTime = new ArrayList<>();
                                holdTime = (List<String>) questionList.get(i).getAnswer();
                                JSONArray strArr = new JSONArray();
                                for (int k = 0; k < holdTime.size(); k++) {
                                    if (!holdTime.get(k).toString().equals("EMPTY")) {
                                        if (questionList.get(i).getType().equals("fromtotime")) {
                                            try {
                                                strArr.put(sdf_time.format(sdf_date_time.parse(holdTime.get(k).toString())));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        } else strArr.put(holdTime.get(k));
                                    }
                                }
                                itemObj.put("survey_answer", strArr);
                            } else {
                                // Non-list answers such as text, a rating or a barcode value are
                                // put as they are.
                                itemObj.put("survey_answer", questionList.get(i).getAnswer());
                            }
                            jsonArray.put(itemObj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    String exitTime = sdf_date_time.format(new Date());

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("survey_id", survey_id);
                        jsonObject.put("question_details", jsonArray);
                        jsonObject.put("entry_time", entryTime);
                        jsonObject.put("exit_time", exitTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    NativeUtils.ErrorLog("jsonObject", jsonObject.toString());

                    // The same FROM values that chose the fetch endpoint choose the submit
                    // endpoint here, so a daily activity is both fetched and submitted through the
                    // daily-activity APIs.
                    if (fromPage.equals("DAILY_ACTIVITY") || fromPage.equals("DAILY_ACTIVITY_CHECKIN")) {
                        callPostData("api/submit_daily_activity", jsonObject, true, false);
                    } else {
                        callPostData("api/submit_survey", jsonObject, true, false);
                    }
                }
            }
        });
        // The first fetch passes -1 and "", so only survey_id is sent, with no section, action,
        // question or answer keys.
        callTakeSurvey(-1, "", -1, -1);
    }

    /**
     * Checks questions in order and stops at the first failure, after showing exactly one alert
     * for it. It returns true only when every question passes. An answer counts as empty when its
     * string form is "" or "[]", the latter being how an empty list prints. Because the checks
     * form one else-if chain, a mandatory empty answer is reported before any format check on that
     * question.
     */
    private boolean validateFields(List<SurveyClaimFields> questionList) {
        boolean status = true;
        for (int i = 0; i < questionList.size(); i++) {
            String value = questionList.get(i).getAnswer().toString();
            String question = questionList.get(i).getTitle();
            String type = questionList.get(i).getType();
            String min = questionList.get(i).getMin();
            String max = questionList.get(i).getMax();
            boolean verified = questionList.get(i).getValidated();
            // The alert wording depends on the type group: choice-style types ask the user to
            // select, entry and file types say the field is mandatory, and audio, signature and
            // OTP types have their own messages.
            if ((value.equals("") || value.equals("[]")) && questionList.get(i).getMandatory() == 1) {
                if (type.equals("barcode") || type.equals("rating") || type.equals("gps")
                        || type.equals("gps_without_address")
                        || type.equals("date") || type.equals("time") || type.equals("datetime") || type.equals("date_time") || type.equals("fromtodate") || type.equals("fromtotime") || type.equals("fromtodatetime")
                        || type.equals("radio") || type.equals("checkbox") || type.equals("drop_down_single") || type.equals("dropdown")) {
                    commonHepAlert(String.format(getString(R.string.please_select_alert), question));
                    status = false;
                    break;
                } else if (type.equals("alpha_number") || type.equals("email") || type.equals("number") ||
                        type.equals("text_area") || type.equals("text") || type.equals("editable_text") ||
                        type.equals("text_char") || type.equals("decimal_number") || type.equals("amount")) {
                    commonHepAlert(String.format(getString(R.string.is_mandatory), question));
                    status = false;
                    break;
                } else if (type.equals("image") || type.equals("attachment")
                        || type.equals("multiple_image") || type.equals("multiple_image_with_camera") || type.equals("multiple_image_with_gallery")
                        || type.equals("image_with_gallery") || type.equals("image_with_camera")
                        || type.equals("video") || type.equals("pdf")) {
                    commonHepAlert(String.format(getString(R.string.is_mandatory), question));
                    status = false;
                    break;
                } else if (type.equals("audio")) {
                    commonHepAlert(getString(R.string.please_add_audio));
                    status = false;
                    break;
                } else if (type.equals("signature")) {
                    commonHepAlert(getString(R.string.please_add_signature));
                    status = false;
                    break;
                } else if (type.equals("email_validate")) {
                    commonHepAlert(getString(R.string.act_survey_veify_email));
                    status = false;
                    break;
                } else if (type.equals("phone_number_validate")) {
                    commonHepAlert(getString(R.string.act_survey_veify_ph_no));
                    status = false;
                    break;
                }
                // A mandatory answer that is still empty always fails, whatever its type
                status = false;
                break;
            } else if (type.equals("rating") && value.equals("0")) {
                commonHepAlert(String.format(getString(R.string.please_select_alert), question));
                status = false;
                break;
            } else if (type.equals("alpha_number") || type.equals("email") || type.equals("number") ||
                    type.equals("text_area") || type.equals("text") || type.equals("editable_text") ||
                    type.equals("text_char") || type.equals("decimal_number")) {
                if (!min.equals("") && value.length() < Integer.parseInt(min) && value.length() > 0) {
                    commonHepAlert(String.format(getString(R.string.minimum_char_alert), question, min));
                    status = false;
                    break;
                } else if (type.equals("email") && !DeviceUtils.isValidEmail(value) && value.length() > 0) {
                    commonHepAlert(getString(R.string.act_edit_profile_email_id_valid_alert));
                    status = false;
                    break;
                }
            } else if (type.equals("email_validate") && questionList.get(i).getMandatory() == 1 && !verified && value.length() > 0) {
                commonHepAlert(getString(R.string.act_survey_veify_email));
                status = false;
                break;
            } else if (type.equals("phone_number_validate") && questionList.get(i).getMandatory() == 1 && !verified && value.length() > 0) {
                commonHepAlert(getString(R.string.act_survey_veify_ph_no));
                status = false;
                break;
            } else if (type.equals("amount") && value.length() > 0) {
                if (min.equals("")) {
                    min = "0";
                }
                if (!min.equals("") && Double.parseDouble(value) <= 0) {
                    commonHepAlert(String.format(getString(R.string.greater_than_alert), question));
                    status = false;
                    break;
                } else if (!min.equals("") && Double.parseDouble(value) < Double.parseDouble(min)) {
                    commonHepAlert(String.format(getString(R.string.greater_than_equal_alert), question, min));
                    status = false;
                    break;
                } else if (!max.equals("") && Double.parseDouble(value) > Double.parseDouble(max)) {
                    commonHepAlert(String.format(getString(R.string.less_than_equal_to), question, max));
                    status = false;
                    break;
                }
            }
        }
        return status;
    }

    /**
     * Posts the recording as an audio attachment for a survey. The reply is handled in the shared
     * upload case and stored on the question at selectedUploadPosition.
     */
    private void uploadAudio(String audioPath) {
        JSONObject itemObj = new JSONObject();
        try {
            itemObj.put("file_type", "audio");
            itemObj.put("image_type", "survey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostUpload("api/survey_attachment", "attachment", audioPath, itemObj, true);
    }

    /**
     * Builds the fetch request. A negative id or an empty action leaves its key out of the body.
     * Daily activity always uses its own endpoint. Otherwise the stored preference flag "true"
     * selects the sectioned v1 endpoint through callPostDataMssDash, and any other value selects
     * the single-form endpoint. Only the v1 reply feeds the section stack.
     */
    private void callTakeSurvey(int sectionId, String action, int questionId, int anserId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("survey_id", survey_id);
            if (sectionId >= 0) {
                jsonObject.put("section_id", sectionId);
            }
            if (!action.equals("")) {
                jsonObject.put("section_action", action);
            }
            if (questionId >= 0) {
                jsonObject.put("question_id", questionId);
            }
            if (anserId >= 0) {
                jsonObject.put("answer_id", anserId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (fromPage.equals("DAILY_ACTIVITY") || fromPage.equals("DAILY_ACTIVITY_CHECKIN")) {
            callPostData("api/take_daily_activity", jsonObject, true, false);
        } else {
            if (LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskapp_dashboard_domain_mss_flag").equals("true")) {
                callPostDataMssDash("api/v1/survey/take", jsonObject, true, false);
            } else {
                callPostData("api/take_survey", jsonObject, true, false);
            }
        }
    }

    /**
     * Records the row, then requests the upload permission with code 113. The picker itself opens
     * in onRequestPermissionsResult once permission is granted.
     */
    public void callIntentPicker(int position) {
        selectedUploadPosition = position;
        checkPermission(113, uploadPermission);
    }

    /**
     * Same pattern for audio: the row is recorded first, and the recorder opens under code 115
     * after permission is granted.
     */
    public void callRecordAudio(int position) {
        selectedUploadPosition = position;
        checkPermission(115, audioRecordPermission);
    }

    /**
     * The answer is treated as a single URL string and handed to any app that can view video. If
     * no app can, an alert is shown.
     */
    public void callVideoPlayer(int position) {
        try {
            String url = (String) questions.get(position).getAnswer();
            NativeUtils.ErrorLog("callVideoPlayer", questions.get(position).getAnswer().toString());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "video/*");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            commonHepAlert(getString(R.string.something_went_wrong));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // The chooser result branches on the URI scheme and the MIME type. Images go to the crop
        // screen first and are uploaded when the crop result returns. PDFs are uploaded directly,
        // but only for questions whose PDF flag is 1. Anything else gets the unsupported-file
        // alert.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, result);
            if (imageUri != null) {
                boolean pdfAllowed = false;
                if (selectedUploadPosition >= 0 && questions.size() > 0 && questions.get(selectedUploadPosition).getPdfFlag() == 1) {
                    pdfAllowed = true;
                }
                // For file URIs, PDFs are size-checked: up to 2048 KB is uploaded, and a larger
                // file only gets an alert.
                if ("file".equalsIgnoreCase(imageUri.getScheme())) {
                    String type = ImageUtils.getMimeType(SurveysActivity.this, imageUri);
                    if (type != null && type.contains("image")) {
                        CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.ON)
                                .setInitialCropWindowPaddingRatio(0).setMultiTouchEnabled(true).start(this);
                    } else if (pdfAllowed && type != null && type.contains("pdf")) {
                        File file2 = ImageUtils.convertUriToFile(SurveysActivity.this, imageUri);
                        if (file2.exists()) {
                            long filesize = ImageUtils.getFileLengthInKb(file2);
                            if (filesize <= 2048) uploadFile(file2.getAbsolutePath());
                            else commonHepAlert(getString(R.string.file_size_alert));
                        }
                    } else {
                        commonHepAlert(getString(R.string.file_not_support));
                    }
                } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
                    String type1 = ImageUtils.getMimeType(SurveysActivity.this, imageUri);
                    if (type1 != null) {
                        if (type1.contains("image")) {
                            CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.ON)
                                    .setInitialCropWindowPaddingRatio(0).setMultiTouchEnabled(true).start(this);
                        } else if (pdfAllowed && type1.contains("pdf")) {
                            Uri outputFileUri = ImageUtils.getContentOutputUri(this, imageUri);
                            Uri imageUri2 = ImageUtils.convertContentUriToFile(this, imageUri, outputFileUri);
                            File file3 = new File(URI.create(imageUri2.toString()));
                            if (file3.exists()) uploadFile(file3.getAbsolutePath());
                        } else if (type1.contains("video")) {
                            File file3 = ImageUtils.convertUriToVideoFile(SurveysActivity.this, result.getData());
                            if (file3.exists()) uploadFile(file3.getAbsolutePath());
                        } else {
                            commonHepAlert(getString(R.string.file_not_support));
                        }
                    }
                }
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // handle result of CropImageActivity
            CropImage.ActivityResult cropResult = CropImage.getActivityResult(result);
            // The cropped image is read from its file URI and uploaded. The reply then stores the
            // attachment on the row that started the pick.
            if (resultCode == RESULT_OK) {
                NativeUtils.ErrorLog("Cropping", cropResult.getUri().toString()+"");
                File filedd = new File(URI.create(cropResult.getUri().toString()));
                if (filedd.exists()) uploadFile(filedd.getAbsolutePath());
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                commonHepAlert("Cropping failed: " + cropResult.getError());
            }
        } else if (requestCode == INTENT_GPS) {
            // A GPS answer is a list whose first entry is "latitude,longitude", followed by the
            // address unless the type is gps_without_address. callGpsView relies on this layout
            // when it splits the first entry at the comma.
            if (resultCode == RESULT_OK) {
                List<String> answersList = new ArrayList<>();
                answersList.add(result.getStringExtra("LATITUDE") + "," +
                        result.getStringExtra("LONGITUDE"));
                if (!questions.get(selectedUploadPosition).getType().equals("gps_without_address"))
                    answersList.add(result.getStringExtra("ADDRESS"));
                questions.get(selectedUploadPosition).setAnswer(answersList);
                if (surveysAdapter != null) surveysAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == INTENT_BARCODE_CAPTURE) {
            if (resultCode == 0) {
                if (result != null) {
                    Barcode barcode = result.getParcelableExtra("Barcode");
                    if (barcode != null) {
                        // The scanned barcode's raw value becomes the answer directly, with no
                        // upload step.
                        questions.get(selectedUploadPosition).setAnswer(barcode.rawValue);
                        if (surveysAdapter != null) surveysAdapter.notifyDataSetChanged();
                    } else {
                        NativeUtils.successNoAlert(SurveysActivity.this);
                    }
                }
            }
        } else if (requestCode == INTENT_SIGNATURE) {
            // The signature screen returns a local file path, and that file is uploaded. signature
            // is a single-file type, so the reply replaces the answer with the attachment value.
            if (resultCode == RESULT_OK) {
                if (result != null) {
                    String imageUrl1 = result.getStringExtra("URL");
                    if (imageUrl1 != null) {
                        NativeUtils.ErrorLog("Cropping", imageUrl1+"");
                        File file = new File(imageUrl1);
                        if (file.exists()) {
                            uploadFile(file.getAbsolutePath());
                        }
                    }
                }
            }
        } else if (requestCode == 120) {
            // The recorder's file path is uploaded through uploadAudio rather than uploadFile, so
            // the request carries the audio file type.
            if (resultCode == RESULT_OK) {
                String audioPath = result.getStringExtra("AUDIO_URL");
                uploadAudio(audioPath);
                NativeUtils.ErrorLog("audioPath", audioPath);
            }
        } else if (requestCode == 123) {
            String messageString = "";
            if (resultCode == RESULT_OK) {
                messageString = String.format("Capture successful: %s", result.getStringExtra("com.jmolsmobile.extraoutputfilename"));
            } else if (resultCode == RESULT_CANCELED) {
                messageString = "Capture cancelled by user";
            } else if (resultCode == 753245) {
                messageString = "Capture failed";
            }
            updateStatusAndThumbnail(messageString);
        } else {
            super.onActivityResult(requestCode, resultCode, result);
        }
    }

    /**
     * Posts a picked, cropped, PDF, video or signature file as a survey attachment. The reply
     * arrives in the shared upload case in onSuccessResponse.
     */
    private void uploadFile(String imageUrl) {
        JSONObject itemObj = new JSONObject();
        try {
            itemObj.put("image_type", "survey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostUpload("api/claim_attachments", "attachment", imageUrl, itemObj, true);
    }

    /**
     * Opens the map to pick a new location for the row. The GPS_WITHOUT_ADDRESS extra is sent only
     * for that type, and the result comes back under INTENT_GPS.
     */
    public void callGpsPicker(int position) {
        selectedUploadPosition = position;
        boolean withoutAdd = false;
        if (questions.get(position).getType().equals("gps_without_address"))
            withoutAdd = true;
        Intent intent = new Intent(SurveysActivity.this, MapActivity.class);
        if (withoutAdd) intent.putExtra("GPS_WITHOUT_ADDRESS", "GPS_WITHOUT_ADDRESS");
        startActivityForResult(intent, INTENT_GPS);
    }

    /**
     * Opens the scanner with autofocus on and flash off. The result returns under
     * INTENT_BARCODE_CAPTURE.
     */
    public void callBarcode(int position) {
        selectedUploadPosition = position;
        Intent intent = new Intent(this, BarcodeCaptureActivity.class);
        intent.putExtra("AutoFocus", true);
        intent.putExtra("UseFlash", false);
        startActivityForResult(intent, INTENT_BARCODE_CAPTURE);
    }

    /**
     * Reopens the map at a saved location. It does nothing until the answer is a non-empty list.
     * The first entry is split at the comma, so "lat,long" gives LATITUDE from part 0 and
     * LONGITUDE from part 1. The result returns under INTENT_GPS, so picking a new point replaces
     * the answer.
     */
    public void callGpsView(int position) {
        List<String> answersList = new ArrayList<>();
        boolean withoutAdd = false;
        if (questions.get(position).getType().equals("gps_without_address")) {
            withoutAdd = true;
        }
        if (questions.get(position).getAnswer() instanceof List)
            answersList = (List<String>) questions.get(position).getAnswer();
        selectedUploadPosition = position;
        if (answersList.size() > 0) {
            Intent intent = new Intent(SurveysActivity.this, MapActivity.class);
            intent.putExtra("LATITUDE", answersList.get(0).toString().split(",")[0]);
            intent.putExtra("LONGITUDE", answersList.get(0).toString().split(",")[1]);
            // Answers saved without address hold only the coordinates
            if (answersList.size() > 1) intent.putExtra("ADDRESS", answersList.get(1));
            if (withoutAdd) intent.putExtra("GPS_WITHOUT_ADDRESS", "GPS_WITHOUT_ADDRESS");
            startActivityForResult(intent, INTENT_GPS);
        }
    }

    /**
     * Stores the caller's list, for example the attachments left after one is removed, as the
     * row's new answer, then redraws.
     */
    public void removeAttachmentView(int position, List<String> imageLi) {
        selectedUploadPosition = position;
        questions.get(position).setAnswer(imageLi);
        if (surveysAdapter != null) surveysAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the signature screen for the row. The drawn image returns under INTENT_SIGNATURE and
     * is uploaded there.
     */
    public void callSignature(int position) {
        selectedUploadPosition = position;
        Intent i = new Intent(SurveysActivity.this, SignatureActivity.class);
        i.putExtra("MODULE_NAME", "survey");
        startActivityForResult(i, INTENT_SIGNATURE);
    }

    /**
     * Checks the row's entry before asking the server to send a code. EMAIL needs a non-empty,
     * well-formed address, and any other type needs a phone value of at least 10 characters, so
     * "98765" is rejected. The body key is email_validate or phone_number_validate, matching the
     * type. A success reply opens the code-entry dialog.
     */
    public void callOtpDialog(int position, String type) {
        selectedUploadPosition = position;
        otpType = type;
        boolean isEmail = false;
        boolean verify = true;
        if (type.equals("EMAIL")) {
            isEmail = true;
            if (questions.get(position).getAnswer().equals("")) {
                verify = false;
                commonHepAlert("Please enter email id");
            } else if (!DeviceUtils.isValidEmail(questions.get(position).getAnswer().toString())) {
                verify = false;
                commonHepAlert(getString(R.string.act_edit_profile_email_id_valid_alert));
            }
        } else {
            if (questions.get(position).getAnswer().equals("")) {
                verify = false;
                commonHepAlert("Please enter phone number");
            } else if (questions.get(position).getAnswer().toString().length() < 10) {
                verify = false;
                commonHepAlert("Please enter valid phone number");
            }
        }

        if (verify) {
            JSONObject jsonObject = new JSONObject();
            try {
                if (isEmail)
                    jsonObject.put("email_validate", questions.get(position).getAnswer().toString());
                else
                    jsonObject.put("phone_number_validate", questions.get(position).getAnswer().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NativeUtils.ErrorLog("jsonObject", jsonObject.toString());
            callPostData("api/verify_otp", jsonObject, true, false);
        }
    }

    /**
     * Shows the code-entry dialog for the row at selectedUploadPosition. Submitting a code posts
     * check_otp with the same value, and its success marks the question as validated. Resend
     * reruns callOtpDialog with the stored otpType. Edit only closes the dialog, so the user can
     * correct the value.
     */
    private void openOTPVerifyDialog() {
        boolean isEmail = false;
        if (otpType.equals("EMAIL")) {
            isEmail = true;
        }
        new SurveyValidationDialog(SurveysActivity.this, isEmail, questions.get(selectedUploadPosition).getAnswer().toString(), new SurveyOtpDialogInterface() {
            @Override
            public void onReceive(Dialog dialog, String otp, boolean isEmail) {
                dialog.cancel();
                JSONObject jsonObject = new JSONObject();
                try {
                    if (isEmail)
                        jsonObject.put("email_validate", questions.get(selectedUploadPosition).getAnswer());
                    else
                        jsonObject.put("phone_number_validate", questions.get(selectedUploadPosition).getAnswer());
                    jsonObject.put("otp", otp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callPostData("api/check_otp", jsonObject, true, false);
            }

            @Override
            public void OnResendOtp(Dialog dialog, boolean isEmail) {
                dialog.cancel();
                callOtpDialog(selectedUploadPosition, otpType);
            }

            @Override
            public void OnEdit(Dialog dialog, boolean isEmail) {
                dialog.cancel();
            }
        }).show();
    }

    /**
     * From a push launch, back always goes to the dashboard. In a check-in flow the key is
     * consumed and nothing happens. Otherwise back asks for confirmation when checkBack reports
     * progress. A choice reported as position 1 finishes the activity, and any other choice only
     * dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        if (fromPush) {
            startActivity(new Intent(SurveysActivity.this, DashboardActivity.class));
            finish();
        } else if (!fromPage.equals("DAILY_ACTIVITY_CHECKIN")) {
            if (checkBack()) {
                CommonCustomDialog dialog = new CommonCustomDialog(SurveysActivity.this, "", "You have not submitted the survey yet. Would you still like to exit?", "", false,
                        "Yes", "No", new DialogCallBackClickListener() {
                    @Override
                    public void onSelect(DialogInterface dialog, int position) {
                        dialog.dismiss();
                        if (position == 1) {
                            finish();
                        }
                    }
                });
                dialog.setCancelable(true);
                dialog.show();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * The Up arrow is enabled only outside check-in flows and only while checkBack is false.
     * Nothing here turns it off again. The bar title is blanked because tv_header_toolbar carries
     * the visible title.
     */
    public void setHeaderToolBar() {
        //Toolbar
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            if (!fromPage.equals("DAILY_ACTIVITY_CHECKIN")) {
                if (!checkBack()) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setHomeButtonEnabled(true);
                }
            }
            getSupportActionBar().setTitle("");
        }
    }

    private void updateStatusAndThumbnail(String statusMessage) {
    }

    /**
     * Reports whether leaving would lose progress: false with no sections loaded, which includes
     * every single-form survey, true with more than one section, and with exactly one section true
     * only if some answer is not "".
     */
    private boolean checkBack() {
        if (sectionSurveyResponseList.size() == 0) {
            return false;
        } else {
            if (sectionSurveyResponseList.size() > 1) {
                return true;
            } else {
                boolean status = false;
                for (int i = 0; i < sectionSurveyResponseList.size(); i++) {
                    for (int j = 0; j < sectionSurveyResponseList.get(i).getQuestions().size(); j++) {
                        if (!sectionSurveyResponseList.get(i).getQuestions().get(j).getAnswer().equals("")) {
                            status = true;
                            break;
                        }
                    }
                }
                return status;
            }
        }
    }

    /**
     * Answers the base activity's location hook with false. This screen gets coordinates only from
     * MapActivity results.
     */
    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    public void onLocationResponse() {
    }

    @Override
    public void onFailureResponse(String api, String response) {
    }
}
