/*
 * Builds a two-round action plan from three exercises and checks how
 * FitActionPlayActivity.ActionPlan maps a flat position onto rounds and items, and how it totals
 * durations.
 */
package com.torvavel.fitness.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torvavel.fitness.model.ExerciseInfo;
import com.torvavel.fitness.model.PlanInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ActionPlanTest {

    /** Jumping Jacks 30 s, Squats x10, Push-Ups x5, in two rounds, with the app's action data. */
    private static FitActionPlayActivity.ActionPlan plan() {
        return new FitActionPlayActivity.ActionPlan(RuntimeEnvironment.getApplication(), new PlanInfo("7", 2,
                Arrays.asList(new ExerciseInfo(1, 30), new ExerciseInfo(2, 10), new ExerciseInfo(3, 5))));
    }

    @Test
    public void positionsRunAcrossBothRounds() {
        FitActionPlayActivity.ActionPlan plan = plan();
        // Three exercises over two rounds give six positions, 0 to 5.
        assertEquals(6, plan.getTotalItemCount());
        // Position 4 is round two's second item, Squats, and progress counts from 1, so it reads
        // 5.
        plan.setPosition(4);
        assertEquals(5, plan.getProgressNumber());
        assertEquals("Squats", plan.getCurrentActionName());
        assertEquals(10, plan.getCurrentDuration());
        assertEquals(2, plan.getCurrentItem().getActionId());
        // Position 6, one past the last, is expected to read progress 1.
        plan.setPosition(6);
        assertEquals(1, plan.getProgressNumber());
        plan.setPosition(5);
        assertFalse(plan.isFinished());
        // Advancing from the last position, 5, finishes the plan.
        plan.advance();
        assertTrue(plan.isFinished());
    }

    @Test
    public void durationsSumTheDoneItemsAndEstimatesScaleRepsByTheirFrames() {
        FitActionPlayActivity.ActionPlan plan = plan();
        plan.setPosition(4);
        // Positions 0 to 3 are done: the three first-round items and round two's Jumping Jacks.
        assertEquals(30 + 10 + 5 + 30, plan.getTotalDuration());
        // 30 s, then 10 and 5 reps at 2 s a rep (two 1 s frames), for each of two rounds.
        assertEquals((30 + 10 * 2 + 5 * 2) * 2, plan.getEstimatedTotal());
    }
}
