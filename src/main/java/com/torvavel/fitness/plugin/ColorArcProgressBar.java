/*
 * A custom View that draws an arc gauge: a faint background arc, a filled glow arc inside it and a
 * foreground arc whose sweep follows the current value. readAttributes computes the view's size
 * once from the arcRadius attribute and the stroke padding, and onMeasure reports that size
 * unchanged. setCurrentValues clamps the value to 0..maxValue, converts it to degrees with
 * degreesPerUnit and animates the foreground sweep from its present angle with a ValueAnimator.
 * Each constructor calls initPaints last to build the arc bounds and the three paints.
 */
package com.torvavel.fitness.plugin;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.torvavel.fitness.workout.R;

public class ColorArcProgressBar extends View {

    private int measuredWidth;
    private int measuredHeight;

    private float startAngle = 160;
    private float radius = 920;
    /**
     * With a start of 160 degrees this is 180 - 160 + 360 - 160 = 220 degrees, ending at 20
     * degrees, so the gap in the ring sits symmetrically at the bottom.
     */
    private float sweepAngle = 180 - startAngle + 360 - startAngle;
    float currentValue = 0;
    /**
     * Degrees of sweep per value unit, set by setMaxValues to sweepAngle / maxValue; a max of 60
     * gives 220 / 60, about 3.67.
     */
    float degreesPerUnit = 1;
    /**
     * Foreground sweep in degrees that onDraw uses; each new animation starts from it.
     */
    float progressSweep = 0;
    private float strokeWidth = dpToPx(6);
    private float strokePadding = dpToPx(6);
    private String bgArcColor = "#5CFFFFFF";
    private String fgArcColor = "#FFFFFF";
    private String glowArcColor = "#29ffffff";
    private float maxValue = 60;
    private Paint bgArcPaint;
    private Paint fgArcPaint;
    private Paint glowArcPaint;
    private RectF arcRect;
    private RectF glowArcRect;
    private PaintFlagsDrawFilter drawFilter;
    private int animDuration = 500;
    private float previousValue;

    private Context context;
    private ValueAnimator animator;


    public ColorArcProgressBar(Context context) {
        super(context, null);
        initPaints();
    }

