/*
 * Orders arc segments by ascending start, returning 1 when the first start is larger and -1
 * otherwise, so starts 5 and 3 compare as 1.
 */
package com.torvavel.fitness.plugin.circleIndicator;

import java.util.Comparator;

/**
 * Sorts segments by ascending start so the first and last bound the range.
 */
class SegmentStartComparator implements Comparator<ArcSegment> {
    final CircleIndicator indicator;

    SegmentStartComparator(CircleIndicator circleIndicator) {
        this.indicator = circleIndicator;
    }

    @Override
    public int compare(ArcSegment arcSegment, ArcSegment arcSegment2) {
        return arcSegment.start - arcSegment2.start > 0.0f ? 1 : -1;
    }
}
