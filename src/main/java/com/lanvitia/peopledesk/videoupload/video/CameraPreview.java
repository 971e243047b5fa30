/*
 * Drives the legacy Camera API from a SurfaceView's holder callbacks. The camera is opened and
 * previewed when the surface is created, and the preview is restarted on surface changes while
 * nothing is recording. When the surface is destroyed, any recording is ended and the camera is
 * released. startRecording hands the open camera to a new MediaRecorder and stopRecording takes it
 * back, so recording works only between surfaceCreated and surfaceDestroyed; outside that window
 * mCamera is null and startRecording does nothing.
 */
package com.lanvitia.peopledesk.videoupload.video;

import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The video recorder's preview and recorder on devices older than Camera2 (the legacy camera
 * API): it opens the front camera (the first camera when there is none) while its surface exists,
 * and records that camera with sound into outputFilePath between startRecording and
 * stopRecording. outputFilePath is chosen when the view is made.
 */
@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "CameraPreview";

    /** The file the recording goes to. */
    public File outputFilePath;

    private Camera mCamera;
    private int mCameraId = 0;
    private MediaRecorder mMediaRecorder;
    private boolean isRecording = false;

    public CameraPreview(Context context) {
        super(context);
        // Fixed once per view, so every recording made by the same view is written to this one
        // file, each one replacing the last.
        outputFilePath = newOutputFile(context);
        getHolder().addCallback(this);
    }

    private static File newOutputFile(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, and app-internal
        // storage is used then.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // Named after the current second (pattern yyyyMMdd_HHmmss), so two views made within the
        // same second get the same file.
        String name = "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        return new File(dir, name);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCameraId = frontCameraId();
            // If open throws, for example because the camera is in use or no camera exists, the
            // error is only logged and mCamera stays null, which makes the recording methods do
            // nothing.
            mCamera = Camera.open(mCameraId);
            // The preview is always turned 90 degrees, which suits a portrait screen; the device's
            // current rotation is not read.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "surfaceCreated: " + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // While recording, the MediaRecorder holds the unlocked camera, so the preview is not
        // restarted then.
        if (mCamera == null || isRecording || holder.getSurface() == null) {
            return;
        }
        try {
            mCamera.stopPreview();
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "surfaceChanged: " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The recording ends before the camera is released because the recorder is still using the
        // camera.
        stopRecording();
        releaseCamera();
    }

    private int frontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Starts recording the camera with sound into outputFilePath.
     */
    public void startRecording() {
        if (mCamera == null || isRecording) {
            return;
        }
        try {
            mMediaRecorder = new MediaRecorder();
            // unlock hands the camera to the MediaRecorder and must come before setCamera;
            // releaseMediaRecorder locks it back.
            mCamera.unlock();
            mMediaRecorder.setCamera(mCamera);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // Sources are set before setProfile, which then sets the output format, encoders,
            // frame size and bit rates from this camera's 480p profile.
            mMediaRecorder.setProfile(CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_480P));
            mMediaRecorder.setOutputFile(outputFilePath.getAbsolutePath());
            mMediaRecorder.setPreviewDisplay(getHolder().getSurface());
            // Stored in the file as rotation metadata; the frames themselves are not turned.
            mMediaRecorder.setOrientationHint(270);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // Set only after start succeeds. On any failure the recorder is released and the
            // camera is locked again.
            isRecording = true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startRecording: " + e.getMessage());
            releaseMediaRecorder();
        }
    }

    /**
     * Stops a running recording; the file is complete once this returns. Does nothing when not
     * recording.
     */
    public void stopRecording() {
        if (!isRecording) {
            return;
        }
        try {
            // stop throws when almost nothing was recorded; the error is logged and the recorder
            // is still released.
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "stopRecording: " + e.getMessage());
        }
        isRecording = false;
        releaseMediaRecorder();
    }

    private void releaseMediaRecorder() {
        if (mMediaRecorder != null) {
            // The camera is locked again only when a recorder existed, since only then was it
            // unlocked.
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            if (mCamera != null) {
                mCamera.lock();
            }
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
