/*
 * Checks how CircleIndicator derives its range and its current value from arc bands given in any
 * order. minValue becomes the lowest band start and maxValue the highest band end. A value above
 * that range, or any value given with an empty list, is read back as 15.
 */
package com.torvavel.fitness.plugin.circleIndicator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CircleIndicatorTest {

    /**
     * The label is the start as text, for example "18.5" for band(18.5f, 25), and only start and
     * end are asserted on.
     */
    private static ArcSegment band(float start, float end) {
        ArcSegment segment = new ArcSegment();
        segment.start = start;
        segment.end = end;
        segment.label = start + "";
        return segment;
    }

    @Test
    public void theRangeSpansTheSortedBandsAndAnOutOfRangeValueFallsToItsStart() {
        CircleIndicator indicator = new CircleIndicator(RuntimeEnvironment.getApplication());
        List<ArcSegment> bands = new ArrayList<>(Arrays.asList(band(25, 30), band(15, 18.5f), band(18.5f, 25)));
        indicator.setSegments(bands, 22f);
        assertEquals(15f, indicator.minValue, 0f);
        assertEquals(30f, indicator.maxValue, 0f);
        assertEquals(22f, indicator.currentValue, 0f);
        // 31 lies past maxValue 30, so it is not clamped to 30 but falls to 15.
        indicator.setSegments(bands, 31f);
        assertEquals(15f, indicator.currentValue, 0f);
        indicator.setSegments(new ArrayList<>(), 20f);
        assertEquals(15f, indicator.currentValue, 0f);
    }
}