    /**
     * Field initializers run in textual order before any constructor body, so this is ready for
     * readAttributes: sin(20 degrees), about 0.342, is how far the arc ends reach below the centre
     * as a fraction of the radius.
     */
    private double sinOffset = (Math.sin(Math.PI * (180 - startAngle) / 180));

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        readAttributes(context, attrs);
        initPaints();
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initPaints();
    }

    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Draws back to front from the same start angle, so the foreground arc covers the start of the
     * background arc.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, bgArcPaint);
        canvas.drawArc(glowArcRect, startAngle, sweepAngle, false, glowArcPaint);
        canvas.drawArc(arcRect, startAngle, progressSweep, false, fgArcPaint);
        invalidate();

    }

    /**
     * Ignores the parent's measure specs; with the one-argument constructor readAttributes never
     * runs and the size stays 0 by 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setBgArcColor(String bgArcColor) {
        this.bgArcColor = bgArcColor;
        bgArcPaint.setColor(Color.parseColor(bgArcColor));
        invalidate();
    }


    /**
     * Clamping keeps the foreground within the background: with max 60, a value of 75 animates to
     * the full 220 degrees and a negative value to 0.
     */
    public void setCurrentValues(float currentValues) {
        if (currentValues > maxValue) {
            currentValues = maxValue;
        }

        if (currentValues < 0) {
            currentValues = 0;
        }
        this.currentValue = currentValues;

        previousValue = progressSweep;

        animateTo(previousValue, currentValues * degreesPerUnit, animDuration);

    }

    public void setFgArcColor(String fgArcColor) {
        this.fgArcColor = fgArcColor;
        fgArcPaint.setColor(Color.parseColor(fgArcColor));
        invalidate();
    }

    /**
     * degreesPerUnit changes only here, so a new maximum must be set before setCurrentValues for
     * it to apply; a maxValue of 0 makes degreesPerUnit infinite.
     */
    public void setMaxValues(float maxValues) {
        this.maxValue = maxValues;
        this.degreesPerUnit = sweepAngle / maxValue;
    }


    /**
     * The same pixel width goes to all three paints; the arc rectangles keep the padding they were
     * built with.
     */
    public void setProgressStrokeWidth(int progressStrokeWidth) {
        strokeWidth = dpToPx(progressStrokeWidth);
        strokePadding = dpToPx(progressStrokeWidth);
        bgArcPaint.setStrokeWidth(strokeWidth);
        glowArcPaint.setStrokeWidth(strokeWidth);
        fgArcPaint.setStrokeWidth(strokePadding);
        invalidate();
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        // The radius defaults to the field's 920 and maxValue to 30. setCurrentValues runs before
        // setMaxValues, so the initial value is converted with the old degreesPerUnit.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorArcProgressBar);
        radius = typedArray.getDimension(R.styleable.ColorArcProgressBar_arcRadius, radius);

        maxValue = typedArray.getFloat(R.styleable.ColorArcProgressBar_maxValue, 30);

        this.setCurrentValues(currentValue);
        this.setMaxValues(maxValue);

        typedArray.recycle();

        // The width spans the full circle plus padding; the height covers the upper half plus the
        // part below the centre, radius * sinOffset. A radius of 100 px with 12 px padding gives
        // 212 by 146.
        measuredWidth = (int) (2 * radius + strokePadding);
        measuredHeight = (int) (radius + radius * sinOffset + strokePadding);


    }

    private void initPaints() {

        // The bounding square is inset by the padding on each side and uses measuredWidth for both
        // axes, so the arc is circular.
        arcRect = new RectF();
        arcRect.top = 0 + strokePadding;
        arcRect.left = 0 + strokePadding;
        arcRect.right = measuredWidth - strokePadding;
        arcRect.bottom = measuredWidth - strokePadding;

        // The glow bounds are inset by further fixed pixel offsets that are not scaled by density.
        glowArcRect = new RectF();

        glowArcRect.top = 0 + strokePadding + 50;
        glowArcRect.left = 0 + strokePadding + 50;
        glowArcRect.right = measuredWidth - strokePadding - 50;
        glowArcRect.bottom = measuredWidth - strokePadding - 10;


        bgArcPaint = new Paint();
        bgArcPaint.setAntiAlias(true);
        bgArcPaint.setStyle(Paint.Style.STROKE);
        bgArcPaint.setStrokeWidth(strokeWidth);
        bgArcPaint.setColor(Color.parseColor(bgArcColor));
        bgArcPaint.setStrokeCap(Paint.Cap.ROUND);


        // With FILL style and useCenter false, drawArc fills the region between the arc and its
        // chord rather than stroking a line.
        glowArcPaint = new Paint();
        glowArcPaint.setAntiAlias(true);
        glowArcPaint.setStyle(Paint.Style.FILL);
        glowArcPaint.setStrokeWidth(strokeWidth);
        glowArcPaint.setColor(Color.parseColor(glowArcColor));
        glowArcPaint.setStrokeCap(Paint.Cap.ROUND);


        fgArcPaint = new Paint();
        fgArcPaint.setAntiAlias(true);
        fgArcPaint.setStyle(Paint.Style.STROKE);
        fgArcPaint.setStrokeCap(Paint.Cap.ROUND);
        fgArcPaint.setStrokeWidth(strokePadding);
        fgArcPaint.setColor(Color.parseColor(fgArcColor));

        // Adds anti-aliasing and bitmap filtering to everything drawn on the canvas in onDraw.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * Each call stores a new animator in the field; the update listener is handed this view.
     */
    private void animateTo(float from, float to, int duration) {
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.setTarget(progressSweep);
        animator.addUpdateListener(new ArcProgressAnimationListener(this));
        animator.start();
    }

    // Rounds half away from zero so negative values convert symmetrically.
    private int dpToPx(float dp) {
        return (int) (dp * (getContext().getResources().getDisplayMetrics().density) + (dp >= 0 ? 1 : -1) * 0.5f);
    }

}
