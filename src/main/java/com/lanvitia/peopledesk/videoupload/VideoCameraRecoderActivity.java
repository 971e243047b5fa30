/*
 * Runs one timed video answer for a question taken from a JSON list passed in the intent. The
 * sequence is a 4-second countdown, a 31-second reading phase, another 4-second countdown, and
 * then a 61-second recording that ends on timeout or on the confirm button. Every phase runs
 * through setProgressCountDown, which stores its timer in countDownTimer and starts the next phase
 * from the finish callback, so each new phase replaces the previous timer. versionCheck picks
 * CameraAPI2Helper on Lollipop and later and CameraPreview otherwise, and the same choice is made
 * everywhere. A final dialog either queues the upload and moves to the next unanswered question or
 * reopens the same question.
 */
package com.lanvitia.peopledesk.videoupload;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.app.LanvitiaApplication;
import com.lanvitia.peopledesk.models.workProfile.WorkProfileResponse;
import com.lanvitia.peopledesk.utils.CircularProgressBar;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.videoupload.service.HepUploadIntentService;
import com.lanvitia.peopledesk.videoupload.video.CameraPreview;
import com.lanvitia.peopledesk.videoupload.video.cameraapi2.AutoFitTextureView;
import com.lanvitia.peopledesk.videoupload.video.cameraapi2.CameraAPI2Helper;

import java.util.ArrayList;
import java.util.List;

public class VideoCameraRecoderActivity extends LanvitiaBaseActivity {
    private static final String TAG = "VideoCameraRecoderActiv";
    private CameraPreview mCameraPreview;
    private String mOutputFilePath;
    private FrameLayout camera_preview;
    /**
     * Questions parsed from the QuestionData extra. When that extra is absent this stays empty,
     * and the size checks in initViews and intentBack then skip every lookup.
     */
    List<WorkProfileResponse.SectionInnerData> SectionInnerData = new ArrayList<>();

