/*
 * Orders stored records of the form "time$millis" by the number after the $, oldest first.
 */
package com.torvavel.fitness.adscene.drinkwater;

import java.util.Comparator;

class TimestampComparator implements Comparator<String> {
    final DrinkRecordStore store;

    TimestampComparator(DrinkRecordStore st) {
        store = st;
    }

    @Override
    public int compare(String lhs, String rhs) {
        long ts1 = Long.parseLong(lhs.split("\\$")[1]);
        long ts2 = Long.parseLong(rhs.split("\\$")[1]);
        return Long.compare(ts1, ts2);
    }
}
