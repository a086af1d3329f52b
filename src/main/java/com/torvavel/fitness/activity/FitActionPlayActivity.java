/*
 * Runs a workout session: the activity reads a plan from its launching intent, wraps it in an
 * ActionPlan and hands that to a TrainActionFragment as a serialized argument. ActionPlan is a
 * cursor over the plan's exercise items that repeats the item list for the plan's round count. Its
 * only progress state is position, moved by advance and setPosition, and each getter maps position
 * back into the item list, with a modulo when there is more than one round. Durations come from
 * item times, and actions not counted in seconds are scaled by a per-repetition estimate drawn
 * from step data. The screen is kept bright between onResume and onPause, and a
 * close-system-dialogs receiver lives from onCreate to onDestroy.
 */
package com.torvavel.fitness.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import adlib.core.ads.display.AdLoader;
import adlib.core.ads.display.AdPlacement;

import com.torvavel.fitness.analytics.Analytics;
import com.torvavel.fitness.base.LoadingActivity;
import com.torvavel.fitness.base.VisibilityAwareFragment;
import com.torvavel.fitness.fragment.TrainActionFragment;
import com.torvavel.fitness.manager.DayTracker;
import com.torvavel.fitness.manager.FitnessDataLoader;
import com.torvavel.fitness.manager.VoiceGuide;
import com.torvavel.fitness.model.ActionInfo;
import com.torvavel.fitness.model.ExerciseInfo;
import com.torvavel.fitness.model.PlanInfo;
import com.torvavel.fitness.model.UriInfo;
import com.torvavel.fitness.log.Logger;
import com.torvavel.fitness.workout.R;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class FitActionPlayActivity extends LoadingActivity {

    /**
     * Serializable because initData passes it to the fragment with putSerializable; lookups go
     * through the step and actions maps, both keyed by action id.
     */
    public static class ActionPlan implements Serializable {
        private PlanInfo plan;

        /**
         * Zero-based index across all rounds, running from 0 up to item count times rounds;
         * getProgressNumber reports it one-based.
         */
        private int position = 0;

        /**
         * Default 1 matches the intent default in parseIntent; initData overwrites it with the
         * activity's value.
         */
        private int exerciseCase = 1;
        private int repeatCount;


        /**
         * Step media per action id, read by getCurrentStepList and by estimateStepTime for timing.
         */
        private Map<Integer, List<UriInfo>> step;
        private Map<Integer, ActionInfo> actions;
        private final List<ExerciseInfo> itemsExerciseInfo;

        public ActionPlan(Context context, PlanInfo plan) {
            this.plan = plan;
            this.step = FitnessDataLoader.getInstance(context).loadVideoUrls();
            this.actions = FitnessDataLoader.getInstance(context).loadActions();
            this.itemsExerciseInfo = plan.getExerciseInfoList();
        }

        /**
         * With one round the raw position is used, so a position past the list throws inside the
         * try and yields -1; with several rounds, position 5 over 3 items maps to index 2.
         */
        public int getCurrentActionId() {
            int index = 0;
            try {
                index = position;
                if (getRoundCount() > 1) {
                  index = position % plan.getExerciseInfoList().size();
                }
                return itemsExerciseInfo.get(index).getActionId();
            } catch (Exception e) {
                Logger.error("log ->>>", "error : " + e);
                return -1;
            }
        }

        /**
         * Any failure, including a failed id lookup, makes this return null.
         */
        public ActionInfo getCurrentActionInfo() {
            try {
                return actions.get(getCurrentActionId());
            } catch (Exception e) {
                Logger.error("log ->>>", "error : " + e);
                return null;
            }
        }

        public String getCurrentActionName() {
            try {
                return actions.get(getCurrentActionId()).getName();
            } catch (Exception e) {
                Logger.error("log ->>>", "error : " + e);
                return null;
            }
        }

        public int getRepeatCount() {
            return repeatCount;
        }

        /**
         * Uses the same wrapping as getCurrentActionId and falls back to 0 on any failure, without
         * logging.
         */
        public int getCurrentDuration() {
            try {
                int index = position;
                if (getRoundCount() > 1) {
                    index = position % itemsExerciseInfo.size();
                }
                return itemsExerciseInfo.get(index).getTime();
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * Sums the times of every item before the current position across rounds, that is the time
         * already completed; with times 30, 40 and 50, two rounds and position 4, items 0 to 3
         * give 30+40+50+30 = 150. Raw item times are added, without the step-time scaling used by
         * calcRemainingTime.
         */
        public int getTotalDuration() {
            int size = itemsExerciseInfo.size();
            int total = 0;

            int count = size;
            if (getRoundCount() > 1) count = size * getRoundCount();

            for (int i = 0; i < count; i++) {
                if (i < getProgressNumber() - 1) total += itemsExerciseInfo.get(i % size).getTime();
            }
            return total;
        }

        public int getExerciseCase() {
            return exerciseCase;
        }

        public ExerciseInfo getCurrentItem() {
            try {
                int index = position;
                if (getRoundCount() > 1) {
                    index = position % itemsExerciseInfo.size();
                }
                return itemsExerciseInfo.get(index);
            } catch (Exception e) {
                Logger.error("log ->>>", "error : " + e);
                return null;
            }
        }

        public List<UriInfo> getCurrentStepList() {
            try {
                return step.get(getCurrentActionId());
            } catch (Exception e) {
                Logger.error("log ->>>", "error : " + e);
                return null;
            }
        }

        public String getPlanName() {
            try {
                return plan.getName();
            } catch (Exception e) {
                return null;
            }
        }

        public PlanInfo getPlan() {
            return plan;
        }

        /**
         * Falls back to 1 when the plan reports zero or a negative value, or throws, so callers
         * can always multiply by the result.
         */
        public int getRoundCount() {
            int rounds = 1;
            try {
                int round = plan.getRound();
                if (round > 0) rounds = round;
            } catch (Exception e) {
            }
            return rounds;
        }

        /**
         * This is one pass over all items, multiplied by getRoundCount().
         */
        public int getEstimatedTotal() {
            // Worked example: one 30-second item plus 10 repetitions at a step time of 4 gives 30
            // + 40 = 70, doubled to 140 for two rounds.
            return calcRemainingTime(0, 0) * getRoundCount();
        }

        public int getProgressNumber() {
            return position + 1;
        }

        /**
         * An empty item list gives 0, which makes isFinished true at once and makes setPosition
         * reset any value to 0.
         */
        public int getTotalItemCount() {
            try {
                int rounds = getRoundCount();
                if (rounds <= 0) rounds = 1;
                return itemsExerciseInfo.size() * rounds;
            } catch (Exception e) {
                Logger.error("log ->>>", "error : " + e);
                return 0;
            }

        }

        public boolean isFinished() {
            return position >= getTotalItemCount();
        }

        /**
         * There is no bound check here; isFinished is how callers tell the plan has run past its
         * last item.
         */
        public void advance() {
            position++;
        }

        // Estimated seconds for one repetition of the given action; 4 when no step data exists.
        private int estimateStepTime(int index) {
            long seconds;
            try {
                // The first step's speed is divided by 1000 with integer truncation, then doubled:
                // a speed of 2500 gives 2 and so 4 seconds. A missing entry or an empty list
                // throws and takes the fallback.
                seconds = step.get(index).get(0).getSpeed() / 1000L;
            } catch (Exception e) {
                return 4;
            }
            return (int) (seconds * 2L);
        }

        public void setExerciseCase(int cases) {
            this.exerciseCase = cases;
        }

        /**
         * Any position at or past the total item count restarts the plan at 0; negative values are
         * stored unchanged.
         */
        public void setPosition(int position) {
            if (position >= getTotalItemCount()) {
                this.position = 0;
            } else {
                this.position = position;
            }
        }

        // Sums the items from startIndex on, minus deduction for the first one;
        // actions not counted in seconds are scaled by their step time.
        private int calcRemainingTime(int deduction, int startIndex) {
            int firstStep = 0;
            int stepSum = 0;

            for (int i = startIndex; i < itemsExerciseInfo.size(); i++) {
                ExerciseInfo item = itemsExerciseInfo.get(i);
                ActionInfo action = actions.get(item.getActionId());

                int stepTime = estimateStepTime(item.getActionId());

                // Only the starting item has deduction removed, and it is removed before scaling:
                // 10 repetitions minus 3 at a step time of 4 gives 28.
                if (i == startIndex) {
                    firstStep = TextUtils.equals(action.getUnit(), "s")
                            ? item.getTime() - deduction
                            : (item.getTime() - deduction) * stepTime;
                    continue;
                }

                // Only a unit of exactly "s" counts the time as seconds; any other unit treats it
                // as a repetition count multiplied by the step time.
                stepSum += TextUtils.equals(action.getUnit(), "s")
                        ? item.getTime()
                        : item.getTime() * stepTime;
            }
            return stepSum + firstStep;
        }

        public void setRepeatCount(int count) {
            this.repeatCount = count;
        }
    }

    /**
     * Built in initData from planInfo and shared with the fragment through its arguments.
     */
    ActionPlan actionPlan;
    private PlanInfo planInfo;

    private TrainActionFragment trainFragment;
    String courseDay;

    private PowerManager.WakeLock wakeLock;
    private int exerciseCase = 0;

    /**
     * True between onPause and onResume.
     */
    boolean paused = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired in
     * those callbacks.
     */
    private BroadcastReceiver closeDialogReceiver = new HomeKeyReceiver(this);

    @Override
    public void onBackPressed() {
        // super is not called, so Back never finishes the activity directly; it only asks the
        // fragment for its exit dialog and does nothing while the fragment is null.
        Analytics.getInstance(this).recordEvent("back_action");
        if (trainFragment != null) trainFragment.showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate but only acquired in onResume; ON_AFTER_RELEASE keeps the
        // screen on a little longer after release.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
                .newWakeLock(
                        PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                                | PowerManager.ON_AFTER_RELEASE,
                        "Exercise");
        super.onCreate(savedInstanceState);

        AdPlacement placement = AdLoader.get(this, "YOUR_AD_PLACEMENT_ID_ACTION");
        // The ad is shown only if it has already loaded; nothing waits for a load here.
        if (placement.isAdLoaded()) placement.show();

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        registerReceiver(closeDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        DayTracker.getInstance(this).resetIfNewDay();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_daily_action_layout;
    }


    @Override
    public void initListener() {
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(closeDialogReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        VoiceGuide.getInstance(this).stop();
        // Each release here is matched by the acquire in onResume, keeping the lock's count
        // balanced across pause and resume cycles.
        if (wakeLock != null) wakeLock.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        VoiceGuide.getInstance(this).release();
        if (wakeLock != null) wakeLock.acquire();
    }

    @Override
    public void initView() {
        setAdVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // Reads planInfo, exerciseCase and courseDay, so it only has a plan once parseIntent has
        // filled those fields.
        actionPlan = new ActionPlan(this, planInfo);
        actionPlan.setExerciseCase(exerciseCase);
        Bundle arguments = new Bundle();
        trainFragment = new TrainActionFragment();
        arguments.putSerializable("PlanTraining", actionPlan);
        arguments.putString("course_manager_day", courseDay);
        trainFragment.setArguments(arguments);
        replaceFragment(trainFragment, "train_action");
    }

    @Override
    public void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            planInfo = (PlanInfo) intent.getSerializableExtra("com.abs.workout.extra.PLANINFO");
            // A missing case extra defaults to 1.
            exerciseCase = intent.getIntExtra("extra_exercise_case", 1);
            courseDay = intent.getStringExtra("course_manager_day");
            String action = intent.getAction();
            // A launcher start ignores the plan extra and picks a random training, seeded by the
            // current time; a null or empty list leaves the extra's plan in place.
            if (Intent.ACTION_MAIN.equals(action)) {
                List<PlanInfo> trainings = FitnessDataLoader.getInstance(this).loadTrainings();
                if (trainings != null && trainings.size() > 0) {
                    Random r = new Random(System.currentTimeMillis());
                    planInfo = trainings.get(r.nextInt(trainings.size()));
                }
            }
        }
    }

  private void replaceFragment(VisibilityAwareFragment fragment, String tag) {
    // Any exception from the transaction, such as a commit after state has been saved, is logged
    // instead of propagated.
    try {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.replace(R.id.fl_action_fragment, fragment, tag);
      transaction.commit();
    } catch (Exception e) {
      Logger.error("log ->>>", "error : " + e);
    }
  }

    private void setAdVisibility(int visibility) {
        // adContainer comes from the base class and is null-checked before use.
        if (adContainer != null) adContainer.setVisibility(visibility);
    }
}
