/*
 * Runs a Camera2 capture pipeline on a background HandlerThread. onResume starts the thread and
 * opens the camera once the texture view has a surface, and the device's onOpened then starts a
 * preview-only session. startRecordingVideo swaps that session for one that feeds both the preview
 * and a MediaRecorder surface, and stopRecordingVideo swaps back. A semaphore pairs each camera
 * open with its close, and onPause tears everything down. The camera, session and recorder fields
 * are shared between UI-thread calls and background callbacks, while mIsRecording and mMediaPath
 * report the recording state to callers.
 */
package com.lanvitia.peopledesk.videoupload.video.cameraapi2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The video recorder's camera on Camera2 devices: it shows the front camera (the first camera when
 * there is none) on the texture view while the screen is resumed, and records it with sound into
 * a new file between startRecordingVideo and stopRecordingVideo. getMediaPath gives the file of
 * the recording in progress, "" when none runs.
 */
public class CameraAPI2Helper {

    private static final String TAG = "CameraAPI2Helper";
    private static final int MAX_VIDEO_WIDTH = 1280;
    private static final SparseIntArray DEFAULT_ORIENTATIONS = new SparseIntArray();
    private static final SparseIntArray INVERSE_ORIENTATIONS = new SparseIntArray();

    static {
        // Orientation hints for the recorder, indexed by display rotation. INVERSE_ORIENTATIONS is
        // used for a sensor at 270 and DEFAULT_ORIENTATIONS for any other value. Example: a screen
        // at ROTATION_0 with a 270 sensor gives a hint of 270.
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_0, 90);
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_90, 0);
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_180, 270);
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_270, 180);
        INVERSE_ORIENTATIONS.append(Surface.ROTATION_0, 270);
        INVERSE_ORIENTATIONS.append(Surface.ROTATION_90, 180);
        INVERSE_ORIENTATIONS.append(Surface.ROTATION_180, 90);
        INVERSE_ORIENTATIONS.append(Surface.ROTATION_270, 0);
    }

    private final Activity mActivity;
    private final AutoFitTextureView mTextureView;
    /**
     * Holds one permit. openCamera takes it, and the device callbacks (or an early failure in
     * openCamera) give it back, so closeCamera, which also takes it, waits until a pending open
     * has finished.
     */
    private final Semaphore mCameraOpenCloseLock = new Semaphore(1);

    private CameraDevice mCameraDevice;
    private CameraCaptureSession mSession;
    private CaptureRequest.Builder mRequestBuilder;
    private MediaRecorder mMediaRecorder;
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;
    private Size mPreviewSize;
    private Size mVideoSize;
    /**
     * Read from the chosen camera in openCamera. It is null if the device does not report it, and
     * null selects DEFAULT_ORIENTATIONS.
     */
    private Integer mSensorOrientation;
    /**
     * Path of the current recording. It is kept after the recording stops, but getMediaPath hides
     * it once mIsRecording is false.
     */
    private String mMediaPath = "";
    private boolean mIsRecording = false;

    private final TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
            // Handles the case where the view had no surface yet when onResume ran.
            openCamera();
        }

        @Override
        public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
            // true lets the view release the texture itself; the camera is closed by onPause, not
            // here.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
        }
    };

    private final CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice cameraDevice) {
            mCameraDevice = cameraDevice;
            // The permit is released only here and not in openCamera, so a close waits for the
            // open to complete.
            mCameraOpenCloseLock.release();
            startPreview();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice cameraDevice) {
            mCameraOpenCloseLock.release();
            // After a disconnect or error the device is closed and dropped, no preview is started,
            // and a later onResume opens it again.
            cameraDevice.close();
            mCameraDevice = null;
        }

        @Override
        public void onError(@NonNull CameraDevice cameraDevice, int error) {
            Log.e(TAG, "camera error " + error);
            mCameraOpenCloseLock.release();
            cameraDevice.close();
            mCameraDevice = null;
        }
    };

    public CameraAPI2Helper(Activity activity, AutoFitTextureView textureView) {
        mActivity = activity;
        mTextureView = textureView;
    }

    /**
     * Starts the camera (the screen must hold the camera permission by now).
     */
    public void onResume() {
        // Started first because openCamera passes mBackgroundHandler for the device callbacks.
        startBackgroundThread();
        if (mTextureView.isAvailable()) {
            // When resuming after a pause the texture already exists, so the listener would not be
            // called.
            openCamera();
        } else {
            mTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
        }
    }

    /**
     * Ends a running recording and releases the camera.
     */
    public void onPause() {
        if (mIsRecording) {
            // Stopped while the session and recorder still exist; closeCamera then releases the
            // recorder.
            stopRecordingVideo();
        }
        closeCamera();
        // Stopped last, so camera callbacks queued on its handler still run while the camera
        // closes.
        stopBackgroundThread();
    }

    /**
     * The file of the recording in progress, "" when none runs.
     */
    public String getMediaPath() {
        // Returns "" while a recording is being set up, because mIsRecording turns true only once
        // the recorder has started on the UI thread. It returns "" again right after
        // stopRecordingVideo, so callers must read the path before stopping.
        return mIsRecording ? mMediaPath : "";
    }

    private void startBackgroundThread() {
        if (mBackgroundThread != null) {
            return;
        }
        mBackgroundThread = new HandlerThread("CameraBackground");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    private void stopBackgroundThread() {
        if (mBackgroundThread == null) {
            return;
        }
        // quitSafely lets messages already queued run, and join waits for the thread to end before
        // its handler is dropped.
        mBackgroundThread.quitSafely();
        try {
            mBackgroundThread.join();
        } catch (InterruptedException e) {
            Log.e(TAG, "stopBackgroundThread: " + e.getMessage());
        }
        mBackgroundThread = null;
        mBackgroundHandler = null;
    }

    @SuppressLint("MissingPermission")
    private void openCamera() {
        CameraManager manager = (CameraManager) mActivity.getSystemService(Context.CAMERA_SERVICE);
        try {
            // Waits at most 2.5 s for a previous open or close to finish; on timeout nothing is
            // opened.
            if (!mCameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                Log.e(TAG, "Time out waiting to lock camera opening.");
                return;
            }
            String cameraId = chooseCamera(manager);
            // Each early return gives the permit back, since no device callback will do it.
            if (cameraId == null) {
                mCameraOpenCloseLock.release();
                return;
            }
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            mSensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            if (map == null) {
                mCameraOpenCloseLock.release();
                return;
            }
            mVideoSize = chooseVideoSize(map.getOutputSizes(MediaRecorder.class));
            mPreviewSize = choosePreviewSize(map.getOutputSizes(SurfaceTexture.class), mVideoSize);
            // Camera sizes are given in landscape, so in portrait the width and height are
            // swapped. Example: a 1280x960 preview in portrait sets a 960:1280 ratio.
            if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mTextureView.setAspectRatio(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            } else {
                mTextureView.setAspectRatio(mPreviewSize.getHeight(), mPreviewSize.getWidth());
            }
            mMediaRecorder = new MediaRecorder();
            manager.openCamera(cameraId, mStateCallback, mBackgroundHandler);
        } catch (CameraAccessException | SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "openCamera: " + e.getMessage());
            mCameraOpenCloseLock.release();
        } catch (InterruptedException e) {
            Log.e(TAG, "openCamera interrupted: " + e.getMessage());
        }
    }

    private String chooseCamera(CameraManager manager) throws CameraAccessException {
        String[] ids = manager.getCameraIdList();
        for (String id : ids) {
            Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
            if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                return id;
            }
        }
        // Example: with no front camera among ids "0" and "1" this returns "0"; an empty list
        // gives null, and openCamera stops.
        return ids.length > 0 ? ids[0] : null;
    }

    /**
     * The largest 4:3 size no wider than 1280, else the last size offered.
     */
    private static Size chooseVideoSize(Size[] choices) {
        // Returns the first match in the order the map lists its sizes. With integer division,
        // 1280x960 passes because 960*4/3 = 1280, 1920x1080 fails the ratio, and 1600x1200 fails
        // the width. choices must not be empty.
        for (Size size : choices) {
            if (size.getWidth() == size.getHeight() * 4 / 3 && size.getWidth() <= MAX_VIDEO_WIDTH) {
                return size;
            }
        }
        return choices[choices.length - 1];
    }

    /**
     * The smallest preview size with the video's aspect ratio that is at least as large as the
     * video, else the first size offered.
     */
    private static Size choosePreviewSize(Size[] choices, Size video) {
        List<Size> fitting = new ArrayList<>();
        for (Size option : choices) {
            // The ratio is compared by cross-multiplying, so nothing is rounded. For a 1280x960
            // video, option 1440x1080 gives 1080*1280 = 1440*960 = 1382400 and qualifies.
            if (option.getHeight() * video.getWidth() == option.getWidth() * video.getHeight()
                    && option.getWidth() >= video.getWidth() && option.getHeight() >= video.getHeight()) {
                fitting.add(option);
            }
        }
        if (fitting.isEmpty()) {
            // When nothing fits, the first offered size is used even if its ratio differs from the
            // video's.
            return choices[0];
        }
        Size smallest = fitting.get(0);
        for (Size size : fitting) {
            // Areas are compared as long so large sizes cannot overflow int; on a tie the earlier
            // size is kept.
            if ((long) size.getWidth() * size.getHeight() < (long) smallest.getWidth() * smallest.getHeight()) {
                smallest = size;
            }
        }
        return smallest;
    }

    private void closeCamera() {
        try {
            // Blocks until any pending open has reached a device callback, so the device that open
            // created is closed here too.
            mCameraOpenCloseLock.acquire();
            // The session is closed first, then the device, then the recorder, since the session
            // streams from the device into the recorder surface.
            closeSession();
            if (mCameraDevice != null) {
                mCameraDevice.close();
                mCameraDevice = null;
            }
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "closeCamera interrupted: " + e.getMessage());
        } finally {
            mCameraOpenCloseLock.release();
        }
    }

    private void closeSession() {
        if (mSession != null) {
            mSession.close();
            mSession = null;
        }
    }

    private void startPreview() {
        if (mCameraDevice == null || !mTextureView.isAvailable() || mPreviewSize == null) {
            return;
        }
        try {
            // A device runs one session at a time, so any previous session is closed before the
            // new one is made.
            closeSession();
            SurfaceTexture texture = mTextureView.getSurfaceTexture();
            // Sets the frames the camera writes into the texture to the chosen preview size.
            texture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            mRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            Surface previewSurface = new Surface(texture);
            mRequestBuilder.addTarget(previewSurface);
            mCameraDevice.createCaptureSession(Arrays.asList(previewSurface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    mSession = session;
                    // onConfigured runs on the background handler, and the repeating request
                    // starts the frames.
                    repeatRequest();
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                    Log.e(TAG, "preview session failed");
                }
            }, mBackgroundHandler);
        } catch (CameraAccessException e) {
            Log.e(TAG, "startPreview: " + e.getMessage());
        }
    }

    private void repeatRequest() {
        if (mCameraDevice == null || mSession == null) {
            return;
        }
        try {
            mRequestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
            // The request repeats until the session is closed, so the preview or recording keeps
            // receiving frames.
            mSession.setRepeatingRequest(mRequestBuilder.build(), null, mBackgroundHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            Log.e(TAG, "repeatRequest: " + e.getMessage());
        }
    }

    private String newVideoFilePath() {
        File dir = mActivity.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = mActivity.getFilesDir();
        }
        String name = "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        return new File(dir, name).getAbsolutePath();
    }

    /**
     * MediaRecorder needs this order: sources, then output format, then file, encoders and sizes,
     * then prepare, which must run before getSurface.
     */
    private void setUpMediaRecorder(String path) throws java.io.IOException {
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setOutputFile(path);
        mMediaRecorder.setVideoEncodingBitRate(2000000);
        mMediaRecorder.setVideoFrameRate(30);
        mMediaRecorder.setVideoSize(mVideoSize.getWidth(), mVideoSize.getHeight());
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // Example: a display at ROTATION_90 gives a hint of 0 with a sensor at 90, and 180 with a
        // sensor at 270.
        int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        if (mSensorOrientation != null && mSensorOrientation == 270) {
            mMediaRecorder.setOrientationHint(INVERSE_ORIENTATIONS.get(rotation));
        } else {
            mMediaRecorder.setOrientationHint(DEFAULT_ORIENTATIONS.get(rotation));
        }
        mMediaRecorder.prepare();
    }

    /**
     * Starts recording into a new file (kept in the app's movies folder).
     */
    public void startRecordingVideo() {
        if (mCameraDevice == null || !mTextureView.isAvailable() || mPreviewSize == null || mIsRecording) {
            return;
        }
        try {
            // The preview session is closed because the recording session must also include the
            // recorder's surface.
            closeSession();
            final String path = newVideoFilePath();
            setUpMediaRecorder(path);
            SurfaceTexture texture = mTextureView.getSurfaceTexture();
            texture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            mRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            List<Surface> surfaces = new ArrayList<>();
            Surface previewSurface = new Surface(texture);
            surfaces.add(previewSurface);
            mRequestBuilder.addTarget(previewSurface);
            // This surface is valid only after prepare in setUpMediaRecorder; frames sent to both
            // targets are shown and recorded.
            Surface recorderSurface = mMediaRecorder.getSurface();
            surfaces.add(recorderSurface);
            mRequestBuilder.addTarget(recorderSurface);
            mCameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    mSession = session;
                    repeatRequest();
                    // start runs on the UI thread, and mMediaPath and mIsRecording are set only
                    // after it succeeds, so a failed start leaves getMediaPath returning "".
                    mActivity.runOnUiThread(() -> {
                        try {
                            mMediaRecorder.start();
                            mMediaPath = path;
                            mIsRecording = true;
                        } catch (RuntimeException e) {
                            Log.e(TAG, "start recording: " + e.getMessage());
                            // onPause may have released the recorder and the camera meanwhile.
                            if (mMediaRecorder != null) {
                                closeSession();
                                mMediaRecorder.reset();
                                startPreview();
                            }
                        }
                    });
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                    Log.e(TAG, "recording session failed");
                    // A null recorder means closeCamera already ran, so nothing is restarted then.
                    if (mMediaRecorder != null) {
                        mMediaRecorder.reset();
                        startPreview();
                    }
                }
            }, mBackgroundHandler);
        } catch (CameraAccessException | java.io.IOException | RuntimeException e) {
            Log.e(TAG, "startRecordingVideo: " + e.getMessage());
            // reset returns the recorder to its initial state so the next startRecordingVideo can
            // set it up again; the preview is then restarted.
            mMediaRecorder.reset();
            startPreview();
        }
    }

    /**
     * Ends the recording in progress (its file is then complete) and goes back to the preview.
     */
    public void stopRecordingVideo() {
        if (!mIsRecording) {
            return;
        }
        // Cleared first, so a second call returns at once and getMediaPath gives "" from here on.
        mIsRecording = false;
        try {
            // The session is closed before stop, so the camera no longer feeds the recorder's
            // surface while stop finishes the file.
            closeSession();
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "stopRecordingVideo: " + e.getMessage());
        }
        // reset makes the recorder ready for the next recording, and startPreview then opens a
        // preview-only session.
        mMediaRecorder.reset();
        startPreview();
    }
}
