/*
 * Checks small helpers of PrefsUtil and DayTracker: unit conversion and duration text, the
 * one-second click guard, the density given to activities, and the daily reset of day flags.
 */
package com.torvavel.fitness.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.torvavel.fitness.LaunchApp;
import com.torvavel.fitness.manager.DayTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PrefsUtilTest {

    @Test
    public void unitConversionsRoundAsDocumented() {
        // 70 kg times about 2.2046 is 154.32, expected as 154.3; a NaN weight converts to 0.
        assertEquals(154.3f, PrefsUtil.kgToLb(70f), 0.001f);
        assertEquals(0f, PrefsUtil.lbToKg(Float.NaN), 0f);
        assertEquals("00:45", PrefsUtil.formatDuration(45));
        // 3725 s is 1 h 2 min 5 s; under an hour only minutes and seconds show, both padded to two
        // digits.
        assertEquals("1:02:05", PrefsUtil.formatDuration(3725));
    }

    @Test
    public void aClickWithinASecondOfTheLastIsIgnored() throws Exception {
        // This first call only records the click time; after 1.1 s the next click passes and the
        // one right after it is ignored.
        PrefsUtil.shouldIgnoreClick();
        Thread.sleep(1100);
        assertFalse(PrefsUtil.shouldIgnoreClick());
        assertTrue(PrefsUtil.shouldIgnoreClick());
    }

    @Test
    @Config(qualifiers = "w320dp-h640dp-xhdpi")
    public void activitiesGetTheDensityThatSpansTheDesignWidth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // At xhdpi a 320dp-wide screen is 640 px; spread over 360 units that gives density 1.778
        // and densityDpi (int)(160 × 1.778) = 284.
        float expected = 640 / 360f;
        assertEquals(expected, activity.getResources().getDisplayMetrics().density, 0.001f);
        assertEquals((int) (160 * expected), activity.getResources().getDisplayMetrics().densityDpi);
    }

    @Test
    public void theDayFlagsResetOnANewDayOnly() {
        LaunchApp.prepareHost();
        Context context = RuntimeEnvironment.getApplication();
        DayTracker tracker = DayTracker.getInstance(context);
        tracker.markDone("day_3");
        // The first reset clears the flag; the second, on the same day, keeps it.
        tracker.resetIfNewDay();
        assertFalse(PrefsUtil.getBoolean(context, "day_3", true));
        tracker.markDone("day_3");
        tracker.resetIfNewDay();
        assertTrue(PrefsUtil.getBoolean(context, "day_3", false));
    }
}
