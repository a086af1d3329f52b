/*
 * Draws a gauge as a 270-degree arc that starts at 135 degrees and runs clockwise, leaving a gap
 * at the bottom, split into coloured ArcSegment bands. setSegments sorts the segments, takes the
 * range from the first start and the last end, and sets the current value. onDraw then layers
 * labels, background, track, progress and value text in that order, so later layers paint over
 * earlier ones. A value maps to an angle at 270 / (max - min) degrees per unit, and text is placed
 * on circular paths by converting angles to arc lengths with CircleUtils.
 */
package com.torvavel.fitness.plugin.circleIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.torvavel.fitness.workout.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CircleIndicator extends BaseIndicatorView {
    private int normalColor = getResources().getColor(R.color.normal_white);
    /**
     * Empty means only a plain track is drawn and no value labels appear.
     */
    private List<ArcSegment> segments = new ArrayList<>();

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CircleIndicator(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Null or empty lists are ignored and the previous segments stay. The caller's list is sorted
     * in place. Example: segments 0-30 and 30-60 give a range of 0 to 60, so a value of 75 is out
     * of range and falls back to 0.
     */
    public void setSegments(List<ArcSegment> list, float value) {
        if (list != null && list.size() != 0) {
            Collections.sort(list, new SegmentStartComparator(this));
            minValue = list.get(0).start;
            maxValue = list.get(list.size() - 1).end;
            segments.clear();
            segments.addAll(list);
            if (!(value < minValue) && !(value > maxValue)) {
                setCurrentValue(value);
            } else {
                // An out-of-range value is set to the minimum directly, and postInvalidate
                // requests a redraw from any thread.
                currentValue = minValue;
                postInvalidate();
            }
        }
    }

    private void drawSegment(Canvas canvas, ArcSegment arcSegment, RectF rectF, float degreesPerUnit, float textRadius, Path path, Paint paint, Paint bandPaint) {
        bandPaint.setColor(arcSegment.color);
        // Example: a range of 0 to 90 gives 3 degrees per unit, so a 30-60 segment starts at 135 +
        // 90 = 225 degrees and sweeps 90.
        float startAngle = 135.0f + ((arcSegment.start - minValue) * degreesPerUnit);
        float sweepAngle = (arcSegment.end - arcSegment.start) * degreesPerUnit;
        canvas.drawArc(rectF, startAngle, sweepAngle, false, bandPaint);
        // The label is centred on its band by stepping back half its width from the arc length at
        // the segment's middle angle.
        canvas.drawTextOnPath(String.valueOf(arcSegment.label), path, CircleUtils.arcLength(textRadius, (sweepAngle / 2.0f) + startAngle) - (CircleUtils.textWidth(paint, arcSegment.label) / 2), 0.0f, paint);
    }

    private void drawTrack(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(normalColor);
        paint.setTextSize(textSize);
        float textHeight = CircleUtils.textHeight(paint);
        float degreesPerUnit = 270.0f / (maxValue - minValue);
        int viewRadius = (int) (getViewRadius() - ringPadding * 2.6f);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Moves the text path inward by half of bottom + top so each label's glyphs sit centred in
        // the band instead of resting on it.
        float textRadius = viewRadius - (Math.abs(fontMetricsInt.bottom + fontMetricsInt.top) / 2);
        RectF rectF = new RectF(getCenterX() - viewRadius, getCenterY() - viewRadius, getCenterX() + viewRadius, getCenterY() + viewRadius);
        Path path = new Path();
        path.addCircle(getCenterX(), getCenterY(), textRadius, Path.Direction.CW);
        Paint bandPaint = new Paint();
        bandPaint.setAntiAlias(true);
        // Band thickness is the text height plus 10 pixels, leaving room around the segment
        // labels.
        bandPaint.setStrokeWidth(10.0f + textHeight);
        bandPaint.setStyle(Paint.Style.STROKE);
        if (segments.size() != 0) {
            // first and last segments get rounded ends, the ones between are drawn flat
            bandPaint.setStrokeCap(Paint.Cap.ROUND);
            drawSegment(canvas, segments.get(0), rectF, degreesPerUnit, textRadius, path, paint, bandPaint);
            // With a single segment the first and last are the same, so it is drawn twice and the
            // loop below does nothing.
            drawSegment(canvas, segments.get(segments.size() - 1), rectF, degreesPerUnit, textRadius, path, paint, bandPaint);
            bandPaint.setStrokeCap(Paint.Cap.BUTT);
            // Middle segments are drawn after the ends, so their flat strokes cover any round cap
            // that spills across an inner joint.
            for (int i = 1; i < segments.size() - 1; i++) {
                drawSegment(canvas, segments.get(i), rectF, degreesPerUnit, textRadius, path, paint, bandPaint);
            }
            return;
        }
        // Without segments, the whole 270-degree range is one rounded track in trackColor.
        bandPaint.setStrokeCap(Paint.Cap.ROUND);
        bandPaint.setColor(trackColor);
        canvas.drawArc(rectF, 135.0f, 270.0f, false, bandPaint);
    }

    private void drawLabels(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(labelColor);
        // Value labels use a circle ringPadding inside the view radius, which lies outward of the
        // band circle.
        float viewRadius = getViewRadius() - ringPadding;
        Path path = new Path();
        path.addCircle(getCenterX(), getCenterY(), viewRadius, Path.Direction.CW);
        if (segments.size() == 0) {
            return;
        }
        // One label marks the gauge start, then one marks each segment's end, so adjacent segments
        // share a boundary label.
        String startLabel = formatValue(minValue);
        canvas.drawTextOnPath(startLabel, path, CircleUtils.arcLength(viewRadius, 135.0f) - (CircleUtils.textWidth(paint, startLabel) / 2), 0.0f, paint);
        float degreesPerUnit = 270.0f / (maxValue - minValue);
        for (ArcSegment arcSegment : segments) {
            String endLabel = formatValue(arcSegment.end);
            canvas.drawTextOnPath(endLabel, path, CircleUtils.arcLength(viewRadius, 135.0f + ((arcSegment.end - minValue) * degreesPerUnit)) - (CircleUtils.textWidth(paint, endLabel) / 2), 0.0f, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLabels(canvas);
        drawBackground(canvas);
        drawTrack(canvas);
        drawProgress(canvas);
        drawValueText(canvas);
    }
}
