/*
 * Records finger strokes into one Path and paints it with a round-ended black stroke, both on
 * screen in onDraw and into a fresh bitmap on request. Touch events extend the path and mark the
 * pad as drawn on; clear resets both and redraws.
 */
package com.lanvitia.peopledesk.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A signature pad: the finger draws black strokes on a transparent pad.
 */
public class Signature extends View {

    private static final float STROKE_WIDTH_DP = 3f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Set false by the first move or lift, so even a tap with no movement counts as drawing.
     */
    private boolean empty = true;

    public Signature(Context context) {
        super(context);
        init();
    }

    public Signature(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Signature(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, STROKE_WIDTH_DP,
                getResources().getDisplayMetrics()));
    }

    /**
     * Wipes the pad.
     */
    public void clear() {
        path.reset();
        empty = true;
        invalidate();
    }

    /**
     * True while nothing has been drawn since the pad was made or cleared.
     */
    public boolean isEmpty() {
        return empty;
    }

    /**
     * A new bitmap of the pad's size holding the strokes on a transparent background. It is
     * mutable, so the caller may draw more onto it.
     */
    public Bitmap getTransparentSignatureBitmap() {
        // createBitmap rejects a zero width or height, so a pad that is not yet laid out still
        // gives a 1 by 1 bitmap.
        int width = Math.max(getWidth(), 1);
        int height = Math.max(getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        // Uses the same paint as the screen, so the stroke in the bitmap has the pad's
        // density-based 3 dp width.
        canvas.drawPath(path, paint);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture, so a vertical stroke
                // draws instead of scrolling the screen.
                getParent().requestDisallowInterceptTouchEvent(true);
                path.moveTo(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Adds the points batched since the last event before the current one, so fast
                // strokes keep their shape instead of becoming straight chords.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                path.lineTo(x, y);
                empty = false;
                invalidate();
                return true;
            // Other actions, such as a cancel or a second finger going down, return false and
            // leave the path as it is.
            default:
                return false;
        }
    }
}
