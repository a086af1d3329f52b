/*
 * Draws a round water gauge from two filled wave shapes, each clipped to itself and filled with a
 * circle, under a circular border. The fill level comes from progress, from 0 for empty to 1 for
 * full, which DrinkWaterActivity sets. The sideways drift comes from phase, which
 * WaveUpdateListener writes from the animator in startWaveAnimation before it invalidates the
 * view. Size defaults to 50 dp and changes only under exact measure specs. Colors and text come
 * from the WaveBezierView styled attributes.
 */
package com.torvavel.fitness.adscene.drinkwater;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.torvavel.fitness.workout.R;

public class WaveBezierView extends View implements View.OnClickListener {
    private Paint backPaint;
    private Paint frontPaint;
    private Paint textPaint;
    private Paint borderPaint;

    private Path wavePath;

    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * context here.
     */
    private int height = dpToPx(getContext(), 50);
    private int width = dpToPx(getContext(), 50);

    private int backColor;
    private int frontColor;

    /**
     * Package-visible so that WaveUpdateListener can write it; phase 0 and phase 1 draw the same
     * frame.
     */
    float phase;

    private ValueAnimator waveAnimator;

    private String text = "等";
    private int textSize;
    /**
     * Stroke width in pixels; the fill circles are shrunk by it so the waves stay inside the
     * border.
     */
    private int borderWidth = 6;

    private float progress = 0;


    public WaveBezierView(Context context) {
        this(context, null);
    }

    public int spToPx(Context context, float spValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, so 50 sp at a scale of 1.75
        // gives 88.
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画前面的
        canvas.save();
        wavePath = createWavePath(phase);
        // Clipping to the wave shape leaves only the part of the circle below the wave surface to
        // be filled.
        canvas.clipPath(wavePath);
        // The radius is width/2 - borderWidth + 1, so width 200 gives 95, which reaches one pixel
        // under the inner edge of the stroke.
        canvas.drawCircle(width / 2, height / 2, width / 2 - borderWidth + 1, frontPaint);
        frontPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        canvas.drawPath(wavePath, frontPaint);
        frontPaint.setXfermode(null);
        canvas.restore();

        //画后面的
        canvas.save();
        wavePath = createShortWavePath(phase);
        canvas.clipPath(wavePath);
        canvas.drawCircle(width / 2, height / 2, width / 2 - borderWidth + 1, backPaint);
        backPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        canvas.drawPath(wavePath, backPaint);
        backPaint.setXfermode(null);
        canvas.restore();

        //画圆形边框
        canvas.drawCircle(width / 2, height / 2, width / 2 - borderWidth / 2, borderPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        //精确模式下使用测量的宽高,否则保留默认值
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        }

        setMeasuredDimension(width, height);

        //宽高出来以后才能做其他的
        textSize = width / 2;
        textPaint.setTextSize(textSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    public WaveBezierView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setProgress(float progress) {
        // Stored as given, with no redraw; the change shows on the next invalidate, such as the
        // wave animator's next frame.
        this.progress = progress;
    }

    private Path createWavePath(float phase) {
        int quarter = width / 4;
        int amplitude = height / 18;
        int range = quarter * 2;
        Path path = new Path();
        // Width 200 and height 180 give quarter 50, amplitude 10 and range 100. One wave period is
        // 200, the full width, so phase 0 (startX -225) and phase 1 (startX -25) look the same and
        // the restart is seamless.
        int startX = (int) (-width + (phase * width - quarter / 2));
        int startY = 0;
        // Starting y is (1 - progress) * height, so progress 0.25 and height 180 put the surface
        // at y 135.
        path.moveTo(startX, (1 - progress) * height);
        // rQuadTo is relative: each call moves range to the right and returns to the same y,
        // bulging by amplitude, so five calls span 2.5 widths.
        path.rQuadTo(quarter, -amplitude, range, startY);
        path.rQuadTo(quarter, amplitude, range, startY);
        path.rQuadTo(quarter, -amplitude, range, startY);
        path.rQuadTo(quarter, amplitude, range, startY);
        path.rQuadTo(quarter, -amplitude, range, startY);
        // Drops to the bottom edge and closes the shape, so the whole area under the curve fills.
        path.lineTo(startX + width * 2, height);
        path.lineTo(startX, height);
        path.close();
        return path;
    }

    private Path createShortWavePath(float phase) {
        int quarter = width / 4;
        int amplitude = height / 18;
        int range = quarter * 2;
        Path path = new Path();
        // Four segments of range give two widths, from startX to startX + 2 * width, which covers
        // the view for any phase from 0 to 1.
        int startX = (int) (-width + phase * width);
        int startY = 0;
        path.moveTo(startX, (1 - progress) * height);
        // Opposite sign and no quarter/2 shift, so this back wave stays out of step with the front
        // one.
        path.rQuadTo(quarter, amplitude, range, startY);
        path.rQuadTo(quarter, -amplitude, range, startY);
        path.rQuadTo(quarter, amplitude, range, startY);
        path.rQuadTo(quarter, -amplitude, range, startY);
        path.lineTo(startX + width * 2, height);
        path.lineTo(startX, height);
        path.close();
        return path;
    }

    public void startWaveAnimation() {
        // One cycle every 2 s with linear, restarting timing, so the waves drift at a steady
        // speed. A running cycle is cancelled first, so only one drives the waves.
        if (waveAnimator != null) {
            waveAnimator.cancel();
        }
        waveAnimator = ValueAnimator.ofFloat(0, 1);
        waveAnimator.setDuration(2000);
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.setInterpolator(new LinearInterpolator());
        waveAnimator.setRepeatMode(ValueAnimator.RESTART);
        // On each frame the listener stores the value in phase and invalidates, which runs onDraw.
        waveAnimator.addUpdateListener(new WaveUpdateListener(this));
        waveAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless animator so that it no longer updates a view that has left the window.
        if (waveAnimator != null) {
            waveAnimator.cancel();
        }
    }


    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WaveBezierView);
        frontColor = typedArray.getColor(R.styleable.WaveBezierView_frontColor, Color.rgb(41, 163, 254));
        // Both colors fall back to the same rgb default when the attributes are absent.
        backColor = typedArray.getColor(R.styleable.WaveBezierView_rearColor, Color.rgb(41, 163, 254));
        // getText returns null when waveText is not set, which replaces the field's default.
        text = (String) typedArray.getText(R.styleable.WaveBezierView_waveText);
        typedArray.recycle();

        //与外边框相关的画笔
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        // The border takes the back color.
        borderPaint.setColor(backColor);
        borderPaint.setDither(true);

        //前面的波浪
        frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        frontPaint.setStyle(Paint.Style.FILL);
        frontPaint.setColor(frontColor);
        frontPaint.setDither(true);

        //后面的波浪
        backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setColor(backColor);
        backPaint.setDither(true);

        //画笔,用来画中间的字
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // An interim size only; onMeasure replaces it with width / 2.
        textSize = spToPx(getContext(), 50);
        wavePath = new Path();
        setOnClickListener(this);

    }

    public WaveBezierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Every constructor leads here, so the paints exist before the first measure or draw.
        readAttributes(context, attrs);
    }

    public int dpToPx(Context context, float dpValue) {
        // For example, 50 dp at density 2.0 gives 100 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onClick(View view) {

    }
}
