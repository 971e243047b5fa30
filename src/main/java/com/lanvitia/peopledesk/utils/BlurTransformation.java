/*
 * transform draws the image into a pooled bitmap a quarter of its size. It runs boxBlur over that
 * bitmap's pixel array three times; each run is a horizontal then a vertical blurLine pass through
 * a temporary array. It then draws the result scaled back up into a pooled bitmap of the input's
 * own size. outWidth and outHeight are not used. equals, hashCode and updateDiskCacheKey all rest
 * on ID alone, so Glide treats every instance as the same transformation.
 */
package com.lanvitia.peopledesk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that blurs the image (e.g. a video thumbnail shown behind its play
 * button): the picture is scaled down, box-blurred a few times, and drawn back at full size.
 */
public class BlurTransformation extends BitmapTransformation {

    /**
     * The disk cache key is built only from this string, so changing the blur constants needs a
     * new ID. Otherwise images blurred the old way would be reused.
     */
    private static final String ID = "com.lanvitia.peopledesk.utils.BlurTransformation.1";
    private static final byte[] ID_BYTES = ID.getBytes(StandardCharsets.UTF_8);
    private static final int RADIUS = 10;
    private static final int SAMPLING = 4;
    private static final int PASSES = 3;

    public BlurTransformation(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The floor of 1 keeps tiny images from giving a zero-sized bitmap. For example, a width
        // of 3 gives 3 / 4 = 0, which becomes 1.
        int scaledWidth = Math.max(1, width / SAMPLING);
        int scaledHeight = Math.max(1, height / SAMPLING);

        Bitmap small = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        // With the canvas scaled by 1/4, drawing the full image at the origin fills the small
        // bitmap exactly. The filter flag smooths the reduction.
        canvas.scale(1f / SAMPLING, 1f / SAMPLING);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        int[] pixels = new int[scaledWidth * scaledHeight];
        small.getPixels(pixels, 0, scaledWidth, 0, 0, scaledWidth, scaledHeight);
        for (int i = 0; i < PASSES; i++) {
            // The window radius is 10 / 4 + 1 = 3 scaled pixels, so each output pixel averages up
            // to 7 pixels along a line.
            boxBlur(pixels, scaledWidth, scaledHeight, RADIUS / SAMPLING + 1);
        }
        small.setPixels(pixels, 0, scaledWidth, 0, 0, scaledWidth, scaledHeight);

        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas out = new Canvas(result);
        out.drawBitmap(Bitmap.createScaledBitmap(small, width, height, true), 0, 0, paint);
        // small goes back to the pool only after createScaledBitmap has read its pixels.
        pool.put(small);
        return result;
    }

    /** One horizontal and one vertical running-average pass over ARGB pixels. */
    private static void boxBlur(int[] pixels, int width, int height, int radius) {
        int[] temp = new int[pixels.length];
        blurLine(pixels, temp, width, height, radius, true);
        blurLine(temp, pixels, width, height, radius, false);
    }

    private static void blurLine(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            // The sums are kept per channel. count is the number of pixels now in the window,
            // which shrinks near the ends of a line. With radius 3, pixel 0 averages pixels 0 to 3
            // (count 4), while a middle pixel averages 7.
            long a = 0, r = 0, g = 0, b = 0;
            int count = 0;
            // Prime the window with the first radius pixels.
            for (int i = 0; i <= radius && i < length; i++) {
                int p = in[index(line, i, width, horizontal)];
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                count++;
            }
            for (int i = 0; i < length; i++) {
                // Each channel's average is at most 255, so alpha shifted into the top byte does
                // not overlap the other channels.
                out[index(line, i, width, horizontal)] = (int) (((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count));
                // After pixel i is written, the window moves on by one: it gains pixel i + radius
                // + 1 and loses pixel i - radius, so it spans i + 1 - radius to i + 1 + radius for
                // the next pixel.
                int add = i + radius + 1;
                if (add < length) {
                    int p = in[index(line, add, width, horizontal)];
                    a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                    count++;
                }
                int remove = i - radius;
                if (remove >= 0) {
                    int p = in[index(line, remove, width, horizontal)];
                    a -= p >>> 24; r -= (p >> 16) & 0xff; g -= (p >> 8) & 0xff; b -= p & 0xff;
                    count--;
                }
            }
        }
    }

    private static int index(int line, int position, int width, boolean horizontal) {
        // For horizontal passes, line is a row in the row-major array. For vertical passes, line
        // is a column and position is the row.
        return horizontal ? line * width + position : position * width + line;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
