/*
 * Keeps the video questions behind camera, microphone and storage permissions. Each row requests
 * its pair of permissions and shows a tick once both are granted. The next button turns blue only
 * when both rows pass. Tapping next with both ticks visible opens a bottom sheet, whose okay
 * button passes the question extras on to ResumeQuestionActivity. Request codes 117 (storage) and
 * 118 (camera) link the row taps to the framework permission callback, and a storage grant
 * immediately chains the camera request.
 */
package com.lanvitia.peopledesk.videoupload;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.utils.NativeUtils;

public class VideoPermissionActivity extends LanvitiaBaseActivity {
    private TextView tv_video_per_access_storage, tv_video_per_access_camera;
    private BottomSheetDialog bottomSheerDialog;
    private ImageButton ib_video_access_next;
    private ImageView iv_video_per_tick_storage, iv_video_per_tick_camera;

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
    protected void onCreate(Bundle savedInstanceState) {
        // The view fields used below are assigned in initViews, so they must already be set by the
        // time the base onCreate returns.
        super.onCreate(savedInstanceState, R.layout.activity_video_permission);
        setHeaderCustomActionBar("Permissions");
        tv_video_per_access_camera.setOnClickListener(cameraOnClickListener);
        tv_video_per_access_storage.setOnClickListener(storageOnClickListener);
        ib_video_access_next.setOnClickListener(nextOnClickListener);
        // Row state comes from the current grants, so permissions granted earlier show as ticks
        // straight away.
        if (NativeUtils.checkPermission(this, permissionCamera, permissionAudio)) {
            tv_video_per_access_camera.setVisibility(View.GONE);
            iv_video_per_tick_camera.setVisibility(View.VISIBLE);
        } else {
            tv_video_per_access_camera.setVisibility(View.VISIBLE);
            iv_video_per_tick_camera.setVisibility(View.GONE);
        }
        if (NativeUtils.checkPermission(this, permissionStorage, permissionRead)) {
            tv_video_per_access_storage.setVisibility(View.GONE);
            iv_video_per_tick_storage.setVisibility(View.VISIBLE);
        } else {
            tv_video_per_access_storage.setVisibility(View.VISIBLE);
            iv_video_per_tick_storage.setVisibility(View.GONE);
        }
        checkNextButtonPermission();
    }

    /**
     * Only sets the button's colour; whether next does anything depends on the tick visibility
     * checked in nextOnClickListener.
     */
    private void checkNextButtonPermission() {
        if (NativeUtils.checkPermission(this, permissionCamera, permissionAudio) &&
                NativeUtils.checkPermission(this, permissionStorage, permissionRead)) {
            ib_video_access_next.setBackgroundResource(R.drawable.w_rectangle_corner_blue);
        } else {
            ib_video_access_next.setBackgroundResource(R.drawable.w_rectangle_corner_grey);
        }
    }

    @Override
    protected void initViews() {
        tv_video_per_access_storage = (TextView) findViewById(R.id.tv_video_per_access_storage);
        tv_video_per_access_camera = (TextView) findViewById(R.id.tv_video_per_access_camera);
        iv_video_per_tick_storage = (ImageView) findViewById(R.id.iv_video_per_tick_storage);
        iv_video_per_tick_camera = (ImageView) findViewById(R.id.iv_video_per_tick_camera);
        ib_video_access_next = (ImageButton) findViewById(R.id.ib_video_access_next);
    }

    @Override
    protected void onPause() {
        // The sheet is cancelled and forgotten on pause, so the screen returns without it and a
        // new tap builds a fresh one.
        if (bottomSheerDialog != null) bottomSheerDialog.cancel();
        bottomSheerDialog = null;
        super.onPause();
    }

    /**
     * Codes 117 and 118 are matched in the framework result callback below.
     */
    View.OnClickListener storageOnClickListener = v -> checkPermission(117, videoRecordPermissionStorage);
    View.OnClickListener cameraOnClickListener = v -> checkPermission(118, videoRecordPermissionCamera);

    /**
     * The base class's boolean callback is unused here; results are handled by the framework
     * override that follows.
     */
    @Override
    public void onRequestPermissionsResult(boolean isPermitted, int requestCode) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A row's tick is updated only when both permissions of its pair are granted; a denial
        // leaves the row as it was.
        if (requestCode == 117) {
            if (NativeUtils.checkPermission(this, permissionStorage, permissionRead)) {
                tv_video_per_access_storage.setVisibility(View.GONE);
                iv_video_per_tick_storage.setVisibility(View.VISIBLE);
                // Once storage is granted the camera request follows at once, so a single tap can
                // lead through both requests.
                checkPermission(118, videoRecordPermissionCamera);
                checkNextButtonPermission();
            }
        } else if (requestCode == 118) {
            if (NativeUtils.checkPermission(this, permissionCamera, permissionAudio)) {
                tv_video_per_access_camera.setVisibility(View.GONE);
                iv_video_per_tick_camera.setVisibility(View.VISIBLE);
                checkNextButtonPermission();
            }
        }
    }

    View.OnClickListener detailsOkayOnClickListener = v -> intextNav();
    /**
     * Checks the ticks rather than the grants, so the result matches what the user sees.
     */
    View.OnClickListener nextOnClickListener = v -> {
        if (iv_video_per_tick_storage.getVisibility() == View.VISIBLE &&
                iv_video_per_tick_camera.getVisibility() == View.VISIBLE) {
            bottomSheerDialog = new BottomSheetDialog(this, R.style.SheetDialog);
            View sheetView = getLayoutInflater().inflate(R.layout.bottom_video_details, null);
            Button btn_details_okay = sheetView.findViewById(R.id.btn_video_details_okay);
            btn_details_okay.setOnClickListener(detailsOkayOnClickListener);
            bottomSheerDialog.setContentView(sheetView);
            bottomSheerDialog.show();
        }
    };

    /**
     * Passes the three question extras through unchanged, with -1 when QUESTION_COUNT is missing,
     * and finishes so that pressing back does not return here.
     */
    private void intextNav() {
        Intent intent = new Intent(VideoPermissionActivity.this, ResumeQuestionActivity.class);
        intent.putExtra("QuestionData", getIntent().getStringExtra("QuestionData"));
        intent.putExtra("SectionId", getIntent().getStringExtra("SectionId"));
        intent.putExtra("QUESTION_COUNT", getIntent().getIntExtra("QUESTION_COUNT",-1));
        startActivity(intent);
        finish();
    }

}
