/*
 * Main drink-water screen, showing today's total, the record list, a filling wave, a pulsing cup
 * and a bottom banner. A cup tap plays a one-shot squeeze and closes the tap gate. When the
 * squeeze ends, recordDrink saves the time, adds 200 ml and refreshes the list and the wave. A
 * second later openFinishedPage starts the finished screen and shows the interstitial if it is
 * ready. Taps reopen at once when no ad shows, or in onResume after the ad. When readIntent set
 * fromAlarm, the squeeze plays at once instead of the idle pulse.
 */
package com.torvavel.fitness.adscene.drinkwater;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adkit.mediation.ads.api.AdFactory;
import adkit.mediation.ads.api.BannerAd;
import adkit.mediation.ads.api.BannerConfig;
import adkit.mediation.ads.api.InterstitialAd;

import com.torvavel.fitness.activity.DWFinishedActivity;
import com.torvavel.fitness.analytics.Analytics;
import com.torvavel.fitness.base.LoadingActivity;
import com.torvavel.fitness.device.AlertPlayer;
import com.torvavel.fitness.workout.R;

import java.util.Calendar;
import java.util.List;

public class DrinkWaterActivity extends LoadingActivity implements View.OnClickListener {

    Handler finishHandler = new Handler();
    AnimatorSet animatorSet;
    ImageView drinkImage;
    RelativeLayout adContainer;
    private BannerAd bannerAd;
    /**
     * Set by readIntent when the come_from extra equals alarm_drink.
     */
    boolean fromAlarm = false;
    /**
     * True while the interstitial from openFinishedPage is showing, so onResume knows to reopen
     * taps.
     */
    boolean adPending = false;

    DrinkRecordAdapter adapter;
    WaveBezierView waveView;
    TextView capacityText;
    RecyclerView recordList;
    ImageView backButton;
    int total = 0;
    /**
     * Daily target in ml, used as the divisor in updateProgress.
     */
    static int goal = 2873;
    private void playRecordAnimation() {
        // Starts loading on every tap so that openFinishedPage, about two seconds later (1000 ms
        // squeeze plus 1000 ms delay), may find the ad ready.
        AdFactory.getInterstitial(this, "YOUR_DRINK_AD_UNIT_ID").loadAd();
        animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(drinkImage, "scaleX", 1.0f, 0.8f, 1.0f);
        scaleXAnimator.setDuration(1000);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(drinkImage, "scaleY", 1.0f, 0.8f, 1.0f);
        scaleYAnimator.setDuration(1000);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        // Only this one-shot set gets the listener; the idle pulse repeats forever and never ends,
        // so it never records.
        animatorSet.addListener(new DrinkAnimationListener(this));
        animatorSet.start();
    }

    private void startIdlePulse() {
        animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(drinkImage, "scaleX", 1.0f, 0.8f, 1.0f);
        scaleXAnimator.setDuration(1000);
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(drinkImage, "scaleY", 1.0f, 0.8f, 1.0f);
        scaleYAnimator.setDuration(1000);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.start();
    }

    private void updateProgress() {
        if (waveView != null) {
            // For example, 5 drinks give 1000 / 2873 ≈ 0.348; the clamp keeps the wave full once
            // total passes goal.
            float rate = total * 1.0f / goal;
            if (rate < 0) {
                rate = 0;
            } else if (rate > 1) {
                rate = 1;
            }
            waveView.setProgress(rate);
        }

    }

    final void openFinishedPage() {
        Analytics.getInstance(this).recordEvent("drink_water_show");
        startActivity(new Intent(this, DWFinishedActivity.class));

        InterstitialAd ad = AdFactory.getInterstitial(this, "YOUR_DRINK_AD_UNIT_ID");
        // With no ready ad, taps reopen now; otherwise they wait until the user comes back to this
        // screen after the ad.
        if (ad.isAdLoaded()) {
            ad.show();
            adPending = true;
        } else {
            enableClick();
        }
    }

