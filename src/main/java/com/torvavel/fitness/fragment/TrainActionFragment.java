/*
 * Runs one guided workout session. It reads a plan from the fragment arguments, shows a "ready" or
 * "rest" preview with a 30-second countdown, then plays each action as an image slideshow and
 * counts repetitions from the slideshow's events. When an action's count reaches its target,
 * onEvent posts completeAction after a delay; completeAction saves progress and then either opens
 * the next rest preview or records the workout and opens the report screen. pauseAll and
 * resumeTimers share remainingPlayTime, pausedByUser and previewMode, so lifecycle pauses and the
 * exit dialog bring back the right player and countdown position.
 */
package com.torvavel.fitness.fragment;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.k.a.a.f_2;
import b.k.a.a.t;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.torvavel.fitness.analytics.Analytics;
import com.torvavel.fitness.audio.BgmPlayer;
import com.torvavel.fitness.audio.VolumeDialog;
import com.torvavel.fitness.base.VisibilityAwareFragment;
import com.torvavel.fitness.activity.FitActionPlayActivity;
import com.torvavel.fitness.activity.FitReportActivity;
import com.torvavel.fitness.config.AppConfig;
import com.torvavel.fitness.db.WorkoutDatabase;
import com.torvavel.fitness.device.AlertPlayer;
import com.torvavel.fitness.device.BeginnerTrainStore;
import com.torvavel.fitness.device.Notifications;
import com.torvavel.fitness.device.PrefsUtil;
import com.torvavel.fitness.manager.DayTracker;
import com.torvavel.fitness.manager.VoiceGuide;
import com.torvavel.fitness.model.ActionInfo;
import com.torvavel.fitness.model.ExerciseInfo;
import com.torvavel.fitness.model.PlanInfo;
import com.torvavel.fitness.model.UriInfo;
import com.torvavel.fitness.plugin.SlideshowView;
import com.torvavel.fitness.plugin.SnoozeDialog;
import com.torvavel.fitness.workout.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class TrainActionFragment extends VisibilityAwareFragment
		implements SlideshowView.SlideListener, View.OnClickListener {

	/**
	 * Bound to the main looper: the delayed voice cues, the time-label update and tickRunnable all
	 * go through this handler, so onDestroy can drop every pending one with a single call.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Used only for the bgm dialog's delayed dismissal, so clearing its queue in
	 * scheduleDialogHide cannot drop voice cues or a pending action advance.
	 */
	private Handler dialogHandler = new Handler();

	/**
	 * Shared formatter. updateTimeText sets it to GMT+0 so elapsed milliseconds print without a
	 * local offset: 95 s gives "01:35". Because mm wraps at 60, a 3,700 s session shows "01:40".
	 */
	public static final SimpleDateFormat timeFormat = new SimpleDateFormat(
			"mm:ss", Locale.getDefault());

	/**
	 * Background-music level read in initSound with a default of 0.2. initData shows the
	 * closed-bgm icon when it is below 0.06.
	 */
	float volume;
	Unbinder unbinder;

	SlideshowView actionPlayer;
	private SlideshowView previewPlayer;
	/**
	 * Seconds the session has run. updateTimeText formats it, and recordTraining and goToReport
	 * store and pass it on.
	 */
	int elapsedSeconds = 0;
	private Timer timer;
	private b.k.a.a.j actionAd;
	private b.k.a.a.m pauseAd;
	/**
	 * Set by the pause button and cleared by the play button. resumeTimers checks it, so leaving
	 * and returning to the screen does not restart an action the user paused.
	 */
	private boolean pausedByUser = false;
	private boolean previewMode = false;
	private boolean hidden = false;
	boolean finished = false;
	boolean actionFlag;
	/**
	 * Countdown play time saved when pauseAll cancels the animator, so that resumeTimers restarts
	 * from that point instead of from zero.
	 */
	private long remainingPlayTime = 0;
	/**
	 * Lets the 3-2-1-go cues fire once per second even though the update listener runs on every
	 * animation frame. startCountdown resets it to -1 so that second 3 counts as new.
	 */
	private int lastCountdownSecond = 0;

	private FitActionPlayActivity.ActionPlan planData;
	private TimerTask timerTask = new TrainActionTimerTask(this);

	/**
	 * Exercises per round times rounds, set in initViews. completeAction compares plan progress
	 * against it to decide whether the day is complete.
	 */
	private int totalRepeatCount = 0;

	ImageView actionBGMImageView;
	FloatingActionButton floatingActionButton;
	TextView actionTimeTextView;
	LinearLayout actionPauseLayout;
	ImageView actionImageView;
	RelativeLayout actionPlayHeadLayout;
	ImageView actionPlayerImageView;
	FrameLayout adActionButton;
	FrameLayout adActionPause;
	TextView nextActionNameTextView;
	TextView nextActionRoundTextView;
	TextView countDownTextView;
	ProgressBar currentActionProgress;
	ProgressBar totalProgressBar;
	TextView trainPositionTextView;

	RelativeLayout preViewHeadLayout;
	ImageView pauseImageView;
	ImageView readyImageView;
	ImageView soundImageView;

	LottieAnimationView lottieAnimationView;

	ValueAnimator countdownAnimator;
	private int countdownDuration;
	private String courseDay;

	/**
	 * Sets the sound icon from the mute state and restores the saved position for this plan. It
	 * then computes totalRepeatCount and opens the first "ready" preview. With 8 exercises and 3
	 * rounds, totalRepeatCount is 24.
	 */
	@Override
	public void initViews(){
		if (VoiceGuide.getInstance(getActivity()).isMuted()) {
			soundImageView.setImageResource(R.mipmap.ic_sound_gray);
		} else {
			soundImageView.setImageResource(R.mipmap.ic_sound);
		}
		List<ExerciseInfo> exerciseInfoList = null;
		int repeatCount = 0;
		PlanInfo planInfo = planData.getPlan();
		if (planInfo != null) {
			exerciseInfoList = planInfo.getExerciseInfoList();
			repeatCount = planData.getRoundCount();
			int exerciseCase = planData.getExerciseCase();
			// Keyed by plan name and exercise case, the same pair completeAction saves under, so a
			// restarted session resumes at the action reached before.
			int lastProgress = BeginnerTrainStore.getProgress(getActivity(), planInfo.getName(),exerciseCase);
			planData.setPosition(lastProgress);
		}
		if (exerciseInfoList != null) {
			fillRepeated(new ArrayList<ExerciseInfo>(),
					exerciseInfoList, repeatCount);
			// With no rounds, totalRepeatCount stays 0, and reachedTarget then returns true for
			// any progress.
			totalRepeatCount = exerciseInfoList.size() * repeatCount;
		}
		// true selects the "ready" image and cue; the rests between actions pass false.
		showReadyOrRest(true);
		updateProgress();
	}

	@Override
	public void initData(){
		// Needs the bound views: it wires click listeners, shows the debug skip button only in
		// debug builds, and loads the countdown animation asset.
		bindListeners();
		lottieAnimationView.setAnimation("countdown.json");
		if(volume < 0.06){
			actionBGMImageView.setImageResource(R.mipmap.ic_action_bgm_close);
		}else{
			actionBGMImageView.setImageResource(R.mipmap.ic_action_bgm_open);
		}
		initAds();
	}

	public void showExitDialog(){
		pauseAndShowExitDialog();
	}

	/**
	 * pendingResume is cleared before the dialog opens, so the dismiss listener resumes everything
	 * unless pendingResume is set true before the dialog closes. pauseAll runs before show so the
	 * countdown position is captured in remainingPlayTime.
	 */
	private void pauseAndShowExitDialog() {
		pendingResume = false; // 新的 dialog 未关闭
		SnoozeDialog exitDialog = new SnoozeDialog(getActivity());

		exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// dialog 关闭后，如未标记则恢复动画
				if (!pendingResume) {
					resumeTimers();
				}
			}
		});

		exitDialog.setListener(new ExitDialogListener(this));

		pauseAll();
		exitDialog.show();
	}

	boolean pendingResume = false;

	/**
	 * Creates a fresh linear 30-second animator whose animated value is elapsed milliseconds,
	 * replacing any earlier countdownAnimator. Each frame redraws the current-action bar and the
	 * seconds label.
	 */
	private void startCountdown() {
		if (getActivity() == null) return;
		countdownDuration = 30_000;
		lastCountdownSecond = -1;

		countdownAnimator = ValueAnimator.ofInt(0, countdownDuration)
				.setDuration(countdownDuration);
		countdownAnimator.setInterpolator(new LinearInterpolator());
		countdownAnimator.setRepeatCount(0);

		countdownAnimator.addUpdateListener(animation -> {
			int elapsed = (int) animation.getAnimatedValue();
			updateProgressBar(-1, currentActionProgress, elapsed, countdownDuration);

			// Integer division floors the result. At elapsed 0 the label shows 30; at 26,500 ms,
			// (30,000 − 26,500) / 1000 = 3, so the label hides and the "3" cue plays.
			int secondsLeft = (countdownDuration - elapsed) / 1000;

			if (secondsLeft < 4) {
				countDownTextView.setVisibility(View.INVISIBLE);
				readyImageView.setVisibility(View.INVISIBLE);
			} else {
				countDownTextView.setVisibility(View.VISIBLE);
				countDownTextView.setText(String.valueOf(secondsLeft));
			}

			// 播放倒计时动画 + 语音（每秒只触发一次）
			if (secondsLeft <= 3 && secondsLeft != lastCountdownSecond) {
				// Storing the second before speaking makes later frames in the same second fail
				// the check above.
				lastCountdownSecond = secondsLeft;

				if (getActivity() != null) {
					// Second 3 shows and starts the Lottie animation; second 0 speaks "go" and
					// hides it again.
					if (lastCountdownSecond == 3) {
						lottieAnimationView.setVisibility(View.VISIBLE);
						lottieAnimationView.playAnimation(); // 播放动画
						VoiceGuide.getInstance(getActivity()).speakNumber(3);
					} else if (lastCountdownSecond == 2) {
						VoiceGuide.getInstance(getActivity()).speakNumber(2);
					} else if (lastCountdownSecond == 1) {
						VoiceGuide.getInstance(getActivity()).speakNumber(1);
					} else if (lastCountdownSecond == 0) {
						VoiceGuide.getInstance(getActivity()).speak("go");
						lottieAnimationView.setVisibility(View.INVISIBLE);
					}
				}
			}

		});

		// Animator.cancel() also delivers onAnimationEnd to listeners, so this listener sees
		// cancellations from pauseAll and scheduleNext as well as natural completion.
		countdownAnimator.addListener(new TrainActionAnimatorListener(this));
		countdownAnimator.start();
	}

	/**
	 * Mute and voice guidance are exclusive here: turning either switch on turns the other off.
	 * The initial setChecked calls run after the listeners are attached, so they write the stored
	 * values back. If both were stored as on, the voice switch wins and mute ends up off.
	 */
	private void showSoundDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setPositiveButton("ok", null);

		// 加载自定义布局
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_sound_layout, null);

		// 查找开关
		SwitchCompat switchSound = view.findViewById(R.id.switch_sound);
		SwitchCompat switchVoice = view.findViewById(R.id.switch_voice);

		// 设置开关监听事件
		switchSound.setOnCheckedChangeListener((buttonView, isChecked) -> {
			VoiceGuide.getInstance(getContext()).setMuted(isChecked);
			if (isChecked) {
				switchVoice.setChecked(false);
			}
		});

		switchVoice.setOnCheckedChangeListener((buttonView, isChecked) -> {
			VoiceGuide.getInstance(getContext()).setVoiceGuideEnabled(isChecked);
			if (isChecked) {
				switchSound.setChecked(false);
			}
		});

		// 设置初始状态
		switchSound.setChecked(VoiceGuide.getInstance(getContext()).isMuted());
		switchVoice.setChecked(VoiceGuide.getInstance(getContext()).isVoiceGuideEnabled());

		builder.setView(view);

		// 创建对话框
		AlertDialog dialog = builder.create();

		// 设置对话框消失监听事件
		dialog.setOnDismissListener(dialogInterface -> {
			// Refreshes the toolbar icon after the dialog closes, grey while muted.
			if (VoiceGuide.getInstance(getActivity()).isMuted()) {
				soundImageView.setImageResource(R.mipmap.ic_sound_gray);
			} else {
				soundImageView.setImageResource(R.mipmap.ic_sound);
			}
		});

		dialog.show();
	}

	/**
	 * Rebuilds the action slideshow for the plan's current step and refreshes the overall counter.
	 */
	final void continueAction() {
		// Does nothing while onPause() has marked the fragment hidden; onResume() clears the flag.
		if (hidden) return;
		setupActionPlayer();
		updateProgress();
	}

	VolumeDialog bgmDialog;

	/**
	 * Stores one workout row with the current time, then updates the in-memory totals, the day
	 * count, the resident notification and the day tracker.
	 */
	final void recordTraining() {
		long now = System.currentTimeMillis();

		final int duration = elapsedSeconds;
		// Kcal are half the elapsed seconds, truncated: 95 s records 47.
		final int kcal = (int) (elapsedSeconds / 2.0f);
		final String courseType;

		// Get the plan name and compute the course type
		if (planData != null) {
			String planName = planData.getPlanName();
			String planCourse;
			// A plan name of "3" is stored as "DAY 3"; an empty or null name is stored as it is.
			if (!TextUtils.isEmpty(planName)) {
				planCourse = "DAY " + planName;
			} else {
				planCourse = planName;
			}
			courseType = planCourse;
		} else {
			courseType = null;
		}

		// Save the workout to the database
		WorkoutDatabase.getInstance(getActivity()).saveWorkout(
				now,         // startTime (current time)
				kcal,        // kcal
				duration,    // duration (in seconds)
				courseType   // course name
		);

		// Update global counters
		AppConfig.totalKcal += kcal;
		AppConfig.totalSeconds += duration;

		// Format today's date
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(now);
		// AppConfig.dateFormat output must parse as an int. That int is also the key checked in
		// workoutDates below.
		int todayInt = Integer.valueOf(AppConfig.dateFormat.format(c.getTime()));

		// workoutDays grows only on the first workout recorded for a given date.
		if (!AppConfig.workoutDates.contains(todayInt)) {
			AppConfig.workoutDates.add(todayInt);
			AppConfig.workoutDays++;
		}

		// Refresh the resident notification
		Notifications.showResidentNotification(getActivity());

		// Mark the day as done
		DayTracker.getInstance(getContext()).markDone(courseDay);
	}

	/**
	 * The dialog is created once and reused. A new BgmVolumeListener is set on each show, and the
	 * auto-dismiss delay starts.
	 */
	private void showBgmDialog() {
		if (bgmDialog == null) {
			bgmDialog = new VolumeDialog(getActivity());
		}
		bgmDialog.setListener(new BgmVolumeListener(this));
		bgmDialog.show();
		bgmDialog.setCanceledOnTouchOutside(true);

		scheduleDialogHide();
	}

	// Restarts the 3 s delay before the dialog runnable fires
	final void scheduleDialogHide() {
		// Clearing the queue first means each call moves the deadline to 3 s after the latest call
		// instead of stacking several dismiss runnables.
		dialogHandler.removeCallbacksAndMessages(null);
		dialogHandler.postDelayed(new DismissDialogRunnable(this), 3000L);
	}

	private void finishTraining() {
		goToReport();
	}

	/**
	 * actionAd is kept so onDestroyView and onDestroy can call destroy on it.
	 */
	private void initAds() {
		f_2 bannerRequest = new f_2.a_2("YOUR_BANNER_AD_UNIT_ID").a();
		actionAd = b.k.a.a.c_2.a(getContext(), bannerRequest);
		actionAd.a(adActionButton);

		b.k.a.a.c_2.a(getActivity(), "YOUR_INTERSTITIAL_AD_UNIT_ID").loadAd();

		t nativeRequest = new t.a_2("YOUR_NATIVE_AD_UNIT_ID").a();
		pauseAd = b.k.a.a.c_2.a(getContext(), nativeRequest);
		pauseAd.a(adActionPause);
	}

	BgmPlayer soundPlayer;

	/**
	 * Runs from onCreate, before the views exist. It loads "volume_value" (default 0.2) into
	 * volume, which initData later reads for the icon, and applies it to both channels.
	 */
	private void initSound() {
		soundPlayer = new BgmPlayer(getActivity());
		volume = PrefsUtil.getFloat(getActivity(), "volume_value", 0.2f);
		soundPlayer.setVolume(volume, volume);

		if (soundPlayer != null) {
			soundPlayer.resume();
		}
	}

	// Reads the plan from the arguments and starts the one-second timer
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Bundle arguments = getArguments();
		if (arguments != null) {
			planData = (FitActionPlayActivity.ActionPlan) arguments.getSerializable("PlanTraining");
			courseDay = arguments.getString("course_manager_day");
		}
		VoiceGuide.getInstance(getActivity()).start();
		timer = new Timer();
		// TimerTask runs on the Timer's own background thread, with the first run 1 s after
		// creation and then every second. This is why updateTimeText posts its UI work to
		// mainHandler.
		timer.schedule(timerTask, 1000L, 1000L);
		initSound();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops further timer ticks; nulling it guards a second onDestroy pass.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (actionAd != null) {
			actionAd.destroy();
		}
		// Drops pending voice cues and any posted tickRunnable so completeAction cannot run after
		// destruction.
		mainHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (soundPlayer != null) {
			soundPlayer.release();
		}
		if (actionAd != null) {
			actionAd.destroy();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// While hidden is true, continueAction does nothing.
		hidden = true;

		pauseAll();        // stops players and animators
		if (soundPlayer != null) {
			soundPlayer.pause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		hidden = false;

		// Restarts whichever player matches the current mode, plus the saved countdown position.
		resumeTimers();    // resume players and animators
		if (soundPlayer != null) {
			soundPlayer.resume();
		}
	}

	private void bindListeners() {
		actionPlayerImageView.setOnClickListener(this);
		pauseImageView.setOnClickListener(this);
		soundImageView.setOnClickListener(this);
		floatingActionButton.setVisibility(PrefsUtil.isDebug() ? View.VISIBLE : View.GONE);
		floatingActionButton.setOnClickListener(this);
		actionBGMImageView.setOnClickListener(this);
	}

	/**
	 * Called by onPause and the exit dialog. The play time is read before cancel because
	 * cancelling loses the position. It is updated only while the animator runs, so a second call
	 * keeps the first saved value.
	 */
	private void pauseAll() {
		if (actionPlayer != null) actionPlayer.setPaused(true);
		if (previewPlayer != null) previewPlayer.setPaused(true);
		if (countdownAnimator != null && countdownAnimator.isRunning()) {
			remainingPlayTime = countdownAnimator.getCurrentPlayTime();
			countdownAnimator.cancel();
		}
		if (soundPlayer != null) {
			soundPlayer.pause();
		}
	}

	/**
	 * Reuses one slideshow on actionImageView. Unit "s" puts the player in timed mode; any other
	 * unit counts repetitions. The repeat count restarts at 0 for the new action. The step list
	 * must be non-empty when present, since its first entry is read.
	 */
	private void setupActionPlayer() {
		if (actionPlayer == null) actionPlayer = new SlideshowView(getActivity(), actionImageView);
		boolean timed = false;
		boolean paired = false;
		List<UriInfo> step = null;
		if (planData != null) {
			step = planData.getCurrentStepList();
			ActionInfo actionInfo = planData.getCurrentActionInfo();
			ExerciseInfo exerciseInfo = planData.getCurrentItem();
			if (actionInfo != null) {
				timed = TextUtils.equals(actionInfo.getUnit(), "s");
				paired = actionInfo.isAlternation();
			}
			if (exerciseInfo != null && actionInfo != null && step != null) {
				String path = step.get(0).getUri();
				showNextAction(exerciseInfo, actionInfo, path);
			}
		}
		actionPlayer.setItems(step);
		actionPlayer.setListener(this);
		actionPlayer.reset();
		actionPlayer.setTimedMode(timed);
		actionPlayer.setPaired(paired);
		actionPlayer.setPaused(false);
		planData.setRepeatCount(0);
	}

	/**
	 * Enters preview mode first so the header switches and updateProgressBar uses the countdown
	 * values. It then loads the current step into a separate preview slideshow on the same image
	 * view.
	 */
	private void setupPreview() {
		setPreviewMode(true);
		updateProgress();

		if (previewPlayer == null) {
			previewPlayer = new SlideshowView(getActivity(), actionImageView);
		}

		boolean timeUnit = false;
		boolean paired = false;
		List<UriInfo> uriInfoList = null;

		if (planData != null) {
			uriInfoList = planData.getCurrentStepList();
			ActionInfo actionInfo = planData.getCurrentActionInfo();
			ExerciseInfo exerciseInfo = planData.getCurrentItem();

			if (actionInfo != null) {
				timeUnit = TextUtils.equals(actionInfo.getUnit(), "s");
				paired = actionInfo.isAlternation();
			}

			if (actionInfo != null && exerciseInfo != null && uriInfoList != null) {
				String path = uriInfoList.get(0).getUri();
				showNextAction(exerciseInfo, actionInfo, path);
			}
		}

		previewPlayer.setItems(uriInfoList);
		previewPlayer.reset();
		previewPlayer.setTimedMode(timeUnit);
		previewPlayer.setPaired(paired);
		previewPlayer.setPaused(false);
	}

	/**
	 * Only the player for the current mode restarts, and in action mode a user pause takes
	 * priority. Example: paused 12,000 ms into the countdown, it restarts at 12,000 ms with 18 s
	 * left.
	 */
	private void resumeTimers() {
		// Resume video/image player based on mode
		if (!previewMode) {
			if (actionPlayer != null && !pausedByUser) {
				actionPlayer.setPaused(false);
			}
		} else {
			if (previewPlayer != null) {
				previewPlayer.setPaused(false);
			}
		}

		// Resume countdown animator
		if (countdownAnimator != null && !countdownAnimator.isRunning()) {
			if (remainingPlayTime > 0) {
				countdownAnimator.setCurrentPlayTime(remainingPlayTime);
			}
			countdownAnimator.start();
		}

		// Resume sound playback
		if (soundPlayer != null) {
			soundPlayer.resume();
		}
	}

	/**
	 * A user pause shows the overlay, swaps out the pause and sound buttons, and pauses the music.
	 * The countdown animator is left running.
	 */
	private void pauseAction() {
		Analytics.getInstance(getContext()).recordEvent("pause_action");
		if (actionPlayer != null) {
			actionPlayer.setPaused(true);
		}

		actionPauseLayout.setVisibility(View.VISIBLE);
		pauseImageView.setVisibility(View.INVISIBLE);
		soundImageView.setVisibility(View.GONE);
		if(soundPlayer != null){
			soundPlayer.pause();
		}
	}

	/**
	 * The player restarts only while the plan still has actions. The sound icon stays hidden
	 * either way.
	 */
	private void resumeAction() {
		if (actionPlayer != null) {
			if (planData != null && !planData.isFinished()) {
				actionPlayer.setPaused(false);
			}
		}
		actionPauseLayout.setVisibility(View.GONE);
		pauseImageView.setVisibility(View.VISIBLE);
		soundImageView.setVisibility(View.GONE);
		if(soundPlayer != null){
			soundPlayer.resume();
		}
	}

	/**
	 * A single shared instance, so scheduleNext's removeCallbacks can cancel a pending advance
	 * before posting a new one.
	 */
	private Runnable tickRunnable = new Runnable() {
		@Override
		public void run() {
			completeAction();
		}
	};

	/**
	 * The plan name is the day number. When progress reaches totalRepeatCount, the next day is
	 * offered, and lastDay is saved only if it is higher. Example: plan "4", progress 24 of 24,
	 * stored last day 4, so 5 is saved.
	 */
	private void completeAction() {
		if (planData != null) {
			// The plan name must parse as an int; an empty name counts as 0, so no last day is saved.
			int planName = TextUtils.isEmpty(planData.getPlanName()) ? 0 : Integer.valueOf(planData.getPlanName());
			if (reachedTarget(planData.getProgressNumber(), totalRepeatCount)) {
				planName++;
			}

			if (planName > BeginnerTrainStore.getLastDay(getActivity(), planData.getExerciseCase())) {
				BeginnerTrainStore.saveLastDay(getActivity(), planName,planData.getExerciseCase());
			}
			if (!TextUtils.isEmpty(planData.getPlanName())) {
				if (null != getActivity()){
					BeginnerTrainStore.saveProgress(getActivity(), planData.getPlanName(),
							planData.getProgressNumber(), planData.getExerciseCase());
				}
			}

			// After advancing, a finished plan goes to the report; otherwise a rest preview with a
			// new countdown starts.
			planData.advance();
			if (planData.isFinished()) {
				finishTraining();
			} else {
				showReadyOrRest(false);
			}
		}
	}

	/**
	 * Stops the action player and the countdown, then posts completeAction once after the delay.
	 * The debug button passes 0 to skip immediately.
	 */
	private void scheduleNext(long delay) {
		if (actionPlayer != null)
			actionPlayer.setPaused(true);
		if (countdownAnimator != null && countdownAnimator.isRunning()) {
			countdownAnimator.cancel();
		}

		if (mainHandler != null) {
			mainHandler.removeCallbacks(tickRunnable);
			mainHandler.postDelayed(tickRunnable, delay);
		}
	}

	/**
	 * Each cue is posted independently, so two calls with 1000 and 2000 ms speak one after the
	 * other.
	 */
	private void speakDelayed(String speak,int duration) {
		mainHandler.postDelayed(() -> {
			// Checked when the delayed cue fires, since getActivity() may return null by then.
			if (getActivity() != null && !TextUtils.isEmpty(speak)) {
				VoiceGuide.getInstance(getActivity()).speak(speak);
			}
		}, duration);
	}

	/**
	 * Shows the action name with its amount: "30s" for timed actions, or "12x" for any other unit.
	 */
	private void showNextAction(ExerciseInfo exerciseInfo,ActionInfo actionInfo, String path) {
			nextActionNameTextView.setText(actionInfo.getName());
			String unit;
			if (!TextUtils.equals("s", actionInfo.getUnit())) {
				unit = "x";
			} else {
				unit = "s";
			}
			nextActionRoundTextView.setText(exerciseInfo.getTime() + unit);
	}

	/**
	 * Posted to the main thread because it may be called from the Timer thread. Example:
	 * elapsedSeconds 125 formats 125,000 ms as "02:05".
	 */
	final void updateTimeText() {
		mainHandler.post(() -> {
			timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
			String time = timeFormat.format(elapsedSeconds * 1000);
			actionTimeTextView.setText(time);
		});
	}

	/**
	 * START and TIME each add one repetition. If the count has gone past the current duration it
	 * restarts from 0 first (duration 10, count 11 → 1). START speaks the count; TIME plays the
	 * tick while short of the target. Once the count reaches the duration, END or TIME plays the
	 * whistle and advances after half the player delay, with at least 1000 ms: a 3000 delay gives
	 * 1500, a 1200 delay gives 1000.
	 */
	@Override
	public void onEvent(SlideshowView.SlideEvent slideEvent) {
		if (slideEvent == SlideshowView.SlideEvent.START || slideEvent == SlideshowView.SlideEvent.TIME) {
			if(planData != null) {
				int repeatCount = planData.getRepeatCount();
				if (repeatCount > planData.getCurrentDuration()) {
					repeatCount = 0;
				}
				planData.setRepeatCount(repeatCount + 1);
			}
			// In action mode the zero max is replaced by the current duration inside
			// updateProgressBar.
			updateProgressBar(-1, currentActionProgress, 0, 0);
		}
		if (slideEvent == SlideshowView.SlideEvent.START) {
			if(planData != null && planData.getRepeatCount() > 0) {
				VoiceGuide.getInstance(getContext()).speakNumber(planData.getRepeatCount());
			}
		}
		if (slideEvent == SlideshowView.SlideEvent.TIME) {
			if (planData.getRepeatCount() > 0 &&
					planData.getRepeatCount() < planData.getCurrentDuration()) {
				if (VoiceGuide.getInstance(getContext()).isVoiceGuideEnabled()) {
					AlertPlayer.getInstance(getActivity()).play(R.raw.ta, true, false, false);
				}
			}
		}

		if (planData.getRepeatCount() >= planData.getCurrentDuration()) {
			if (slideEvent == SlideshowView.SlideEvent.END || slideEvent == SlideshowView.SlideEvent.TIME) {
				if (VoiceGuide.getInstance(getContext()).isVoiceGuideEnabled()) {
					AlertPlayer.getInstance(getActivity()).play(R.raw.whistle, true, false, false);
				}
				long delay = actionPlayer.getDelay() / 2;
				if (delay < 1000) {
					delay = 1000;
				}
				scheduleNext(delay);
			}
		}
	}

	/**
	 * In action mode with no preview running, the bar shows the plan's repeat count out of its
	 * duration. Otherwise it shows the passed progress out of the passed max, e.g. countdown
	 * 15,000 of 30,000 fills half.
	 */
	private void updateProgressBar(int progressId, ProgressBar progressBar,
								   int progress, int max) {
		if (getActivity() == null)
			return;
		int repeatCount = 0;
		int duration = 0;
		if (null != planData) {
			repeatCount = planData.getRepeatCount();
			duration = planData.getCurrentDuration();
		}
		if (!previewMode) {
			if (previewPlayer == null || !previewPlayer.isRunning()) {
				max = duration;
			} else {
				repeatCount = progress;
			}
		} else {
			repeatCount = progress;
		}
		progressBar
				.setProgressDrawable(ContextCompat.getDrawable(
						getActivity(),
						R.drawable.select_progressbar_current_action_progress));
		progressBar.setProgress(repeatCount);
		progressBar.setMax(max);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
				  Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	/**
	 * Dispatches by view id: pause, play, sound dialog, debug skip and background-music volume.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.fragment_trainAction_pause_imageView) {
			pausedByUser = true;
			pauseAction();
		} else if (view.getId() == R.id.fragment_trainAction_player_imageView) {
			pausedByUser = false;
			resumeAction();
		} else if (view.getId() == R.id.fragment_trainAction_sound_imageView) {
			showSoundDialog();
		} else if (view.getId() == R.id.FloatingActionButton) {
			scheduleNext(0);
		}else if(view.getId() == R.id.fragment_trainAction_bgm_imageView){
			showBgmDialog();
		}

	}

	/**
	 * Appends listOne to listAll repeat times in order. A zero or negative repeat adds nothing,
	 * and a null list returns without change.
	 */
	private void fillRepeated(List<ExerciseInfo> listAll, List<ExerciseInfo> listOne, int repeat) {
		if (listOne == null || listAll == null) {
			return;
		}
		for (int i = 0; i < repeat; i++) {
			for (ExerciseInfo exerciseInfo : listOne) {
				listAll.add(exerciseInfo);
			}
		}
	}

	/**
	 * Pauses the preview slideshow and switches the header back, after which resumeTimers and
	 * updateProgressBar treat the screen as action mode.
	 */
	final void hidePreview() {
		if (previewPlayer != null) previewPlayer.setPaused(true);
		setPreviewMode(false);
	}

	/**
	 * Starts the preview and then the countdown. The first cue plays after 1 s, and the action
	 * name after 2 s for a rest or 3 s for the first "ready".
	 */
	private void showReadyOrRest(boolean showReady) {
		setupPreview();
		startCountdown();

		readyImageView.setVisibility(View.VISIBLE);

		if (!showReady) {
			String nextUpper = getResources().getString(R.string.next_upper);
			String takeRestLower = getResources().getString(R.string.take_a_rest);

			readyImageView.setImageResource(R.mipmap.fragment_train_action_next);
			if (getActivity() != null) {
				speakDelayed(takeRestLower,1000);
				if (null != planData) {
					speakDelayed(planData.getCurrentActionName(),2000);
				}
			}
		} else {
			String readyUpper = getResources().getString(R.string.ready_upper);

			readyImageView.setImageResource(R.mipmap.fragment_train_action_ready);
			if (getActivity() != null) {
				speakDelayed(readyUpper,1000);
				if (null != planData) {
					speakDelayed(planData.getCurrentActionName(),3000);
				}
			}
		}
	}

	/**
	 * Besides swapping the headers, this flag decides which player resumeTimers restarts and which
	 * values updateProgressBar draws.
	 */
	private void setPreviewMode(boolean preview) {
		previewMode = preview;
		if (preview) {
			preViewHeadLayout.setVisibility(View.VISIBLE);
			actionPlayHeadLayout.setVisibility(View.GONE);
		} else {
			preViewHeadLayout.setVisibility(View.GONE);
			actionPlayHeadLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the overall position as "position/total", e.g. "5/24", and mirrors it on the total
	 * bar.
	 */
	private void updateProgress() {
		int total = 0;
		int position = 0;
		if (null != planData) {
			total = planData.getTotalItemCount();
			position = planData.getProgressNumber();
		}
		trainPositionTextView.setText(String.format(Locale.getDefault(), "%s/%s", position, total));
		totalProgressBar.setMax(total);
		totalProgressBar.setProgress(position);
	}

	/**
	 * Inclusive: progress equal to the target counts as reached.
	 */
	private boolean reachedTarget(int position, int target) {
		return position >= target;
	}

	/**
	 * Records the workout before leaving, then passes totals, time, plan name and case (default 1
	 * without a plan) to the report. A failure in startActivity or finish is printed and the
	 * screen stays open.
	 */
	private void goToReport() {
		int usedSeconds = elapsedSeconds;
		int totalSteps = 0;
		String name = null;
		int exerciseCase = 1;

		if (planData != null) {
			totalSteps = planData.getEstimatedTotal();
			totalSteps = planData.getTotalDuration();
			PlanInfo planInfo = planData.getPlan();
			if (planInfo != null) {
				name = planInfo.getName();
			}
			exerciseCase = planData.getExerciseCase();
		}

		recordTraining();

		Intent intent = new Intent(getActivity(), FitReportActivity.class);
		intent.putExtra("extra_exercises", totalSteps);
		intent.putExtra("extra_exercise_time", usedSeconds);
		intent.putExtra("extra_exercise_name", name);
		intent.putExtra("extra_exercise_case", exerciseCase);

		try {
			startActivity(intent);
			getActivity().finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_trainaction_layout;
	}
}