    private Button btn_capturevideo_conform, btn_video_timer_next;
    private CircularProgressBar cpb_video_countdown;
    /**
     * Timer for the current phase. Each setProgressCountDown call replaces it, and it is set to
     * null when recording stops or the screen pauses, which is how onPause tells an interrupted
     * phase from a finished one.
     */
    private CountDownTimer countDownTimer;
    private TextView tv_video_record_timer, tv_video_record_question, tv_video_record_qcount, tv_video_timer_detail;
    private LinearLayout ll_video_record_timer, ll_question_video_top, ll_recording;
    private String FormId, FormTableName, FormFieldKey, FetchTableId, SectionId;
    String countQuestionTotal;
    private AutoFitTextureView mTextureView;
    View vw_record;
    private CameraAPI2Helper cameraAPI2Helper;
    /**
     * Set by onPause when a timer was still running. onResume then leaves this screen and reopens
     * the same question instead of resuming the camera.
     */
    private boolean retakeOnResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only passes the layout to the base class; view lookup and the first countdown happen in
        // initViews.
        super.onCreate(savedInstanceState, R.layout.activity_video_camera_recoder);
    }

    @Override
    protected void initViews() {
        // Index of the question being answered. intentBack reads the same extra again to choose
        // where to go next.
        int countQuestion = getIntent().getIntExtra("QUESTION_COUNT", -1);
        SectionId = getIntent().getStringExtra("SectionId");
        String jsonData = getIntent().getStringExtra("QuestionData");
        if (jsonData != null) {

            SectionInnerData = NativeUtils.jsonToListParser(jsonData, WorkProfileResponse.SectionInnerData[].class);
            countQuestionTotal = String.valueOf(SectionInnerData.size());
            if (SectionInnerData.size() > 0) {
                // These form identifiers are kept so the upload intent in startIntentService can
                // say which question the video answers.
                FormId = SectionInnerData.get(countQuestion).getFormId();
                FormTableName = SectionInnerData.get(countQuestion).getFormTableName();
                FormFieldKey = SectionInnerData.get(countQuestion).getFormFieldKey();
                FetchTableId = SectionInnerData.get(countQuestion).getFetchTableId();
            }
        }
        vw_record = findViewById(R.id.vw_record);
        ll_recording = (LinearLayout) findViewById(R.id.ll_recording);
        camera_preview = (FrameLayout) findViewById(R.id.camera_preview);
        mTextureView = (AutoFitTextureView) findViewById(R.id.camera_preview_texture);
        // On API 21 and later the TextureView with CameraAPI2Helper is shown and the FrameLayout
        // is hidden. On older versions the FrameLayout later receives a CameraPreview in onResume.
        if (versionCheck()) {
            mTextureView.setVisibility(View.VISIBLE);
            camera_preview.setVisibility(View.GONE);
            cameraAPI2Helper = new CameraAPI2Helper(this, mTextureView);
        } else {
            mTextureView.setVisibility(View.GONE);
            camera_preview.setVisibility(View.VISIBLE);
        }
        tv_video_record_timer = (TextView) findViewById(R.id.tv_video_record_timer);
        tv_video_record_question = (TextView) findViewById(R.id.tv_video_record_question);
        tv_video_record_qcount = (TextView) findViewById(R.id.tv_video_record_qcount);
        if (SectionInnerData.size() > 0 && countQuestion < SectionInnerData.size()) {
            tv_video_record_question.setText(SectionInnerData.get(countQuestion).getFormKey());
        }
        // The count is shown one-based, so index 0 of 5 reads "Question 1 of 5".
        tv_video_record_qcount.setText("Question " + (countQuestion + 1) + " of " + countQuestionTotal);

        btn_capturevideo_conform = (Button) findViewById(R.id.btn_capturevideo_conform);
        // Lets the user end the recording before the 61-second timer runs out.
        btn_capturevideo_conform.setOnClickListener(v -> {
            stopRecordIntent();
        });
        tv_video_timer_detail = (TextView) findViewById(R.id.tv_video_timer_detail);
        btn_video_timer_next = (Button) findViewById(R.id.btn_video_timer_next);
        // Skips the rest of the reading time by forcing the current timer's finish callback to
        // run.
        btn_video_timer_next.setOnClickListener(v -> {
            stopTimer();
        });
        ll_question_video_top = (LinearLayout) findViewById(R.id.ll_question_video_top);
        ll_video_record_timer = (LinearLayout) findViewById(R.id.ll_video_record_timer);
        cpb_video_countdown = (CircularProgressBar) findViewById(R.id.cpb_video_countdown);
        cpb_video_countdown.setProgressColor(Color.parseColor("#D81818"));
        cpb_video_countdown.setTextColor(Color.parseColor("#ffffff"));
        cpb_video_countdown.useRoundedCorners(true);
        tv_video_timer_detail.setText("Your preparation time will start now!");
        // true makes this first short countdown lead into reading rather than recording.
        countDown_3(true);
    }

    /**
     * Short circular countdown before either phase. thenReading picks what follows: reading (true) or
     * recording (false).
     */
    private void countDown_3(boolean thenReading) {
        // A maximum of 400 matches a 4-second timer divided by 10 in onTick, so the ring drains
        // from full to empty.
        cpb_video_countdown.setmMaxProgress(400);
        cpb_video_countdown.setProgress(400);
        ll_video_record_timer.setVisibility(View.VISIBLE);
        btn_video_timer_next.setVisibility(View.INVISIBLE);
        ll_question_video_top.setVisibility(View.GONE);
        // Circular mode drives the ring and its seconds label; the longer phases update
        // tv_video_record_timer instead.
        setProgressCountDown(4, true, () -> {
            Log.e(TAG, "onFinish: InSide 4 ");
            if (thenReading)
                countDown_30();
            else
                countDown_60();
        });
    }

    /**
     * Reading phase. It shows the question and the skip button for 31 seconds, then announces the
     * answer phase and runs the short countdown with thenReading false, so recording comes next.
     */
    private void countDown_30() {
        btn_video_timer_next.setVisibility(View.VISIBLE);
        ll_video_record_timer.setVisibility(View.GONE);
        ll_question_video_top.setVisibility(View.VISIBLE);
        setProgressCountDown(31, false, () -> {
            Log.e(TAG, "onFinish: InSide 31");
            tv_video_timer_detail.setText("Your answer time will start now!");
            countDown_3(false);
        });
    }

    /**
     * Recording phase. It shows the blinking record marker and the stop button, starts recording
     * on the camera path chosen by versionCheck, and calls stopRecordIntent when 61 seconds pass.
     */
    private void countDown_60() {
        ll_video_record_timer.setVisibility(View.GONE);
        ll_question_video_top.setVisibility(View.VISIBLE);
        btn_capturevideo_conform.setVisibility(View.VISIBLE);
        Animation startAnimation = AnimationUtils.loadAnimation(LanvitiaApplication.getContext(), R.anim.blink);
        vw_record.startAnimation(startAnimation);
        ll_recording.setVisibility(View.VISIBLE);
        if (versionCheck()) {
            cameraAPI2Helper.startRecordingVideo();
            setProgressCountDown(61, false, () -> {
                Log.e(TAG, "onFinish: InSide 61 - 1");
                ll_video_record_timer.setVisibility(View.GONE);
                stopRecordIntent();
            });
        } else {
            mCameraPreview.startRecording();
            setProgressCountDown(61, false, () -> {
                Log.e(TAG, "onFinish: InSide 61 - 2");

                ll_video_record_timer.setVisibility(View.GONE);
                stopRecordIntent();
            });
        }
    }

    /**
     * API level 21 (Lollipop) or higher selects the Camera2 path; every camera call in this class
     * branches on this result.
     */
    private boolean versionCheck() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Ends recording, whether reached by timeout or by the confirm button, and opens the submit
     * dialog. Clearing countDownTimer first means a later onPause is not treated as an interrupted
     * phase. On the Camera2 path nothing happens if the helper reports no media path.
     */
    private void stopRecordIntent() {
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = null;
        if (versionCheck()) {
            mOutputFilePath = cameraAPI2Helper.getMediaPath();
            if (mOutputFilePath != null && !mOutputFilePath.equals("")) {
                cameraAPI2Helper.stopRecordingVideo();
                startIntentService();
            }
        } else {
            mOutputFilePath = mCameraPreview.outputFilePath.getAbsolutePath();
            mCameraPreview.stopRecording();
            startIntentService();
        }
    }

    private void setProgressCountDown(int sec, boolean isCircular, CountDownListener countDownListener) {
        // Counts down sec seconds with a tick every 100 ms. For example, sec 4 gives 4000 ms, so a
        // first tick with a little under 4000 ms left shows 3.
        countDownTimer = new CountDownTimer(sec * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isCircular) {
                    // Progress is in hundredths of a second left: 2500 ms gives 250 of the 400
                    // maximum, with the label 2.
                    cpb_video_countdown.setProgress((int) millisUntilFinished / 10);
                    int second = (int) (millisUntilFinished / 1000);
                    cpb_video_countdown.setText(String.valueOf(second));
                } else {
                    // Shows whole seconds after "00:"; for example, 45300 ms gives "00:45".
                    tv_video_record_timer.setText("00:" + (int) millisUntilFinished / 1000);
                }
            }

            @Override
            public void onFinish() {
                Log.e(TAG, "onFinish: InSide Timer");
                // Both a natural timeout and stopTimer reach the phase's next step through this
                // call.
                countDownListener.onFinishedCallBack();
            }
        }.start();
    }

    /**
     * cancel stops further ticks, and calling onFinish directly runs the phase's next step at
     * once, as if the time had run out.
     */
    private void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    @Override
    public void onPause() {
        // A countdown or recording cut short by leaving the screen is retaken on return.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            retakeOnResume = true;
        }
        // The camera is released on every pause. On the legacy path the preview view is removed
        // and dropped, so onResume builds a new one.
        if (versionCheck()) {
            cameraAPI2Helper.onPause();
        } else {
            Log.d(TAG, "onPause: ");
            if (mCameraPreview != null) {
                mCameraPreview.stopRecording();
                camera_preview.removeView(mCameraPreview);
            }
            mCameraPreview = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // Coming back after an interrupted phase restarts the question through
        // ResumeQuestionActivity instead of continuing here.
        if (retakeOnResume) {
            intentBack(false);
            return;
        }
        if (versionCheck()) {
            // The Camera2 preview is opened only from the callback for request 116, so it appears
            // once the permission request completes.
            checkPermission(116, videoRecordPermission);
        } else {
            if (mCameraPreview == null) {
                initCameraPreview();
            }
        }
    }

    private void initCameraPreview() {
        mCameraPreview = new CameraPreview(this);
        camera_preview.addView(mCameraPreview);
    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    public void onLocationResponse() {
    }

    @Override
    public void onSuccessResponse(String requestid, String responseString) {
    }

    @Override
    public void onFailureResponse(String requestId, String failString) {
    }

    @Override
    public void onRequestPermissionsResult(boolean isPermitted, int requestCode) {
        // 116 is the request made in onResume; its callback opens the camera on either path.
        if (requestCode == 116) {
            if (versionCheck()) {
                cameraAPI2Helper.onResume();
            } else initCameraPreview();
        }
    }

    private void startIntentService() {
        // The dialog cannot be cancelled, which forces a choice: submit queues the upload and
        // moves on, while retake reopens the same question.
        Dialog dialog = new Dialog(this, R.style.MyDialog_TRANSPARENT);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_confirm_video);
        TextView tv_title, tv_message;
        TextView tv_cancel, tv_ok;
        LinearLayout ll_parent;
        tv_title = dialog.findViewById(R.id.tv_title);
        tv_message = dialog.findViewById(R.id.tv_message);
        tv_cancel = dialog.findViewById(R.id.tv_cancel);
        tv_ok = dialog.findViewById(R.id.tv_ok);
        ll_parent = dialog.findViewById(R.id.ll_parent);
        tv_title.setText("Submit Answer");
        tv_message.setText("Are you sure you want to submit the answer");
        tv_ok.setText("Yes Submit");
        tv_cancel.setText("No Retake");
        // mutate gives each view its own copy of the shared drawable, so the green, grey and white
        // fills do not overwrite one another.
        GradientDrawable confirmBg = (GradientDrawable) getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        confirmBg.setColor(ContextCompat.getColor(this, R.color.check_in_green));
        confirmBg.setStroke(0, ContextCompat.getColor(this, R.color.check_in_green));
        confirmBg.setCornerRadius(10);
        tv_ok.setBackground(confirmBg);
        GradientDrawable cancelBg = (GradientDrawable) getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        cancelBg.setColor(ContextCompat.getColor(this, R.color.w_text_color_16));
        cancelBg.setStroke(0, ContextCompat.getColor(this, R.color.w_text_color_16));
        cancelBg.setCornerRadius(10);
        tv_cancel.setBackground(cancelBg);
        GradientDrawable parentBg = (GradientDrawable) getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        parentBg.setColor(ContextCompat.getColor(this, R.color.white));
        parentBg.setStroke(0, ContextCompat.getColor(this, R.color.white));
        parentBg.setCornerRadius(20);
        ll_parent.setBackground(parentBg);
        tv_ok.setOnClickListener(v -> {
            dialog.dismiss();
            // The upload intent carries the file path and the question's form identifiers. The
            // work is handed to the service, and this screen moves on without waiting for it.
            Intent intent = new Intent();
            intent.putExtra("FilePath", mOutputFilePath);
            intent.putExtra("FormTableName", FormTableName);
            intent.putExtra("FormId", FormId);
            intent.putExtra("FormFieldKey", FormFieldKey);
            intent.putExtra("FetchTableId", FetchTableId);
            intent.putExtra("SectionId", SectionId);
            intent.putExtra("Type", "video");
            HepUploadIntentService.enqueueWork(VideoCameraRecoderActivity.this, intent);
            intentBack(true);
        });
        tv_cancel.setOnClickListener(v -> {
            dialog.dismiss();
            intentBack(false);
        });
        dialog.show();
    }

    /**
     * Decides where to go after this question. With isNextClick true it sets a refresh flag and
     * opens the first later question whose answer is empty, or simply finishes if there is none;
     * with false it reopens the current question. For example, at index 1 of 5, with index 2
     * answered and index 3 empty, it opens index 3.
     */
    private void intentBack(boolean isNextClick) {
        int countQuestion = getIntent().getIntExtra("QUESTION_COUNT", -1);
        if (isNextClick){
            LanvitiaPreferenceManager.setBoolean("refresh_flag",true);
            if ((countQuestion + 1) < SectionInnerData.size()) {
                Intent intent = new Intent(VideoCameraRecoderActivity.this, ResumeQuestionActivity.class);
                boolean isExits = false;
                for (int i = countQuestion + 1; i < SectionInnerData.size(); i++) {
                    // Answer state comes from the JSON passed in, so only questions already
                    // answered when this screen opened are skipped.
                    if (SectionInnerData.get(i).getAnswer().isEmpty()) {
                        intent.putExtra("QuestionData", getIntent().getStringExtra("QuestionData"));
                        intent.putExtra("SectionId", getIntent().getStringExtra("SectionId"));
                        intent.putExtra("QUESTION_COUNT", i);
                        isExits = true;
                        break;
                    }
                }
                if (isExits) {
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }else {
            Intent intent = new Intent(VideoCameraRecoderActivity.this, ResumeQuestionActivity.class);
            intent.putExtra("QuestionData", getIntent().getStringExtra("QuestionData"));
            intent.putExtra("SectionId", getIntent().getStringExtra("SectionId"));
            intent.putExtra("QUESTION_COUNT", countQuestion);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Stops the legacy recorder and the running timer before the default back handling leaves
        // the screen.
        if (mCameraPreview != null) {
            mCameraPreview.stopRecording();
        }
        mCameraPreview = null;
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onBackPressed();
    }

    /**
     * Next step run by a timer's onFinish; each phase supplies its own.
     */
    private interface CountDownListener {
        void onFinishedCallBack();
    }
}