    final void recordDrink() {

        AlertPlayer.getInstance(this).play(R.raw.drinkwater, true, false, false);
        // Builds a zero-padded HH:mm string, so 9:05 becomes "09:05".
        Calendar now = Calendar.getInstance();

        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        String time = "";
        if (hour < 10) {
            time = time + "0" + hour + ":";
        } else {
            time = time + hour + ":";
        }
        if (minute < 10) {
            time = time + "0" + minute;
        } else {
            time = time + minute;
        }
        DrinkRecordStore.getInstance(this).addRecord(time);
        // Each drink counts 200 ml, the same unit initData uses to rebuild the total from the
        // record count.
        total += 200;
        capacityText.setText(total + "ml");
        updateProgress();

        // Re-reads the store so the list matches what was just saved, including a reset if the day
        // has changed.
        adapter.setItems(DrinkRecordStore.getInstance(this).getRecordLabels());
        adapter.notifyDataSetChanged();
        // Scrolls to the end of the list, where the new record sits.
        recordList.smoothScrollToPosition(adapter.getItemCount());
        // Posted on finishHandler so that onDestroy can drop it if the screen closes first.
        finishHandler.postDelayed(new DrinkFinishTask(this), 1000);
    }


    private void loadBannerAd() {
        bannerAd = AdFactory.getBanner(this, new BannerConfig.Builder("YOUR_BANNER_AD_UNIT_ID").build());
        bannerAd.showIn(adContainer);
    }

    private void enableClick() {
        clickable = true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_drink) {
            if (clickable) {
                // A running idle pulse is cancelled first, so two sets never scale the cup at
                // once.
                if (animatorSet != null && animatorSet.isRunning())
                    animatorSet.cancel();
                playRecordAnimation();

            }
        } else if (id == R.id.drink_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != bannerAd) {
            bannerAd.destroy();
        }
        // The endless pulse and a finished page still waiting would outlive the screen.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        finishHandler.removeCallbacksAndMessages(null);
    }

    protected void onResume() {
        super.onResume();
        // Runs only after an ad was shown; otherwise openFinishedPage already reopened taps.
        if (adPending) {
            enableClick();
            adPending = false;
        }
    }

    /**
     * Tap gate shared with DrinkAnimationListener, which closes it when the squeeze starts.
     */
    boolean clickable = true;

    @Override
    public void initData() {
        loadBannerAd();
        List<String> items = DrinkRecordStore.getInstance(this).getRecordLabels();
        adapter = new DrinkRecordAdapter(this, items);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setStackFromEnd(true);
        // A reversed vertical layout puts item 0 at the bottom, so later records appear above
        // earlier ones.
        manager.setReverseLayout(true);

        recordList.setLayoutManager(manager);
        recordList.setAdapter(adapter);
        // The total is rebuilt from today's record count at 200 ml each, so 3 records give 600ml.
        total = items.size() * 200;
        capacityText.setText(total + "ml");
        updateProgress();

        waveView.startWaveAnimation();

        if (fromAlarm)
            playRecordAnimation();
        else
            startIdlePulse();
    }


    @Override
    public void initViews() {

        adPending = false;
        adContainer = findViewById(R.id.bottom_ad_layout);
        waveView = findViewById(R.id.wave_view);

        drinkImage = findViewById(R.id.img_drink);
        drinkImage.setOnClickListener(this);
        capacityText = findViewById(R.id.tv_capacity);

        backButton = findViewById(R.id.drink_back);
        backButton.setOnClickListener(this);
        recordList = findViewById(R.id.recycle_view);
    }

    public void readIntent() {
        super.readIntent();
        String from = getIntent().getStringExtra("come_from");
        // from is checked for null first, because getStringExtra returns null when the extra is
        // absent.
        if (from != null && from.equals("alarm_drink")) {
            fromAlarm = true;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dw_main_layout;
    }


    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }
}
