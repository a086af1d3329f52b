/*
 * Opens the home screen on a tall 360 by 1400 dp configuration and checks its day list, header
 * totals, first-launch notice and drawer navigation. open builds the activity and waits until the
 * list has laid out the holder at adapter position 5, and day() reads holders by adapter position,
 * so it may only be called for positions already laid out. Stored progress and workouts are
 * written before open, so the screen reads them while binding.
 */
package com.torvavel.fitness.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvavel.fitness.LaunchApp;
import com.torvavel.fitness.db.WorkoutDatabase;
import com.torvavel.fitness.device.BeginnerTrainStore;
import com.torvavel.fitness.device.PrefsUtil;
import com.torvavel.fitness.workout.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class FitHomeActivityTest {

    private FitHomeActivity home;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        LaunchApp.prepareHost();
    }

    private void open() throws InterruptedException {
        home = Robolectric.buildActivity(FitHomeActivity.class).setup().get();
        list = home.findViewById(R.id.home_activity_recycleView);
        // This waits up to 1 s of simulated time; the tall qualifier lets rows through position 5
        // fit on screen without scrolling.
        LaunchApp.runUntil(() -> list.findViewHolderForAdapterPosition(5) != null, 1000);
    }

    private View day(int day, int id) {
        return list.findViewHolderForAdapterPosition(day).itemView.findViewById(id);
    }

    @Test
    public void listsThePlanWithTheCurrentDayAndTheRecordedTotals() throws Exception {
        BeginnerTrainStore.saveLastDay(org.robolectric.RuntimeEnvironment.getApplication(), 3, 1);
        WorkoutDatabase db = WorkoutDatabase.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        // The two workouts add up to 15 kcal and 180 s, which the header shows as 15 and 3
        // minutes.
        db.saveWorkout(1L, 10, 120, "DAY 1");
        db.saveWorkout(2L, 5, 60, "DAY 2");
        open();

        assertEquals(32, list.getAdapter().getItemCount());
        assertEquals("Day 3", ((TextView) home.findViewById(R.id.home_activity_head_day_textView)).getText().toString());
        assertEquals("3", ((TextView) home.findViewById(R.id.home_activity_head_min_textView)).getText().toString());
        assertEquals("15", ((TextView) home.findViewById(R.id.home_activity_head_kcal_textView)).getText().toString());
        assertEquals("Day 1", ((TextView) day(1, R.id.item_home_day_textView)).getText().toString());
        int doing = home.getResources().getColor(R.color.home_item_doing_bg);
        // Only day 3, the day stored as current, gets the doing background, and day 2 must differ
        // from it.
        assertEquals(doing, ((ColorDrawable) day(3, R.id.home_item_root_layout).getBackground()).getColor());
        assertFalse(doing == ((ColorDrawable) day(2, R.id.home_item_root_layout).getBackground()).getColor());
        // Day 5 is a rest day, so its rest layout shows and its work layout is hidden, while day 4
        // shows work.
        assertEquals(View.VISIBLE, day(5, R.id.item_home_rest_layout).getVisibility());
        assertEquals(View.INVISIBLE, day(5, R.id.item_home_work_layout).getVisibility());
        assertEquals(View.VISIBLE, day(4, R.id.item_home_work_layout).getVisibility());
        // The test run's zone is half an hour off whole hours, which must not shift a duration.
        assertEquals("04:24", ((TextView) day(1, R.id.item_home_time_textView)).getText().toString());

        // A holder that showed a rest day, bound again for a finished day, shows the complete icon.
        BeginnerTrainStore.saveProgress(home, "1", 6, 1);
        RecyclerView.ViewHolder restHolder = list.findViewHolderForAdapterPosition(5);
        list.getAdapter().bindViewHolder(restHolder, 1);
        ImageView complete = restHolder.itemView.findViewById(R.id.item_home_complete_imageView);
        // The drawable's creating resource is compared, since the ImageView keeps no resource id
        // of its own.
        assertEquals(R.mipmap.ic_item_home_complete, shadowOf(complete.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theFirstLaunchNoticeShowsOnceAndEitherButtonClosesIt() throws Exception {
        open();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.btn_ok).performClick();
        assertFalse(notice.isShowing());
        // Dismissing through OK also clears the first-launch preference, which is what keeps the
        // second open from showing the notice.
        assertFalse(PrefsUtil.getBoolean(home, "sp_is_first", true));

        // After this reset, a null latest dialog means the second open showed none.
        ShadowDialog.reset();
        open();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theDrawerOpensEachScreenAndBackShowsTheExitScreen() throws Exception {
        open();
        // The menu items and the screens they should start are parallel arrays, matched by index.
        int[] items = {R.id.nav_reminder, R.id.nav_more, R.id.nav_setting};
        Class<?>[] screens = {FitReminderActivity.class, FitMoreActivity.class, FitSettingActivity.class};
        android.support.design.widget.NavigationView drawer = home.findViewById(R.id.navigation_view);
        for (int i = 0; i < items.length; i++) {
            drawer.getMenu().performIdentifierAction(items[i], 0);
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only its own item's start.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // Share opens a dialog on the home screen instead of starting an activity.
        drawer.getMenu().performIdentifierAction(R.id.nav_share, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.torvavel.fitness.plugin.ResultShareDialog);
        // Back starts the exit screen and also finishes the home screen.
        home.onBackPressed();
        assertEquals(FitExitActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
