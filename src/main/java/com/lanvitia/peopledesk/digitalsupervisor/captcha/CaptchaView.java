package com.lanvitia.peopledesk.digitalsupervisor.captcha;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Random;

/**
 * Draws a captcha code for the digital supervisor task: each character in its own colour, tilted
 * and shifted a little, over noise lines and dots, so that it is read by eye and typed back.
 * The code itself comes from the server (the task question's answer value, or the reply of
 * "api/v1/captchaRefresh").
 */
public class CaptchaView extends View {

    private static final int NOISE_LINES = 6;
    private static final int NOISE_DOTS = 60;

    private String code = "";
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint noisePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();

    /** Per character: colour, tilt in degrees and vertical shift in px, fixed for one code. */
    private int[] charColors = new int[0];
    private float[] charTilts = new float[0];
    private float[] charShifts = new float[0];
    /** Noise lines as x1, y1, x2, y2 fractions of the view's size, and their colours. */
    private float[][] lines = new float[0][];
    private int[] lineColors = new int[0];
    private float[][] dots = new float[0][];

    public CaptchaView(Context context) {
        super(context);
        init();
    }

    public CaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CaptchaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        textPaint.setTextSize(dp(28));
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        noisePaint.setStrokeWidth(dp(1.5f));
    }

    /**
     * Shows the given code (its length sets how many characters are drawn) with a new random
     * look; null shows nothing.
     */
    public void setVerificationCodeLength(String code) {
        this.code = code == null ? "" : code;
        int count = this.code.length();
        charColors = new int[count];
        charTilts = new float[count];
        charShifts = new float[count];
        for (int i = 0; i < count; i++) {
            charColors[i] = randomDarkColor();
            charTilts[i] = random.nextInt(41) - 20;
            charShifts[i] = (random.nextFloat() - 0.5f) * dp(8);
        }
        lines = new float[NOISE_LINES][];
        lineColors = new int[NOISE_LINES];
        for (int i = 0; i < NOISE_LINES; i++) {
            lines[i] = new float[]{random.nextFloat(), random.nextFloat(), random.nextFloat(), random.nextFloat()};
            lineColors[i] = randomDarkColor();
        }
        dots = new float[NOISE_DOTS][];
        for (int i = 0; i < NOISE_DOTS; i++) {
            dots[i] = new float[]{random.nextFloat(), random.nextFloat()};
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = (int) (dp(32) * Math.max(code.length(), 4) + dp(24));
        int desiredHeight = (int) dp(60);
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(Color.rgb(238, 240, 246));

        for (int i = 0; i < lines.length; i++) {
            noisePaint.setColor(lineColors[i]);
            canvas.drawLine(lines[i][0] * width, lines[i][1] * height,
                    lines[i][2] * width, lines[i][3] * height, noisePaint);
        }
        for (float[] dot : dots) {
            noisePaint.setColor(Color.GRAY);
            canvas.drawCircle(dot[0] * width, dot[1] * height, dp(1), noisePaint);
        }

        int count = code.length();
        if (count == 0) {
            return;
        }
        float slot = (float) width / count;
        float baseline = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        for (int i = 0; i < count; i++) {
            float x = slot * i + slot / 2f;
            float y = baseline + charShifts[i];
            textPaint.setColor(charColors[i]);
            canvas.save();
            canvas.rotate(charTilts[i], x, height / 2f);
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, textPaint);
            canvas.restore();
        }
    }

    private int randomDarkColor() {
        return Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
