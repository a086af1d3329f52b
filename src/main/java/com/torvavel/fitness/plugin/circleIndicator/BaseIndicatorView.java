/*
 * Holds the gauge's value range and turns a value into an angle on the shared arc. Subclasses call
 * drawBackground, drawProgress and drawValueText from their own onDraw next to their track,
 * because this class does not override onDraw. Text size and padding scale with screen density,
 * and setCurrentValue triggers a redraw.
 */
package com.torvavel.fitness.plugin.circleIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * Base of a round gauge over a 270-degree arc from 135 degrees: the value range, a dark
 * background disc, a marker at the current value and the value in the middle. Subclasses draw
 * the track and its labels.
 */
public class BaseIndicatorView extends View {
    protected float minValue = 0;
    protected float maxValue = 100;
    protected float currentValue = 0;
    protected int textSize;
    protected int ringPadding;
    protected int trackColor = Color.LTGRAY;
    protected int labelColor = Color.DKGRAY;

    public BaseIndicatorView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // These are 12 dp and 14 dp converted to pixels and cut to whole pixels; for example, at
        // density 2 they are 24 px and 28 px.
        textSize = (int) (12 * density);
        ringPadding = (int) (14 * density);
    }

    public void setCurrentValue(float value) {
        currentValue = value;
        invalidate();
    }

    protected int getCenterX() {
        return getWidth() / 2;
    }

    protected int getCenterY() {
        return getHeight() / 2;
    }

    protected int getViewRadius() {
        return Math.min(getWidth(), getHeight()) / 2;
    }

    protected String formatValue(float value) {
        // Whole values print without decimals and others with one, in US format so the decimal
        // mark is always a dot; for example, 70.0 prints "70" and 72.5 prints "72.5".
        return String.format(Locale.US, value == (int) value ? "%.0f" : "%.1f", value);
    }

    protected void drawBackground(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(48, 63, 84));
        // The disc leaves a margin of 1.6 ring paddings inside the view's radius; for example, a
        // radius of 150 with padding 28 gives a disc radius of 105.2.
        canvas.drawCircle(getCenterX(), getCenterY(), getViewRadius() - ringPadding * 1.6f, paint);
    }

    /**
     * A white dot on the band at the current value's angle.
     */
    protected void drawProgress(Canvas canvas) {
        // Maps the range onto 135 to 405 degrees. For example, with the range 0..100 a value of 50
        // gives 270 degrees, straight up, because canvas y grows downward.
        double angle = Math.toRadians(135 + (currentValue - minValue) * 270 / (maxValue - minValue));
        // The dot's centre sits 2.6 paddings inside the view's radius, inside the background
        // disc's edge at 1.6; the dot's own radius is 0.6 text sizes.
        float radius = getViewRadius() - ringPadding * 2.6f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(getCenterX() + (float) (radius * Math.cos(angle)),
                getCenterY() + (float) (radius * Math.sin(angle)), textSize * 0.6f, paint);
    }

    protected void drawValueText(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize * 2.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text is 2.5 times the base text size and is centred vertically with the same ascent
        // and descent shift that RoundProgressBar uses.
        canvas.drawText(formatValue(currentValue), getCenterX(),
                getCenterY() - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
