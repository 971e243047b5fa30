/*
 * Streams a file as an OkHttp request body in 2048-byte chunks, and posts progress percentages and
 * a finish signal to the main thread through a Handler. contentLength and writeTo both use the
 * file's current length.
 */
package com.lanvitia.peopledesk.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A file upload body that reports how much of the file has been written, as a percentage on the
 * main thread, and when the whole file is written.
 */
public class ProgressRequestBody extends RequestBody {

    private static final int BUFFER_SIZE = 2048;

    private final File file;
    private final UploadCallbacks listener;

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onFinish();
    }

    public ProgressRequestBody(File file, UploadCallbacks listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("multipart/form-data");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = file.length();
        byte[] buffer = new byte[BUFFER_SIZE];
        long uploaded = 0;
        // Callbacks go through the main looper because writeTo runs on the thread that writes the
        // request, not the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        try (FileInputStream in = new FileInputStream(file)) {
            int read;
            // Starting at -1 makes the first chunk report, and each later chunk reports only when
            // the whole-number percentage changes.
            int lastPercentage = -1;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                // Multiplying before dividing keeps precision: 1500 of 4000 bytes gives 150000 /
                // 4000 = 37. A length of zero gives 100 instead of dividing by zero.
                final int percentage = fileLength > 0 ? (int) (100 * uploaded / fileLength) : 100;
                if (listener != null && percentage != lastPercentage) {
                    lastPercentage = percentage;
                    handler.post(() -> listener.onProgressUpdate(percentage));
                }
            }
        }
        if (listener != null) {
            // Posted after the stream closes, so it reaches the main thread behind every progress
            // update. An exception while writing skips it.
            handler.post(listener::onFinish);
        }
    }
}
