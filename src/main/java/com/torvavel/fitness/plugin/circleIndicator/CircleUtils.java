/*
 * Geometry and text-measuring helpers for placing text along circular paths.
 */
package com.torvavel.fitness.plugin.circleIndicator;

import android.graphics.Paint;

public class CircleUtils {
    /**
     * Example: radius 100 at 135 degrees gives 100 * pi * 135 / 180, about 235.6; an angle of 405
     * is first reduced to 45.
     */
    public static float arcLength(float radius, float angle) {
        return (float) ((radius * Math.PI * normalizeAngle(angle)) / 180.0d);
    }

    /**
     * Brings any angle into the range 0 to 360, excluding 360, so -90 becomes 270; each loop pass
     * moves one full turn.
     */
    public static float normalizeAngle(float angle) {
        while (angle >= 360.0f) {
            angle -= 360.0f;
        }
        while (angle < 0.0f) {
            angle += 360.0f;
        }
        return angle;
    }

    public static int textHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The ascent is negative, so descent - ascent is the full line height, rounded up.
        return (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }

    /**
     * Rounds each glyph width up before summing, so the result can slightly exceed the measured
     * width; null or empty text gives 0.
     */
    public static int textWidth(Paint paint, String str) {
        if (str != null && str.length() > 0) {
            int length = str.length();
            float[] widths = new float[length];
            paint.getTextWidths(str, widths);
            int total = 0;
            for (int i = 0; i < length; i++) {
                total += (int) Math.ceil(widths[i]);
            }
            return total;
        }
        return 0;
    }
}
