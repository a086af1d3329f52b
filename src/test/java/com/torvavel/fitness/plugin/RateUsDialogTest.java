/*
 * Robolectric tests of the rating prompt and of the share dialog's minutes text. Each test gets a
 * fresh activity from setUp. The prompt helper asserts that shouldShow returns true and hands back
 * the dialog that call displayed. The tests click that dialog's positive button and then read the
 * next started intent. They check the store view intent, the mail chooser, the SIM-country block
 * and the rounding to whole minutes.
 */
package com.torvavel.fitness.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.widget.RatingBar;

import com.torvavel.fitness.device.PrefsUtil;
import com.torvavel.fitness.workout.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateUsDialogTest {

    private Activity activity;

    @Before
    public void setUp() {
        // setUp applies the app theme before any test builds a dialog on this activity, so the
        // dialog inflates with the app's styles.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
    }

    private AlertDialog prompt() {
        assertTrue(RateUsDialog.newInstance(activity).shouldShow(activity));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void fiveStarsOpenTheStorePage() {
        prompt().findViewById(R.id.positive_button).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().endsWith("id=" + activity.getPackageName()));
        // The click must store false under this key, which is read here with a default of true,
        // and shouldShow then returns false.
        assertFalse(PrefsUtil.getBoolean(activity, "sp_first_show_rate_us", true));
        assertFalse(RateUsDialog.newInstance(activity).shouldShow(activity));
    }

    @Test
    public void fewerStarsSendFeedbackMail() {
        AlertDialog dialog = prompt();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(3);
        dialog.findViewById(R.id.positive_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser, and the mail intent sits inside it under EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
    }

    @Test
    public void neverPromptsInIndonesia() {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimCountryIso("id");
        assertFalse(RateUsDialog.newInstance(activity).shouldShow(activity));
    }

    @Test
    public void theShareImageRoundsMinutesUp() {
        // The second argument is that value over 60, rounded up: 61 gives "2" and 60 gives "1".
        assertEquals("2", new ResultShareDialog(activity, 61, 0, "from_result").getMinutesText());
        assertEquals("1", new ResultShareDialog(activity, 60, 0, "from_result").getMinutesText());
    }
}
